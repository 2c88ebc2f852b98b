/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.listener;

import okhttp3.Call;

/** Hears how one request goes; every callback comes on the main thread. */
public interface OnHttpListener<T> {

    /** the request starts */
    default void onStart(Call call) {}

    /** the response, turned into T */
    void onSucceed(T result);

    /** the request failed, or its response could not be read as T */
    void onFail(Exception e);

    /** the request ended, after onSucceed or onFail */
    default void onEnd(Call call) {}
}
