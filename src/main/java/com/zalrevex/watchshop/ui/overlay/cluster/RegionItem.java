/*
 * Holds one map point for clustering: its position is what the ClusterItem interface exposes, and
 * a title and an arbitrary attached object are kept alongside for callers to read back.
 */
package com.zalrevex.watchshop.ui.overlay.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 代表一个栅格数据对象
 */
public class RegionItem implements ClusterItem {

    private LatLng mLatLng;
    private String  mTitle;
    private Object mObject;

    public RegionItem(LatLng latLng, String title, Object object) {
        mLatLng = latLng;
        mTitle = title;
        mObject = object;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public String getTitle() {
        return mTitle;
    }


    public Object getObject() {
        return mObject;
    }

}
