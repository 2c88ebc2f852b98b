/*
 * Loads every home map point in one request with no parameters. The reply Bean splits them into
 * four lists: sale and leaseOut hold BuyMapDTO points that carry a project, coordinates and a
 * count, while purchase and leaseIn hold SellMapDTO entries that carry only a district and a
 * count. A map screen can therefore place the first kind by latitude and longitude but the second
 * only by its district.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 首页地图上的房源点位（出售、求购、出租、求租）
 */
public final class HomeMapApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/map";
    }


    public static class Bean {
        /**
         * Sale points use BuyMapDTO, as leaseOut does, while purchase and leaseIn use SellMapDTO;
         * keep these pairings when changing the types.
         */
        private List<BuyMapDTO> sale;
        private List<SellMapDTO> purchase;
        private List<BuyMapDTO> leaseOut;
        private List<SellMapDTO> leaseIn;

        public List<BuyMapDTO> getSale() {
            return sale;
        }

        public void setSale(List<BuyMapDTO> sale) {
            this.sale = sale;
        }

        public List<SellMapDTO> getPurchase() {
            return purchase;
        }

        public void setPurchase(List<SellMapDTO> purchase) {
            this.purchase = purchase;
        }

        public List<BuyMapDTO> getLeaseOut() {
            return leaseOut;
        }

        public void setLeaseOut(List<BuyMapDTO> leaseOut) {
            this.leaseOut = leaseOut;
        }

        public List<SellMapDTO> getLeaseIn() {
            return leaseIn;
        }

        public void setLeaseIn(List<SellMapDTO> leaseIn) {
            this.leaseIn = leaseIn;
        }

        /**
         * 出售、出租：按项目聚合的点位
         */
        public static class BuyMapDTO {
            /**
             * Project id and name identify the project the point is built around.
             */
            private Integer projectId;
            private String projectName;
            /**
             * Integer codes kept as the server sends them; both stay null when absent.
             */
            private Integer level;
            private Integer district;
            private String plate;
            /**
             * Boxed Doubles, so a point with either coordinate null has no position and needs a
             * check before a map marker is built from it.
             */
            private Double latitude;
            private Double longitude;
            /**
             * Boxed count; unboxing it into an int throws NullPointerException when the reply left
             * it out.
             */
            private Integer count;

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

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public Integer getDistrict() {
                return district;
            }

            public void setDistrict(Integer district) {
                this.district = district;
            }

            public String getPlate() {
                return plate;
            }

            public void setPlate(String plate) {
                this.plate = plate;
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

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

        }

        /**
         * 求购、求租：按区县聚合的数量
         */
        public static class SellMapDTO {
            /**
             * The only location this entry carries; it has no coordinates to place it by.
             */
            private Integer district;
            /**
             * Boxed like BuyMapDTO.count, so it may be null too.
             */
            private Integer count;

            public Integer getDistrict() {
                return district;
            }

            public void setDistrict(Integer district) {
                this.district = district;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

        }
    }
}
