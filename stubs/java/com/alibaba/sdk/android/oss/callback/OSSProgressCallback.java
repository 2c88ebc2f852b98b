// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.callback): told the bytes sent so far; called on the uploading thread.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
