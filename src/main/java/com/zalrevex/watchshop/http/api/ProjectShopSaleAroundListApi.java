/*
 * Requests the for-sale shops around one project, with getApi concatenating the id into the path.
 * The reply reuses SellShopListApi's paged Bean by subclassing it, so each row is a full
 * ShopDetailApi.Bean.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目周边的出售商铺列表
 */
public final class ProjectShopSaleAroundListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/projects/" + projectId + "/shops/sale/around";
    }

    private Integer projectId;

    public Integer getProjectId() {
        return projectId;
    }

    public ProjectShopSaleAroundListApi setProjectId(Integer projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * The same page as SellShopListApi returns.
     */
    public static class Bean extends SellShopListApi.Bean {
    }
}
