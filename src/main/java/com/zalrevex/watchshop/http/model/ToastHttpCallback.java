package com.zalrevex.watchshop.http.model;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

/**
 * A HttpCallback that shows a failure's message as a toast instead of handing the failure on.
 * The toast's context is the listener (an activity, or a fragment's context).
 */
public class ToastHttpCallback<T> extends HttpCallback<T> {

    private final OnHttpListener<?> mListener;

    public ToastHttpCallback(OnHttpListener<?> listener) {
        super(listener);
        mListener = listener;
    }

    @Override
    public void onFail(Exception e) {
        Context context = mListener instanceof Context ? (Context) mListener
                : mListener instanceof Fragment ? ((Fragment) mListener).getContext() : null;
        if (context != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
