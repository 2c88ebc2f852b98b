/*
 * Describes a paged, filtered project search request and the shape of its reply. A caller fills
 * the page position, text and type filters, coordinates and list filters through the setters, and
 * getApi names the relative path the request goes to. The reply is read into Bean, whose rows
 * reuse ProjectApi.Bean, so a page row has the same fields as a single project. Every field is a
 * boxed type or a list, so anything the caller leaves unset stays null.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import com.zalrevex.watchshop.ui.model.IntervalBean;
import com.zalrevex.watchshop.ui.model.SortInfo;

import java.util.List;

/**
 * @description: 项目分页查询（按名称、类型、区域、业态、开业状态、面积、坐标筛选）
 */
public final class ProjectPageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/projects/page";
    }

    /**
     * Page index and size start null and nothing here checks that they are positive, so any bounds
     * are left to the caller and the server.
     */
    private Integer pageIndex;
    private Integer pageSize;
    private String projectName;
    private String projectType;
    private Integer requirementType;
    /**
     * Latitude and longitude are separate fields that nothing ties together; setting one without
     * the other leaves the other null.
     */
    private Double latitude;
    private Double longitude;
    /**
     * The list setters store the caller's list by reference, so changing that list after setting
     * it also changes what this request holds.
     */
    private List<Integer> districts;
    private List<String> businessTypes;
    private List<String> openStatus;
    private List<IntervalBean> areas;
    /**
     * Sort order is carried by two fields, this list of SortInfo entries and the separate desc
     * value, and nothing here relates them or checks one against the other.
     */
    private List<SortInfo> orderByFields;
    private Integer desc;
    private Integer levels;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public Integer getRequirementType() {
        return requirementType;
    }

    public void setRequirementType(Integer requirementType) {
        this.requirementType = requirementType;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<Integer> getDistricts() {
        return districts;
    }

    public void setDistricts(List<Integer> districts) {
        this.districts = districts;
    }

    public List<String> getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(List<String> businessTypes) {
        this.businessTypes = businessTypes;
    }

    public List<String> getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(List<String> openStatus) {
        this.openStatus = openStatus;
    }

    public List<IntervalBean> getAreas() {
        return areas;
    }

    public void setAreas(List<IntervalBean> areas) {
        this.areas = areas;
    }

    public List<SortInfo> getOrderByFields() {
        return orderByFields;
    }

    public void setOrderByFields(List<SortInfo> orderByFields) {
        this.orderByFields = orderByFields;
    }

    public Integer getDesc() {
        return desc;
    }

    public void setDesc(Integer desc) {
        this.desc = desc;
    }

    public Integer getLevels() {
        return levels;
    }

    public void setLevels(Integer levels) {
        this.levels = levels;
    }

    /**
     * 分页结果，行与 ProjectApi.Bean 相同
     */
    public static final class Bean {

        /**
         * Held apart from rows, so it can differ from rows.size() when the reply is one page of a
         * larger result.
         */
        private Integer total;
        /**
         * Typed as ProjectApi.Bean, so a change to that class changes what each page row is read
         * into.
         */
        private List<ProjectApi.Bean> rows;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<ProjectApi.Bean> getRows() {
            return rows;
        }

        public void setRows(List<ProjectApi.Bean> rows) {
            this.rows = rows;
        }
    }
}
