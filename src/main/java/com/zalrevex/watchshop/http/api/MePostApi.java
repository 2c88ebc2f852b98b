/*
 * Paged request for the user's own posts of one requirement type. The caller sets the type and the
 * page before sending, and each setter only stores its value.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 我的发布（分页，按需求类型：PURCHASE、SALE、LEASE_OUT、LEASE_IN）；
 * 回答的行与该类型的列表接口相同
 */
public final class MePostApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/requirements/mine";
    }

    private String requirementType;
    /**
     * Boxed, so pageIndex and pageSize stay null until set.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getRequirementType() {
        return requirementType;
    }

    public void setRequirementType(String requirementType) {
        this.requirementType = requirementType;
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
}
