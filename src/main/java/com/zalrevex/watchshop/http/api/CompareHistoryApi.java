/*
 * Requests the compare histories for one businessType, sent as the only request field; the reply
 * Bean adds nothing and inherits every field of ShopDetailApi.Bean.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 对比记录列表（按业务类型）
 */
public final class CompareHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/compare-histories";
    }

    private String businessType;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public static class Bean extends ShopDetailApi.Bean {
    }
}
