/*
 * Requests one page of the user's favourites, filtered by businessType, and offers two response
 * shapes for the same page. Bean keeps each favourite as an untyped Object, so Gson turns a JSON
 * object into a map and JSON numbers into Double. Bean2<T> carries the favourite as T. T is erased
 * at run time, so it is filled with the caller's class only when parsing is given a full
 * parameterized Type, such as one from a TypeToken.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 我的关注（分页，按业务类型）
 */
public final class MeCollectApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/favorites";
    }

    /**
     * Boxed, so unset paging values stay null; these setters return void, unlike the chained
     * setters in LoginApi.
     */
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * A free-form String that is passed on as set, with no check against known business types.
     */
    private String businessType;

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

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public static class Bean {
        /**
         * A primitive int, so a missing total reads as 0 rather than null, which makes an absent
         * count look the same as an empty result.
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

        public static class RowsDTO {
            /**
             * Nothing here ties favoriteType to the runtime class of favorite; a caller that
             * switches on the type must cast favorite itself.
             */
            private String favoriteId;
            private String favoriteType;
            private Object favorite; //the favourite as Gson parsed it

            public String getFavoriteId() {
                return favoriteId;
            }

            public void setFavoriteId(String favoriteId) {
                this.favoriteId = favoriteId;
            }

            public String getFavoriteType() {
                return favoriteType;
            }

            public void setFavoriteType(String favoriteType) {
                this.favoriteType = favoriteType;
            }

            /**
             * Returns whatever Gson produced, so callers must check the type and cast. A numeric
             * id inside the object arrives as a Double, for example 12 is read back as 12.0.
             */
            public Object getFavorite() {
                return favorite;
            }

            public void setFavorite(Object favorite) {
                this.favorite = favorite;
            }

        }
    }

    /**
     * The same page with the favourite parsed into the caller's type.
     */
    public static class Bean2<T> {
        /**
         * As in Bean, total defaults to 0 when the response omits it.
         */
        private int total;
        private List<RowsDTO<T>> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsDTO<T>> getRows() {
            return rows;
        }

        public void setRows(List<RowsDTO<T>> rows) {
            this.rows = rows;
        }

        public static class RowsDTO<T> {
            private String favoriteId;
            private String favoriteType;
            /**
             * When T is not resolved at parse time, Gson falls back to the same map form as in
             * Bean. Reading that value as the expected class then throws ClassCastException at its
             * first use, not during parsing.
             */
            private T favorite;

            public String getFavoriteId() {
                return favoriteId;
            }

            public void setFavoriteId(String favoriteId) {
                this.favoriteId = favoriteId;
            }

            public String getFavoriteType() {
                return favoriteType;
            }

            public void setFavoriteType(String favoriteType) {
                this.favoriteType = favoriteType;
            }

            public T getFavorite() {
                return favorite;
            }

            public void setFavorite(T favorite) {
                this.favorite = favorite;
            }

        }
    }
}
