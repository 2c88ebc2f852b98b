/*
 * Request object for saving one of the user's files: getApi supplies the relative path, and the
 * HTTP library sends the fields below as the request's parameters. Callers fill type, id, name,
 * data type and URL before the request runs.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @description: 保存资料（type 1 新增，2 修改，修改时带 id）
 */
public final class MeFileSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "organization-server/userFile/save";
    }

    private Integer type;
    /**
     * Boxed Integer, so it stays null unless a caller sets it, as on a create.
     */
    private Integer id;
    private String dataName;
    private Integer dataType;
    /**
     * Stored exactly as given; nothing here checks that it is a URL.
     */
    private String dataBodyUrl;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getDataBodyUrl() {
        return dataBodyUrl;
    }

    public void setDataBodyUrl(String dataBodyUrl) {
        this.dataBodyUrl = dataBodyUrl;
    }
}
