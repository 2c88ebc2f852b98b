/*
 * Carries the form that publishes a shop offered for lease, as an EasyHttp request object. getApi
 * names the lease-out path, and the fields hold the shop's location, size, prices, lease terms,
 * media, tags, property-management details and a nested requirement block. Every field has both a
 * getter and a setter. The setters return void, so each value is set in its own statement instead
 * of a chain as in PostInShopApi. The class implements Serializable, so an instance can go through
 * Java serialization, for example as an Intent extra, as long as the objects it holds are
 * serializable too.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 发布出租商铺
 */
public class PostOutShopApi implements IRequestApi, Serializable {
    /**
     * Uses a Boolean wrapper instead of boolean, so the flag can be null when never answered as
     * well as true or false. rentNegotiable below works the same way.
     */
    private Boolean transferFeeNegotiable;
    private Boolean rentNegotiable;
    /**
     * Free text, while the numeric district code is kept separately in district.
     */
    private String businessDistrict;
    private String address;
    /**
     * Latitude and longitude are boxed Doubles that stay null until set, so a missing location is
     * distinct from a real 0,0 point.
     */
    private Double latitude;
    private Double longitude;
    private String shopFeature;

    @Override
    public String getApi() {
        // A constant path; unlike the project requests, no id is spliced into it.
        return "shop-server/shops/lease-out";
    }

    /**
     * 物业
     */
    private ShopPropertyApi.Bean.RowDTO propertyManagement;

    /**
     * 标签
     */
    private List<String> tags;

    /**
     * 求租信息
     */
    private RequirementDTO requirement;

    /**
     * 租赁形式
     */
    private Integer leaseType;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 项目id
     */
    private Integer projectId;
    /**
     * An Integer code that this class neither names nor validates. Whatever the caller passes is
     * stored.
     */
    private Integer type;
    /**
     * 照片墙
     */
    private List<String> shopImages;
    /**
     * 视频路径
     */
    private String shopVideo;
    /**
     * 是否为餐饮
     */
    private Boolean catering;
    /**
     * 商铺面积
     */
    private Double area;
    /**
     * 租金
     */
    private Double rent;
    /**
     * 免租期
     */
    private Integer rentFreePeriod;
    /**
     * 商铺编号
     */
    private String shopNo;
    /**
     * 楼宇编号
     */
    private String building;
    /**
     * 水费
     */
    private Double waterFee;
    /**
     * 用电
     */
    private Double electricityFee;
    /**
     * 宽
     */
    private String width;
    /**
     * 长
     */
    private String depth;
    /**
     * 高
     */
    private String height;
    /**
     * 分成比例
     */
    private Double sharedRate;
    /**
     * 押金月数，押一付三中的押一
     */
    private Integer depositMonths;
    /**
     * 付款月数，押一付三中的付三
     */
    private Integer paymentMonths;
    /**
     * 楼层
     */
    private Integer floor;
    /**
     * 营业类型
     */
    private String businessType;
    /**
     * 物业费
     */
    private Double propertyManagementFee;
    /**
     * 转让费
     */
    private Double transferFee;
    /**
     * 所在区县
     */
    private Integer district;

    public Boolean getTransferFeeNegotiable() {
        return transferFeeNegotiable;
    }

    public void setTransferFeeNegotiable(Boolean transferFeeNegotiable) {
        this.transferFeeNegotiable = transferFeeNegotiable;
    }

    public Boolean getRentNegotiable() {
        return rentNegotiable;
    }

    public void setRentNegotiable(Boolean rentNegotiable) {
        this.rentNegotiable = rentNegotiable;
    }

    public String getBusinessDistrict() {
        return businessDistrict;
    }

