/*
 * Request for hot districts from the projects districts path; it sends no parameters and its Bean
 * declares no fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 热门区域
 */
public final class DistrictHotApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/projects/districts";
    }
    
    public static final class Bean  {

    }
}
