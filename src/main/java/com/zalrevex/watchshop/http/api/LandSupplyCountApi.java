/*
 * Describes the land-supply count request: the endpoint path, three filter fields the library
 * sends as parameters, and a Bean holding the totals from the reply.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class LandSupplyCountApi implements IRequestApi {
    @Override
    public String getApi() {
        return "shop-server/api/lionLand/countLandSupply";
    }

    /**
     * Request filters that the library reads from these fields; any filter left unset stays null.
     */
    private String noticeTime;
    private String supplyPlanType;
    /**
     * Held by reference, because the setter keeps the caller's list, so later changes to that list
     * alter this request.
     */
    private List<String> landStatusList;

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getSupplyPlanType() {
        return supplyPlanType;
    }

    public void setSupplyPlanType(String supplyPlanType) {
        this.supplyPlanType = supplyPlanType;
    }

    public List<String> getLandStatusList() {
        return landStatusList;
    }

    public void setLandStatusList(List<String> landStatusList) {
        this.landStatusList = landStatusList;
    }
    /**
     * Totals from the server. Three are boxed Doubles that stay null when unset, while
     * transactionCount is a primitive int that defaults to 0, so a missing count cannot be told
     * apart from a real zero.
     */
    public static final class Bean {

        private Double plannedBuildingAreaCount;
        private Double soldAreaCount;
        private int transactionCount;
        private Double transactionTotalPriceCount;

        public Double getPlannedBuildingAreaCount() {
            return plannedBuildingAreaCount;
        }

        public void setPlannedBuildingAreaCount(Double plannedBuildingAreaCount) {
            this.plannedBuildingAreaCount = plannedBuildingAreaCount;
        }

        public Double getSoldAreaCount() {
            return soldAreaCount;
        }

        public void setSoldAreaCount(Double soldAreaCount) {
            this.soldAreaCount = soldAreaCount;
        }

        public int getTransactionCount() {
            return transactionCount;
        }

        public void setTransactionCount(int transactionCount) {
            this.transactionCount = transactionCount;
        }

        public Double getTransactionTotalPriceCount() {
            return transactionTotalPriceCount;
        }

        public void setTransactionTotalPriceCount(Double transactionTotalPriceCount) {
            this.transactionTotalPriceCount = transactionTotalPriceCount;
        }
    }
}
