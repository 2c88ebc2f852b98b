/*
 * Request and reply shape for a land index query. The three string parameters type, year and types
 * are written only through setters and have no getters. Bean holds overall figures (areas, ratios,
 * prices and a transaction count) together with a list of LandDistrictDataVODTO entries. Each
 * entry is tagged by an Integer district and carries its own area, ratio, price and transaction
 * fields.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class LandDataIndexApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/landIndex";
    }
    /**
     * These parameters are set through setType, setYear and setTypes at the end of the class; with
     * no getters, they are read only from the fields.
     */
    private String type;
    private String year;
    /**
     * types is a separate field from type and both are plain strings; nothing here checks their
     * format or relates one to the other.
     */
    private String types;
    public static final class Bean  {

        /**
         * Every numeric field is boxed, so any of them can be null when unset; e.g. getSoldArea()
         * + 1 throws NullPointerException while soldArea is null.
         */
        private Double businessRatio;
        private Double commercialBuildingArea;
        private Double plannedBuildingArea;
        private Double residentialArea;
        private Double soldArea;
        /**
         * transactionCount is the only Integer among the overall figures; all the other numeric
         * totals are Double.
         */
        private Integer transactionCount;
        private Double transactionFloorPrice;
        private Double transactionTotalPrice;
        /**
         * The list stays null until it is set, so check it before iterating.
         */
        private List<LandDistrictDataVODTO> landDistrictDataVO;

        public Double getBusinessRatio() {
            return businessRatio;
        }

        public void setBusinessRatio(Double businessRatio) {
            this.businessRatio = businessRatio;
        }

        public Double getCommercialBuildingArea() {
            return commercialBuildingArea;
        }

        public void setCommercialBuildingArea(Double commercialBuildingArea) {
            this.commercialBuildingArea = commercialBuildingArea;
        }

        public Double getPlannedBuildingArea() {
            return plannedBuildingArea;
        }

        public void setPlannedBuildingArea(Double plannedBuildingArea) {
            this.plannedBuildingArea = plannedBuildingArea;
        }

        public Double getResidentialArea() {
            return residentialArea;
        }

        public void setResidentialArea(Double residentialArea) {
            this.residentialArea = residentialArea;
        }

        public Double getSoldArea() {
            return soldArea;
        }

        public void setSoldArea(Double soldArea) {
            this.soldArea = soldArea;
        }

        /**
         * Returns null, not 0, when the count was never set.
         */
        public Integer getTransactionCount() {
            return transactionCount;
        }

        public void setTransactionCount(Integer transactionCount) {
            this.transactionCount = transactionCount;
        }

        /**
         * Floor price and total price are stored separately; nothing here derives one from the
         * other or from the areas.
         */
        public Double getTransactionFloorPrice() {
            return transactionFloorPrice;
        }

        public void setTransactionFloorPrice(Double transactionFloorPrice) {
            this.transactionFloorPrice = transactionFloorPrice;
        }

        public Double getTransactionTotalPrice() {
            return transactionTotalPrice;
        }

        public void setTransactionTotalPrice(Double transactionTotalPrice) {
            this.transactionTotalPrice = transactionTotalPrice;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it show in
         * this Bean.
         */
        public List<LandDistrictDataVODTO> getLandDistrictDataVO() {
            return landDistrictDataVO;
        }

        /**
         * Keeps the given reference as is, so later changes to the caller's list are visible here
         * too.
         */
        public void setLandDistrictDataVO(List<LandDistrictDataVODTO> landDistrictDataVO) {
            this.landDistrictDataVO = landDistrictDataVO;
        }

        /**
         * Per-district entry: it has the same four area and ratio fields as the totals, plus
         * district, floorPrice, price, premiumRatio, and the untransacted and premium counts.
         */
        public static class LandDistrictDataVODTO {

            private Double businessRatio;
            private Double commercialBuildingArea;
            private Double plannedBuildingArea;
            private Double residentialArea;
            /**
             * District is an Integer code; nothing in this class maps it to a name.
             */
            private Integer district;
            private Double floorPrice;
            /**
             * notTransactionCount and notTransactionRatio are stored independently; nothing here
             * computes the ratio from the counts.
             */
            private Integer notTransactionCount;
            private Double notTransactionRatio;
            private Double soldArea;
            /**
             * premiumRatio is taken as given and is not computed from transactionPremiumCount and
             * transactionCount.
             */
            private Double premiumRatio;
            private Double price;
            private Integer transactionCount;
            private Integer transactionPremiumCount;

            public Double getBusinessRatio() {
                return businessRatio;
            }

            public void setBusinessRatio(Double businessRatio) {
                this.businessRatio = businessRatio;
            }

            public Double getCommercialBuildingArea() {
                return commercialBuildingArea;
            }

            public void setCommercialBuildingArea(Double commercialBuildingArea) {
                this.commercialBuildingArea = commercialBuildingArea;
            }

            /**
             * Null when unset, so unboxing it into an int, e.g. in a switch, throws
             * NullPointerException.
             */
            public Integer getDistrict() {
                return district;
            }

            public void setDistrict(Integer district) {
                this.district = district;
            }

            /**
             * floorPrice is this entry's own figure and is independent of the outer Bean's
             * transactionFloorPrice.
             */
            public Double getFloorPrice() {
                return floorPrice;
            }

            public void setFloorPrice(Double floorPrice) {
                this.floorPrice = floorPrice;
            }

            public Integer getNotTransactionCount() {
                return notTransactionCount;
            }

            public void setNotTransactionCount(Integer notTransactionCount) {
                this.notTransactionCount = notTransactionCount;
            }

            /**
             * Read this ratio as delivered; it need not agree with notTransactionCount divided by
             * any total, since nothing here checks that.
             */
            public Double getNotTransactionRatio() {
                return notTransactionRatio;
            }

            public void setNotTransactionRatio(Double notTransactionRatio) {
                this.notTransactionRatio = notTransactionRatio;
            }

            public Double getPlannedBuildingArea() {
                return plannedBuildingArea;
            }

            public void setPlannedBuildingArea(Double plannedBuildingArea) {
                this.plannedBuildingArea = plannedBuildingArea;
            }

            /**
             * Like every other getter here, this returns the boxed value and may return null.
             */
            public Double getPremiumRatio() {
                return premiumRatio;
            }

            public void setPremiumRatio(Double premiumRatio) {
                this.premiumRatio = premiumRatio;
            }

            public Double getPrice() {
                return price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public Double getResidentialArea() {
                return residentialArea;
            }

            public void setResidentialArea(Double residentialArea) {
                this.residentialArea = residentialArea;
            }

            public Double getSoldArea() {
                return soldArea;
            }

            public void setSoldArea(Double soldArea) {
                this.soldArea = soldArea;
            }

            public Integer getTransactionCount() {
                return transactionCount;
            }

            public void setTransactionCount(Integer transactionCount) {
                this.transactionCount = transactionCount;
            }

            /**
             * transactionPremiumCount is kept apart from transactionCount; nothing keeps it at or
             * below that count.
             */
            public Integer getTransactionPremiumCount() {
                return transactionPremiumCount;
            }

            public void setTransactionPremiumCount(Integer transactionPremiumCount) {
                this.transactionPremiumCount = transactionPremiumCount;
            }
        }
    }

    /**
     * These setters return void, unlike the chained ones in InteractionInsetApi, so each call must
     * be its own statement.
     */
    public void setType(String type) {
      this.type = type;
    }

    public void setYear(String year) {
      this.year = year;
    }

    /**
     * Setting types leaves type unchanged and the reverse holds too; each field keeps whatever
     * value it was given last.
     */
    public void setTypes(String types) {
      this.types = types;
    }
}
