/*
 * Describes a nearby-lands request with coordinate, types and status parameters, and reuses
 * LionLandListApi's Bean for the reply.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class LandsNearbyApi implements IRequestApi {


    @Override
    public String getApi() {
        return "shop-server/lands/nearby";
    }
    /**
     * Only setters exist, because the library reads these fields directly when it builds the
     * request; fields never set stay null.
     */
    private Double longitude;
    private Double latitude;
    private String types;
    private String status;

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Bean extends LionLandListApi.Bean{

    }

}
