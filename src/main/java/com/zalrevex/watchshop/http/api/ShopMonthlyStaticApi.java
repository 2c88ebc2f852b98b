/*
 * Names the monthly transaction index endpoint and declares Bean, the model for one result row.
 * Each row holds a district, a month label, and figures for amount, count, area and average price,
 * all read and written through plain accessors.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class ShopMonthlyStaticApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "shop-server/transactions/monthly-transaction-index";
    }

    /**
     * Every field is a boxed type, so a value never set stays null rather than zero, and callers
     * must check it before unboxing into a primitive.
     */
    public final static class Bean {

        private Double transactionAmount;
        private String district;
        /**
         * The month is kept as a String, so its format is whatever the response carries; nothing
         * here parses it.
         */
        private String transactionMonth;
        private Integer totalNum;
        private Double totalArea;
        private Double avgPrice;

        public Double getTransactionAmount() {
            return transactionAmount;
        }

        public void setTransactionAmount(Double transactionAmount) {
            this.transactionAmount = transactionAmount;
        }
        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getTransactionMonth() {
            return transactionMonth;
        }

        public void setTransactionMonth(String transactionMonth) {
            this.transactionMonth = transactionMonth;
        }

        public Integer getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(Integer totalNum) {
            this.totalNum = totalNum;
        }

        public Double getTotalArea() {
            return totalArea;
        }

        public void setTotalArea(Double totalArea) {
            this.totalArea = totalArea;
        }

        public Double getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(Double avgPrice) {
            this.avgPrice = avgPrice;
        }
    }
}
