/*
 * Describes the request that posts a comment on a video, built by chaining its setters, each of
 * which returns this, e.g. new AddVideoCommentApi().setVideoId(id).setContent(text). The class
 * offers no getters, and any field whose setter is never called stays null.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 发表视频评论（parentId 为空是一级评论，否则是对该评论的回复；repliedUserId 为被回复的用户）
 */
public final class AddVideoCommentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/comments";
    }

    private String videoId;
    private String content;
    private String parentId;
    private String repliedUserId;

    public AddVideoCommentApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public AddVideoCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public AddVideoCommentApi setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public AddVideoCommentApi setRepliedUserId(String repliedUserId) {
        this.repliedUserId = repliedUserId;
        return this;
    }
}
