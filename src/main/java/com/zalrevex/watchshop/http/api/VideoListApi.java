/*
 * Requests one page of videos, optionally filtered by search text, and declares the reply shape.
 * The request uses ordinary getters and setters rather than chained ones. Bean holds a total and
 * rows. Each RowsDTO carries a video's addresses, description, length string, counts, the poster's
 * nickname and avatar, and a creation time. isLike and videoLikes are stored as separate values,
 * and nothing here keeps them in step.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 视频分页（search 按描述搜索）
 */
public final class VideoListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/page";
    }

    /**
     * pageIndex and pageSize are boxed; if left unset they stay null, and whether a null is sent
     * is up to the request library.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * search is passed on as given; no trimming or length limit is applied here.
     */
    private String search;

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

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public static final class Bean {

        /**
         * total is boxed, so a missing total reads as null and must be checked before unboxing,
         * for example when comparing loaded rows against it to decide whether more pages remain.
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
         * 一个视频；isLike 为 1 表示当前用户已点赞
         */
        public static class RowsDTO {

            private String id;
            private String videoUrl;
            private String videoImageUrl;
            private String videoDescribe;
            /**
             * videoLongTime is a string, so any duration format arrives from the server unchanged.
             */
            private String videoLongTime;
            /**
             * videoLikes and commentCountNum are counts held as boxed Integer, so either can be
             * null and needs a check before arithmetic such as adding 1 after a like.
             */
            private Integer videoLikes;
            /**
             * isLike is an Integer flag rather than a boolean, so compare it with equals, for
             * example Integer.valueOf(1).equals(isLike), which returns false instead of throwing
             * when isLike is null.
             */
            private Integer isLike;
            private Integer commentCountNum;
            /**
             * createdBy, nickname and userAvatar describe who posted the video; none of them is
             * checked for null here.
             */
            private String createdBy;
            private String nickname;
            private String userAvatar;
            private String createdTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public Integer getVideoLikes() {
                return videoLikes;
            }

            public void setVideoLikes(Integer videoLikes) {
                this.videoLikes = videoLikes;
            }

            public Integer getIsLike() {
                return isLike;
            }

            public void setIsLike(Integer isLike) {
                this.isLike = isLike;
            }

            public Integer getCommentCountNum() {
                return commentCountNum;
            }

            public void setCommentCountNum(Integer commentCountNum) {
                this.commentCountNum = commentCountNum;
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
        }
    }
}
