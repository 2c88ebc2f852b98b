/*
 * Request for the projects around a given project: the id is built into the path, and each reply
 * item pairs a project with its distance.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目周边的其他项目
 */
public final class ProjectAroundListApi implements IRequestApi {

    private String projectId;

    @Override
    public String getApi() {
        // Builds the path from projectId at call time, so setProjectId must run first. For id "17"
        // the path is shop-server/projects/17/around, while an unset id is concatenated as the
        // text null.
        return "shop-server/projects/" + projectId + "/around";
    }

    /**
     * Returns this, so the id can be set while the request is constructed in one expression.
     */
    public ProjectAroundListApi setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    /**
     * 周边项目一项：项目信息及距离（米）
     */
    public static final class Bean {

        private ProjectDetailApi.Bean project;
        private Double distance;

        public ProjectDetailApi.Bean getProject() {
            return project;
        }

        public void setProject(ProjectDetailApi.Bean project) {
            this.project = project;
        }

        public Double getDistance() {
            return distance;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }
    }
}
