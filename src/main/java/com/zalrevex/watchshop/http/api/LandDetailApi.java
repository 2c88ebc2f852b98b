/*
 * Describes one land-detail request for the EasyHttp library: the endpoint path, the single landId
 * parameter sent as a form body, and a client made for this request. getClient derives that client
 * from the globally configured one and adds RequestInterceptor, which adds a form Content-Type
 * header and logs each request before passing it on. The nested Bean, with its AuctionsDTO and
 * DocumentsDTO, is the plain data shape of the reply. Every scalar field in them is a boxed type
 * or String, so an unset field reads as null rather than 0 or false, and all three data classes
 * are Serializable.
 */
package com.zalrevex.watchshop.http.api;

import android.util.Log;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * IRequestApi supplies the path, while IRequestType and IRequestClient let this one request choose
 * its own body encoding and HTTP client instead of the library defaults.
 */
public final class LandDetailApi implements IRequestApi, IRequestType, IRequestClient {
    @Override
    public String getApi() {
        return "shop-server/api/lionLand/landDetails";
    }
    /**
     * The only request parameter. The library builds the form body from this object's fields, so
     * renaming the field also renames the parameter the server receives.
     */
    private Integer landId;

    public Integer getLandId() {
        return landId;
    }

    /**
     * Returns this so the request can be built in one chained expression, e.g. new
     * LandDetailApi().setLandId(7). A null id is stored as given; no check is made here.
     */
    public LandDetailApi setLandId(Integer landId) {
        this.landId = landId;
        return this;
    }

    @Override
    public BodyType getType() {
        // FORM sends the fields URL-encoded as name=value pairs, e.g. landId=7, which matches the
        // Content-Type that RequestInterceptor adds.
        return BodyType.FORM;
    }
    @Override
    public OkHttpClient getClient() {
        // newBuilder copies the global client's settings and shares its connection pool and
        // dispatcher. The extra interceptor is therefore added only to the derived client, and the
        // shared client is not altered.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // Each getClient call starts from a fresh builder, so every client built this way carries
        // exactly one RequestInterceptor, and a new client is built on every call.
        builder.addInterceptor(new RequestInterceptor());
        return builder.build();
    }
    /**
     * Holds the land detail returned by the server. Java serialization of a Bean covers the whole
     * object graph only because AuctionsDTO and DocumentsDTO also implement Serializable. Any new
     * non-transient field must also hold a serializable type, or writing a Bean throws
     * NotSerializableException.
     */
    public static final class Bean implements Serializable{

        /**
         * Integer rather than int, like every numeric field in this class, so an unset value stays
         * null and any code that unboxes it must check for null first.
         */
        private Integer commercialBuildingArea;
        private Integer residentialArea;
        private Integer otherAreas;
        /**
         * The field is named isFavorite while its accessors are getFavorite and setFavorite, so
         * search for both names when changing it.
         */
        private Boolean isFavorite;
        private String address;
        private Integer areaMu;
        /**
         * Nested auction data. It is null until set, so check it before reaching its fields.
         */
        private AuctionsDTO auctions;
        private String buildingDensity;
        private Integer businessArea;
        /**
         * businessRatio is a Double while plotRatio, greeneryRatio and buildingDensity are
         * Strings, so only this ratio can be used in arithmetic without parsing first.
         */
        private Double businessRatio;
        private Integer city;
        private String circuitBreakerTag;
        /**
         * Integer, unlike the String plotRatio, so a fractional part cannot be held here.
         */
        private Integer comprehensivePlotRatio;
        private Integer district;
        /**
         * Nested document data. Like auctions, it is null until set.
         */
        private DocumentsDTO documents;
        private Integer floorCircuitBreakerPrice;
        private Integer floorStartingPrice;
        private String greeneryRatio;
        private String heightLimit;
        private Integer id;
        private Integer landCircuitBreakerPrice;
        /**
         * Coordinates are kept as one raw String, separate from the numeric latitude and longitude
         * fields. Nothing in this class parses the String or keeps it in step with those two
         * fields.
         */
        private String landCoordinates;
        /**
         * Bean.landId is a separate field from id, from the request's landId and from the landId
         * in each nested DTO. No code here keeps them equal.
         */
        private Integer landId;
        private Integer landStartingPrice;
        /**
         * Boxed Double. Together with longitude it is the numeric form of the position, and either
         * one may be null independently.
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
        /**
         * premiumRatio is an Integer while businessRatio is a Double, so only businessRatio keeps
         * a fractional part.
         */
        private Integer premiumRatio;
        private Integer projectId;
        private String projectName;
        private String purpose;
        /**
         * Stored as a String, unlike the Integer price fields around it. It may therefore carry
         * text and must be parsed before any arithmetic.
         */
        private String restrictedHousingSalesPrice;
        private Integer soldArea;
        private String soldPeriod;
        private Integer startingPrice;
        /**
         * For a Bean to serialize, the List object stored here must itself be serializable, not
         * just its String elements.
         */
        private List<String> transactionPricesType;
        private Integer type;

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

