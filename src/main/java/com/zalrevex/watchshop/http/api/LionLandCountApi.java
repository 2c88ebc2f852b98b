/*
 * Requests land counts through a client with 200-second timeouts and defines the count result.
 * getClient copies the shared EasyConfig client with newBuilder and overrides the read, write and
 * connect timeouts, in the same way as the statistics request, and Bean holds the totals.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class LionLandCountApi implements IRequestApi, IRequestClient {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/countLand";
    }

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
         * Primitive int fields default to 0, so a count that is never filled in cannot be told
         * apart from a real zero.
         */
        private int landCount;
        private int landInTransaction;
        /**
         * Each year has its own fixed field, so the years covered are set by the field names;
         * counting another year needs a new field with its getter and setter.
         */
        private int landTransactionCount2021;
        private int landTransactionCount2022;
        private int landTransactionCount2023;

        public int getLandCount() {
            return landCount;
        }

        public void setLandCount(int landCount) {
            this.landCount = landCount;
        }

        public int getLandInTransaction() {
            return landInTransaction;
        }

        public void setLandInTransaction(int landInTransaction) {
            this.landInTransaction = landInTransaction;
        }

        public int getLandTransactionCount2021() {
            return landTransactionCount2021;
        }

        public void setLandTransactionCount2021(int landTransactionCount2021) {
            this.landTransactionCount2021 = landTransactionCount2021;
        }

        public int getLandTransactionCount2022() {
            return landTransactionCount2022;
        }

        public void setLandTransactionCount2022(int landTransactionCount2022) {
            this.landTransactionCount2022 = landTransactionCount2022;
        }

        public int getLandTransactionCount2023() {
            return landTransactionCount2023;
        }

        public void setLandTransactionCount2023(int landTransactionCount2023) {
            this.landTransactionCount2023 = landTransactionCount2023;
        }
    }
}
