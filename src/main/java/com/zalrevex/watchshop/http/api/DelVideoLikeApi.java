/*
 * Removes the caller's like from one video by videoId at a fixed path; the setter returns this for
 * one chained expression.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 取消视频点赞
 */
public final class DelVideoLikeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/likes/delete";
    }

    private String videoId;

    public DelVideoLikeApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }
}
