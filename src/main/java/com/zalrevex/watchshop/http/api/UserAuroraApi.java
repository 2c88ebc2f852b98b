/*
 * Wraps a single string, auroraId, for the path returned by getApi; nothing in this class checks
 * that it was set before the request goes out.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 上传极光推送 registrationId（PUT），返回是否成功
 */
public final class UserAuroraApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/users/aurora";
    }

    private String auroraId;

    public String getAuroraId() {
        return auroraId;
    }

    public void setAuroraId(String auroraId) {
        this.auroraId = auroraId;
    }
}
