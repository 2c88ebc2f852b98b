// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.model): the base of every request.
package com.alibaba.sdk.android.oss.model;

public abstract class OSSRequest {
}
