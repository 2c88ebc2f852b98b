/*
 * Names the avatar-update endpoint and holds the image File set through the chainable setImage;
 * nothing else is configured here.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 *    desc   : 修改头像接口
 */
public final class UpdateImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "update/image";
    }

    /**
     * 文件：被修改头像的文件
     */
    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }
}
