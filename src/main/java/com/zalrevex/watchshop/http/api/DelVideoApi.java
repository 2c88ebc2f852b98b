/*
 * Deletes one video by id at a fixed path; the setter returns this so the request can be built in
 * one chained expression.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 删除自己发布的视频
 */
public final class DelVideoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/delete";
    }

    private String videoId;

    public DelVideoApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
