/*
 * Describes the paged query for shops on sale and the shape of its reply. The caller fills any
 * subset of the fields: paging, keyword, interval lists, code lists, location, sorting and flags.
 * getApi returns one fixed path. The reply Bean holds total and a page of rows, where each row is
 * a full ShopDetailApi.Bean, so list items and single-shop details share one type.
 * ProjectShopSaleAroundListApi subclasses this Bean for its own reply.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import com.zalrevex.watchshop.ui.model.IntervalBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 出售商铺列表（公盘库查询，分页）
 */
public final class SellShopListApi implements IRequestApi {

    @Override
    public String getApi() {
        // A fixed path, so every filter travels only in the fields below.
        return "shop-server/shops/sale/query";
    }

    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Takes a list, so more than one interval can be given at once. totalPrices below works the
     * same way.
     */
    private List<IntervalBean> areas;
    private List<IntervalBean> totalPrices;
    private List<?> floors; //the screens send Integer or String codes here
    private Integer shopType;
    /**
     * A wildcard list like floors, so Integer and String codes can be mixed. Nothing here checks
     * what the elements are, and deliveryStatuses below is typed the same way.
     */
    private List<?> businessTypes;
    private List<?> deliveryStatuses;
    /**
     * An Integer here, while ShopDetailApi.Bean keeps its own hasLease as a Boolean. The two are
     * separate values and are never converted into each other.
     */
    private Integer hasLease;
    private List<Integer> projectIds;
    /**
     * Sort keys are given as text. The direction is the single asc flag further down, not one flag
     * per key.
     */
    private List<String> orderBy;
    private String keyword;
    /**
     * District codes as Integer, while plates below are Strings. ShopDetailApi.RequirementDTO uses
     * the same split, an Integer district list and a String plate.
     */
    private List<Integer> districts;
    private List<String> plates;
    private List<String> tags;
    private List<String> sources;
    /**
     * Boxed Doubles, so an unset position stays null rather than 0.0, which would be a real
     * coordinate.
     */
    private Double latitude;
    private Double longitude;
    private Boolean hasVirtualReality;
    private Boolean salesCenter;
    /**
     * Takes a whole row object from ProjectPropertyApi rather than just an id.
     */
    private ProjectPropertyApi.Bean.RowDTO propertyManagement;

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

    public List<?> getFloors() {
        return floors;
    }

    public void setFloors(List<?> floors) {
        this.floors = floors;
    }

    public Integer getShopType() {
        return shopType;
    }

    public void setShopType(Integer shopType) {
        this.shopType = shopType;
    }

    public List<?> getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(List<?> businessTypes) {
        this.businessTypes = businessTypes;
    }

    public List<?> getDeliveryStatuses() {
        return deliveryStatuses;
    }

    public void setDeliveryStatuses(List<?> deliveryStatuses) {
        this.deliveryStatuses = deliveryStatuses;
    }

    public Integer getHasLease() {
        return hasLease;
    }

    public void setHasLease(Integer hasLease) {
        this.hasLease = hasLease;
    }

    public List<Integer> getProjectIds() {
        return projectIds;
    }

    public void setProjectIds(List<Integer> projectIds) {
        this.projectIds = projectIds;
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

    public List<Integer> getDistricts() {
        return districts;
    }

    public void setDistricts(List<Integer> districts) {
        this.districts = districts;
    }

    public List<String> getPlates() {
        return plates;
    }

    public void setPlates(List<String> plates) {
        this.plates = plates;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getSources() {
        return sources;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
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

    public Boolean getHasVirtualReality() {
        return hasVirtualReality;
    }

    public void setHasVirtualReality(Boolean hasVirtualReality) {
        this.hasVirtualReality = hasVirtualReality;
    }

    public Boolean getSalesCenter() {
        return salesCenter;
    }

    public void setSalesCenter(Boolean salesCenter) {
        this.salesCenter = salesCenter;
    }

    public ProjectPropertyApi.Bean.RowDTO getPropertyManagement() {
        return propertyManagement;
    }

    public void setPropertyManagement(ProjectPropertyApi.Bean.RowDTO propertyManagement) {
        this.propertyManagement = propertyManagement;
    }
    /** 升序 */
    private Boolean asc;

    /**
     * Two readers of the same field, this one and isAsc. Both return Boolean, so if (isAsc())
     * throws NullPointerException while asc is unset.
     */
    public Boolean getAsc() {
        return asc;
    }

    public Boolean isAsc() {
        return asc;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }


    public static class Bean {
        /**
         * Primitive int, so a missing total reads as 0.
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
         * An empty subclass, so each row carries every ShopDetailApi.Bean field and is
         * Serializable through it. The enclosing list Bean does not implement Serializable.
         */
        public static class RowsDTO extends ShopDetailApi.Bean {
        }
    }
}
