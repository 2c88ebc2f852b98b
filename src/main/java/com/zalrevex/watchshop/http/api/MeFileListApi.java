/*
 * Requests one page of the user's data records. The caller sets paging, an optional dataType
 * filter and the sort options, getApi gives the endpoint path, and Bean holds the count and the
 * RowsDTO records that come back. RowsDTO implements Serializable, so a record taken from the list
 * can be passed wherever java.io.Serializable is required, such as an Android Bundle extra. All of
 * its fields are Integer or String, which are serializable themselves.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 我的资料分页（dataType：1、2、3 其他）
 */
public final class MeFileListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/userFile/page";
    }

    private Integer pageIndex;
    private Integer pageSize;
    /**
     * Any Integer is stored without validation, and null leaves the filter unset.
     */
    private Integer dataType;
    /**
     * Boolean instead of boolean gives three states: true, false, and null for not set.
     */
    private Boolean asc;
    /**
     * The list is stored by reference, not copied, so later changes to the caller's list are seen
     * through this field.
     */
    private List<String> orderBy;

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

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Boolean getAsc() {
        return asc;
    }

    public void setAsc(Boolean asc) {
        this.asc = asc;
    }

    public List<String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<String> orderBy) {
        this.orderBy = orderBy;
    }

    public static final class Bean {

        /**
         * Integer, so a missing count is null here, unlike the int total in the favourites
         * response.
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
         * 一份资料；dataBodyUrl 为逗号分隔的链接
         */
        public static class RowsDTO implements Serializable {

            /**
             * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
             * removing a field makes copies serialized earlier fail to deserialize with
             * InvalidClassException.
             */
            private Integer id;
            private Integer dataType;
            private String dataName;
            private String dataArea;
            /**
             * Held as one String; nothing here splits it, so each caller parses the links itself.
             */
            private String dataBodyUrl;
            private String dataImageCover;
            /**
             * Both timestamps stay as raw text, with no parsing or time zone handling here.
             */
            private String createdTime;
            private String updatedTime;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getDataType() {
                return dataType;
            }

            public void setDataType(Integer dataType) {
                this.dataType = dataType;
            }

            public String getDataName() {
                return dataName;
            }

            public void setDataName(String dataName) {
                this.dataName = dataName;
            }

            public String getDataArea() {
                return dataArea;
            }

            public void setDataArea(String dataArea) {
                this.dataArea = dataArea;
            }

            public String getDataBodyUrl() {
                return dataBodyUrl;
            }

            public void setDataBodyUrl(String dataBodyUrl) {
                this.dataBodyUrl = dataBodyUrl;
            }

            public String getDataImageCover() {
                return dataImageCover;
            }

            public void setDataImageCover(String dataImageCover) {
                this.dataImageCover = dataImageCover;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public String getUpdatedTime() {
                return updatedTime;
            }

            public void setUpdatedTime(String updatedTime) {
                this.updatedTime = updatedTime;
            }
        }
    }
}
