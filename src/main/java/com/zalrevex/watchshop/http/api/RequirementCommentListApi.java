/*
 * Pages through the top-level comments on one requirement and holds the reply. The caller sets
 * requirementId with pageIndex and pageSize, and getApi returns a fixed path. Each returned row
 * reuses the reply row from RequirementCommentLastListApi and adds three members: a reply count, a
 * slot for replies, and a flag. One row object can thus hold a comment together with the replies
 * fetched for it by the replies request.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 求铺评论列表（分页）
 */
public final class RequirementCommentListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/requirements/comments";
    }

    private Integer pageIndex;
    private Integer pageSize;
    /**
     * A String, matching the type of RequirementDTO.requirementId in ShopDetailApi, so that id can
     * be passed straight in.
     */
    private String requirementId;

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

    public String getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(String requirementId) {
        this.requirementId = requirementId;
    }

    public static class Bean {
        /**
         * Primitive int, so a missing total reads as 0, as in the replies Bean.
         */
        private int total;
        private List<RowsDTO> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public void setRows(List<RowsDTO> rows) {
            this.rows = rows;
        }

        /** a comment: a reply's fields, with its reply count, the replies loaded, and whether they show */
        public static class RowsDTO extends RequirementCommentLastListApi.Bean.RowsDTO {
            /**
             * Boxed, so an absent count is null. Unboxing it to compare with the number of loaded
             * replies throws NullPointerException in that case.
             */
            private Integer commentCount;
            /**
             * Typed as the replies request's row, so the rows of a
             * RequirementCommentLastListApi.Bean page can be stored here as they are. It stays
             * null until set or returned.
             */
            private List<RequirementCommentLastListApi.Bean.RowsDTO> commentReplys;
            /**
             * Primitive, so it reads false when never set. Its reader is named getExpand rather
             * than isExpand.
             */
            private boolean expand;

            public Integer getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(Integer commentCount) {
                this.commentCount = commentCount;
            }

            public List<RequirementCommentLastListApi.Bean.RowsDTO> getCommentReplys() {
                return commentReplys;
            }

            public void setCommentReplys(List<RequirementCommentLastListApi.Bean.RowsDTO> commentReplys) {
                this.commentReplys = commentReplys;
            }

            public boolean getExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }
        }
    }
}
