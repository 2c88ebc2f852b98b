/*
 * Supplies the phone-binding path and holds the mobile number and verification code for it. Both
 * setters return void, and nothing here checks either value.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 绑定手机号
 */
public class UserPhoneBindApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/phone/binding";
    }

    private String mobilePhone;
    private String verificationCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
