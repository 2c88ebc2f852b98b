/*
 * Names the home-page lands endpoint; it sends no parameters, and its Bean declares no fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class LandMapDataApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/getHomePageLands";
    }

    public static final class Bean {
    }
}
