/*
 * Requests trending search topics from a fixed path with no parameters, and its Bean declares no
 * fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 热门搜索信息
 */
public final class SearchHotApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/trending/topic";
    }

    public final static class Bean {
    }
}
