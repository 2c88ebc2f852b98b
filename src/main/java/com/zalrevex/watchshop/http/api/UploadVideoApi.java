/*
 * Uploads a file as a form request to the storage upload endpoint, through its own client with
 * long timeouts. Optional settings for upload type, watermarking, a related id and returning the
 * name are held in fields. The response Bean returns the request id and the stored file's url.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class UploadVideoApi implements IRequestApi, IRequestClient, IRequestType {

    @Override
    public String getApi() {
        return "provider-server/file/upload/oss";
    }

    /**
     * 文件：上传的文件
     */
    private File file;

    /**
     * 上传类型
     */
    private String uploadType;

    /**
     *  是否生成水印
     */
    private String isMark;

    /**
     * 第三方系统关联id
     */
    private String requestId;

    /**
     * 是否需要返回文件名
     */
    private String needName;

    public String getUploadType() {
        return uploadType;
    }

    public File getFile() {
        return file;
    }

    public UploadVideoApi setUploadType(String uploadType) {
        this.uploadType = uploadType;
        return this;
    }

    public UploadVideoApi setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Unlike setFile and setUploadType, this setter and the next two return void, so they cannot
     * be chained.
     */
    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setNeedName(String needName) {
        this.needName = needName;
    }

    @Override
    public OkHttpClient getClient() {
        // The client is derived from the global client's builder, so only this client gets the
        // longer limits. A new client is built on each call.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // 1000 * 60 * 5 = 300000 ms, which is five minutes, and the same value is used for the
        // read, write and connect timeouts.
        builder.readTimeout(1000 * 60 * 5, TimeUnit.MILLISECONDS);//设置读取时间
        builder.writeTimeout(1000 * 60 * 5, TimeUnit.MILLISECONDS);//设置写的时间
        builder.connectTimeout(1000 * 60 * 5, TimeUnit.MILLISECONDS);//设置连接超时时间
        return  builder.build();
    }

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    /**
     * Response model whose requestId and url are plain Strings, null until set.
     */
    public final static class Bean {

        /**
         * requestId : ccc9f2fd-001e-4140-8abd-57f3ac8471b7
         * url : http://files.example/applet/upload/20210926/bbf4c568c3fc7be44df4781b0c73e812.jpg
         */

        private String requestId;
        private String url;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
