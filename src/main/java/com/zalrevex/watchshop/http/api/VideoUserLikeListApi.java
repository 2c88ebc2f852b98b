/*
 * Describes one paged request for the videos the current user liked, in EasyHttp's IRequestApi
 * form: getApi gives the path, the caller sets the two page fields before sending, and the answer
 * page is read into Bean.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 用户喜欢的视频（分页）
 */
public final class VideoUserLikeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/likes/page";
    }

    /**
     * Both page fields are Integer, so a field that is never set stays null instead of defaulting
     * to 0.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One page of liked videos: total counts the liked videos over all pages, while rows holds
     * only this page's.
     */
    public static final class Bean {

        private Integer total;
        private List<RowsDTO> rows;

        public Integer getTotal() {
            return total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {

            private String videoUrl;
            private String videoImageUrl;
            private String videoDescribe;
            private Integer videoLikes;

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoImageUrl() {
                return videoImageUrl;
            }

            public String getVideoDescribe() {
                return videoDescribe;
            }

            public Integer getVideoLikes() {
                return videoLikes;
            }
        }
    }
}
