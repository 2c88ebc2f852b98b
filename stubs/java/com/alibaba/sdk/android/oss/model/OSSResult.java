// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.model): what every successful answer carries (status, request id, headers).
package com.alibaba.sdk.android.oss.model;

import java.util.Map;

/**
 * Carries no CRC64 values, unlike the SDK's OSSResult, which also holds client and server CRC
 * fields.
 */
public abstract class OSSResult {
    private int statusCode;
    private String requestId;
    private Map<String, String> responseHeader;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }
}
