/*
 * Adds a comment to a requirement. requirementId names the target, content carries the text, and
 * two int ids link the comment to earlier comments.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 添加求铺评论
 */
public final class RequirementCommentAddApi implements IRequestApi {

    /**
     * Both are primitive ints, so they hold 0 when never set.
     */
    private int parentCommentId;
    private int replyCommentId;
    private String content;
    private String requirementId;

    @Override
    public String getApi() {
        return "shop-server/requirements/comments";
    }

    public String getContent() {
        return content;
    }

    public String getRequirementId() {
        return requirementId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setReplyCommentId(int replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setRequirementId(String requirementId) {
        this.requirementId = requirementId;
    }

    /**
     * Declares no fields, so it has nowhere to hold data from a reply.
     */
    public final static class Bean {
    }
}
