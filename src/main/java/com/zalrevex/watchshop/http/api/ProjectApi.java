/*
 * Builds a paged project search by name, with projectName, pageIndex and pageSize set through void
 * setters. Bean adds no members to ProjectDetailApi.Bean and only declares Serializable.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * @description: 按项目名称查询项目
 */
public final class ProjectApi implements IRequestApi {

    private String projectName;
    /**
     * Paging values are boxed, so any that are never set stay null instead of 0.
     */
    private Integer pageIndex;
    private Integer pageSize;

    @Override
    public String getApi() {
        return "shop-server/projects";
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public static class Bean extends ProjectDetailApi.Bean implements Serializable {
    }
}
