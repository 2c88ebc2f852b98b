/*
 * Plain holder for the logged-in user's fields. Each field is a string with a getter and a setter
 * and no checks, so any of them may be null or empty.
 */
package com.zalrevex.watchshop.ui.model;

/**
 * 登录用户信息（UserInfoApi 返回，UserManager 以 JSON 缓存）
 */
public class UserInfo {

    private String id;
    private String userId;
    private String username;
    /**
     * The profile header shows the mobile number in place of this when it is empty, and loads
     * avatarUrl into a round image.
     */
    private String nickname;
    private String avatarUrl;
    private String mobile;
    private String rcToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }
}
