/*
 * Shows AMap markers for a list of SellMapBean entries, keeps mPoiMarks index-aligned with mPois,
 * and fits the camera around them. Unlike the home overlay, it draws its own icons:
 * getBitmapDescriptor renders a layout into a bitmap whose text and colours depend on mType and on
 * whether the marker is selected. addToMap has to run first. updateMarket then redraws one marker
 * with the selected or plain look while keeping its index, and getPoiIndex and getPoiItem map a
 * clicked marker back to its entry.
 */
package com.zalrevex.watchshop.ui.overlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.contant.StatusContant;
import com.zalrevex.watchshop.ui.model.SellMapBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示地图上的poi的overlay
 */
public class SellPoiOverlay {

    protected AMap mAMap;
    protected List<SellMapBean> mPois;
    protected ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
    /**
     * Needed to inflate marker layouts and resolve colours in getBitmapDescriptor.
     */
    protected Context mContext;
    /**
     * Types 1 and 2 draw labelled card markers with count text; any other value draws a plain icon
     * until the marker is selected.
     */
    private int mType;

    /**
     * 通过此构造函数创建PoiOverlay对象。
     *
     * @param amap 地图对象
     * @param pois 搜索poi得到的数据
     */
    public SellPoiOverlay(Context mContext, AMap amap, List<SellMapBean> pois, int type) {
        this.mContext = mContext;
        mAMap = amap;
        mPois = pois;
        mType = type;
    }

    /**
     * 添加Marker到地图中。
     *
     */
    public void addToMap() {
        // A failure is printed and swallowed; markers created before it remain both on the map and
        // in mPoiMarks.
        try {
            for (int i = 0; i < mPois.size(); i++) {
                Marker marker = mAMap.addMarker(getMarkerOptions(i, false));
                // Stores the entry index on the marker for later lookup.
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

    public void updateMarket(int position, boolean flag) {
        // position must fall within the range built by addToMap. The replacement goes back into
        // the same slot, so marker i still matches entry i.
        Marker marker = mPoiMarks.get(position);
        marker.remove();
        mPoiMarks.remove(position);

        marker = mAMap.addMarker(getMarkerOptions(position, flag));
        marker.setObject(position);
        mPoiMarks.add(position, marker);
    }

    /**
     * 移动镜头到当前的视角。
     *
     */
    public void zoomToSpan() {
        try {
            if (mPois != null && mPois.size() > 0) {
                if (mAMap == null) {
                    return;
                }
                // A single point is centred at zoom 18; two or more points are fitted inside
                // bounds with 150 pixels of padding.
                if (mPois.size() == 1) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPois.get(0).getLatitude(), mPois.get(0).getLongitude()), 18));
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
            b.include(new LatLng(mPois.get(i).getLatitude(), mPois.get(i).getLongitude()));
        }
        return b.build();
    }

    protected MarkerOptions getMarkerOptions(int index, boolean flag) {
        return new MarkerOptions()
                .position(new LatLng(mPois.get(index).getLatitude(), mPois.get(index).getLongitude()))
                .title(getTitle(index)).snippet(getSnippet(index))
                .icon(getBitmapDescriptor(index, flag));
    }

    protected BitmapDescriptor getBitmapDescriptor(int index, boolean flag) {
        // Types 1 and 2 use the custom card in both the selected and unselected states.
        if (mType == 1 || mType == 2) {
            View view = View.inflate(mContext, R.layout.map_custom_view, null);
            // Setting the selected state on the root lets any state-based drawables in the layout
            // follow flag.
            view.setSelected(flag);
            RelativeLayout rlContentBg = view.findViewById(R.id.rl_content_bg);
            ImageView ivArrowBg = view.findViewById(R.id.iv_arrow_bg);
            LinearLayout ll_container = view.findViewById(R.id.ll_container);
            TextView title = view.findViewById(R.id.title_tv);
            title.setText(getTitle(index));
            TextView detailTv = view.findViewById(R.id.detail_tv);
            // The count is shown as a number here. With count 3, type 1 reads 3个需求 and type 2
            // reads 求租3人.
            Integer type = mPois.get(index).getCount();

            if (mType == 1) {
                detailTv.setText(type + "个需求");
            }
            if (mType == 2) {
                detailTv.setText("求租" + type + "人");
            }

            // Selected markers get white text on the market_selected_color tint, and unselected
            // ones get dark text on white. The body and the arrow are both tinted so they match.
            if (flag) {
                title.setTextColor(Color.parseColor("#ffffff"));
                detailTv.setTextColor(Color.parseColor("#ffffff"));
                rlContentBg.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.market_selected_color)));
                ivArrowBg.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.market_selected_color)));
            } else {
                title.setTextColor(Color.parseColor("#333333"));
                detailTv.setTextColor(Color.parseColor("#333333"));
                rlContentBg.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white)));
                ivArrowBg.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white)));
            }
            // The view is turned into a bitmap, so later changes to the view would not reach the
            // map; updateMarket rebuilds the icon instead.
            return BitmapDescriptorFactory.fromView(view);
        } else {
            if (flag) {
                View view = View.inflate(mContext, R.layout.map_custom_view, null);
                TextView title = view.findViewById(R.id.title_tv);
                title.setText(getTitle(index));
                TextView detailTv = view.findViewById(R.id.detail_tv);
                Integer type = mPois.get(index).getCount();
                // For other types, the count is treated as a status code and shown by its name
                // from StatusContant.
                String typeName = StatusContant.instance.getNameByCode(type);
                detailTv.setText(typeName);
                return BitmapDescriptorFactory.fromView(view);
            } else {
                // Unselected markers of other types use a fixed drawable with no text.
                return BitmapDescriptorFactory.fromResource(R.drawable.home_land_market_ic);
            }
        }
    }

    protected String getTitle(int index) {
        // Both the title and the snippet come from the entry's title.
        return mPois.get(index).getTitle();
    }

    protected String getSnippet(int index) {
        return mPois.get(index).getTitle();
    }

    /**
     * 从marker中得到poi在list的位置。
     *
     * @param marker 一个标记的对象。
     * @return 返回该marker对应的poi在list的位置。
     */
    public int getPoiIndex(Marker marker) {
        // Linear search using equals; -1 means the marker does not belong to this overlay.
        for (int i = 0; i < mPoiMarks.size(); i++) {
            if (mPoiMarks.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回第index的poi的信息。
     *
     * @param index 第几个poi。
     * @return poi的信息。
     */
    public SellMapBean getPoiItem(int index) {
        // Bounds-checked, so -1 or a stale index returns null.
        if (index < 0 || index >= mPois.size()) {
            return null;
        }
        return mPois.get(index);
    }


}
