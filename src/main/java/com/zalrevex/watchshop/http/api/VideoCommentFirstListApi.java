/*
 * Requests one page of top-level comments on a video and declares the reply shape. Setters return
 * this, so a request can be built in one chain such as new
 * VideoCommentFirstListApi().setVideoId(id).setPageIndex(1).setPageSize(20). The reply Bean has a
 * total and a list of RowsDTO. Each row can also hold a list of reply rows typed as
 * VideoCommentLatstListApi.Bean.RowsDTO, which links the two classes so that replies fetched for a
 * comment can be kept under it.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 视频的一级评论分页
 */
public final class VideoCommentFirstListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/comments/page";
    }

    /**
     * These three fields have no getters; they are written only through the chained setters.
     */
    private String videoId;
    private Integer pageIndex;
    private Integer pageSize;

    /**
     * Returns this so the next setter can be called on the same object.
     */
    public VideoCommentFirstListApi setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public VideoCommentFirstListApi setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public VideoCommentFirstListApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        /**
         * total is boxed, so it is null rather than 0 when the reply never sets it; rows can be
         * null too.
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
         * 一条一级评论；commentCountNum 为回复数。expand 和 commentReplys 不来自接口，是列表展开回复时本地记下的
         */
        public static class RowsDTO {

            private String id;
            private String videoId;
            private String content;
            private String createdBy;
            private String nickname;
            private String userAvatar;
            private String createdTime;
            /**
             * commentCountNum is boxed and may be null, so check it before auto-unboxing, for
             * example when deciding whether a comment has any replies.
             */
            private Integer commentCountNum;
            /**
             * expand is a primitive boolean, so every new row starts as false until setExpand is
             * called.
             */
            private boolean expand;
            /**
             * commentReplys uses the row type of VideoCommentLatstListApi, so a change to that
             * class changes what can be stored here; it stays null until setCommentReplys is
             * called.
             */
            private List<VideoCommentLatstListApi.Bean.RowsDTO> commentReplys;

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

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public Integer getCommentCountNum() {
                return commentCountNum;
            }

            public void setCommentCountNum(Integer commentCountNum) {
                this.commentCountNum = commentCountNum;
            }

            public boolean getExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public List<VideoCommentLatstListApi.Bean.RowsDTO> getCommentReplys() {
                return commentReplys;
            }

            public void setCommentReplys(List<VideoCommentLatstListApi.Bean.RowsDTO> commentReplys) {
                this.commentReplys = commentReplys;
            }
        }
    }
}
