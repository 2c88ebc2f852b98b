/*
 * A request with no parameters at all; only the path from getApi identifies what is asked for.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 当前登录用户信息，返回 UserInfo
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/info";
    }
}
