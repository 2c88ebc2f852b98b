/*
 * Supplies only the users path for deregistering the current user and carries no parameters.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 注销当前用户
 */
public class UserDeleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users";
    }

}
