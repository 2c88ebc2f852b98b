/*
 * Request and reply shape for a land count query. A single time string is set before sending. Bean
 * carries counts by land status together with three YearDTO snapshots (currentYear, lastYear and
 * twoYearsAgo), each pairing a year with its count.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class LandDataStaticApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/landCount";
    }

    /**
     * The time field has no getter; its value is read only from the field.
     */
    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Counts are stored exactly as received; nothing here checks that total equals the sum of the
     * status counts, so don't derive one from the others without that check.
     */
    public static final class Bean  {
        /**
         * Each YearDTO field is null until set, e.g. getCurrentYear().getCount() throws
         * NullPointerException while currentYear is null.
         */
        private YearDTO currentYear;
        private Integer inTransactionLandCount;
        private Integer intendToSupplyLandCount;
        private YearDTO lastYear;
        private Integer notIntendToSupplyLandCount;
        /**
         * total and totalInTransactions are separate received values, and neither is computed from
         * the other counts.
         */
        private Integer total;
        private Integer totalInTransactions;
        private Integer transactionLandCount;
        /**
         * twoYearsAgo, lastYear and currentYear are three independent objects; nothing orders them
         * or checks that their years differ by one.
         */
        private YearDTO twoYearsAgo;

        public YearDTO getCurrentYear() {
            return currentYear;
        }

        public void setCurrentYear(YearDTO currentYear) {
            this.currentYear = currentYear;
        }

        public Integer getInTransactionLandCount() {
            return inTransactionLandCount;
        }

        public void setInTransactionLandCount(Integer inTransactionLandCount) {
            this.inTransactionLandCount = inTransactionLandCount;
        }

        public Integer getIntendToSupplyLandCount() {
            return intendToSupplyLandCount;
        }

        public void setIntendToSupplyLandCount(Integer intendToSupplyLandCount) {
            this.intendToSupplyLandCount = intendToSupplyLandCount;
        }

        public YearDTO getLastYear() {
            return lastYear;
        }

        public void setLastYear(YearDTO lastYear) {
            this.lastYear = lastYear;
        }

        public Integer getNotIntendToSupplyLandCount() {
            return notIntendToSupplyLandCount;
        }

        public void setNotIntendToSupplyLandCount(Integer notIntendToSupplyLandCount) {
            this.notIntendToSupplyLandCount = notIntendToSupplyLandCount;
        }

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public Integer getTotalInTransactions() {
            return totalInTransactions;
        }

        public void setTotalInTransactions(Integer totalInTransactions) {
            this.totalInTransactions = totalInTransactions;
        }

        public Integer getTransactionLandCount() {
            return transactionLandCount;
        }

        public void setTransactionLandCount(Integer transactionLandCount) {
            this.transactionLandCount = transactionLandCount;
        }

        public YearDTO getTwoYearsAgo() {
            return twoYearsAgo;
        }

        public void setTwoYearsAgo(YearDTO twoYearsAgo) {
            this.twoYearsAgo = twoYearsAgo;
        }

        /**
         * Both year and count are Integer, so check both for null before arithmetic, e.g. before
         * subtracting getCount() of lastYear from that of currentYear.
         */
        public static class YearDTO {
            private Integer count;
            private Integer year;

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            /**
             * The year is held as an Integer value, not as a date type, and is returned exactly as
             * it was stored.
             */
            public Integer getYear() {
                return year;
            }

            public void setYear(Integer year) {
                this.year = year;
            }
        }
    }
}
