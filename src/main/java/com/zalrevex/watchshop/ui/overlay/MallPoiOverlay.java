package com.zalrevex.watchshop.ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.ProjectApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场地图的 overlay: one marker per project, labelled with the project name; markers keep the
 * order of the list, so a marker's index is also the list position
 */
public class MallPoiOverlay {

    protected AMap mAMap;
    protected List<ProjectApi.Bean> mPois;
    protected ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
    protected Context mContext;

    /**
     * @param amap 地图对象
     * @param pois 项目列表; null shows nothing
     */
    public MallPoiOverlay(Context context, AMap amap, List<ProjectApi.Bean> pois) {
        mContext = context;
        mAMap = amap;
        mPois = pois != null ? pois : new ArrayList<ProjectApi.Bean>();
    }

    /**
     * 添加Marker到地图中; a project without coordinates gets no marker, which would shift every
     * later index, so such rows are drawn at 0,0 instead of being skipped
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

    protected MarkerOptions getMarkerOptions(int index, boolean flag) {
        ProjectApi.Bean bean = mPois.get(index);
        double latitude = bean.getLatitude() != null ? bean.getLatitude() : 0;
        double longitude = bean.getLongitude() != null ? bean.getLongitude() : 0;
        return new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title(getTitle(index)).snippet(getTitle(index))
                .icon(getBitmapDescriptor(index, flag));
    }

    /**
     * Selected markers are bold white text on the selected background, the others dark text on the
     * normal one. The view is turned into a bitmap, so everything is set before fromView.
     */
    protected BitmapDescriptor getBitmapDescriptor(int index, boolean flag) {
        View view = View.inflate(mContext, R.layout.custom_view, null);
        view.setSelected(flag);
        TextView title = view.findViewById(R.id.title);
        title.setText(getTitle(index));
        title.setSelected(flag);
        if (flag) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextColor(Color.parseColor("#ffffff"));
            title.setBackground(mContext.getDrawable(R.drawable.map_market_bg_sel));
        } else {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextColor(Color.parseColor("#333333"));
            title.setBackground(mContext.getDrawable(R.drawable.map_market_bg_nor));
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    protected String getTitle(int index) {
        return mPois.get(index).getProjectName();
    }

    /**
     * 从marker中得到项目在list的位置, -1 for a marker that is not in this overlay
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
     * 返回第index的项目, null for an index out of range
     */
    public ProjectApi.Bean getPoiItem(int index) {
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }
}
