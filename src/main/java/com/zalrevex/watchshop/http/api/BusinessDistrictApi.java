/*
 * Describes the request that maps a position to its district and business district. Latitude and
 * longitude go out as boxed Doubles, so an unset coordinate is null rather than 0.0. Bean holds
 * the answer, with the district as an Integer and the business district as a string, and both
 * classes expose plain getters and setters.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 根据经纬度查询所在区县和商圈
 */
public final class BusinessDistrictApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/business-districts/location";
    }

    private Double latitude;
    private Double longitude;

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

    public static class Bean {
        private Integer district;
        private String businessDistrict;

        public Integer getDistrict() {
            return district;
        }

        public void setDistrict(Integer district) {
            this.district = district;
        }

        public String getBusinessDistrict() {
            return businessDistrict;
        }

        public void setBusinessDistrict(String businessDistrict) {
            this.businessDistrict = businessDistrict;
        }
    }
}
