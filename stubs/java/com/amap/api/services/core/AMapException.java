// Stand-in for the AMap SDK: AMapException, a failed search-service call and the services' result codes.
package com.amap.api.services.core;

/** Thrown when a search service cannot be made; its result codes are passed to the listeners. */
public class AMapException extends Exception {

    /** The result code of a search that succeeded. */
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
