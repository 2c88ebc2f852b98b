/*
 * Pages through the replies under one comment. The caller sets parentCommentId with pageIndex and
 * pageSize, getApi returns a fixed path, and Bean carries total together with one page of reply
 * rows. Each row pairs the reply text with a UserDTO that holds a from side and a to side, each
 * with a nickname and an avatar URL. RequirementCommentListApi's comment row extends this row
 * type, so a field added or renamed here changes top-level comment rows as well.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 一条求铺评论下的回复列表（分页）
 */
public final class RequirementCommentLastListApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path is fixed, so the parent comment is identified only by the parentCommentId
        // field.
        return "shop-server/requirements/comments/replies";
    }

    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Held as a String, while reply rows carry an Integer id. A caller passing a row's id must
     * convert it, and String.valueOf on a null Integer yields the text null rather than failing.
     */
    private String parentCommentId;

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

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public static class Bean {
        /**
         * Primitive int, so a reply without total reads as 0. A missing count therefore cannot be
         * told apart from an empty list, unlike the boxed totals in the progress beans.
         */
        private int total;
        /**
         * One page of replies. It is null when the reply lacks rows, so check it before calling
         * size() or iterating.
         */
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

        public static class RowsDTO {
            /**
             * Integer, while requirementId beside it is a String. The two ids are kept in
             * different types and are not converted here.
             */
            private Integer id;
            /**
             * The requirement the reply belongs to, as the same String type
             * RequirementCommentListApi takes as its filter.
             */
            private String requirementId;
            private String content;
            private String createdTime;
            /**
             * Null when the reply carries no user block. Check it before reading getFrom() or
             * getTo().
             */
            private UserDTO user;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getRequirementId() {
                return requirementId;
            }

            public void setRequirementId(String requirementId) {
                this.requirementId = requirementId;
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

            public UserDTO getUser() {
                return user;
            }

            public void setUser(UserDTO user) {
                this.user = user;
            }
            public static class UserDTO {
                /**
                 * The from side of the reply, with a nickname and an avatar URL.
                 */
                private FromDTO from;
                /**
                 * The to side. It has the same two fields as from but is a separate class, so
                 * neither type can be passed where the other is expected.
                 */
                private ToDTO to;

                public FromDTO getFrom() {
                    return from;
                }

                public void setFrom(FromDTO from) {
                    this.from = from;
                }

                public ToDTO getTo() {
                    return to;
                }

                public void setTo(ToDTO to) {
                    this.to = to;
                }

                /**
                 * Same two String fields as ToDTO. Either field may be null when the reply omits
                 * it.
                 */
                public static class FromDTO {
                    private String nickname;
                    private String avatarUrl;

                    public String getNickname() {
                        return nickname;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }

                    public String getAvatarUrl() {
                        return avatarUrl;
                    }

                    public void setAvatarUrl(String avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                }

                /**
                 * Mirrors FromDTO field for field. A change to one class is not carried over to
                 * the other.
                 */
                public static class ToDTO {
                    private String nickname;
                    private String avatarUrl;

                    public String getNickname() {
                        return nickname;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }

                    public String getAvatarUrl() {
                        return avatarUrl;
                    }

                    public void setAvatarUrl(String avatarUrl) {
                        this.avatarUrl = avatarUrl;
                    }

                }
            }
        }
    }
}
