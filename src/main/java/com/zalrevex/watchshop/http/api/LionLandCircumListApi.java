/*
 * Describes a request for land records by position and the shape of one land record. The outer
 * object carries the query: a land id plus latitude and longitude as text, set through setters
 * that have no matching getters, and getApi names the endpoint path. Bean is a plain holder of one
 * land's listing, planning, pricing and location values, with an auctions and a documents section
 * typed from LionLandListApi's nested classes. The nested DocumentsDTO and AuctionsDTO classes
 * hold the same kinds of section data as separate getter-setter objects.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Implements IRequestApi so the EasyHttp library can send it; EasyHttp takes the request
 * parameters from this object's fields, which is why the three query fields need setters but no
 * getters.
 */
public final class LionLandCircumListApi implements IRequestApi {
    /**
     * Boxed, so an unset id stays null instead of defaulting to 0 as an int would.
     */
    private Integer landId;
    /**
     * Coordinates travel as text in the request while Bean reports them as Double, so callers
     * convert between the two; for example, a latitude of 30.5 is passed here as "30.5".
     */
    private String latitude;
    private String longitude;

    /**
     * Returns a relative path with no leading slash; EasyHttp joins it to the server address it is
     * configured with.
     */
    @Override
    public String getApi() {
        return "shop-server/api/lionLand/landByPosition";
    }


    /**
     * Stores the argument as given; passing null clears an id set earlier.
     */
    public void setLandId(Integer landId) {
        this.landId = landId;
    }

    /**
     * No check is made on the text, so a value outside -90 to 90 or a non-numeric string is kept
     * and sent exactly as given.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Like setLatitude, this keeps the string unchanged; both coordinates must be set for the pair
     * to describe a position.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Holds one land record with no logic of its own: every field is reached only through its
     * matching getter and setter, so adding a value means adding the field and both accessors. All
     * numbers are boxed types, so any value never filled in reads as null, and auto-unboxing it,
     * as in int p = getStartingPrice(), throws NullPointerException.
     */
    public static final class Bean {
        private String address;
        /**
         * Integer, so an area here holds whole numbers only; a fractional value cannot be stored.
         */
        private Integer areaMu;
        /**
         * Typed as LionLandListApi's nested AuctionsDTO rather than the AuctionsDTO declared
         * further down in this class, so getAuctions hands back an object of that other class with
         * that class's fields.
         */
        private LionLandListApi.Bean.RowsDTO.AuctionsDTO auctions;
        /**
         * Some ratio-like values here (buildingDensity, greeneryRatio, plotRatio, heightLimit) are
         * String while others (businessRatio, comprehensivePlotRatio, premiumRatio) are Integer;
         * the String ones must be parsed before any arithmetic.
         */
        private String buildingDensity;
        private Integer businessArea;
        private Integer businessRatio;
        /**
         * city and district are held as Integer values; this class holds no text for them.
         */
        private Integer city;
        private Integer comprehensivePlotRatio;
        private Integer district;
        /**
         * Like auctions, typed from LionLandListApi's nested classes, not from this class's own
         * DocumentsDTO.
         */
        private LionLandListApi.Bean.RowsDTO.DocumentsDTO documents;
        /**
         * Price fields are Integer, so they hold whole numbers only and top out at
         * Integer.MAX_VALUE, 2147483647.
         */
        private Integer floorCircuitBreakerPrice;
        private Integer floorStartingPrice;
        private String greeneryRatio;
        private String heightLimit;
        /**
         * id and landId are separate values; landId matches the name of the request field set
         * through setLandId, and this class does not tie either to the other.
         */
        private Integer id;
        private Integer landCircuitBreakerPrice;
        /**
         * Kept as one String; nothing here parses it into points, so any use as geometry needs its
         * own parsing.
         */
        private String landCoordinates;
        private Integer landId;
        private Integer landStartingPrice;
        /**
         * Double here, unlike the String coordinates the request sends.
         */
        private Double latitude;
        private String listingConditions;
        private String listingNo;
        private Double longitude;
        private Integer margin;
        private Integer maxLandTransactionPrice;
        private Integer plannedBuildingArea;
        private String plate;
        private String plotRatio;
        private Integer premiumRatio;
        private Integer projectId;
        private String projectName;
        private String purpose;
        private String restrictedHousingSalesPrice;
        private Integer soldArea;
        private String soldPeriod;
        private Integer startingPrice;
        /**
         * A list rather than a single value; callers must handle both null and an empty list.
         */
        private List<String> transactionPricesType;
        private Integer type;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Integer getAreaMu() {
            return areaMu;
        }

        public void setAreaMu(Integer areaMu) {
            this.areaMu = areaMu;
        }