    public void setBusinessDistrict(String businessDistrict) {
        this.businessDistrict = businessDistrict;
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

    /**
     * Reuses the row type of ShopPropertyApi, so this block has whatever shape that type defines.
     * For Java serialization of this object to succeed, the object assigned here must itself be
     * serializable.
     */
    public void setPropertyManagement(ShopPropertyApi.Bean.RowDTO propertyManagement) {
        this.propertyManagement = propertyManagement;
    }

    /**
     * Stores the caller's list itself, not a copy, so edits to that list after this call change
     * this field's contents.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Expects the nested PostOutShopApi.RequirementDTO, not the class of the same name in
     * PostInShopApi.
     */
    public void setRequirement(RequirementDTO requirement) {
        this.requirement = requirement;
    }

    /**
     * An Integer code set as given; nothing ties it to rent, sharedRate or transferFee.
     */
    public void setLeaseType(Integer leaseType) {
        this.leaseType = leaseType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * The project id is stored separately from projectName, and nothing here keeps the two
     * consistent.
     */
    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Like tags, the list is kept by reference. Its runtime class must be serializable, for
     * example ArrayList, or serializing this object fails.
     */
    public void setShopImages(List<String> shopImages) {
        this.shopImages = shopImages;
    }

    public void setShopVideo(String shopVideo) {
        this.shopVideo = shopVideo;
    }

    public void setCatering(Boolean catering) {
        this.catering = catering;
    }

    /**
     * area is a Double, while width, depth and height are Strings, so only the area is numeric.
     */
    public void setArea(Double area) {
        this.area = area;
    }

    /**
     * The rent amount and rentNegotiable are separate fields, and setting one leaves the other
     * untouched.
     */
    public void setRent(Double rent) {
        this.rent = rent;
    }

    /**
     * An Integer count whose unit this class does not fix.
     */
    public void setRentFreePeriod(Integer rentFreePeriod) {
        this.rentFreePeriod = rentFreePeriod;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setWaterFee(Double waterFee) {
        this.waterFee = waterFee;
    }

    public Double getWaterFee() {
        return waterFee;
    }

    public void setElectricityFee(Double electricityFee) {
        this.electricityFee = electricityFee;
    }

    public Double getElectricityFee() {
        return electricityFee;
    }

    /**
     * Dimensions are kept as text. Nothing converts them to numbers or checks them against area.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public String getDepth() {
        return depth;
    }

    public String getHeight() {
        return height;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSharedRate(Double sharedRate) {
        this.sharedRate = sharedRate;
    }

    public void setDepositMonths(Integer depositMonths) {
        this.depositMonths = depositMonths;
    }

    public void setPaymentMonths(Integer paymentMonths) {
        this.paymentMonths = paymentMonths;
    }

    /**
     * A single floor number, whereas PostInShopApi takes a list of floors.
     */
    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Stored as a Double here, while the RowDTO in ProjectPropertyApi holds its
     * propertyManagementFee as a String. Moving a value between the two therefore needs a
     * conversion.
     */
    public void setPropertyManagementFee(Double propertyManagementFee) {
        this.propertyManagementFee = propertyManagementFee;
    }

    public Double getPropertyManagementFee() {
        return propertyManagementFee;
    }

    public void setDistrict(Integer district) {
        this.district = district;
    }

    /**
     * The fee amount and transferFeeNegotiable are independent; setting one does not change the
     * other.
     */
    public void setTransferFee(Double transferFee) {
        this.transferFee = transferFee;
    }

    public Integer getLeaseType() {
        return leaseType;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public Integer getType() {
        return type;
    }

    public List<String> getShopImages() {
        return shopImages;
    }

    public String getShopVideo() {
        return shopVideo;
    }

    public Boolean getCatering() {
        return catering;
    }

    public Double getArea() {
        return area;
    }

    public Double getRent() {
        return rent;
    }

    public Integer getRentFreePeriod() {
        return rentFreePeriod;
    }

    public String getShopNo() {
        return shopNo;
    }

    public String getBuilding() {
        return building;
    }

    public Double getSharedRate() {
        return sharedRate;
    }

    public Integer getDepositMonths() {
        return depositMonths;
    }

    public Integer getPaymentMonths() {
        return paymentMonths;
    }

    public Integer getFloor() {
        return floor;
    }

    public String getBusinessType() {
        return businessType;
    }

    public Integer getDistrict() {
        return district;
    }

    public Double getTransferFee() {
        return transferFee;
    }

    /**
     * Returns the stored reference, so changes made through it affect this request.
     */
    public ShopPropertyApi.Bean.RowDTO getPropertyManagement() {
        return propertyManagement;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns the stored nested object, which is null if setRequirement was never called.
     */
    public RequirementDTO getRequirement() {
        return requirement;
    }

    /**
     * Has the same fields as PostInShopApi.RequirementDTO but implements Serializable, so it is
     * written out together with the enclosing object.
     */
    public static class RequirementDTO implements Serializable {
        /**
         * districts : [510104,510105]
         * contactGender : 1
         * contactIdentity : 业主
         * contactName : 测试客户
         * requirementType : 1
         * requirementId : placeholder
         * title : 我是求租标题
         * hiddenContacts : 0
         * requirementDescribe : 我是求租描述
         */

        private Integer contactGender;
        private String contactIdentity;
        private String contactName;
        private String contactNumber;
        private Integer requirementType;
        private String requirementId;
        private String title;
        private Integer hiddenContacts;
        private String requirementDescribe;
        /**
         * District codes stored by reference. The same serialization condition applies as for the
         * outer lists.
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

        public List<Integer> getDistricts() {
            return districts;
        }

        public void setDistricts(List<Integer> districts) {
            this.districts = districts;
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

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getRequirementDescribe() {
            return requirementDescribe;
        }

        public void setRequirementDescribe(String requirementDescribe) {
            this.requirementDescribe = requirementDescribe;
        }
    }
}
