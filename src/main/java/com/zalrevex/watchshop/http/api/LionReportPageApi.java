/*
 * Describes one paged request for report entries. getApi supplies the relative path the request
 * goes to, and the four Integer fields hold the query values that the caller sets through the
 * setters. The nested Bean and its RowsDTO give the shape that the response body is read into.
 * Nothing here sends the request or checks values, and each setter returns void, so the setters
 * can't be chained.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 资讯（报道）分页，可按项目过滤
 */
public final class LionReportPageApi implements IRequestApi {

    /**
     * The path carries no host, so the full address depends on the base URL set in the HTTP
     * configuration.
     */
    @Override
    public String getApi() {
        return "shop-server/api/lionReport/page";
    }

    /**
     * Boxed Integer rather than int, so a field that is never set stays null and can be told apart
     * from an explicit 0.
     */
    private Integer projectId;
    /**
     * Any Integer is stored as given; no range of type values is checked here.
     */
    private Integer type;
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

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

    /**
     * Reads one page of the response: total is a single count, and rows holds the entries in the
     * order the response lists them.
     */
    public static final class Bean {

        /**
         * Integer, so a response without a total leaves it null rather than 0; unboxing it without
         * a check would throw NullPointerException.
         */
        private Integer total;
        /**
         * Stays null when the response has no rows key, so callers must check it before iterating.
         */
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
         * 一条资讯
         */
        public static class RowsDTO {

            private Integer id;
            private String title;
            private String introduction;
            /**
             * frontImg and avatar are plain strings, held exactly as received with no URL
             * validation.
             */
            private String frontImg;
            private String avatar;
            private String username;
            /**
             * Kept as the raw text from the response; nothing here parses it into a date.
             */
            private String createdTime;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getFrontImg() {
                return frontImg;
            }

            public void setFrontImg(String frontImg) {
                this.frontImg = frontImg;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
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
