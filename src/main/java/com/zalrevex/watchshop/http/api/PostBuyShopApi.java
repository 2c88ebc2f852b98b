/*
 * Builds a shop purchase request: the outer object holds budget, area and floor criteria plus a
 * RequirementDTO with the listing and contact details, and getApi names the purchase endpoint. The
 * outer setters each return this so a request can be assembled in one chain, while RequirementDTO
 * uses plain void setters and is filled separately before being handed to setRequirement.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Unlike the other request classes here it is not final, so it can be subclassed.
 */
public class PostBuyShopApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/shops/purchase";
    }

    private RequirementDTO requirement;
    /**
     * The floors list is kept by reference, so changing the caller's list after setFloors changes
     * what a later send contains.
     */
    private List<Integer> floors;
    /**
     * Min and max bounds are stored as given; nothing here orders them, so a minBudget above
     * maxBudget goes out unchanged, and an unset bound stays null.
     */
    private Integer maxArea;
    private Integer maxBudget;
    private Integer minArea;
    private Integer minBudget;

    /**
     * Returning this lets calls chain, for example new
     * PostBuyShopApi().setMinBudget(100).setMaxBudget(300).
     */
    public PostBuyShopApi setRequirement(RequirementDTO requirement) {
        this.requirement = requirement;
        return this;
    }


    public PostBuyShopApi setMinBudget(Integer minBudget) {
        this.minBudget = minBudget;
        return this;
    }

    public PostBuyShopApi setMaxBudget(Integer maxBudget) {
        this.maxBudget = maxBudget;
        return this;
    }

    public PostBuyShopApi setMinArea(Integer minArea) {
        this.minArea = minArea;
        return this;
    }

    public PostBuyShopApi setMaxArea(Integer maxArea) {
        this.maxArea = maxArea;
        return this;
    }

    public PostBuyShopApi setFloors(List<Integer> floors) {
        this.floors = floors;
        return this;
    }


    /**
     * Its setters return void, so it cannot be chained like the outer class; requirementId is a
     * String while the other flags and numeric fields are Integer.
     */
    public static class RequirementDTO {
        private String requirementId; //求租求购id
        private String title;
        /**
         * districts holds Integer values and, like floors, is kept by reference.
         */
        private List<Integer> districts;
        private Integer requirementType;
        private String contactIdentity;
        private String contactName;
        private Integer contactGender;
        private Integer hiddenContacts;
        private String contactNumber;
        private String requirementDescribe;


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

        public String getRequirementDescribe() {
            return requirementDescribe;
        }

        public void setRequirementDescribe(String requirementDescribe) {
            this.requirementDescribe = requirementDescribe;
        }
    }


}
