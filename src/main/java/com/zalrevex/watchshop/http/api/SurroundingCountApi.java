/*
 * Describes one request for a count near a point: getApi gives the relative path, and the three
 * string fields are set through setters before the request object is handed to the request
 * library.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 周边的房源数量
 */
public final class SurroundingCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/surrounding/count";
    }

    /**
     * Coordinates are kept as strings, so any formatting or precision is decided by whoever calls
     * the setters.
     */
    private String latitude;
    private String longitude;
    private String requirementType;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRequirementType() {
        return requirementType;
    }

    public void setRequirementType(String requirementType) {
        this.requirementType = requirementType;
    }
}
