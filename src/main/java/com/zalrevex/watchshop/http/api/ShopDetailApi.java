/*
 * Fetches one shop listing by id and holds every field the reply can carry. getApi concatenates
 * the id, set through the chaining setId, into the path, so setId must be called first. Bean sits
 * the listing's own attributes beside three nested parts: a requirement record with contact data,
 * interaction counters, and lease entries. All three are Serializable, so the whole object graph
 * can be written out. SellShopListApi's rows extend Bean, so a field added here also appears on
 * every list row.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 房源需求详情（出售、出租、求购、求租共用）
 */
public final class ShopDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        // With id unset the path becomes shop-server/shops/null. The id is concatenated here
        // exactly as given, with no encoding.
        return "shop-server/shops/" + id;
    }

    private String id;

    public String getId() {
        return id;
    }

    /**
     * Returns this so a call such as new ShopDetailApi().setId(id) can be handed on in one
     * expression.
     */
    public ShopDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Serializable so a loaded detail can be passed to the edit screens as an extra.
     */
    public static class Bean implements Serializable {
        /**
         * Nested record with requirement and contact data. It has to be Serializable itself,
         * because default serialization throws NotSerializableException on any reachable field
         * value whose class is not.
         */
        private RequirementDTO requirement;
        /**
         * Null when the reply has no interaction block, so check it before reading any counter.
         */
        private InteractiveDataDTO interactiveData;
        private Integer projectId;
        private String projectName;
        private Boolean favorite;
        /**
         * Declared only as List, so whether Bean serializes depends on the runtime list class
         * being Serializable; ArrayList is. shopImages below has the same dependency.
         */
        private List<String> tags;
        private List<String> shopImages;
        private String shopVideo;
        /**
         * An Integer code whose values are not defined in this class, and null when absent. status
         * below is typed the same way.
         */
        private Integer shopType;
        private Integer status;
        /**
         * Kept as an independent Double. Nothing here derives it from unitPrice and area or the
         * other way round. A caller dividing totalSalesPrice by area must check area for null and
         * 0.0, since 100.0 / 0.0 yields Infinity rather than throwing.
         */
        private Double totalSalesPrice;
        private Double unitPrice;
        /**
         * Three-state Boolean beside the price. null is neither true nor false, so test it with
         * Boolean.TRUE.equals.
         */
        private Boolean unitPriceNegotiable;
        /**
         * A Double, unlike the Integer minArea and maxArea further down, so only this field can
         * hold fractional values.
         */
        private Double area;
        private String panoramaCover;
        private String panoramaLink;
        private String virtualRealityCover;
        private String virtualRealityLink;
        private String livestream;
        /**
         * Dimensions arrive as text, like width and depth below. Any arithmetic first needs
         * parsing, with null and non-numeric text handled.
         */
        private String height;
        private String width;
        private String depth;
        /**
         * Kept as text and not parsed here, so comparing or formatting the date is left to the
         * caller.
         */
        private String deliveryTime;
        /**
         * Each entry is a LeasesDTO whose values are all Strings. The list is null when the reply
         * lacks it.
         */
        private List<LeasesDTO> leases;
        private String sharedRate;
        /**
         * A single String here, while the sale query takes a List<?> of business types.
         */
        private String businessType;
        /**
         * A single Integer floor, beside the Integer list in floors further down. Both can be
         * present, and nothing here keeps them consistent.
         */
        private Integer floor;
        /**
         * Fees and the rent reference are boxed Doubles, like the three fee fields after this one.
         * Each is null when not given, so check for null before summing.
         */
        private Double surroundingRentReference;
        private Double propertyManagementFee;
        private Double waterFee;
        private Double electricityFee;
        /**
         * Integer codes whose values are not defined in this class, as is trade below.
         */
        private Integer leaseType;
        private Integer trade;
        /**
         * The listing's rent is a Double, while each lease entry's rent is a String. They are
         * separate values of different types.
         */
        private Double rent;
        private Boolean rentNegotiable;
        /**
         * Like rent, it is paired with a three-state negotiable flag on the next line.
         */
        private Double transferFee;
        private Boolean transferFeeNegotiable;
        /**
         * Three-state Boolean like the other flags here. rentFreePeriod below likewise carries
         * only yes, no or null, not a length.
         */
        private Boolean catering;
        private Boolean rentFreePeriod;
        /**
         * Month counts as boxed Integers, as is paymentMonths below. Null means the value was not
         * given, not zero months.
         */
        private Integer depositMonths;
        private Integer paymentMonths;
        private String address;
        /**
         * Boxed, so an unset coordinate is null rather than 0.0.
         */
        private Double latitude;
        private Double longitude;
        private String businessDistrict;
        private String shopFeature;
        private String building;
        /**
         * Integer bounds, like the budget pair below. Unlike the Double area and prices above,
         * they cannot hold fractional values, and nothing here checks that a minimum is not above
         * its maximum.
         */
        private Integer minArea;
        private Integer maxArea;
        private Integer minBudget;
        private Integer maxBudget;
        private List<Integer> floors;
        private String managementFormat;
        /**
         * Two setters store into this field. setItemViewType(5) binds to the int overload at the
         * end of Bean, since an exact primitive match beats boxing, while setItemViewType(null)
         * binds to the Integer one. Being an ordinary field, its value is serialized with the rest
         * of Bean.
         */
        private Integer itemViewType;

        public RequirementDTO getRequirement() {
            return requirement;
        }

        public void setRequirement(RequirementDTO requirement) {
            this.requirement = requirement;
        }

        public InteractiveDataDTO getInteractiveData() {
            return interactiveData;
        }

        public void setInteractiveData(InteractiveDataDTO interactiveData) {
            this.interactiveData = interactiveData;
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

        public Boolean getFavorite() {
            return favorite;
        }

        public void setFavorite(Boolean favorite) {
            this.favorite = favorite;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getShopImages() {
            return shopImages;
        }

        public void setShopImages(List<String> shopImages) {
            this.shopImages = shopImages;
        }

        public String getShopVideo() {
            return shopVideo;
        }

        public void setShopVideo(String shopVideo) {
            this.shopVideo = shopVideo;
        }

        public Integer getShopType() {
            return shopType;
        }

        public void setShopType(Integer shopType) {
            this.shopType = shopType;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Double getTotalSalesPrice() {
            return totalSalesPrice;
        }

        public void setTotalSalesPrice(Double totalSalesPrice) {
            this.totalSalesPrice = totalSalesPrice;
        }

        public Double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(Double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public Boolean getUnitPriceNegotiable() {
            return unitPriceNegotiable;
        }

        public void setUnitPriceNegotiable(Boolean unitPriceNegotiable) {
            this.unitPriceNegotiable = unitPriceNegotiable;
        }

        public Double getArea() {
            return area;
        }

        public void setArea(Double area) {
            this.area = area;
        }

        public String getPanoramaCover() {
            return panoramaCover;
        }

        public void setPanoramaCover(String panoramaCover) {
            this.panoramaCover = panoramaCover;
        }

        public String getPanoramaLink() {
            return panoramaLink;
        }

        public void setPanoramaLink(String panoramaLink) {
            this.panoramaLink = panoramaLink;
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

        public String getLivestream() {
            return livestream;
        }

        public void setLivestream(String livestream) {
            this.livestream = livestream;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public List<LeasesDTO> getLeases() {
            return leases;
        }

        public void setLeases(List<LeasesDTO> leases) {
            this.leases = leases;
        }

        public String getSharedRate() {
            return sharedRate;
        }

        public void setSharedRate(String sharedRate) {
            this.sharedRate = sharedRate;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public Integer getFloor() {
            return floor;
        }

        public void setFloor(Integer floor) {
            this.floor = floor;
        }

        public Double getSurroundingRentReference() {
            return surroundingRentReference;
        }

        public void setSurroundingRentReference(Double surroundingRentReference) {
            this.surroundingRentReference = surroundingRentReference;
        }

        public Double getPropertyManagementFee() {
            return propertyManagementFee;
        }

        public void setPropertyManagementFee(Double propertyManagementFee) {
            this.propertyManagementFee = propertyManagementFee;
        }

        public Double getWaterFee() {
            return waterFee;
        }

        public void setWaterFee(Double waterFee) {
            this.waterFee = waterFee;
        }

        public Double getElectricityFee() {
            return electricityFee;
        }

        public void setElectricityFee(Double electricityFee) {
            this.electricityFee = electricityFee;
        }

        public Integer getLeaseType() {
            return leaseType;
        }

        public void setLeaseType(Integer leaseType) {
            this.leaseType = leaseType;
        }

        public Integer getTrade() {
            return trade;
        }

        public void setTrade(Integer trade) {
            this.trade = trade;
        }

        public Double getRent() {
            return rent;
        }

        public void setRent(Double rent) {
            this.rent = rent;
        }

        public Boolean getRentNegotiable() {
            return rentNegotiable;
        }

        public void setRentNegotiable(Boolean rentNegotiable) {
            this.rentNegotiable = rentNegotiable;
        }

        public Double getTransferFee() {
            return transferFee;
        }

        public void setTransferFee(Double transferFee) {
            this.transferFee = transferFee;
        }

        public Boolean getTransferFeeNegotiable() {
            return transferFeeNegotiable;
        }

        public void setTransferFeeNegotiable(Boolean transferFeeNegotiable) {
            this.transferFeeNegotiable = transferFeeNegotiable;
        }

        public Boolean getCatering() {
            return catering;
        }

        public void setCatering(Boolean catering) {
            this.catering = catering;
        }

        public Boolean getRentFreePeriod() {
            return rentFreePeriod;
        }

        public void setRentFreePeriod(Boolean rentFreePeriod) {
            this.rentFreePeriod = rentFreePeriod;
        }

        public Integer getDepositMonths() {
            return depositMonths;
        }

        public void setDepositMonths(Integer depositMonths) {
            this.depositMonths = depositMonths;
        }

        public Integer getPaymentMonths() {
            return paymentMonths;
        }

        public void setPaymentMonths(Integer paymentMonths) {
            this.paymentMonths = paymentMonths;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getBusinessDistrict() {
            return businessDistrict;
        }

        public void setBusinessDistrict(String businessDistrict) {
            this.businessDistrict = businessDistrict;
        }

        public String getShopFeature() {
            return shopFeature;
        }

        public void setShopFeature(String shopFeature) {
            this.shopFeature = shopFeature;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public Integer getMinArea() {
            return minArea;
        }

        public void setMinArea(Integer minArea) {
            this.minArea = minArea;
        }

        public Integer getMaxArea() {
            return maxArea;
        }

        public void setMaxArea(Integer maxArea) {
            this.maxArea = maxArea;
        }

        public Integer getMinBudget() {
            return minBudget;
        }

        public void setMinBudget(Integer minBudget) {
            this.minBudget = minBudget;
        }

        public Integer getMaxBudget() {
            return maxBudget;
        }

        public void setMaxBudget(Integer maxBudget) {
            this.maxBudget = maxBudget;
        }

        public List<Integer> getFloors() {
            return floors;
        }

        public void setFloors(List<Integer> floors) {
            this.floors = floors;
        }

        public String getManagementFormat() {
            return managementFormat;
        }

        public void setManagementFormat(String managementFormat) {
            this.managementFormat = managementFormat;
        }

        public Integer getItemViewType() {
            return itemViewType;
        }

        public void setItemViewType(Integer itemViewType) {
            this.itemViewType = itemViewType;
        }

        /** 有租约 */
        private Boolean hasLease;

        /**
         * The only reader of hasLease, and it returns Boolean. if (bean.isHasLease()) throws
         * NullPointerException when the reply lacks the key, whereas
         * Boolean.TRUE.equals(bean.isHasLease()) treats that case as false.
         */
        public Boolean isHasLease() {
            return hasLease;
        }

        public void setHasLease(Boolean hasLease) {
            this.hasLease = hasLease;
        }

        /**
         * The requirement and contact part of a listing. Its own Serializable marker is what keeps
         * Bean writable.
         */
        public static class RequirementDTO implements Serializable {
            /**
             * A String id, the same type RequirementCommentListApi takes to load this
             * requirement's comments.
             */
            private String requirementId;
            private String title;
            private String requirementDescribe;
            /**
             * An Integer code whose values are not defined in this class, and null when absent.
             */
            private Integer requirementType;
            private String contactName;
            private String contactIdentity;
            /**
             * An Integer code rather than text, with no values defined in this class.
             */
            private Integer contactGender;
            /**
             * Kept as text, so leading zeros and a leading plus sign survive, which a numeric type
             * would lose.
             */
            private String contactNumber;
            /**
             * A list of Integer district codes beside the single String plate below, mirroring the
             * Integer districts and String plates of the sale query.
             */
            private List<Integer> districts;
            private String plate;
            private String createdBy;
            /**
             * Both timestamps, this one and updatedTime below, are text and are not parsed or
             * compared here.
             */
            private String createdTime;
            private String updatedTime;

            public String getRequirementId() {
                return requirementId;
            }

            public void setRequirementId(String requirementId) {
                this.requirementId = requirementId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRequirementDescribe() {
                return requirementDescribe;
            }

            public void setRequirementDescribe(String requirementDescribe) {
                this.requirementDescribe = requirementDescribe;
            }

            public Integer getRequirementType() {
                return requirementType;
            }

            public void setRequirementType(Integer requirementType) {
                this.requirementType = requirementType;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactIdentity() {
                return contactIdentity;
            }

            public void setContactIdentity(String contactIdentity) {
                this.contactIdentity = contactIdentity;
            }

            public Integer getContactGender() {
                return contactGender;
            }

            public void setContactGender(Integer contactGender) {
                this.contactGender = contactGender;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }

            public List<Integer> getDistricts() {
                return districts;
            }

            public void setDistricts(List<Integer> districts) {
                this.districts = districts;
            }

            public String getPlate() {
                return plate;
            }

            public void setPlate(String plate) {
                this.plate = plate;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getUpdatedTime() {
                return updatedTime;
            }

            public void setUpdatedTime(String updatedTime) {
                this.updatedTime = updatedTime;
            }

            /** 隐藏联系电话 */
            private Boolean hiddenContacts;

            /**
             * Two readers of the same field, this one and getHiddenContacts. Both return Boolean,
             * so either gives null when the reply lacks the key.
             */
            public Boolean isHiddenContacts() {
                return hiddenContacts;
            }

            public Boolean getHiddenContacts() {
                return hiddenContacts;
            }

            /**
             * Two setter overloads share this field. setHiddenContacts(true) picks the primitive
             * one below by exact match, and setHiddenContacts(null) picks this Boolean one. Either
             * way the field ends up holding a Boolean.
             */
            public void setHiddenContacts(Boolean hiddenContacts) {
                this.hiddenContacts = hiddenContacts;
            }

            public void setHiddenContacts(boolean hiddenContacts) {
                this.hiddenContacts = hiddenContacts;
            }
        }

        /**
         * Interaction counters for the listing. Every counter is a boxed Integer, so an absent one
         * is null, not 0.
         */
        public static class InteractiveDataDTO implements Serializable {
            /**
             * Both commentCount and the later comments field exist, and nothing here keeps them
             * equal. pageView on the next line is likewise read as delivered.
             */
            private Integer commentCount;
            private Integer pageView;

            public Integer getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(Integer commentCount) {
                this.commentCount = commentCount;
            }

            public Integer getPageView() {
                return pageView;
            }

            public void setPageView(Integer pageView) {
                this.pageView = pageView;
            }
            /**
             * The first of four further counters. Each is null when omitted, so check it before
             * adding or displaying.
             */
            private Integer comments;
            private Integer dissatisfied;
            private Integer notInterested;
            private Integer satisfied;

            public Integer getComments() {
                return comments;
            }

            public void setComments(Integer comments) {
                this.comments = comments;
            }

            public Integer getDissatisfied() {
                return dissatisfied;
            }

            public void setDissatisfied(Integer dissatisfied) {
                this.dissatisfied = dissatisfied;
            }

            public Integer getNotInterested() {
                return notInterested;
            }

            public void setNotInterested(Integer notInterested) {
                this.notInterested = notInterested;
            }

            public Integer getSatisfied() {
                return satisfied;
            }

            public void setSatisfied(Integer satisfied) {
                this.satisfied = satisfied;
            }

        }

        /**
         * One lease entry. All six values, rent and dates included, are Strings and are stored
         * exactly as received.
         */
        public static class LeasesDTO implements Serializable {
            private String brand;
            /**
             * Text, unlike the listing's Double rent, so any arithmetic needs parsing first, with
             * null and non-numeric values handled.
             */
            private String rent;
            /**
             * Kept as text and not derived from beginDate and endDate here, so the three can
             * disagree.
             */
            private String years;
            private String additionalItem;
            /**
             * Both dates, this one and endDate below, are unparsed text. Nothing checks that the
             * start comes before the end.
             */
            private String beginDate;
            private String endDate;

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getRent() {
                return rent;
            }

            public void setRent(String rent) {
                this.rent = rent;
            }

            public String getYears() {
                return years;
            }

            public void setYears(String years) {
                this.years = years;
            }

            public String getAdditionalItem() {
                return additionalItem;
            }

            public void setAdditionalItem(String additionalItem) {
                this.additionalItem = additionalItem;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public void setBeginDate(String beginDate) {
                this.beginDate = beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

        }

        /**
         * The primitive overload of the Integer setter above. An int argument binds here, and the
         * value is boxed into the same itemViewType field.
         */
        public void setItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
        }
    }
}
