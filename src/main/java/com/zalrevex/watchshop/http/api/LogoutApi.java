/*
 * Supplies the logout endpoint path; the request carries no fields of its own.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 退出登录
 *
 */
public final class LogoutApi implements IRequestApi {


    @Override
    public String getApi() {
        return "user/logout";
    }
}
