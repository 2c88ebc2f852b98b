/*
 * Fetches the facilities around one land or project at a fixed path, keyed by landId set through a
 * chaining setter. The reply Bean groups results into five lists (traffic, school, hospital, park
 * and mall), all of the same RowsDTO type, so one adapter can show any category. Each row carries
 * an id, name, type, address, a single location string and a distance string.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 周边配套（交通、学校、医院、公园、商圈），按地块/项目 id 查询
 */
public final class LandPeripheralDataApi implements IRequestApi {

    /**
     * Has no getter; the chaining setter is the only way to set it.
     */
    private String landId;

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/peripheral";
    }

    /**
     * Returns this so the request can be built in one chained expression.
     */
    public LandPeripheralDataApi setLandId(String landId) {
        this.landId = landId;
        return this;
    }

    public static final class Bean {

        /**
         * Each category list stays null if the reply leaves it out, so check before iterating; a
         * null list and an empty list are different cases.
         */
        private List<RowsDTO> traffic;
        private List<RowsDTO> school;
        private List<RowsDTO> hospital;
        private List<RowsDTO> park;
        private List<RowsDTO> mall;

        public List<RowsDTO> getTraffic() {
            return traffic;
        }

        public void setTraffic(List<RowsDTO> traffic) {
            this.traffic = traffic;
        }

        public List<RowsDTO> getSchool() {
            return school;
        }

        public void setSchool(List<RowsDTO> school) {
            this.school = school;
        }

        public List<RowsDTO> getHospital() {
            return hospital;
        }

        public void setHospital(List<RowsDTO> hospital) {
            this.hospital = hospital;
        }

        public List<RowsDTO> getPark() {
            return park;
        }

        public void setPark(List<RowsDTO> park) {
            this.park = park;
        }

        public List<RowsDTO> getMall() {
            return mall;
        }

        public void setMall(List<RowsDTO> mall) {
            this.mall = mall;
        }

        /**
         * 一个周边点：location 为 "经度,纬度"，distance 为距离文字
         */
        public static class RowsDTO {

            private String id;
            private String name;
            private String type;
            private String address;
            /**
             * Both coordinates in one String: split on the comma and parse each half, taking the
             * first as longitude, so "104.06,30.67" gives longitude 104.06 and latitude 30.67.
             */
            private String location;
            /**
             * Already text, so it is shown as given rather than formatted from a number.
             */
            private String distance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
