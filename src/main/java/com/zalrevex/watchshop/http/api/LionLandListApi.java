/*
 * Builds one paged land query and parses its reply. The request carries a view mode, page,
 * keyword, two sort forms, a position and a long set of filters (districts, statuses, types,
 * notice and transaction time windows, supply plans, price types, areas, brand, year and three
 * flags). getApi returns a fixed relative path, so every choice travels in those fields, and any
 * left unset stays null. The reply Bean holds a total and RowsDTO rows, one per land, each with an
 * AuctionsDTO for sale and deal data and a DocumentsDTO for plans and images. All three row types
 * are Serializable, so a row can be handed on whole.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import com.zalrevex.watchshop.ui.model.IntervalBean;
import com.zalrevex.watchshop.ui.model.SortInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 土地分页查询（viewMode 1 列表，2 地图）
 */
public final class LionLandListApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path resolved against the client's base URL; it does not change with viewMode,
        // so the list and map views read the same endpoint.
        return "shop-server/api/lionLand/page";
    }

    /**
     * The setter checks nothing, so values other than the two in the class comment are sent as
     * they are.
     */
    private Integer viewMode;
    /**
     * Boxed page fields stay null until set, and the setters accept any value, including zero or
     * negatives; with pageSize 20 and a total of 45, three pages cover every row.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Free-text search; left null it adds no condition from this class.
     */
    private String keyword;
    /**
     * Direction flag for the sort lists below; a Boolean, so it can also stay unset.
     */
    private Boolean asc;
    /**
     * Two sort inputs sit side by side: plain key strings here and SortInfo entries below; both
     * are sent if both are set.
     */
    private List<String> orderBy;
    /**
     * The setter stores the caller's list itself, not a copy, so editing that list later changes
     * this request.
     */
    private List<SortInfo> orderByFields;
    /**
     * Coordinates as Doubles, the same type the purchase and rent queries use.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Integer codes, the same type the reply uses for RowsDTO.district.
     */
    private List<Integer> districts;
    /**
     * Status filter as Strings, the same type as AuctionsDTO.landStatus in each row.
     */
    private List<String> landStatusList;
    /**
     * Integer type codes, the same type as RowsDTO.type in the reply.
     */
    private List<Integer> types;
    /**
     * Notice-time filter built from an Integer type and start and end strings; the dates travel as
     * text, so their format is whatever the caller writes, and nothing here checks that start
     * comes before end.
     */
    private Integer noticeTimeType;
    private String noticeTimeStart;
    private String noticeTimeEnd;
    /**
     * Transaction-time filter, built the same way as the notice-time trio above: an Integer type
     * plus two date strings left unchecked.
     */
    private Integer transactionTimeType;
    private String transactionTimeStart;
    private String transactionTimeEnd;
    /**
     * A list of supply plan types, sent alongside the single supplyPlan string below; each is set
     * independently.
     */
    private List<String> supplyPlanTypes;
    /**
     * Price-type filter; each row reports its own list of the same String kind in
     * transactionPricesType.
     */
    private List<String> transactionPricesTypes;
    /**
     * Area ranges as IntervalBean entries, the range type the purchase and rent queries also send.
     */
    private List<IntervalBean> areas;
    private String supplyPlan;
    /**
     * Free text, the same type as AuctionsDTO.enterpriseBrand in each row.
     */
    private String enterpriseBrand;
    /**
     * Year as a String, not a number, so it is sent exactly as the caller formats it.
     */
    private String year;
    /**
     * Boolean filters left null differ from false, so a caller can leave a flag unset instead of
     * asking for false.
     */
    private Boolean hasVirtualReality;
    private Boolean hotspot;
    /**
     * An Integer rather than a Boolean, unlike the two flags above, so the caller passes a number
     * here.
     */
    private Integer isQueryPlans;

    public Integer getViewMode() {
        return viewMode;
    }

    public void setViewMode(Integer viewMode) {
        this.viewMode = viewMode;
    }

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Boolean getAsc() {
        return asc;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }

    public List<String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<String> orderBy) {
        this.orderBy = orderBy;
    }

    public List<SortInfo> getOrderByFields() {
        return orderByFields;
    }

    /**
     * Keeps the given list by reference, as the other list setters do.
     */
    public void setOrderByFields(List<SortInfo> orderByFields) {
        this.orderByFields = orderByFields;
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

    public List<Integer> getDistricts() {
        return districts;
    }

    public void setDistricts(List<Integer> districts) {
        this.districts = districts;
    }

    public List<String> getLandStatusList() {
        return landStatusList;
    }

    public void setLandStatusList(List<String> landStatusList) {
        this.landStatusList = landStatusList;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public Integer getNoticeTimeType() {
        return noticeTimeType;
    }

    public void setNoticeTimeType(Integer noticeTimeType) {
        this.noticeTimeType = noticeTimeType;
    }

    public String getNoticeTimeStart() {
        return noticeTimeStart;
    }

    public void setNoticeTimeStart(String noticeTimeStart) {
        this.noticeTimeStart = noticeTimeStart;
    }

    public String getNoticeTimeEnd() {
        return noticeTimeEnd;
    }

    public void setNoticeTimeEnd(String noticeTimeEnd) {
        this.noticeTimeEnd = noticeTimeEnd;
    }

    public Integer getTransactionTimeType() {
        return transactionTimeType;
    }

    public void setTransactionTimeType(Integer transactionTimeType) {
        this.transactionTimeType = transactionTimeType;
    }

    public String getTransactionTimeStart() {
        return transactionTimeStart;
    }

    public void setTransactionTimeStart(String transactionTimeStart) {
        this.transactionTimeStart = transactionTimeStart;
    }

    public String getTransactionTimeEnd() {
        return transactionTimeEnd;
    }

    public void setTransactionTimeEnd(String transactionTimeEnd) {
        this.transactionTimeEnd = transactionTimeEnd;
    }

    public List<String> getSupplyPlanTypes() {
        return supplyPlanTypes;
    }

    public void setSupplyPlanTypes(List<String> supplyPlanTypes) {
        this.supplyPlanTypes = supplyPlanTypes;
    }

    public List<String> getTransactionPricesTypes() {
        return transactionPricesTypes;
    }

    public void setTransactionPricesTypes(List<String> transactionPricesTypes) {
        this.transactionPricesTypes = transactionPricesTypes;
    }

    public List<IntervalBean> getAreas() {
        return areas;
    }

    public void setAreas(List<IntervalBean> areas) {
        this.areas = areas;
    }

    public String getSupplyPlan() {
        return supplyPlan;
    }

    public void setSupplyPlan(String supplyPlan) {
        this.supplyPlan = supplyPlan;
    }

    public String getEnterpriseBrand() {
        return enterpriseBrand;
    }

    public void setEnterpriseBrand(String enterpriseBrand) {
        this.enterpriseBrand = enterpriseBrand;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Boolean getHasVirtualReality() {
        return hasVirtualReality;
    }

    public void setHasVirtualReality(Boolean hasVirtualReality) {
        this.hasVirtualReality = hasVirtualReality;
    }

    public Boolean getHotspot() {
        return hotspot;
    }

    public void setHotspot(Boolean hotspot) {
        this.hotspot = hotspot;
    }

    public Integer getIsQueryPlans() {
        return isQueryPlans;
    }

    public void setIsQueryPlans(Integer isQueryPlans) {
        this.isQueryPlans = isQueryPlans;
    }

    /**
     * 分页结果；LandsNearbyApi.Bean 继承它
     */
    public static class Bean {

        /**
         * Boxed Integer, unlike the int total in BuyShopListApi's reply, so a missing total is
         * null here and must be checked before unboxing.
         */
        private Integer total;
        /**
         * One page of lands; null if the reply omits the list.
         */
        private List<RowsDTO> rows;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public void setRows(List<RowsDTO> rows) {
            this.rows = rows;
        }

        /**
         * 一块土地
         */
        public static class RowsDTO implements Serializable {

            /**
             * Two ids per row, id and landId, both Integer; the nested AuctionsDTO and
             * DocumentsDTO each carry a landId too.
             */
            private Integer id;
            private Integer landId;
            /**
             * Kept as a String, so leading zeros or letters in the number survive.
             */
            private String listingNo;
            /**
             * Project name and id, the same pair the HomeMapApi sale points carry.
             */
            private String projectName;
            private Integer projectId;
            /**
             * Integer code, matched by the request's types filter.
             */
            private Integer type;
            /**
             * Purpose and address are free text, shown as sent.
             */
            private String purpose;
            private String address;
            /**
             * City and district are Integer codes while plate is text, so only the first two
             * compare as numbers.
             */
            private Integer city;
            private Integer district;
            private String plate;
            /**
             * Point coordinates as Doubles, kept apart from landCoordinates, which is a single
             * String.
             */
            private Double latitude;
            private Double longitude;
            /**
             * Coordinates held as one String; this class does not parse it, so any reader must
             * split it itself.
             */
            private String landCoordinates;
            /**
             * Area values are boxed Integers, each of which may be null independently of the
             * others.
             */
            private Integer areaMu;
            private Integer soldArea;
            /**
             * A String, unlike the numeric soldArea beside it.
             */
            private String soldPeriod;
            /**
             * The planned, commercial, residential, other and business areas are separate boxed
             * Integers; this class neither sums nor checks them against each other.
             */
            private Integer plannedBuildingArea;
            private Integer commercialBuildingArea;
            private Integer residentialArea;
            private Integer otherAreas;
            private Integer businessArea;
            /**
             * The only Double among the ratio fields: plotRatio, buildingDensity and greeneryRatio
             * are Strings and comprehensivePlotRatio is an Integer, so comparing them means
             * converting types first.
             */
            private Double businessRatio;
            private String plotRatio;
            private Integer comprehensivePlotRatio;
            private String buildingDensity;
            private String greeneryRatio;
            /**
             * Text, not a number, so it is shown as sent.
             */
            private String heightLimit;
            /**
             * Price fields are boxed Integers; unboxing any absent one throws
             * NullPointerException, so guard each before arithmetic.
             */
            private Integer startingPrice;
            /**
             * Land and floor prices come in pairs for the starting and circuit-breaker values,
             * each stored separately and never derived from one another here.
             */
            private Integer landStartingPrice;
            private Integer floorStartingPrice;
            private Integer landCircuitBreakerPrice;
            private Integer floorCircuitBreakerPrice;
            private Integer maxLandTransactionPrice;
            /**
             * Text tag, kept apart from the two circuit-breaker price numbers above.
             */
            private String circuitBreakerTag;
            /**
             * Integer, so it holds whole numbers only.
             */
            private Integer premiumRatio;
            /**
             * Boxed Integer like the prices; may be null.
             */
            private Integer margin;
            /**
             * Free text, shown as sent.
             */
            private String listingConditions;
            /**
             * Held as a String, not a number like the other price fields.
             */
            private String restrictedHousingSalesPrice;
            /**
             * The row's own list of price types, the same String kind the request filters on
             * through transactionPricesTypes.
             */
            private List<String> transactionPricesType;
            /**
             * Read and written through getFavorite and setFavorite; a Boolean, so an unknown state
             * stays null and unboxing it in a condition throws.
             */
            private Boolean isFavorite;
            /**
             * Nested objects that may each be null, so check them before reading their fields.
             */
            private AuctionsDTO auctions;
            private DocumentsDTO documents;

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

            public String getListingNo() {
                return listingNo;
            }

            public void setListingNo(String listingNo) {
                this.listingNo = listingNo;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public Integer getProjectId() {
                return projectId;
            }

            public void setProjectId(Integer projectId) {
                this.projectId = projectId;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getPurpose() {
                return purpose;
            }

            public void setPurpose(String purpose) {
                this.purpose = purpose;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Integer getCity() {
                return city;
            }

            public void setCity(Integer city) {
                this.city = city;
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

            public String getLandCoordinates() {
                return landCoordinates;
            }

            public void setLandCoordinates(String landCoordinates) {
                this.landCoordinates = landCoordinates;
            }

            public Integer getAreaMu() {
                return areaMu;
            }

            public void setAreaMu(Integer areaMu) {
                this.areaMu = areaMu;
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

            public Integer getPlannedBuildingArea() {
                return plannedBuildingArea;
            }

            public void setPlannedBuildingArea(Integer plannedBuildingArea) {
                this.plannedBuildingArea = plannedBuildingArea;
            }

            public Integer getCommercialBuildingArea() {
                return commercialBuildingArea;
            }

            public void setCommercialBuildingArea(Integer commercialBuildingArea) {
                this.commercialBuildingArea = commercialBuildingArea;
            }

            public Integer getResidentialArea() {
                return residentialArea;
            }

            public void setResidentialArea(Integer residentialArea) {
                this.residentialArea = residentialArea;
            }

            public Integer getOtherAreas() {
                return otherAreas;
            }

            public void setOtherAreas(Integer otherAreas) {
                this.otherAreas = otherAreas;
            }

            public Integer getBusinessArea() {
                return businessArea;
            }

            public void setBusinessArea(Integer businessArea) {
                this.businessArea = businessArea;
            }

            public Double getBusinessRatio() {
                return businessRatio;
            }

            public void setBusinessRatio(Double businessRatio) {
                this.businessRatio = businessRatio;
            }

            public String getPlotRatio() {
                return plotRatio;
            }

            public void setPlotRatio(String plotRatio) {
                this.plotRatio = plotRatio;
            }

            public Integer getComprehensivePlotRatio() {
                return comprehensivePlotRatio;
            }

            public void setComprehensivePlotRatio(Integer comprehensivePlotRatio) {
                this.comprehensivePlotRatio = comprehensivePlotRatio;
            }

            public String getBuildingDensity() {
                return buildingDensity;
            }

            public void setBuildingDensity(String buildingDensity) {
                this.buildingDensity = buildingDensity;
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

            public Integer getStartingPrice() {
                return startingPrice;
            }

            public void setStartingPrice(Integer startingPrice) {
                this.startingPrice = startingPrice;
            }

            public Integer getLandStartingPrice() {
                return landStartingPrice;
            }

            public void setLandStartingPrice(Integer landStartingPrice) {
                this.landStartingPrice = landStartingPrice;
            }

            public Integer getFloorStartingPrice() {
                return floorStartingPrice;
            }

            public void setFloorStartingPrice(Integer floorStartingPrice) {
                this.floorStartingPrice = floorStartingPrice;
            }

            public Integer getLandCircuitBreakerPrice() {
                return landCircuitBreakerPrice;
            }

            public void setLandCircuitBreakerPrice(Integer landCircuitBreakerPrice) {
                this.landCircuitBreakerPrice = landCircuitBreakerPrice;
            }

            public Integer getFloorCircuitBreakerPrice() {
                return floorCircuitBreakerPrice;
            }

            public void setFloorCircuitBreakerPrice(Integer floorCircuitBreakerPrice) {
                this.floorCircuitBreakerPrice = floorCircuitBreakerPrice;
            }

            public Integer getMaxLandTransactionPrice() {
                return maxLandTransactionPrice;
            }

            public void setMaxLandTransactionPrice(Integer maxLandTransactionPrice) {
                this.maxLandTransactionPrice = maxLandTransactionPrice;
            }

            public String getCircuitBreakerTag() {
                return circuitBreakerTag;
            }

            public void setCircuitBreakerTag(String circuitBreakerTag) {
                this.circuitBreakerTag = circuitBreakerTag;
            }

            public Integer getPremiumRatio() {
                return premiumRatio;
            }

            public void setPremiumRatio(Integer premiumRatio) {
                this.premiumRatio = premiumRatio;
            }

            public Integer getMargin() {
                return margin;
            }

            public void setMargin(Integer margin) {
                this.margin = margin;
            }

            public String getListingConditions() {
                return listingConditions;
            }

            public void setListingConditions(String listingConditions) {
                this.listingConditions = listingConditions;
            }

            public String getRestrictedHousingSalesPrice() {
                return restrictedHousingSalesPrice;
            }

            public void setRestrictedHousingSalesPrice(String restrictedHousingSalesPrice) {
                this.restrictedHousingSalesPrice = restrictedHousingSalesPrice;
            }

            public List<String> getTransactionPricesType() {
                return transactionPricesType;
            }

            public void setTransactionPricesType(List<String> transactionPricesType) {
                this.transactionPricesType = transactionPricesType;
            }

            public Boolean getFavorite() {
                return isFavorite;
            }

            public void setFavorite(Boolean isFavorite) {
                this.isFavorite = isFavorite;
            }

            public AuctionsDTO getAuctions() {
                return auctions;
            }

            public void setAuctions(AuctionsDTO auctions) {
                this.auctions = auctions;
            }

            public DocumentsDTO getDocuments() {
                return documents;
            }

            public void setDocuments(DocumentsDTO documents) {
                this.documents = documents;
            }

            /**
             * 出让、成交信息
             */
            public static class AuctionsDTO implements Serializable {

                /**
                 * Repeats the landId of its row.
                 */
                private Integer landId;
                /**
                 * A String, the same type the request's landStatusList filters on.
                 */
                private String landStatus;
                /**
                 * Every time here is a String as sent and none is parsed, so comparing, such as
                 * enrollBeginTime against enrollEndTime, or formatting them means parsing the text
                 * first.
                 */
                private String noticeTime;
                private String enrollBeginTime;
                private String enrollEndTime;
                private String depositDeadline;
                private String listingBeginTime;
                private String listingEndTime;
                /**
                 * A time string and an explanation text, stored side by side.
                 */
                private String shakeTime;
                private String shakeExplanation;
                /**
                 * A date held as text, like the times above.
                 */
                private String expectedSupplyDate;
                /**
                 * supplyPlan and supplyPlanType are single Strings here, while the request filters
                 * on one supplyPlan and a list of supplyPlanTypes.
                 */
                private String supplyPlan;
                private String supplyPlanType;
                /**
                 * The deal time, text like the other times.
                 */
                private String transactionTime;
                /**
                 * Deal prices as boxed Integers, null when the reply omits them.
                 */
                private Integer transactionTotalPrice;
                private Integer transactionLandPrice;
                private Integer transactionFloorPrice;
                /**
                 * Free text, like the brand field beside it that the request's enterpriseBrand
                 * filters on.
                 */
                private String biddingCompany;
                private String enterpriseBrand;
                /**
                 * Free text, shown as sent.
                 */
                private String landExplanation;
                /**
                 * The four self-housing figures are boxed Integers, each possibly null; none is
                 * computed from the others here.
                 */
                private Integer selfHousingTotal;
                private Integer selfHousingArea;
                private Integer selfHousingMaxArea;
                private Integer selfHousingAreaIncrease;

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

                public String getNoticeTime() {
                    return noticeTime;
                }

                public void setNoticeTime(String noticeTime) {
                    this.noticeTime = noticeTime;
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

                public String getDepositDeadline() {
                    return depositDeadline;
                }

                public void setDepositDeadline(String depositDeadline) {
                    this.depositDeadline = depositDeadline;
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

                public String getShakeTime() {
                    return shakeTime;
                }

                public void setShakeTime(String shakeTime) {
                    this.shakeTime = shakeTime;
                }

                public String getShakeExplanation() {
                    return shakeExplanation;
                }

                public void setShakeExplanation(String shakeExplanation) {
                    this.shakeExplanation = shakeExplanation;
                }

                public String getExpectedSupplyDate() {
                    return expectedSupplyDate;
                }

                public void setExpectedSupplyDate(String expectedSupplyDate) {
                    this.expectedSupplyDate = expectedSupplyDate;
                }

                public String getSupplyPlan() {
                    return supplyPlan;
                }

                public void setSupplyPlan(String supplyPlan) {
                    this.supplyPlan = supplyPlan;
                }

                public String getSupplyPlanType() {
                    return supplyPlanType;
                }

                public void setSupplyPlanType(String supplyPlanType) {
                    this.supplyPlanType = supplyPlanType;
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

                public Integer getTransactionLandPrice() {
                    return transactionLandPrice;
                }

                public void setTransactionLandPrice(Integer transactionLandPrice) {
                    this.transactionLandPrice = transactionLandPrice;
                }

                public Integer getTransactionFloorPrice() {
                    return transactionFloorPrice;
                }

                public void setTransactionFloorPrice(Integer transactionFloorPrice) {
                    this.transactionFloorPrice = transactionFloorPrice;
                }

                public String getBiddingCompany() {
                    return biddingCompany;
                }

                public void setBiddingCompany(String biddingCompany) {
                    this.biddingCompany = biddingCompany;
                }

                public String getEnterpriseBrand() {
                    return enterpriseBrand;
                }

                public void setEnterpriseBrand(String enterpriseBrand) {
                    this.enterpriseBrand = enterpriseBrand;
                }

                public String getLandExplanation() {
                    return landExplanation;
                }

                public void setLandExplanation(String landExplanation) {
                    this.landExplanation = landExplanation;
                }

                public Integer getSelfHousingTotal() {
                    return selfHousingTotal;
                }

                public void setSelfHousingTotal(Integer selfHousingTotal) {
                    this.selfHousingTotal = selfHousingTotal;
                }

                public Integer getSelfHousingArea() {
                    return selfHousingArea;
                }

                public void setSelfHousingArea(Integer selfHousingArea) {
                    this.selfHousingArea = selfHousingArea;
                }

                public Integer getSelfHousingMaxArea() {
                    return selfHousingMaxArea;
                }

                public void setSelfHousingMaxArea(Integer selfHousingMaxArea) {
                    this.selfHousingMaxArea = selfHousingMaxArea;
                }

                public Integer getSelfHousingAreaIncrease() {
                    return selfHousingAreaIncrease;
                }

                public void setSelfHousingAreaIncrease(Integer selfHousingAreaIncrease) {
                    this.selfHousingAreaIncrease = selfHousingAreaIncrease;
                }
            }

            /**
             * 规划、图片等资料
             */
            public static class DocumentsDTO implements Serializable {

                /**
                 * Its own id, separate from the landId that links it to its row.
                 */
                private Integer id;
                private Integer landId;
                /**
                 * Read and written through getPlan and setPlan; a null Boolean throws if unboxed
                 * in a condition.
                 */
                private Boolean isPlan;
                /**
                 * The image and file fields are single Strings, and this class does not split
                 * them, so a reader that expects several entries must split them itself.
                 */
                private String aerialImages;
                private String buildingLineImages;
                private String planningScheme;
                private String planningTermsImages;
                /**
                 * Text like the image fields, held without parsing.
                 */
                private String listingRequirements;
                private String otherFiles;
                /**
                 * Cover and link are both Strings, and either may be null.
                 */
                private String virtualRealityCover;
                private String virtualRealityLink;
                /**
                 * Creation time as text, not parsed here.
                 */
                private String createTime;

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

                public Boolean getPlan() {
                    return isPlan;
                }

                public void setPlan(Boolean isPlan) {
                    this.isPlan = isPlan;
                }

                public String getAerialImages() {
                    return aerialImages;
                }

                public void setAerialImages(String aerialImages) {
                    this.aerialImages = aerialImages;
                }

                public String getBuildingLineImages() {
                    return buildingLineImages;
                }

                public void setBuildingLineImages(String buildingLineImages) {
                    this.buildingLineImages = buildingLineImages;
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

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
