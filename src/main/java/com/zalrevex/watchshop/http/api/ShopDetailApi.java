package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import java.io.Serializable;
import java.util.List;

/**
 * @description: 商铺（出售/出租/求购/求租）详情
 */
public final class ShopDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/" + id;
    }

    private String id;

    public String getId() {
        return id;
    }

    public ShopDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static class Bean implements Serializable {
        private RequirementDTO requirement;
        private InteractiveDataDTO interactiveData;
        private Integer projectId;
        private String projectName;
        private Boolean favorite;
        private List<String> tags;
        private List<String> shopImages;
        private Integer shopType;
        private Integer status;
        private Double totalSalesPrice;
        private Double area;
        private int itemViewType;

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

        public Double getArea() {
            return area;
        }

        public void setArea(Double area) {
            this.area = area;
        }

        public int getItemViewType() {
            return itemViewType;
        }

        public void setItemViewType(int itemViewType) {
            this.itemViewType = itemViewType;
        }

        private Double rent;
        private Boolean rentNegotiable;
        private Double transferFee;
        private Boolean transferFeeNegotiable;
        private Integer leaseType;
        private Integer trade;
        private String shopVideo;
        private String panoramaCover;
        private String panoramaLink;
        private String virtualRealityCover;
        private String virtualRealityLink;
        private String livestream;
        private String height;
        private String width;
        private String depth;
        private String businessType;
        private Integer floor;
        private Boolean catering;
        private Boolean rentFreePeriod;
        private Integer depositMonths;
        private Integer paymentMonths;
        private Double propertyManagementFee;
        private Double waterFee;
        private Double electricityFee;
        private String address;
        private Double latitude;
        private Double longitude;
        private String shopFeature;
        private String building;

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

        public String getShopVideo() {
            return shopVideo;
        }

        public void setShopVideo(String shopVideo) {
            this.shopVideo = shopVideo;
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

        public static class RequirementDTO implements Serializable {
            private String requirementId;
            private String title;
            private List<Integer> districts;
            private String plate;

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

            private String requirementDescribe;
            private Integer contactGender;
            private String contactName;
            private String contactIdentity;
            private String contactNumber;
            private Boolean hiddenContacts;
            private String createdBy;

            public String getRequirementDescribe() {
                return requirementDescribe;
            }

            public void setRequirementDescribe(String requirementDescribe) {
                this.requirementDescribe = requirementDescribe;
            }

            public Integer getContactGender() {
                return contactGender;
            }

            public void setContactGender(Integer contactGender) {
                this.contactGender = contactGender;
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

            public String getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }

            public Boolean isHiddenContacts() {
                return hiddenContacts;
            }

            public void setHiddenContacts(Boolean hiddenContacts) {
                this.hiddenContacts = hiddenContacts;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

        }

        public static class InteractiveDataDTO implements Serializable {
            private Integer comments;
            private Integer dissatisfied;
            private Integer notInterested;
            private Integer pageView;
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

            public Integer getPageView() {
                return pageView;
            }

            public void setPageView(Integer pageView) {
                this.pageView = pageView;
            }

            public Integer getSatisfied() {
                return satisfied;
            }

            public void setSatisfied(Integer satisfied) {
                this.satisfied = satisfied;
            }

        }
    }
}
