/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.exception;

/** The server answered with a status that is not 2xx; the answer's body is kept. */
public final class ResponseException extends HttpException {

    private final String mBody;

    public ResponseException(String message, String body) {
        super(message);
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }
}
