/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

import okhttp3.Call;

/**
 * Like HttpCallback, but its start and end callbacks name the request's api, and the result comes
 * to onHttpSuccess. Each callback is handed on to the given listener, which may be null.
 */
public class HttpCallbackProxy<T> extends HttpCallback<T> {

    private Call mCall;

    public HttpCallbackProxy(OnHttpListener<?> listener) {
        super(listener);
    }

    @Override
    public void onStart(Call call) {
        mCall = call;
        onStart(call.request().tag(IRequestApi.class));
    }

    /** the request of this api starts */
    public void onStart(IRequestApi api) {
        super.onStart(mCall);
    }

    @Override
    public void onSucceed(T result) {
        onHttpSuccess(result);
    }

    /** the response, turned into T */
    public void onHttpSuccess(T result) {
        super.onSucceed(result);
    }

    @Override
    public void onEnd(Call call) {
        mCall = call;
        onEnd(call.request().tag(IRequestApi.class));
    }

    /** the request of this api ended */
    public void onEnd(IRequestApi api) {
        super.onEnd(mCall);
    }
}
