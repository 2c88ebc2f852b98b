// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.common.auth): the type of a credential holder (values only; uploads here are not signed).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
