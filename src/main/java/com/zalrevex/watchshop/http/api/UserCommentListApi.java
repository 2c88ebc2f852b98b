/*
 * Builds a paged request for reviews and declares the shape of the reply. The four request fields
 * are boxed types, so any left unset stay null rather than zero. The nested Bean holds a total
 * count and one page of rows. Each row holds review text, image addresses, a fieldTrip flag, a
 * time string and a small user object with a nickname and an avatar address.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 用户评价列表（分页）
 */
public final class UserCommentListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/reviews";
    }

    /**
     * pageIndex and pageSize pick the page; neither is range-checked here, so the caller keeps
     * them valid.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * reviewType and uniqueId are sent alongside the page fields exactly as set.
     */
    private Integer reviewType;
    private String uniqueId;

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

    public Integer getReviewType() {
        return reviewType;
    }

    public void setReviewType(Integer reviewType) {
        this.reviewType = reviewType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Reply for one page: total is a primitive int, so it reads as 0 if the reply never sets it,
     * while rows stays null in that case.
     */
    public static class Bean {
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

        public static class RowsDTO {
            private String content;
            /**
             * images and fieldTrip are object types, so either can be null when not filled; check
             * before looping over images or unboxing fieldTrip.
             */
            private List<String> images;
            private Boolean fieldTrip;
            private String reviewTime;
            private UserDTO user;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public Boolean getFieldTrip() {
                return fieldTrip;
            }

            public void setFieldTrip(Boolean fieldTrip) {
                this.fieldTrip = fieldTrip;
            }

            public String getReviewTime() {
                return reviewTime;
            }

            public void setReviewTime(String reviewTime) {
                this.reviewTime = reviewTime;
            }

            public UserDTO getUser() {
                return user;
            }

            public void setUser(UserDTO user) {
                this.user = user;
            }

            public static class UserDTO {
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
