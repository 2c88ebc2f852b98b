/*
 * Has the same shape as the binding request but uses the phone validation path. It holds a mobile
 * number and a verification code, each stored as given by a void setter.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 验证手机号
 */
public class UserPhoneValidationApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/phone/validation";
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
