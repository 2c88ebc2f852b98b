/*
 * Holds the values for editing a video that was already posted; callers fill the fields through
 * setters, and the request library takes the path from getApi.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 修改已发布的视频
 */
public final class UpdateVideoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/update";
    }

    /**
     * videoId picks the video to change, and the other four fields carry the values sent for it,
     * all as strings, so no number or time format is checked here.
     */
    private String videoId;
    private String videoUrl;
    private String videoImageUrl;
    private String videoDescribe;
    private String videoLongTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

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
