/*
 * Describes one request to the project list endpoint and the shape of its reply. getApi gives the
 * relative path, projectName is the only value the caller sets, and the reply is read into Bean as
 * a total plus a list of records.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 项目列表（按名称查询，不分页）
 */
public final class ProjectListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/projects/list";
    }

    private String projectName;

    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns this, so the name can be set while building the request in one expression, e.g. new
     * ProjectListApi().setProjectName(text).
     */
    public ProjectListApi setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public static final class Bean {

        /**
         * Boxed, so it stays null when the reply carries no total rather than reading as 0.
         */
        private Integer total;
        private List<RecordBean> records;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<RecordBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordBean> records) {
            this.records = records;
        }

        /**
         * 一条项目记录
         */
        public static class RecordBean extends ProjectDetailApi.Bean implements Serializable {
        }
    }
}
