/*
 * Saves a report to the organization server's report endpoint. Its fields identify the reported
 * business and subject type and carry a description and a picture reference, all set through void
 * setters.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

public final class ReportApi implements IRequestApi {

    /**
     * These are primitive ints, so businessId, id, reportType, status or subjectType hold 0 when
     * never set, rather than null. Only businessId, reportType and subjectType have getters.
     */
    private int businessId;
    private String descript;
    private int id;
    private String picMaterial;
    private int reportType;
    private int status;
    private int subjectType;

    @Override
    public String getApi() {
        return "organization-server/report/save";
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getReportType() {
        return reportType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicMaterial(String picMaterial) {
        this.picMaterial = picMaterial;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }
}
