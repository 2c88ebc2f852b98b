/*
 * Requests one page of replies under a single comment and declares the reply shape. Setters return
 * this, so calls can be chained, for example setCommentId(id).setPageIndex(2).setPageSize(10).
 * Each RowsDTO is the same type that VideoCommentFirstListApi.Bean.RowsDTO keeps in its
 * commentReplys list, so rows from this reply can be stored directly under their top-level
 * comment.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 一条视频评论下的回复分页（最新的在前）
 */
public final class VideoCommentLatstListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/comments/replies/page";
    }

    /**
     * commentId picks the comment whose replies are paged; none of the three fields has a getter,
     * and each is written only through the chained setters.
     */
    private String commentId;
    private Integer pageIndex;
    private Integer pageSize;

    /**
     * Returns this so further setters can follow on the same request.
     */
    public VideoCommentLatstListApi setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public VideoCommentLatstListApi setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public VideoCommentLatstListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        /**
         * total is boxed and stays null when the reply never sets it; rows likewise stays null
         * rather than becoming an empty list.
         */
        private Integer total;
        private List<RowsDTO> rows;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public void setRows(List<RowsDTO> rows) {
            this.rows = rows;
        }

        /**
         * 一条回复；repliedUserName 为被回复的用户昵称，直接回复一级评论时为空
         */
        public static class RowsDTO {

            /**
             * id and videoId are strings, so compare them with equals rather than ==.
             */
            private String id;
            private String videoId;
            /**
             * parentId, repliedUserId and repliedUserName are plain strings with no check here;
             * code that shows a reply should allow repliedUserName to be null or empty.
             */
            private String parentId;
            private String content;
            private String createdBy;
            private String nickname;
            private String userAvatar;
            private String repliedUserId;
            private String repliedUserName;
            /**
             * createdTime is kept as a raw string; no date parsing is done in this class.
             */
            private String createdTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getRepliedUserId() {
                return repliedUserId;
            }

            public void setRepliedUserId(String repliedUserId) {
                this.repliedUserId = repliedUserId;
            }

            public String getRepliedUserName() {
                return repliedUserName;
            }

            public void setRepliedUserName(String repliedUserName) {
                this.repliedUserName = repliedUserName;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }
        }
    }
}
