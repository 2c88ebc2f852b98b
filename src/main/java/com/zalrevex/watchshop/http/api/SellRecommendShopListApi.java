/*
 * Requests recommended shops for sale from a fixed path with no parameters, and its Bean declares
 * no fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 推荐出售商铺的列表
 */
public final class SellRecommendShopListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/sale/recommend";
    }

    public final static class Bean {
    }
}
