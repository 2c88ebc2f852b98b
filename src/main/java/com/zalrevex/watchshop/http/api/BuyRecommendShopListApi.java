/*
 * Parameterless request for the purchase recommend shop list path, with an empty Bean as its reply
 * type.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class BuyRecommendShopListApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/shops/purchase/recommend";
    }
    
    public static final class Bean  {

    }
}
