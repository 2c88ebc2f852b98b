/*
 * Describes the request that records a comparison. getApi gives the path relative to the server
 * configured for the HTTP layer. The two fields, set before sending, carry the business type and
 * the list of business ids being compared.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 添加对比记录
 */
public final class AddCompareHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/compare-histories";
    }

    private String businessType;
    private List<String> businessIds;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public List<String> getBusinessIds() {
        return businessIds;
    }

    public void setBusinessIds(List<String> businessIds) {
        this.businessIds = businessIds;
    }
}
