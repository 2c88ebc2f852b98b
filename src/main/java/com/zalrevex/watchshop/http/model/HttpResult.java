package com.zalrevex.watchshop.http.model;

/**
 * The backend's JSON envelope as the collect add and delete requests read it:
 * {"code":200,"msg":"...","data":...}.
 */
public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