        /**
         * Returns the stored object itself, so edits made through it show up in this Bean; null
         * when no auction data was set.
         */
        public LionLandListApi.Bean.RowsDTO.AuctionsDTO getAuctions() {
            return auctions;
        }

        public void setAuctions(LionLandListApi.Bean.RowsDTO.AuctionsDTO auctions) {
            this.auctions = auctions;
        }

        public String getBuildingDensity() {
            return buildingDensity;
        }

        public void setBuildingDensity(String buildingDensity) {
            this.buildingDensity = buildingDensity;
        }

        public Integer getBusinessArea() {
            return businessArea;
        }

        public void setBusinessArea(Integer businessArea) {
            this.businessArea = businessArea;
        }

        /**
         * Whole-number ratio; a value such as 0.5 cannot be held in this Integer field.
         */
        public Integer getBusinessRatio() {
            return businessRatio;
        }

        public void setBusinessRatio(Integer businessRatio) {
            this.businessRatio = businessRatio;
        }

        public Integer getCity() {
            return city;
        }

        public void setCity(Integer city) {
            this.city = city;
        }

        public Integer getComprehensivePlotRatio() {
            return comprehensivePlotRatio;
        }

        public void setComprehensivePlotRatio(Integer comprehensivePlotRatio) {
            this.comprehensivePlotRatio = comprehensivePlotRatio;
        }

        public Integer getDistrict() {
            return district;
        }

        public void setDistrict(Integer district) {
            this.district = district;
        }

        /**
         * Returns the stored documents object itself, or null when none was set.
         */
        public LionLandListApi.Bean.RowsDTO.DocumentsDTO getDocuments() {
            return documents;
        }

        public void setDocuments(LionLandListApi.Bean.RowsDTO.DocumentsDTO documents) {
            this.documents = documents;
        }

        public Integer getFloorCircuitBreakerPrice() {
            return floorCircuitBreakerPrice;
        }

        public void setFloorCircuitBreakerPrice(Integer floorCircuitBreakerPrice) {
            this.floorCircuitBreakerPrice = floorCircuitBreakerPrice;
        }

        public Integer getFloorStartingPrice() {
            return floorStartingPrice;
        }

        public void setFloorStartingPrice(Integer floorStartingPrice) {
            this.floorStartingPrice = floorStartingPrice;
        }

        public String getGreeneryRatio() {
            return greeneryRatio;
        }

        public void setGreeneryRatio(String greeneryRatio) {
            this.greeneryRatio = greeneryRatio;
        }

        public String getHeightLimit() {
            return heightLimit;
        }

