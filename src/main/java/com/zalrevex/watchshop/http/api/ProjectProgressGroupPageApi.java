/*
 * Describes one paged request for a project's progress entries and the nested shape of its reply.
 * The caller fills projectId, type, pageIndex and pageSize, and getApi supplies a fixed server
 * path. The reply Bean nests three levels: a page of day groups, each group holding its own list
 * of entries. A screen therefore walks rows first and then each row's progressVOS to lay out a
 * dated timeline. Every field is boxed, so anything the caller or the reply leaves out reads as
 * null rather than 0 or false.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 项目动态按日期分组分页（type 为动态类别）
 */
public final class ProjectProgressGroupPageApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path has no placeholders, so unlike the project-scoped shop lists the project
        // appears only in the projectId field and never in the URL.
        return "shop-server/projects/progress/group-page";
    }

    /**
     * Boxed like every other filter here, so a filter that is never set stays null instead of
     * defaulting to 0.
     */
    private Integer projectId;
    /**
     * Chooses the progress category to list. Each returned entry also carries its own Integer
     * type, and ProjectProgressStatisticsApi reports counts per category for the same project.
     */
    private Integer type;
    private Integer pageIndex;
    /**
     * Paging counts day groups, not single entries, because rows are day groups and total counts
     * groups. For example, with pageSize 10 and total 23, three pages hold 10, 10 and 3 groups,
     * and each group may contain any number of entries.
     */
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
     * total 为分组（日期）数
     */
    public static final class Bean {

        /**
         * Boxed, so a reply without total leaves null here. Unboxing it for page arithmetic, such
         * as total / pageSize, then throws NullPointerException, so check it first.
         */
        private Integer total;
        /**
         * One element per day. It is null when the reply has no rows key and must be null-checked
         * before iterating.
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
         * 一天的动态
         */
        public static class RowsDTO {

            /**
             * The group's day label kept as plain text. Nothing here parses or orders it, so any
             * date formatting or sorting is left to the caller.
             */
            private String createdTime;
            /**
             * The entries that fall under this day. Each one repeats its own createdTime, which
             * can be finer than the group label.
             */
            private List<ProgressVOSDTO> progressVOS;

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public List<ProgressVOSDTO> getProgressVOS() {
                return progressVOS;
            }

            public void setProgressVOS(List<ProgressVOSDTO> progressVOS) {
                this.progressVOS = progressVOS;
            }

            /**
             * 一条动态
             */
            public static class ProgressVOSDTO {

                /**
                 * The entry's own id, separate from the projectId it belongs to.
                 */
                private Integer id;
                private Integer projectId;
                private Integer type;
                private String title;
                private String content;
                private String createdTime;
                /**
                 * Boolean, so this flag has three states (true, false and null). A test such as if
                 * (getExpiration()) throws NullPointerException when the key was absent.
                 */
                private Boolean expiration;
                /**
                 * Three-state like expiration. Use Boolean.TRUE.equals(getTopping()) when null
                 * should count as false.
                 */
                private Boolean topping;

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreatedTime() {
                    return createdTime;
                }

                public void setCreatedTime(String createdTime) {
                    this.createdTime = createdTime;
                }

                public Boolean getExpiration() {
                    return expiration;
                }

                public void setExpiration(Boolean expiration) {
                    this.expiration = expiration;
                }

                public Boolean getTopping() {
                    return topping;
                }

                public void setTopping(Boolean topping) {
                    this.topping = topping;
                }
            }
        }
    }
}
