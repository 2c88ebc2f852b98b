/*
 * Carries a shop card through chat as a RongCloud MessageContent. obtain fills title, cover,
 * project name, area, price and tags in one call, and the provider reads them back through the
 * getters.
 */
package com.zalrevex.watchshop.ui.msg;

import io.rong.imlib.model.MessageContent;

/**
 * desc   : 商铺卡片消息: title, cover, project, area, price and comma-joined tags of a shop, sent
 *          in a chat and drawn by {@link ShopMessageProvider}
 */
public class ShopContentMessage extends MessageContent {

    private String title;
    private String imgUrl;
    private String projectName;
    private String area;
    /**
     * Price and area are text, so no number parsing or rounding happens here.
     */
    private String price;
    /** 标签, joined by "," */
    private String tags;

    /**
     * Leaves every field null until the setters run.
     */
    public ShopContentMessage() {}

    /**
     * Stores each argument as passed, with no trimming or null checks. Tags must already be
     * joined, for example three labels as "a,b,c", since nothing here splits or joins them.
     */
    public static ShopContentMessage obtain(String title, String imgUrl, String projectName,
                                            String area, String price, String tags) {
        ShopContentMessage message = new ShopContentMessage();
        message.title = title;
        message.imgUrl = imgUrl;
        message.projectName = projectName;
        message.area = area;
        message.price = price;
        message.tags = tags;
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
