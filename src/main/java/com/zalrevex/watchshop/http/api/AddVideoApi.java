/*
 * Describes the request that publishes a video, with its path taken relative to the configured
 * server. The four string fields carry the uploaded video's address, its cover image address, its
 * description and its length. Each field stays null until its setter is called, and the length is
 * held as text rather than as a number.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 发布视频，返回新视频 id
 */
public final class AddVideoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos";
    }

    private String videoUrl;
    private String videoImageUrl;
    private String videoDescribe;
    private String videoLongTime;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoDescribe() {
        return videoDescribe;
    }

    public void setVideoDescribe(String videoDescribe) {
        this.videoDescribe = videoDescribe;
    }

    public String getVideoLongTime() {
        return videoLongTime;
    }

    public void setVideoLongTime(String videoLongTime) {
        this.videoLongTime = videoLongTime;
    }
}
