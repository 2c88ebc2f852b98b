/*
 * Extends the home overlay with icons. A selected marker becomes a rendered label showing its
 * title, while unselected markers use a drawable chosen by mType.
 */
package com.zalrevex.watchshop.ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.HomeMapApi;

import java.util.List;

/**
 * 用于显示地图上的poi的overlay
 *
 */
public class ViewPoiOverlay extends HomePoiOverlay {

    /**
     * Used only to inflate the selected-label layout and load its background.
     */
    private Context mContext;
    /**
     * 通过此构造函数创建PoiOverlay对象。
     *
     * @param amap 地图对象
     * @param pois 搜索poi得到的数据
     */
    public ViewPoiOverlay(Context mContext, AMap amap, List<HomeMapApi.Bean.BuyMapDTO> pois, int type) {
        // The base constructor stores the map, the list and the type; mType is read in
        // getBitmapDescriptor below.
        super(amap , pois, type);
        this.mContext = mContext;
    }
    

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index, boolean flag) {
        // When flag is true, draws the label view: a bold dark title on the normal market
        // background, rendered to a bitmap.
        if (flag) {
            View view = View.inflate(mContext, R.layout.custom_view, null);
            FrameLayout fl_container = (FrameLayout) view.findViewById(R.id.fl_container);
            TextView textView = view.findViewById(R.id.title);
            textView.setText(getTitle(index));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#333333"));
            fl_container.setBackground(mContext.getDrawable(R.drawable.map_market_bg_nor));
            return BitmapDescriptorFactory.fromView(view);
        } else {
            // When unselected, type 1 uses home_buy_market_ic and every other type uses
            // home_out_market_ic.
            if (mType == 1) {
                return BitmapDescriptorFactory.fromResource(R.drawable.home_buy_market_ic);
            } else {
                return BitmapDescriptorFactory.fromResource(R.drawable.home_out_market_ic);
            }
        }
    }
    
}
