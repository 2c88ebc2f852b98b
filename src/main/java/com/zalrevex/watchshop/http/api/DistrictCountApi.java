/*
 * Asks for a count of listings in the district around a point, with the point and a
 * requirementType as the request fields and a fixed path.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 所在区县内的房源数量
 */
public final class DistrictCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/district/count";
    }

    /**
     * Coordinates are Strings here, unlike the Doubles used by the list requests, so a caller
     * formats the numbers itself before setting them.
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
