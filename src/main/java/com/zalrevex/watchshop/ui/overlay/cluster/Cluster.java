package com.zalrevex.watchshop.ui.overlay.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个聚合: the items gathered around a centre point, and the marker that shows them
 */
public class Cluster {

    private final LatLng mLatLng;
    private final List<ClusterItem> mClusterItems = new ArrayList<>();
    private Marker mMarker;

    /**
     * @param latLng 聚合的中心点, the position of its first item
     */
    public Cluster(LatLng latLng) {
        mLatLng = latLng;
    }

    void addClusterItem(ClusterItem clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return mClusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return mLatLng;
    }

    void setMarker(Marker marker) {
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }
}
