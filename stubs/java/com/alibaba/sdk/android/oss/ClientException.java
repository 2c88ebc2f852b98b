// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): a failure on this side (bad input, no connection, cancelled).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
