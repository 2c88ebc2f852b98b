package com.zalrevex.backend;

import com.google.gson.JsonElement;

/** Computes the payload of one answer (the envelope's "data") from the store and the request. */
@FunctionalInterface
interface Handler {

    /** Returns the payload, or throws {@link HttpError} for bad input or a missing item. */
    JsonElement handle(Request request, Store store);
}
