/*
 * Requests an SMS verification code for phoneNumber, with type choosing among the purposes in the
 * class comment. Both setters return this for chaining, and the empty Bean means the reply has no
 * field to read.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 发送短信验证码（type：LOGIN、BIND、VALIDATE、RESET）
 */
public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/sms/verification-code";
    }

    private String type;
    private String phoneNumber;

    public String getType() {
        return type;
    }

    public GetCodeApi setType(String type) {
        this.type = type;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public GetCodeApi setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * 无返回字段
     */
    public static final class Bean {
    }
}
