/*
 * Places one AMap marker per map entry and keeps each marker in mPoiMarks at the same index as its
 * entry in mPois, then moves the camera to fit them. addToMap must run before updateMarket or
 * getPoiIndex, since both rely on that list. updateMarket swaps one marker for a redrawn one in
 * place, which keeps the index pairing. Marker titles depend on mType, and the icon comes from
 * getBitmapDescriptor, which returns null here and is overridden by ViewPoiOverlay.
 */
package com.zalrevex.watchshop.ui.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrevex.watchshop.http.api.HomeMapApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示地图上的poi的overlay
 *
 */
public class HomePoiOverlay {

    protected AMap mAMap;
    protected List<HomeMapApi.Bean.BuyMapDTO> mPois;
    /**
     * Parallel to mPois: marker i belongs to entry i, and getPoiIndex depends on that order.
     */
    protected ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
    /**
     * A value of 2 switches titles to the rental wording in getTitle.
     */
    protected int mType;

    /**
     * 通过此构造函数创建PoiOverlay对象。
     * @param amap 地图对象
     * @param pois 搜索poi得到的数据
     */
    public HomePoiOverlay(AMap amap ,List<HomeMapApi.Bean.BuyMapDTO> pois,int type) {
        mAMap = amap;
        mPois = pois;
        mType=type;
    }

    /**
     * 添加Marker到地图中。
     */
    public void addToMap() {
        // Any failure is caught and printed, so markers added before it stay on the map and in
        // mPoiMarks.
        try {
            for (int i = 0; i < mPois.size(); i++) {
                Marker marker = mAMap.addMarker(getMarkerOptions(i,false));
                // The entry index is stored on the marker as its object, so it can be read back
                // from a clicked marker.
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
    }

    public void updateMarket(int position,boolean flag){
        // position must be a valid index from addToMap, or get throws. The old marker is removed
        // and the new one is reinserted at the same slot so indices stay aligned; flag selects the
        // highlighted icon.
        Marker marker = mPoiMarks.get(position);
        marker.remove();
        mPoiMarks.remove(position);

        marker=mAMap.addMarker(getMarkerOptions(position,flag));
        marker.setObject(position);
        mPoiMarks.add(position,marker);

    }

    /**
     * 移动镜头到当前的视角。
     */
    public void zoomToSpan() {
        try {
            if (mPois != null && mPois.size() > 0) {
                if (mAMap == null) {
                    return;
                }
                // A single entry is centred at zoom 18, because the bounds of one point have no
                // extent. Two or more entries are fitted with 150 pixels of padding.
                if (mPois.size() == 1) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPois.get(0).getLatitude(),mPois.get(0).getLongitude()), 18));

                } else {
                    LatLngBounds bounds = getLatLngBounds();

                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                            bounds, 150));
                }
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
            b.include(new LatLng(mPois.get(i).getLatitude(),mPois.get(i).getLongitude()));
        }
        return b.build();
    }

    protected MarkerOptions getMarkerOptions(int index, boolean flag) {
        return new MarkerOptions()
                .position(
                        new LatLng(mPois.get(index).getLatitude(), mPois.get(index).getLongitude()))
                .title(getTitle(index)).snippet(getSnippet(index))
                .icon(getBitmapDescriptor(index,flag));
    }

    protected BitmapDescriptor getBitmapDescriptor(int index,boolean flag) {
        return null;
    }

    protected String getTitle(int index) {
        if (mType==2) {
            // For an entry named A with count 5, type 2 gives A(在租5套) and any other type gives
            // A(5套).
            return mPois.get(index).getProjectName()+"(在租"+mPois.get(index).getCount()+"套)";
        } else {
            return mPois.get(index).getProjectName()+"("+mPois.get(index).getCount()+"套)";
        }
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getProjectName();
    }

    /**
     * 从marker中得到poi在list的位置。
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    public int getPoiIndex(Marker marker) {
        // Compares each stored marker with equals; returns -1 for a marker this overlay did not
        // add.
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回第index的poi的信息。
     * @param index 第几个poi。
     * @return poi的信息。
     */
    public HomeMapApi.Bean.BuyMapDTO getPoiItem(int index) {
        // Out-of-range indices, including the -1 from getPoiIndex, return null instead of
        // throwing.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }


}
