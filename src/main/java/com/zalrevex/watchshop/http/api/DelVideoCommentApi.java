/*
 * Deletes one comment or reply by its commentId at a fixed path; the setter returns this so the
 * request can be built in one chained expression.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 删除自己的视频评论（一级评论或回复）
 */
public final class DelVideoCommentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/comments/delete";
    }

    private String commentId;

    public DelVideoCommentApi setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }
}
