/*
 * Carries a project card through chat as a RongCloud MessageContent. obtain fills all five text
 * fields at once, and the provider reads them back through the getters.
 */
package com.zalrevex.watchshop.ui.msg;

import io.rong.imlib.model.MessageContent;

/**
 * desc   : 项目卡片消息: name, cover, district, area and price of a project, sent in a chat and
 *          drawn by {@link ProjectMessageProvider}
 */
public class ProjectContentMessage extends MessageContent {

    private String title;
    private String imgUrl;
    private String district;
    private String area;
    /**
     * Area and price are free text kept as given, so any units or formatting come from whoever
     * builds the message.
     */
    private String price;

    /**
     * The no-argument constructor leaves every field null until the setters fill them.
     */
    public ProjectContentMessage() {}

    /**
     * Assigns the fields directly and stores each argument as passed, nulls included.
     */
    public static ProjectContentMessage obtain(String title, String imgUrl, String district,
                                               String area, String price) {
        ProjectContentMessage message = new ProjectContentMessage();
        message.title = title;
        message.imgUrl = imgUrl;
        message.district = district;
        message.area = area;
        message.price = price;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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
}
