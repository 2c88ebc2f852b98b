package com.zalrevex.watchshop.http.model;

/**
 * The backend's JSON envelope: {"code":200,"msg":"...","data":...}.
 */
public class HttpData<T> {

    /** 200 when the request succeeded */
    private int code;
    /** the server's message */
    private String msg;
    /** the payload */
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

    public boolean isRequestSucceed() {
        return code == 200;
    }
}
