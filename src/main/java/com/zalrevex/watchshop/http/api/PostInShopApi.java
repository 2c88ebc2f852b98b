/*
 * Builds the request that publishes a posting for a wanted lease-in shop. getApi supplies the
 * relative path, and the fields carry the wanted floors, an area range, a management-format string
 * and a nested RequirementDTO with contact and description details. The outer setters return this,
 * so a caller can fill a RequirementDTO with its own void setters first and then build the whole
 * request in one chained expression that ends with setRequirement.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 发布租铺求租
 */
public class PostInShopApi implements IRequestApi {
    /**
     * The caller's list is stored by reference, not copied, so later edits to that list show up in
     * this field.
     */
    private List<Integer> floors;
    /**
     * minArea and maxArea are stored exactly as passed. Nothing compares them, and either bound
     * may stay null.
     */
    private Integer maxArea;
    private Integer minArea;
    private String managementFormat;

    @Override
    public String getApi() {
        // A constant path resolved against the EasyHttp base URL. Nothing in the object changes
        // it; the lease-out request in PostOutShopApi uses the matching lease-out path.
        return "shop-server/shops/lease-in";
    }

    /**
     * Returns this so it can be chained with the other setters. The requirement field it assigns
     * is declared further down, which Java permits for fields used inside methods.
     */
    public PostInShopApi setRequirement(RequirementDTO requirement) {
        this.requirement = requirement;
        return this;
    }

    public PostInShopApi setMinArea(Integer minArea) {
        this.minArea = minArea;
        return this;
    }

    public PostInShopApi setMaxArea(Integer maxArea) {
        this.maxArea = maxArea;
        return this;
    }

    public PostInShopApi setFloors(List<Integer> floors) {
        this.floors = floors;
        return this;
    }

    public PostInShopApi setManagementFormat(String managementFormat) {
        this.managementFormat = managementFormat;
        return this;
    }

    /**
     * Stays null until setRequirement is called.
     */
    private RequirementDTO requirement;

    /**
     * Holds the requirement payload. Unlike the class of the same name in PostOutShopApi, it is
     * not Serializable, and the two are separate types that cannot be passed for each other.
     */
    public static class RequirementDTO {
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
        /**
         * contactNumber has no entry in the sample block above but is otherwise handled like
         * contactName.
         */
        private String contactNumber;
        private Integer requirementType;
        private String requirementId;
        private String title;
        private Integer hiddenContacts;
        private String requirementDescribe;
        /**
         * District codes are kept as Integers in the form the sample list shows, and the list is
         * stored by reference as passed.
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
