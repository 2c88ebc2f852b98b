/*
 * Binds a list of AMap PoiItem results, each row showing the POI title with a category icon and a
 * straight-line distance. The icon depends on tabType, which the owner sets before rows are bound.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class DetailTypeRltAdapter extends AppAdapter<PoiItem> {

    private int tabType;

    public DetailTypeRltAdapter(@NonNull Context context) {
        super(context);
    }

    /**
     * Does not refresh the list, so rows already bound keep their old icon until they are bound
     * again.
     */
    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView title_tv = findViewById(R.id.title_tv);
        private final TextView distance_tv = findViewById(R.id.distance_tv);
        private ViewHolder() {
            super(R.layout.item_detail_type_rlt);
        }

        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
        @Override
        public void onBindView(int position) {
            PoiItem poiItem = getItem(position);
            title_tv.setText(poiItem.getTitle());
            // tabType values 1 to 4 each replace the default icon; 0 or any other value keeps
            // detail_map_jiaotong_ic.
            Drawable banner14_ft = getDrawable(R.drawable.detail_map_jiaotong_ic);
            if (tabType == 1)
                banner14_ft = getDrawable(R.drawable.detail_map_jiaoyu_ic);
            if (tabType == 2)
                banner14_ft = getDrawable(R.drawable.detail_map_yiliao_ic);
            if (tabType == 3)
                banner14_ft = getDrawable(R.drawable.detail_map_gongyuan_ic);
            if (tabType == 4)
                banner14_ft = getDrawable(R.drawable.detail_map_gouwu_ic);
            // setCompoundDrawables does not size the drawable itself, so it is given bounds at its
            // minimum width and height first.
            banner14_ft.setBounds(0, 0, banner14_ft.getMinimumWidth(), banner14_ft.getMinimumHeight());
            title_tv.setCompoundDrawables(banner14_ft, null, null, null);
            // 距离数值存放在 provinceName 字段中
            double distance = Double.parseDouble(poiItem.getProvinceName());
            distance_tv.setText("直线"+distance+"m");

        }
    }


}