        /**
         * Returns the boxed Boolean, which may be null. Using it directly in an if statement
         * unboxes it and throws NullPointerException when the value is null.
         */
        public Boolean getFavorite() {
            return isFavorite;
        }

        /**
         * Assigns without this. because the parameter name favorite differs from the field name
         * isFavorite.
         */
        public void setFavorite(Boolean favorite) {
            isFavorite = favorite;
        }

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

        public AuctionsDTO getAuctions() {
            return auctions;
        }

        /**
         * Stores the given object by reference. Passing null clears the nested auction data.
         */
        public void setAuctions(AuctionsDTO auctions) {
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

        public Double getBusinessRatio() {
            return businessRatio;
        }

        public void setBusinessRatio(Double businessRatio) {
            this.businessRatio = businessRatio;
        }

        public Integer getCity() {
            return city;
        }

        public void setCity(Integer city) {
            this.city = city;
        }

        public String getCircuitBreakerTag() {
            return circuitBreakerTag;
        }

        public void setCircuitBreakerTag(String circuitBreakerTag) {
            this.circuitBreakerTag = circuitBreakerTag;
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

        public DocumentsDTO getDocuments() {
            return documents;
        }

        /**
         * Stores the given object by reference. Passing null clears the nested document data.
         */
        public void setDocuments(DocumentsDTO documents) {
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
         * Returns the stored list itself, not a copy. The result may be null, and changes made to
         * it alter this Bean.
         */
        public List<String> getTransactionPricesType() {
            return transactionPricesType;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * appear in this Bean.
         */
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
         * Auction data nested in Bean. Times and dates such as enrollBeginTime, noticeTime and
         * transactionTime are stored as raw Strings, and this class does no parsing, validation or
         * ordering of them.
         */
        public static class AuctionsDTO implements Serializable{
            private String biddingCompany;
            private String depositDeadline;
            private String enrollBeginTime;
            private String enrollEndTime;
            private String enterpriseBrand;
            private String expectedSupplyDate;
            private String landExplanation;
            /**
             * This landId is independent of Bean.landId; nothing here checks that the two match.
             */
            private Integer landId;
            private String landStatus;
            private String listingBeginTime;
            private String listingEndTime;
            private String noticeTime;
            /**
             * The selfHousing fields are boxed Integers, so each reads null when unset and holds
             * whole numbers only.
             */
            private Integer selfHousingArea;
            private Integer selfHousingAreaIncrease;
            private Integer selfHousingMaxArea;
            private Integer selfHousingTotal;
            private String shakeExplanation;
            private String shakeTime;
            private String supplyPlan;
            private String supplyPlanType;
            /**
             * The transaction amounts are Integers, so a fractional amount cannot be held, and an
             * unset amount reads null.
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

        /**
         * Document and media references for the land. Each image or file field holds a single
         * String, and this class neither splits it into parts nor checks its form.
         */
        public static class DocumentsDTO implements Serializable {
            private String aerialImages;
            private String buildingLineImages;
            private String createTime;
            private Integer id;
            /**
             * Boxed Boolean exposed through getPlan and setPlan. It may be null, so unboxing it
             * needs a null check.
             */
            private Boolean isPlan;
            private Integer landId;
            private String listingRequirements;
            private String otherFiles;
            private String planningScheme;
            private String planningTermsImages;
            private String virtualRealityCover;
            private String virtualRealityLink;

            public Boolean getPlan() {
                return isPlan;
            }

            /**
             * Assigns without this. because the parameter name plan differs from the field name
             * isPlan.
             */
            public void setPlan(Boolean plan) {
                isPlan = plan;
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
    }
    /**
     * A non-static inner class, so each instance keeps a reference to the LandDetailApi that
     * created it, although it reads none of that object's fields.
     */
    private class RequestInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // OkHttp requests are immutable, so a modified copy is built with newBuilder.
            // addHeader appends a value rather than replacing any Content-Type header already
            // present.
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .build();
            // Logs the request line and then its headers at verbose level under a fixed tag.
            // Because it is an application interceptor, it sees the headers before OkHttp adds its
            // own, such as Host.
            Log.v("zcb","request:"+request.toString());
            Log.v("zcb","request headers:"+request.headers().toString());
            // Passes the rebuilt request down the chain, not the original, so the added header is
            // what continues onward. The response is returned unchanged.
            return chain.proceed(request);
        }
    }
}
