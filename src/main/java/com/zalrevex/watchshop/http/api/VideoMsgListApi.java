/*
 * Requests one page of video messages and declares the reply shape. pageIndex and pageSize use
 * plain getters and setters and are boxed, so unset values stay null. Each RowsDTO holds a type
 * code, the video it concerns with its cover address, optional content, the sender's nickname and
 * avatar, and a time string.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 我的视频消息分页（点赞、评论）
 */
public final class VideoMsgListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/messages/page";
    }

    private Integer pageIndex;
    private Integer pageSize;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public static final class Bean {

        /**
         * total and rows stay null when the reply never sets them, so check both before showing
         * the list or comparing counts.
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
         * 一条消息；type 为 1 表示点赞，其他为评论
         */
        public static class RowsDTO {

            private String id;
            /**
             * type is a boxed Integer; test it with Integer.valueOf(1).equals(type) so that a null
             * type falls to the comment branch rather than throwing during unboxing.
             */
            private Integer type;
            /**
             * videoId and videoImageUrl let a row point back to a video and show its cover; both
             * are stored as given.
             */
            private String videoId;
            /**
             * Nothing in this class requires content, so it may be null on any row, and display
             * code should allow for that.
             */
            private String content;
            private String videoImageUrl;
            private String nickname;
            private String userAvatar;
            private String createdTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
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

            public String getVideoImageUrl() {
                return videoImageUrl;
            }

            public void setVideoImageUrl(String videoImageUrl) {
                this.videoImageUrl = videoImageUrl;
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
        }
    }
}
