package com.zalrevex.watchshop.ui.model;

/**
 * 详情页顶部轮播条目. type: 1 视频, 2 图片, 21 全景, 22 VR, 31 直播; coverUrl is what the banner
 * shows, fileUrl what a tap opens.
 */
public class BannerBean {

    private int type;
    private String coverUrl;
    private String fileUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
