/*
 * Runs one keyword search across several listing categories. The response Bean groups the hits
 * into separate lists for projects, purchases, sales, lease-out, lease-in and land. Each list uses
 * the row type of the matching list request, so a hit has the same fields as a row from that list.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 搜索
 */
public class SearchCompositeApi implements IRequestApi {
    /**
     * The only request field, null until setKeyword is called.
     */
    private String keyword;

    @Override
    public String getApi() {
        return "shop-server/commons/search";
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Every list starts null and stays null unless its setter is called.
     */
    public final static class Bean {

        /**
         * The elements are ProjectApi.Bean, so each project hit has the fields of
         * ProjectDetailApi.Bean.
         */
        private List<ProjectApi.Bean> project;
        private List<BuyShopListApi.Bean.RowsDTO> purchase;
        private List<SellShopListApi.Bean.RowsDTO> sale;
        /**
         * lease_out and lease_in keep underscores, unlike the other fields, and their accessors
         * carry the same spelling, as in getLease_out.
         */
        private List<OutShopListApi.Bean.RowsDTO> lease_out;
        private List<InShopListApi.Bean.RowsDTO> lease_in;
        private List<LionLandListApi.Bean.RowsDTO> land;

        public List<ProjectApi.Bean> getProject() {
            return project;
        }

        public void setProject(List<ProjectApi.Bean> project) {
            this.project = project;
        }

        public List<BuyShopListApi.Bean.RowsDTO> getPurchase() {
            return purchase;
        }

        public void setPurchase(List<BuyShopListApi.Bean.RowsDTO> purchase) {
            this.purchase = purchase;
        }

        public List<SellShopListApi.Bean.RowsDTO> getSale() {
            return sale;
        }

        public void setSale(List<SellShopListApi.Bean.RowsDTO> sale) {
            this.sale = sale;
        }

        public List<OutShopListApi.Bean.RowsDTO> getLease_out() {
            return lease_out;
        }

        public void setLease_out(List<OutShopListApi.Bean.RowsDTO> lease_out) {
            this.lease_out = lease_out;
        }

        public List<InShopListApi.Bean.RowsDTO> getLease_in() {
            return lease_in;
        }

        public void setLease_in(List<InShopListApi.Bean.RowsDTO> lease_in) {
            this.lease_in = lease_in;
        }

        public List<LionLandListApi.Bean.RowsDTO> getLand() {
            return land;
        }

        public void setLand(List<LionLandListApi.Bean.RowsDTO> land) {
            this.land = land;
        }
    }
}
