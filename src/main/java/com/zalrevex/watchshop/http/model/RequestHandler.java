package com.zalrevex.watchshop.http.model;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResponseException;

/**
 * Reads the envelope of a failed answer: a WeChat account bound to no phone becomes a
 * NoBindException with the server's message.
 */
public final class RequestHandler implements IRequestHandler {

    /** the code the backend answers a WeChat login with when the account is bound to no phone */
    private static final int NO_BIND_CODE = 403;

    @Override
    public Exception requestFail(IRequestApi api, Exception e) {
        if (e instanceof ResponseException && ((ResponseException) e).getBody() != null) {
            try {
                HttpData<?> data = GsonFactory.getSingletonGson().fromJson(((ResponseException) e).getBody(), HttpData.class);
                if (data != null && data.getCode() == NO_BIND_CODE) {
                    return new NoBindException(data.getMessage(), e);
                }
            } catch (JsonParseException ignored) {
                // not an envelope: the failure stays as it is
            }
        }
        return e;
    }
}
