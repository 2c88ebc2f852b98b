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
        private Integer leaseType;
        private Double rent;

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

        public Integer getLeaseType() {
            return leaseType;
        }

        public void setLeaseType(Integer leaseType) {
            this.leaseType = leaseType;
        }

        public Double getRent() {
            return rent;
        }

        public void setRent(Double rent) {
            this.rent = rent;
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
