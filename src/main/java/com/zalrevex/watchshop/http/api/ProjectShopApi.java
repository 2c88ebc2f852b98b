/*
 * Pages through the shops of one project. projectId goes into the path, while requirementType,
 * pageIndex and pageSize are ordinary fields, and each setter returns this for chaining.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目下的商铺列表，分页查询
 */
public final class ProjectShopApi implements IRequestApi {

    private Integer projectId;
    private Integer requirementType;
    private Integer pageIndex;
    private Integer pageSize;

    @Override
    public String getApi() {
        // A projectId never set is null, which gives shop-server/projects/null/shops, so the id
        // has to be set before the request is used.
        return "shop-server/projects/" + projectId + "/shops";
    }

    public ProjectShopApi setProjectId(Integer projectId) {
        this.projectId = projectId;
        return this;
    }

    public ProjectShopApi setRequirementType(Integer requirementType) {
        this.requirementType = requirementType;
        return this;
    }

    public ProjectShopApi setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ProjectShopApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
