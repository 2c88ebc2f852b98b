/*
 * Removes one favorite by putting its id in the path, so "7" gives shop-server/favorites/7; the id
 * must be set before the path is built.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 取消关注
 */
public final class DelCollectApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/favorites/" + id;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
