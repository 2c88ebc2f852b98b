/*
 * Builds the request for rental shops around one project. setProjectId returns the request for
 * chaining and must be called before getApi, because the id is concatenated into the path.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目周边的出租商铺列表（响应为 OutShopListApi.Bean）
 */
public final class ProjectShopLeaseAroundListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/projects/" + projectId + "/shops/lease-out/around";
    }

    private Integer projectId;

    public Integer getProjectId() {
        return projectId;
    }

    public ProjectShopLeaseAroundListApi setProjectId(Integer projectId) {
        this.projectId = projectId;
        return this;
    }
}
