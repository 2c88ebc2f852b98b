// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.model): the answer to an upload; the ETag the server returned.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
    private String eTag;

    /** the ETag response header without its quotes; null when the server sent none */
    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
