// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.internal): a running async request; it can be cancelled or waited for.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSResult;

import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public class OSSAsyncTask<T extends OSSResult> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Call call;
    private volatile boolean canceled;
    private T result;
    private ClientException clientException;
    private ServiceException serviceException;

    /** Set by the client once the HTTP call exists; a cancel that came first cancels it at once. */
    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    /** Stops the upload; the completed callback then gets a ClientException. */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return done.getCount() == 0;
    }

    /** Waits for the end of the request, then returns its result or throws its failure. */
    public T getResult() throws ClientException, ServiceException {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ClientException("interrupted while waiting", e);
        }
        if (clientException != null) {
            throw clientException;
        }
        if (serviceException != null) {
            throw serviceException;
        }
        return result;
    }

    public void finish(T result, ClientException clientException, ServiceException serviceException) {
        this.result = result;
        this.clientException = clientException;
        this.serviceException = serviceException;
        done.countDown();
    }
}
