/*
 * Sends a request to delete one user file, identified by the id given to setId before sending.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除用户文件的Api接口
 *
 */
public final class MeFileDelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/userFile/deleteByPk";
    }

    private Integer id;


    public void setId(Integer id) {
        this.id = id;
    }

    public static final class Bean {

    }
}
