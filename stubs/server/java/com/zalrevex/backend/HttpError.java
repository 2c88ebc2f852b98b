package com.zalrevex.backend;

/** A failed request: its code is both the HTTP status and the envelope's code. */
final class HttpError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int code;

    HttpError(int code, String message) {
        super(message);
        this.code = code;
    }

    static HttpError badRequest(String message) {
        return new HttpError(400, message);
    }

    static HttpError notFound(String message) {
        return new HttpError(404, message);
    }

    static HttpError unauthorized(String message) {
        return new HttpError(401, message);
    }
}
