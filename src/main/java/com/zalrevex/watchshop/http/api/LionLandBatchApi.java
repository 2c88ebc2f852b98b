/*
 * Describes a batch land query sent with a JSON body, over a client derived from the global one
 * with its own timeouts.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class LionLandBatchApi implements IRequestApi, IRequestClient, IRequestType {

    @Override
    public String getApi() {
        return "shop-server/api/lionLand/batchQueryLands";
    }
    @Override
    public OkHttpClient getClient() {
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // The read timeout is 10000 ms, i.e. 10 s, one tenth of the 100000 ms (100 s) write and
        // connect timeouts set below.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(100000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(100000, TimeUnit.MILLISECONDS);

        return builder.build();
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public static final class Bean {
    }
}
