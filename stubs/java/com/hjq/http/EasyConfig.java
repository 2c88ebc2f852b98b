/* Stand-in for EasyHttp (com.hjq.http); see README, "Stand-ins". */
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The shared settings of every request: the client, the server URL the api paths go under, the
 * headers sent with each request and whether requests are logged. Set up with
 * {@code EasyConfig.with(client).setServer(url).setLogEnabled(true).addHeader(k, v).into()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mServer = "";
    private boolean mLogEnabled;
    private IRequestHandler mHandler;

    /** the settings in use: the last ones put in with {@link #into()}, else a plain client and no server */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            synchronized (EasyConfig.class) {
                if (sConfig == null) {
                    sConfig = new EasyConfig(new OkHttpClient());
                }
            }
        }
        return sConfig;
    }

    /** new settings around this client; they take effect with {@link #into()} */
    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    /** makes these the settings of every request from now on */
    public void into() {
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /** the host URL, e.g. "https://api.example.com/"; each api's path is appended to it */
    public EasyConfig setServer(String server) {
        mServer = server;
        return this;
    }

    public String getServer() {
        return mServer;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    /** a header sent with every request; replaces an earlier value of the same key */
    public EasyConfig addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public EasyConfig removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** the app's reading of failed requests */
    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }
}
