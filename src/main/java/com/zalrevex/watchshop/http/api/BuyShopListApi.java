/*
 * Describes one paged query for purchase requests and the shape of its reply. getApi gives a fixed
 * relative path, and the fields filled through the setters carry the page, filters, sort, keyword
 * and position, so a caller sets them before handing the object to the HTTP client. The nested
 * Bean is the reply: a total and a list of RowsDTO rows. Each row pairs a requirement and its
 * interaction counts, whose types reuse ShopDetailApi's, with project, area, budget, floor and
 * format fields. InShopListApi reuses this row type for rent requests, so a field added to RowsDTO
 * reaches both lists.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import com.zalrevex.watchshop.ui.model.IntervalBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 求购需求列表（分页）
 */
public final class BuyShopListApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path with no leading slash, resolved against the client's base URL; it is
        // constant, so every filter travels in the fields rather than the path.
        return "shop-server/shops/purchase/query";
    }

    /**
     * Boxed Integer rather than int, so an unset page stays null instead of reading as 0; with
     * pageSize 20 and a reply total of 45, three pages cover every row.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Lists of ranges, so several bands can be sent together; each stays null until set.
     */
    private List<IntervalBean> areas;
    private List<IntervalBean> totalPrices;
    /**
     * The setter stores the caller's list itself, not a copy, so changing that list later changes
     * this request too.
     */
    private List<Integer> floors;
    /**
     * Sort keys; the direction comes from the separate asc flag below.
     */
    private List<String> orderBy;
    private String keyword;
    /**
     * Doubles here, while DistrictCountApi sends coordinates as Strings.
     */
    private Double latitude;
    private Double longitude;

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

    public List<IntervalBean> getAreas() {
        return areas;
    }

    public void setAreas(List<IntervalBean> areas) {
        this.areas = areas;
    }

    public List<IntervalBean> getTotalPrices() {
        return totalPrices;
    }

    public void setTotalPrices(List<IntervalBean> totalPrices) {
        this.totalPrices = totalPrices;
    }

    public List<Integer> getFloors() {
        return floors;
    }

    public void setFloors(List<Integer> floors) {
        this.floors = floors;
    }

    public List<String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<String> orderBy) {
        this.orderBy = orderBy;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
    /** 升序 */
    private Boolean asc;

    public Boolean getAsc() {
        return asc;
    }

    /**
     * Returns the same field as getAsc, and neither turns null into false, so unboxing the result
     * in a condition throws NullPointerException when asc was never set.
     */
    public Boolean isAsc() {
        return asc;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }


    public static class Bean {
        /**
         * Primitive int, so a reply without a total reads as 0, unlike the boxed fields of
         * RowsDTO.
         */
        private int total;
        private List<RowsDTO> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public void setRows(List<RowsDTO> rows) {
            this.rows = rows;
        }
        /**
         * Serializable so a whole row can be passed on; serializing it also serializes requirement
         * and interactiveData, so their types must serialize as well.
         */
        public static class RowsDTO implements Serializable {
            private RequirementDTO requirement;
            private InteractiveDataDTO interactiveData;
            private Integer projectId;
            private String projectName;
            /**
             * Area bounds are boxed and either may be null, so a range such as 50 to 120 can only
             * be shown after both are checked.
             */
            private Integer minArea;
            private Integer maxArea;
            /**
             * Budget bounds follow the same rule as the area bounds: each may be null
             * independently.
             */
            private Integer minBudget;
            private Integer maxBudget;
            private List<Integer> floors;
            /**
             * Kept as one String as the server sends it.
             */
            private String managementFormat;

            public RequirementDTO getRequirement() {
                return requirement;
            }

            public void setRequirement(RequirementDTO requirement) {
                this.requirement = requirement;
            }

            public InteractiveDataDTO getInteractiveData() {
                return interactiveData;
            }

            public void setInteractiveData(InteractiveDataDTO interactiveData) {
                this.interactiveData = interactiveData;
            }

            public Integer getProjectId() {
                return projectId;
            }

            public void setProjectId(Integer projectId) {
                this.projectId = projectId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public Integer getMinArea() {
                return minArea;
            }

            public void setMinArea(Integer minArea) {
                this.minArea = minArea;
            }

            public Integer getMaxArea() {
                return maxArea;
            }

            public void setMaxArea(Integer maxArea) {
                this.maxArea = maxArea;
            }

            public Integer getMinBudget() {
                return minBudget;
            }

            public void setMinBudget(Integer minBudget) {
                this.minBudget = minBudget;
            }

            public Integer getMaxBudget() {
                return maxBudget;
            }

            public void setMaxBudget(Integer maxBudget) {
                this.maxBudget = maxBudget;
            }

            public List<Integer> getFloors() {
                return floors;
            }

            public void setFloors(List<Integer> floors) {
                this.floors = floors;
            }

            public String getManagementFormat() {
                return managementFormat;
            }

            public void setManagementFormat(String managementFormat) {
                this.managementFormat = managementFormat;
            }

            /** the request itself, as a shop detail carries it */
            public static class RequirementDTO extends ShopDetailApi.Bean.RequirementDTO {
            }

            /** the counts, as a shop detail carries them */
            public static class InteractiveDataDTO extends ShopDetailApi.Bean.InteractiveDataDTO {
            }
        }
    }
}
