/*
 * Requests projects around a latitude and longitude point, narrowed by a radius, a levels string
 * and two Integer filters, one for lease-out shops and one for sales shops. The void setters can
 * be called in any order.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 根据经纬度查询附近的项目
 */
public final class ProjectCoordinatesAroundApi implements IRequestApi {

    private Double latitude;
    private Double longitude;
    private Integer hasLeaseOutShop;
    private Integer hasSalesShop;
    /**
     * The radius is an Integer whose unit this class does not fix; it is stored unchanged.
     */
    private Integer radius;
    private String levels;

    @Override
    public String getApi() {
        return "shop-server/projects/coordinates/around";
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public void setHasLeaseOutShop(Integer hasLeaseOutShop) {
        this.hasLeaseOutShop = hasLeaseOutShop;
    }

    public void setHasSalesShop(Integer hasSalesShop) {
        this.hasSalesShop = hasSalesShop;
    }

    /**
     * Extends ProjectApi.Bean with no new members, so it has exactly the fields of
     * ProjectDetailApi.Bean.
     */
    public final static class Bean extends ProjectApi.Bean {
    }
}
