/*
 * Fetches one project's detail by appending projectId to the projects path, so an id of 42 gives
 * shop-server/projects/42, and an id never set gives shop-server/projects/0.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目租赁信息详情
 */
public final class ProjectLeasesApi implements IRequestApi {

    private int projectId;

    @Override
    public String getApi() {
        return "shop-server/projects/" + projectId;
    }

    public ProjectLeasesApi setProjectId(int projectId) {
        this.projectId = projectId;
        return this;
    }

    public final static class Bean extends ProjectDetailApi.Bean {
    }
}
