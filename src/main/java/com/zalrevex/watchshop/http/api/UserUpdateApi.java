/*
 * Holds the two optional profile values for the path from getApi; each field stays null until its
 * setter is called.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 修改头像、昵称（PUT），未设置的字段不提交
 */
public final class UserUpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/profile";
    }

    /**
     * Set only the field being changed, and leave the other null.
     */
    private String avatarUrl;
    private String nickname;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
