/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * A listener that hands every callback on to another one (often the activity, for its loading
 * dialog), which may be null. Subclasses override onSucceed to use the result.
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<Object> mListener;

    @SuppressWarnings("unchecked")
    public HttpCallback(OnHttpListener<?> listener) {
        mListener = (OnHttpListener<Object>) listener;
    }

    @Override
    public void onStart(Call call) {
        if (mListener != null) {
            mListener.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mListener != null) {
            mListener.onEnd(call);
        }
    }
}
