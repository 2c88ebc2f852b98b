package com.zalrevex.watchshop.ui.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示 poi 搜索结果的 overlay; subclasses draw their own marker icons
 */
public class PoiOverlay {

    protected AMap mAMap;
    protected List<PoiItem> mPois;
    /**
     * Markers are kept in the same order as mPois, so a marker's index here is also its poi index.
     */
    protected ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

    /**
     * 通过此构造函数创建PoiOverlay对象。
     *
     * @param amap 地图对象
     * @param pois 搜索poi得到的数据; null shows nothing
     */
    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois != null ? pois : new ArrayList<PoiItem>();
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        try {
            for (int i = 0; i < mPois.size(); i++) {
                Marker marker = mAMap.addMarker(getMarkerOptions(i, false));
                marker.setObject(i);
                mPoiMarks.add(marker);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 从地图上删除Marker。
     */
    public void removeFromMap() {
        for (Marker mark : mPoiMarks) {
            mark.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * Swaps in a marker for the new selected state at the same index.
     */
    public void updateMarket(int position, boolean flag) {
        Marker marker = mPoiMarks.get(position);
        marker.remove();
        mPoiMarks.remove(position);

        marker = mAMap.addMarker(getMarkerOptions(position, flag));
        marker.setObject(position);
        mPoiMarks.add(position, marker);
    }

    /**
     * 移动镜头到当前的视角: one poi is centred at zoom 18, several are fitted with 150 px padding.
     */
    public void zoomToSpan() {
        try {
            if (mAMap == null || mPois.isEmpty()) {
                return;
            }
            if (mPois.size() == 1) {
                LatLonPoint point = mPois.get(0).getLatLonPoint();
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 18));
            } else {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), 150));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 查询最佳区域。south西南,north东北
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < mPois.size(); i++) {
            LatLonPoint point = mPois.get(i).getLatLonPoint();
            b.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return b.build();
    }

    protected MarkerOptions getMarkerOptions(int index, boolean flag) {
        LatLonPoint point = mPois.get(index).getLatLonPoint();
        return new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .title(getTitle(index)).snippet(getSnippet(index))
                .icon(getBitmapDescriptor(index, flag));
    }

    /**
     * 返回该index对应的poi的图标; the base overlay supplies none, so AMap draws its default marker
     */
    protected BitmapDescriptor getBitmapDescriptor(int index, boolean flag) {
        return null;
    }

    protected String getTitle(int index) {
        return mPois.get(index).getTitle();
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getSnippet();
    }

    /**
     * 从marker中得到poi在list的位置, -1 for a marker that is not in this overlay
     */
    public int getPoiIndex(Marker marker) {
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回第index的poi的信息, null for an index out of range
     */
    public PoiItem getPoiItem(int index) {
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
