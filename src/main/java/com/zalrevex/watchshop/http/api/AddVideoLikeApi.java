/*
 * Describes the request that likes a video. Each chained setter returns this, so the video id and
 * author id can be set in one expression before the request is sent.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 给视频点赞（authorId 为视频作者，用于给作者发点赞消息）
 */
public final class AddVideoLikeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/likes";
    }

    private String videoId;
    private String authorId;

    public AddVideoLikeApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public AddVideoLikeApi setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }
}
