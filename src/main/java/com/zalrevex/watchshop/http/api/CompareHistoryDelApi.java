/*
 * Deletes one compare record addressed only by its path: getApi joins businessType and businessId,
 * so "A" and "42" give shop-server/compare-histories/A/42, and an unset one is concatenated as the
 * text null.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 删除一条对比记录
 */
public final class CompareHistoryDelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/compare-histories/" + businessType + "/" + businessId;
    }

    private String businessType;
    private String businessId;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
