/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http.config;

import okhttp3.OkHttpClient;

/** A request that brings its own OkHttp client. */
public interface IRequestClient {

    OkHttpClient getClient();
}
