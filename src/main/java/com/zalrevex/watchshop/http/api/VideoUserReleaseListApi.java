/*
 * Describes the paged request for the videos the current user uploaded, in EasyHttp's IRequestApi
 * form, including uploads still under review or rejected. The caller sets the page fields, the
 * request goes to the path from getApi, and each answer page is read into Bean with one RowsDTO
 * per video.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 我发布的视频分页（含审核中、审核失败的）
 */
public final class VideoUserReleaseListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "provider-server/videos/release/page";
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

    public static final class Bean {

        /**
         * total counts the user's uploaded videos across all pages, while rows holds only the
         * requested page.
         */
        private Integer total;
        private List<RowsDTO> rows;

        public Integer getTotal() {
            return total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        /**
         * 一个视频；state 0 待审核，1 审核通过，2 审核失败（reason 为原因）
         */
        public static class RowsDTO {

            private String id;
            private String videoUrl;
            private String videoImageUrl;
            private String videoDescribe;
            /**
             * The video's length is kept as the server's text, not as a number.
             */
            private String videoLongTime;
            private Integer videoViews;
            /**
             * An Integer, so a row that arrives without a state reads as null, which matches none
             * of the three states.
             */
            private Integer state;
            private String reason;

            public String getId() {
                return id;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoImageUrl() {
                return videoImageUrl;
            }

            public String getVideoDescribe() {
                return videoDescribe;
            }

            public String getVideoLongTime() {
                return videoLongTime;
            }

            public Integer getVideoViews() {
                return videoViews;
            }

            public Integer getState() {
                return state;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
