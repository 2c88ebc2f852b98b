/*
 * Carries a token login call. getApi names the endpoint path, the eight String fields hold
 * whichever credentials the chosen grant type needs, and Bean receives the returned token. Each
 * setter returns this, so a caller can chain the calls, for example new
 * LoginApi().setGrantType(...).setPhoneNumber(...). The caller sets only the fields that its login
 * mode uses.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 登录换取 token（grantType：aurora 一键登录、wechat 微信、验证码、密码）
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/oauth/token";
    }

    /**
     * No field is required here: unset fields stay null, and nothing checks that the other fields
     * match grantType.
     */
    private String grantType;
    private String loginToken;
    private String code;
    private String areaCode;
    private String phoneNumber;
    private String verificationCode;
    private String username;
    private String password;

    public String getGrantType() {
        return grantType;
    }

    /**
     * Returning this is what allows the chained style; the getters stay plain accessors.
     */
    public LoginApi setGrantType(String grantType) {
        this.grantType = grantType;
        return this;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public LoginApi setLoginToken(String loginToken) {
        this.loginToken = loginToken;
        return this;
    }

    public String getCode() {
        return code;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public LoginApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public LoginApi setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public LoginApi setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public LoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public static final class Bean {

        /**
         * The underscore name is what binds this field to the response key under Gson's name-based
         * mapping, so renaming it without an annotation would leave the token null.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
