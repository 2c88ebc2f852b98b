/*
 * Builds one paged query for rent requests and describes its reply. getApi gives a fixed relative
 * path, and the fields set through the setters carry the page, the area, floor and
 * management-format filters, the caller's position, the sort keys, the keyword and the direction
 * flag. Unlike BuyShopListApi it sends no price filter but adds managementFormats. The reply Bean
 * holds a total and rows whose type extends BuyShopListApi's row without change, so both lists
 * parse into the same fields and can share display code.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import com.zalrevex.watchshop.ui.model.IntervalBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 求租需求列表（分页）
 */
public final class InShopListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/lease-in/query";
    }

    /**
     * Boxed, so an unset page stays null rather than reading as 0.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Area ranges, the same IntervalBean list the purchase query sends.
     */
    private List<IntervalBean> areas;
    private List<Integer> floors;
    /**
     * Management formats to match; stays null until set, and the setter keeps the caller's list
     * itself rather than a copy.
     */
    private List<String> managementFormats;
    /**
     * Doubles, as in the purchase query.
     */
    private Double latitude;
    private Double longitude;
    private List<String> orderBy;
    private String keyword;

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

    public List<Integer> getFloors() {
        return floors;
    }

    public void setFloors(List<Integer> floors) {
        this.floors = floors;
    }

    public List<String> getManagementFormats() {
        return managementFormats;
    }

    public void setManagementFormats(List<String> managementFormats) {
        this.managementFormats = managementFormats;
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
    /** 升序 */
    private Boolean asc;

    public Boolean getAsc() {
        return asc;
    }

    /**
     * Returns the same field as getAsc; a null value throws if unboxed in a condition.
     */
    public Boolean isAsc() {
        return asc;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }


    public static class Bean {
        /**
         * Primitive int, so a reply without a total reads as 0 rather than null.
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
        /** a rent-wanted request: the same row as a purchase request */
        public static class RowsDTO extends BuyShopListApi.Bean.RowsDTO {
        }
    }
}
