// Stand-in for the AMap SDK: MultiPointItem, one point of a multi-point layer with its texts and payload.
package com.amap.api.maps.model;

/** A point of a {@link MultiPointOverlay}. */
public class MultiPointItem {

    private LatLng latLng;
    private String title;
    private String snippet;
    private Object object;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
