/*
 * Request body for publishing or editing a shop for sale, sent to one fixed path. The object is
 * filled step by step: requirement holds the listing and contact data, leases holds the lease
 * records, and the remaining fields describe the shop itself. RequirementDTO and LeasesDTO are
 * Serializable too, because Java serialization of the draft walks into them and fails on any
 * non-serializable object it reaches.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 发布（修改）出售商铺。Serializable so the draft can travel between the posting steps.
 */
public class PostSellShopApi implements IRequestApi, Serializable {

    @Override
    public String getApi() {
        // The same path is returned for a new post and for an edit, because getApi reads none of
        // the fields.
        return "shop-server/shops/sale";
    }

    /**
     * Listing and contact data sit in their own object rather than beside the shop fields.
     */
    private RequirementDTO requirement;
    /**
     * Holds one entry per lease. Nothing here ties this list to hasLease, so callers must keep the
     * two consistent.
     */
    private List<LeasesDTO> leases;
    /**
     * Prices and measurements (unitPrice, totalSalesPrice, area, height, width, depth, sharedRate)
     * are strings, so they go out as typed and no arithmetic happens here. For example, the total
     * is not derived from unitPrice times area.
     */
    private String unitPrice;
    private String totalSalesPrice;
    /**
     * Integer codes such as shopType, status and floor are boxed, so an unset one stays null
     * instead of 0.
     */
    private Integer shopType;
    private String shopVideo;
    /**
     * Image references are strings kept in list order; the video is a single string.
     */
    private List<String> shopImages;
    private String address;
    private Double latitude;
    private Double longitude;
    /**
     * projectId and projectName are set independently, and nothing checks that they belong
     * together.
     */
    private Integer projectId;
    private String projectName;
    private String area;
    private List<String> tags;
    /**
     * Free text, sent unchanged.
     */
    private String businessDistrict;
    private Integer status;
    private String shopFeature;
    private String height;
    private String width;
    private String depth;
    private Integer floor;
    private String businessType;
    /**
     * Typed as ShopPropertyApi's row. Java serialization of this object reaches this field, so
     * that class must be Serializable whenever the field is set.
     */
    private ShopPropertyApi.Bean.RowDTO propertyManagement;
    /**
     * The three fees are boxed Doubles, unlike the text price fields above, and each stays null
     * until set.
     */
    private Double propertyManagementFee;
    private Double waterFee;
    private Double electricityFee;
    private String sharedRate;
    /**
     * Boxed flag, so null is a third state distinct from false.
     */
    private Boolean hasLease;
    /**
     * Kept as text; no date format is enforced here.
     */
    private String deliveryTime;
    /**
     * Free text, separate from the Integer floor above.
     */
    private String building;

    public RequirementDTO getRequirement() {
        return requirement;
    }

    public void setRequirement(RequirementDTO requirement) {
        this.requirement = requirement;
    }

    public List<LeasesDTO> getLeases() {
        return leases;
    }

    public void setLeases(List<LeasesDTO> leases) {
        this.leases = leases;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalSalesPrice() {
        return totalSalesPrice;
    }

    public void setTotalSalesPrice(String totalSalesPrice) {
        this.totalSalesPrice = totalSalesPrice;
    }

    public Integer getShopType() {
        return shopType;
    }

    public void setShopType(Integer shopType) {
        this.shopType = shopType;
    }

    public String getShopVideo() {
        return shopVideo;
    }

    public void setShopVideo(String shopVideo) {
        this.shopVideo = shopVideo;
    }

    public List<String> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<String> shopImages) {
        this.shopImages = shopImages;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public void setBusinessDistrict(String businessDistrict) {
        this.businessDistrict = businessDistrict;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getShopFeature() {
        return shopFeature;
    }

    public void setShopFeature(String shopFeature) {
        this.shopFeature = shopFeature;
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

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public ShopPropertyApi.Bean.RowDTO getPropertyManagement() {
        return propertyManagement;
    }

    public void setPropertyManagement(ShopPropertyApi.Bean.RowDTO propertyManagement) {
        this.propertyManagement = propertyManagement;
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

    public String getSharedRate() {
        return sharedRate;
    }

    public void setSharedRate(String sharedRate) {
        this.sharedRate = sharedRate;
    }

    public Boolean getHasLease() {
        return hasLease;
    }

    public void setHasLease(Boolean hasLease) {
        this.hasLease = hasLease;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }
    /** 单价面议 */
    private Boolean unitPriceNegotiable;

    /**
     * Returns Boolean, so assigning the result to a boolean throws NullPointerException when the
     * flag was never set.
     */
    public Boolean isUnitPriceNegotiable() {
        return unitPriceNegotiable;
    }

    public void setUnitPriceNegotiable(Boolean unitPriceNegotiable) {
        this.unitPriceNegotiable = unitPriceNegotiable;
    }

    /**
     * No serialVersionUID is declared here or in the outer class, so the runtime derives one from
     * each class's members. Adding or removing a field therefore makes drafts serialized before
     * the change fail to read back.
     */
    public static class RequirementDTO implements Serializable {
        /**
         * The id is a string here, while requirementType below is an Integer code; MePostApi sends
         * its requirement type as a string instead.
         */
        private String requirementId;
        private String title;
        private Integer requirementType;
        private String contactIdentity;
        private String contactName;
        /**
         * Gender and hiddenContacts are Integer codes; the class gives their values no meaning and
         * leaves them null until set.
         */
        private Integer contactGender;
        private Integer hiddenContacts;
        /**
         * Stored as entered, with no format check here.
         */
        private String contactNumber;
        /**
         * Integer district codes, like the districts filter in OutShopListApi.
         */
        private List<Integer> districts;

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

        public Integer getRequirementType() {
            return requirementType;
        }

        public void setRequirementType(Integer requirementType) {
            this.requirementType = requirementType;
        }

        public String getContactIdentity() {
            return contactIdentity;
        }

        public void setContactIdentity(String contactIdentity) {
            this.contactIdentity = contactIdentity;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public Integer getContactGender() {
            return contactGender;
        }

        public void setContactGender(Integer contactGender) {
            this.contactGender = contactGender;
        }

        public Integer getHiddenContacts() {
            return hiddenContacts;
        }

        public void setHiddenContacts(Integer hiddenContacts) {
            this.hiddenContacts = hiddenContacts;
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
    }

    /**
     * 租约
     */
    public static class LeasesDTO implements Serializable {
        private String brand;
        /**
         * Rent is text and years is an Integer. Nothing here derives endDate from beginDate plus
         * years or checks that they agree.
         */
        private String rent;
        private Integer years;
        private String additionalItem;
        /**
         * Both dates are plain strings with no format enforced here.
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

        public Integer getYears() {
            return years;
        }

        public void setYears(Integer years) {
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
}
