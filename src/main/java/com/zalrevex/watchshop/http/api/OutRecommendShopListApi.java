/*
 * Names the recommended lease-out shop endpoint; the request sends no parameters and its Bean has
 * no fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class OutRecommendShopListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/lease-out/recommend";
    }

    public static final class Bean {

    }
}
