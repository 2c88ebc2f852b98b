/*
 * Supplies the password path and holds the new password and verification code. Each is set by a
 * void setter, so the calls cannot be chained.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 重置密码
 */
public class UserPasswordRestApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/password";
    }

    private String newPassword;
    private String verificationCode;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