        public void setHeightLimit(String heightLimit) {
            this.heightLimit = heightLimit;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getLandCircuitBreakerPrice() {
            return landCircuitBreakerPrice;
        }

        public void setLandCircuitBreakerPrice(Integer landCircuitBreakerPrice) {
            this.landCircuitBreakerPrice = landCircuitBreakerPrice;
        }

        /**
         * Returns the raw coordinate text exactly as stored.
         */
        public String getLandCoordinates() {
            return landCoordinates;
        }

        public void setLandCoordinates(String landCoordinates) {
            this.landCoordinates = landCoordinates;
        }

        public Integer getLandId() {
            return landId;
        }

        public void setLandId(Integer landId) {
            this.landId = landId;
        }

        public Integer getLandStartingPrice() {
            return landStartingPrice;
        }

        public void setLandStartingPrice(Integer landStartingPrice) {
            this.landStartingPrice = landStartingPrice;
        }

        /**
         * May return null; check before unboxing to double.
         */
        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public String getListingConditions() {
            return listingConditions;
        }

        public void setListingConditions(String listingConditions) {
            this.listingConditions = listingConditions;
        }

        public String getListingNo() {
            return listingNo;
        }

        public void setListingNo(String listingNo) {
            this.listingNo = listingNo;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Integer getMargin() {
            return margin;
        }

        public void setMargin(Integer margin) {
            this.margin = margin;
        }

        /**
         * Like the other prices, a boxed Integer that reads as null when never set.
         */
        public Integer getMaxLandTransactionPrice() {
            return maxLandTransactionPrice;
        }

        public void setMaxLandTransactionPrice(Integer maxLandTransactionPrice) {
            this.maxLandTransactionPrice = maxLandTransactionPrice;
        }

        public Integer getPlannedBuildingArea() {
            return plannedBuildingArea;
        }

        public void setPlannedBuildingArea(Integer plannedBuildingArea) {
            this.plannedBuildingArea = plannedBuildingArea;
        }

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }

        public String getPlotRatio() {
            return plotRatio;
        }

        public void setPlotRatio(String plotRatio) {
            this.plotRatio = plotRatio;
        }

        public Integer getPremiumRatio() {
            return premiumRatio;
        }

        public void setPremiumRatio(Integer premiumRatio) {
            this.premiumRatio = premiumRatio;
        }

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

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getRestrictedHousingSalesPrice() {
            return restrictedHousingSalesPrice;
        }

        public void setRestrictedHousingSalesPrice(String restrictedHousingSalesPrice) {
            this.restrictedHousingSalesPrice = restrictedHousingSalesPrice;
        }

        public Integer getSoldArea() {
            return soldArea;
        }

        public void setSoldArea(Integer soldArea) {
            this.soldArea = soldArea;
        }

        public String getSoldPeriod() {
            return soldPeriod;
        }

        public void setSoldPeriod(String soldPeriod) {
            this.soldPeriod = soldPeriod;
        }

        public Integer getStartingPrice() {
            return startingPrice;
        }

        public void setStartingPrice(Integer startingPrice) {
            this.startingPrice = startingPrice;
        }

        /**
         * Returns the same list object the Bean holds, so adding or removing entries through it
         * changes this Bean.
         */
        public List<String> getTransactionPricesType() {
            return transactionPricesType;
        }

        public void setTransactionPricesType(List<String> transactionPricesType) {
            this.transactionPricesType = transactionPricesType;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * Holds one land's document and media references as plain Strings, plus its own id and a
         * landId; nothing here checks that this landId matches the landId of any enclosing record.
         */
        public static class DocumentsDTO {
            private String aerialImages;
            private String buddingLineImages;
            /**
             * Stored as text; no date parsing happens here, so ordering by time needs the caller
             * to parse it.
             */
            private String createTime;
            private Integer id;
            private Integer landId;
            private String listingRequirements;
            private String otherFiles;
            private String planningScheme;
            private String planningTermsImages;
            /**
             * Cover and link are kept as Strings; nothing here checks that either is a well-formed
             * address.
             */
            private String virtualRealityCover;
            private String virtualRealityLink;

            public String getAerialImages() {
                return aerialImages;
            }

            public void setAerialImages(String aerialImages) {
                this.aerialImages = aerialImages;
            }

            public String getBuddingLineImages() {
                return buddingLineImages;
            }

            public void setBuddingLineImages(String buddingLineImages) {
                this.buddingLineImages = buddingLineImages;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getLandId() {
                return landId;
            }

            public void setLandId(Integer landId) {
                this.landId = landId;
            }

            public String getListingRequirements() {
                return listingRequirements;
            }

            public void setListingRequirements(String listingRequirements) {
                this.listingRequirements = listingRequirements;
            }

            public String getOtherFiles() {
                return otherFiles;
            }

            public void setOtherFiles(String otherFiles) {
                this.otherFiles = otherFiles;
            }

            public String getPlanningScheme() {
                return planningScheme;
            }

            public void setPlanningScheme(String planningScheme) {
                this.planningScheme = planningScheme;
            }

            public String getPlanningTermsImages() {
                return planningTermsImages;
            }

            public void setPlanningTermsImages(String planningTermsImages) {
                this.planningTermsImages = planningTermsImages;
            }

            public String getVirtualRealityCover() {
                return virtualRealityCover;
            }

            public void setVirtualRealityCover(String virtualRealityCover) {
                this.virtualRealityCover = virtualRealityCover;
            }

            public String getVirtualRealityLink() {
                return virtualRealityLink;
            }

            public void setVirtualRealityLink(String virtualRealityLink) {
                this.virtualRealityLink = virtualRealityLink;
            }
        }

        /**
         * Holds one land's auction schedule and outcome. All times and dates are Strings, so
         * comparing them, such as checking enrollBeginTime against enrollEndTime, needs parsing
         * first; the prices and housing areas are Integer and stay null until set.
         */
        public static class AuctionsDTO {
            private String biddingCompany;
            private String depositDeadline;
            private String enrollBeginTime;
            private String enrollEndTime;
            private String enterpriseBrand;
            private String expectedSupplyDate;
            private String landExplanation;
            private Integer landId;
            /**
             * Status is free text, not an enum, so checks against it are string comparisons and
             * any new value passes through unchanged.
             */
            private String landStatus;
            private String listingBeginTime;
            private String listingEndTime;
            private String noticeTime;
            /**
             * Four separate Integer values; the class stores each as given and enforces no
             * relation between them.
             */
            private Integer selfHousingArea;
            private Integer selfHousingAreaIncrease;
            private Integer selfHousingMaxArea;
            private Integer selfHousingTotal;
            private String shakeExplanation;
            private String shakeTime;
            private String supplyPlanType;
            /**
             * transactionFloorPrice, transactionLandPrice and transactionTotalPrice are
             * independent fields; no code here derives the total from the other two.
             */
            private Integer transactionFloorPrice;
            private Integer transactionLandPrice;
            private String transactionTime;
            private Integer transactionTotalPrice;

            public String getBiddingCompany() {
                return biddingCompany;
            }

            public void setBiddingCompany(String biddingCompany) {
                this.biddingCompany = biddingCompany;
            }

            public String getDepositDeadline() {
                return depositDeadline;
            }

            public void setDepositDeadline(String depositDeadline) {
                this.depositDeadline = depositDeadline;
            }

            public String getEnrollBeginTime() {
                return enrollBeginTime;
            }

            public void setEnrollBeginTime(String enrollBeginTime) {
                this.enrollBeginTime = enrollBeginTime;
            }

            public String getEnrollEndTime() {
                return enrollEndTime;
            }

            public void setEnrollEndTime(String enrollEndTime) {
                this.enrollEndTime = enrollEndTime;
            }

            public String getEnterpriseBrand() {
                return enterpriseBrand;
            }

            public void setEnterpriseBrand(String enterpriseBrand) {
                this.enterpriseBrand = enterpriseBrand;
            }

            public String getExpectedSupplyDate() {
                return expectedSupplyDate;
            }

            public void setExpectedSupplyDate(String expectedSupplyDate) {
                this.expectedSupplyDate = expectedSupplyDate;
            }

            public String getLandExplanation() {
                return landExplanation;
            }

            public void setLandExplanation(String landExplanation) {
                this.landExplanation = landExplanation;
            }

            public Integer getLandId() {
                return landId;
            }

            public void setLandId(Integer landId) {
                this.landId = landId;
            }

            public String getLandStatus() {
                return landStatus;
            }

            public void setLandStatus(String landStatus) {
                this.landStatus = landStatus;
            }

            public String getListingBeginTime() {
                return listingBeginTime;
            }

            public void setListingBeginTime(String listingBeginTime) {
                this.listingBeginTime = listingBeginTime;
            }

            public String getListingEndTime() {
                return listingEndTime;
            }

            public void setListingEndTime(String listingEndTime) {
                this.listingEndTime = listingEndTime;
            }

            public String getNoticeTime() {
                return noticeTime;
            }

            public void setNoticeTime(String noticeTime) {
                this.noticeTime = noticeTime;
            }

            public Integer getSelfHousingArea() {
                return selfHousingArea;
            }

            public void setSelfHousingArea(Integer selfHousingArea) {
                this.selfHousingArea = selfHousingArea;
            }

            public Integer getSelfHousingAreaIncrease() {
                return selfHousingAreaIncrease;
            }

            public void setSelfHousingAreaIncrease(Integer selfHousingAreaIncrease) {
                this.selfHousingAreaIncrease = selfHousingAreaIncrease;
            }

            public Integer getSelfHousingMaxArea() {
                return selfHousingMaxArea;
            }

            public void setSelfHousingMaxArea(Integer selfHousingMaxArea) {
                this.selfHousingMaxArea = selfHousingMaxArea;
            }

            public Integer getSelfHousingTotal() {
                return selfHousingTotal;
            }

            public void setSelfHousingTotal(Integer selfHousingTotal) {
                this.selfHousingTotal = selfHousingTotal;
            }

            public String getShakeExplanation() {
                return shakeExplanation;
            }

            public void setShakeExplanation(String shakeExplanation) {
                this.shakeExplanation = shakeExplanation;
            }

            public String getShakeTime() {
                return shakeTime;
            }

            public void setShakeTime(String shakeTime) {
                this.shakeTime = shakeTime;
            }

            public String getSupplyPlanType() {
                return supplyPlanType;
            }

            public void setSupplyPlanType(String supplyPlanType) {
                this.supplyPlanType = supplyPlanType;
            }

            public Integer getTransactionFloorPrice() {
                return transactionFloorPrice;
            }

            public void setTransactionFloorPrice(Integer transactionFloorPrice) {
                this.transactionFloorPrice = transactionFloorPrice;
            }

            public Integer getTransactionLandPrice() {
                return transactionLandPrice;
            }

            public void setTransactionLandPrice(Integer transactionLandPrice) {
                this.transactionLandPrice = transactionLandPrice;
            }

            public String getTransactionTime() {
                return transactionTime;
            }

            public void setTransactionTime(String transactionTime) {
                this.transactionTime = transactionTime;
            }

            public Integer getTransactionTotalPrice() {
                return transactionTotalPrice;
            }

            public void setTransactionTotalPrice(Integer transactionTotalPrice) {
                this.transactionTotalPrice = transactionTotalPrice;
            }
        }
    }
}
