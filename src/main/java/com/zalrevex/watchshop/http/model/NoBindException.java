/*
 * A separate HttpException subtype, so callers can catch this case apart from other request
 * errors. It carries a message and an optional cause.
 */
package com.zalrevex.watchshop.http.model;

import com.hjq.http.exception.HttpException;

/**
 * 未绑定异常
 */
public final class NoBindException extends HttpException {

    public NoBindException(String message) {
        super(message);
    }

    public NoBindException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
