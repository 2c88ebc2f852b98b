/*
 * Builds the request that turns a project's progress reminder on or off. getApi concatenates
 * projectId into the path, so setProjectId must run first; otherwise the path carries the text
 * null.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 订阅（POST）/ 取消订阅（DELETE）项目动态提醒
 */
public final class ProjectProgressSubscribeApi implements IRequestApi {

    private Integer projectId;
    /**
     * true 订阅，false 取消
     */
    private Boolean add;

    @Override
    public String getApi() {
        return "shop-server/projects/" + projectId + "/progress/subscribe";
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public void setAdd(Boolean add) {
        this.add = add;
    }
}
