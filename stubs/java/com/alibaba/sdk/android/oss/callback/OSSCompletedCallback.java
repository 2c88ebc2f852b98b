// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.callback): told once when an async request ends; called on a background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

public interface OSSCompletedCallback<T1 extends OSSRequest, T2 extends OSSResult> {
    void onSuccess(T1 request, T2 result);

    /** exactly one of clientException and serviceException is non-null */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
