package com.zalrevex.watchshop.ui.model;

/**
 * 地图区域标记: title, position and the count drawn on the marker (for land markers the count
 * carries the land status code).
 */
public class SellMapBean {

    private String title;
    private Double latitude;
    private Double longitude;
    private Integer count;
    /** 区域编码 */
    private String adCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
