/*
 * Shares its path with ProjectLeasesApi: setProjectId(7) yields shop-server/projects/7, and an id
 * never set yields shop-server/projects/0.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目售卖信息详情
 */
public final class ProjectSalesApi implements IRequestApi {

    private int projectId;

    @Override
    public String getApi() {
        return "shop-server/projects/" + projectId;
    }

    public ProjectSalesApi setProjectId(int projectId) {
        this.projectId = projectId;
        return this;
    }

    public final static class Bean extends ProjectDetailApi.Bean {
    }
}
