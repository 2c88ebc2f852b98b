/*
 * Shows a mixed list where each item is a map whose "type" entry picks the row: 1 for a shop row
 * built from the map's "info" entry, 2 for a header with a fixed label and a link to
 * SellShopLatestActivity. Shop rows turn their budget and area bounds into display names through
 * TotalPriceContant and AreaContant, and format the update time with DateStrUtil.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.BuyShopListApi;
import com.zalrevex.watchshop.other.DateStrUtil;
import com.zalrevex.watchshop.ui.activity.SellShopLatestActivity;
import com.zalrevex.watchshop.ui.contant.AreaContant;
import com.zalrevex.watchshop.ui.contant.TotalPriceContant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 简介 : 出售店铺的数据适配器
 */

public final class SellShopAdapter extends AppAdapter<Map<String, Object>> {

    public SellShopAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The "type" entry must be present and an Integer; a missing entry throws
        // NullPointerException on unboxing, and any other type throws ClassCastException.
        return (int) getItem(position).get("type");
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 gets a null holder.
        if (viewType == 1) {
            return new ViewHolder();
        } else if (viewType == 2) {
            return new HeaderViewHolder();
        }
        return null;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView shop_title_tv;
        private AppCompatTextView timeTv;
        private AppCompatTextView sumAreaTv;
        private AppCompatTextView totalPriceTv;

        private ViewHolder() {
            super(R.layout.item_sell_shop);
            shop_title_tv = findViewById(R.id.shop_title_tv);
            timeTv = findViewById(R.id.time_tv);
            totalPriceTv = findViewById(R.id.total_price_tv);
            sumAreaTv = findViewById(R.id.sum_area_tv);
        }

        @Override
        public void onBindView(int position) {
            Map<String, Object> datas = getItem(position);
            Object obj = datas.get("info");
            // If "info" is not a BuyShopListApi row, binding is skipped and a recycled holder
            // keeps the text it showed before.
            if (obj instanceof BuyShopListApi.Bean.RowsDTO) {
                BuyShopListApi.Bean.RowsDTO info = (BuyShopListApi.Bean.RowsDTO) obj;
                shop_title_tv.setText(info.getRequirement().getTitle());
                timeTv.setText(DateStrUtil.format(info.getRequirement().getUpdatedTime()));
                // Budget and area are each passed as a two-element list, minimum first and maximum
                // second; a null bound is added as null.
                List<Integer> totalPriceList = new ArrayList<>();
                totalPriceList.add(info.getMinBudget());
                totalPriceList.add(info.getMaxBudget());
                // The resolved budget name is shown after a fixed label, and the area name below
                // follows the same pattern.
                String totalPriceName = TotalPriceContant.instance.getTotalPriceNameByCode(totalPriceList);
                totalPriceTv.setText("总价预算：" + totalPriceName);
                List<Integer> areaList = new ArrayList<>();
                areaList.add(info.getMinArea());
                areaList.add(info.getMaxArea());
                String areaName = AreaContant.instance.getAreaNameByCode(areaList);
                sumAreaTv.setText("面积区间｜" + areaName);
            }
        }
    }

    private final class HeaderViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvNew, tvMore;

        public HeaderViewHolder() {
            super(R.layout.item_buy_shop_header);
            tvNew = findViewById(R.id.tv_new);
            tvMore = findViewById(R.id.tv_more);
        }

        @Override
        public void onBindView(int position) {
            // Header rows read nothing from their map item; the label is fixed.
            tvNew.setText("最新发布");
            tvMore.setOnClickListener(view -> {
                // Tapping the more link starts SellShopLatestActivity from the adapter's context.
                getContext().startActivity(new Intent(getContext(), SellShopLatestActivity.class));
            });
        }
    }

}
