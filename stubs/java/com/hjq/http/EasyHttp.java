/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * Starts requests. The owner's lifecycle bounds the callbacks: none come once it is destroyed.
 * Each request's OkHttp tag is its owner.
 */
public final class EasyHttp {

    private EasyHttp() {}

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    public static PutRequest put(LifecycleOwner owner) {
        return new PutRequest(owner);
    }

    public static DeleteRequest delete(LifecycleOwner owner) {
        return new DeleteRequest(owner);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** cancels the queued and running calls whose tag equals this one (on EasyConfig's dispatcher) */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = EasyConfig.getInstance().getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
