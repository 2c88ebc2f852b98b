package com.zalrevex.watchshop.http.model;

/**
 * The backend's JSON envelope as the collect add and delete requests read it:
 * {"code":200,"msg":"...","data":...}; the same as HttpData.
 */
public class HttpResult<T> extends HttpData<T> {
}
