/*
 * Parameterless request for the lease-in recommend shop list path, with an empty Bean as its reply
 * type.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class InRecommendShopListApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/shops/lease-in/recommend";
    }
    
    public static final class Bean  {

    }
}
