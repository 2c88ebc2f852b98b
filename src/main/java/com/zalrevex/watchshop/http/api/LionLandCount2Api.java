/*
 * Requests land statistics through a client with longer timeouts and defines the statistics
 * result. getApi gives the endpoint path, getClient supplies the client EasyHttp uses for this
 * request instead of the shared one, and Bean holds overall totals plus counts for three years.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class LionLandCount2Api implements IRequestApi, IRequestClient {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/statistics";
    }

    /**
     * Starts from the shared EasyConfig client via newBuilder, which keeps its interceptors,
     * connection pool and dispatcher, then raises the read, write and connect timeouts to 200000
     * ms, that is 200 seconds each; a new client object is built on every call.
     */
    @Override
    public OkHttpClient getClient() {
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        builder.readTimeout(200000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(200000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(200000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public static final class Bean {

        /**
         * One CurrentYearDTO type is reused for currentYear, lastYear and twoYearsAgo; each
         * carries its own year number alongside its count, so the year is read from the data, not
         * from the field name.
         */
        private CurrentYearDTO currentYear;
        private CurrentYearDTO lastYear;
        /**
         * Boxed, so a total never filled in reads as null rather than 0.
         */
        private Integer total;
        private Integer totalInTransactions;
        private CurrentYearDTO twoYearsAgo;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public CurrentYearDTO getCurrentYear() {
            return currentYear;
        }

        public void setCurrentYear(CurrentYearDTO currentYear) {
            this.currentYear = currentYear;
        }

        public CurrentYearDTO getLastYear() {
            return lastYear;
        }

        public void setLastYear(CurrentYearDTO lastYear) {
            this.lastYear = lastYear;
        }

        public CurrentYearDTO getTwoYearsAgo() {
            return twoYearsAgo;
        }

        public void setTwoYearsAgo(CurrentYearDTO twoYearsAgo) {
            this.twoYearsAgo = twoYearsAgo;
        }

        public Integer getTotalInTransactions() {
            return totalInTransactions;
        }

        public void setTotalInTransactions(Integer totalInTransactions) {
            this.totalInTransactions = totalInTransactions;
        }

        public static class CurrentYearDTO {
            private Integer year;
            private Integer count;

            public Integer getYear() {
                return year;
            }

            public void setYear(Integer year) {
                this.year = year;
            }

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }
        }
    }
}
