/*
 * Requests the per-category counts of a project's progress entries and holds the reply. The caller
 * sets projectId, getApi returns a fixed path, and Bean carries a total plus five category counts.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 项目动态各类别数量
 */
public final class ProjectProgressStatisticsApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path is fixed, so the project is picked only through the projectId field.
        return "shop-server/projects/progress/statistics";
    }

    private Integer projectId;

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public static final class Bean {

        /**
         * Read exactly as delivered. Nothing here ties total to the sum of the five counts below.
         */
        private Integer total;
        /**
         * Each count is a boxed Integer, so a category the reply omits reads as null rather than
         * 0. Check each one for null before showing or adding them.
         */
        private Integer constructionCount;
        private Integer salesCount;
        private Integer estateInfoCount;
        private Integer houseUpdatedCount;
        private Integer deliveryCount;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getConstructionCount() {
            return constructionCount;
        }

        public void setConstructionCount(Integer constructionCount) {
            this.constructionCount = constructionCount;
        }

        public Integer getSalesCount() {
            return salesCount;
        }

        public void setSalesCount(Integer salesCount) {
            this.salesCount = salesCount;
        }

        public Integer getEstateInfoCount() {
            return estateInfoCount;
        }

        public void setEstateInfoCount(Integer estateInfoCount) {
            this.estateInfoCount = estateInfoCount;
        }

        public Integer getHouseUpdatedCount() {
            return houseUpdatedCount;
        }

        public void setHouseUpdatedCount(Integer houseUpdatedCount) {
            this.houseUpdatedCount = houseUpdatedCount;
        }

        public Integer getDeliveryCount() {
            return deliveryCount;
        }

        public void setDeliveryCount(Integer deliveryCount) {
            this.deliveryCount = deliveryCount;
        }
    }
}
