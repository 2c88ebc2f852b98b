/*
 * Renders a mixed list of map items in which each map's "type" entry picks the row layout: 1 gives
 * a shop requirement row and 2 gives a header row. getItemViewType reads that entry,
 * onCreateViewHolder maps it to a holder, and the requirement row reads an "info" entry expected
 * to hold an InShopListApi.Bean.RowsDTO. The header's more link opens InShopLatestActivity.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.InShopListApi;
import com.zalrevex.watchshop.other.DateStrUtil;
import com.zalrevex.watchshop.ui.activity.InShopLatestActivity;
import com.zalrevex.watchshop.ui.contant.AreaContant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class InShopAdapter extends AppAdapter<Map<String, Object>> {

    public InShopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Map<String, Object> item = getItem(position);
        // The cast unboxes the value, so "type" must be present and an Integer; a missing key
        // throws NullPointerException and another type throws ClassCastException.
        int type = (int) item.get("type");
        return type;
    }

    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1 and 2 produce a holder here.
        if (viewType == 1)
            return new InShopAdapter.ViewHolder();
        if (viewType == 2)
            return new HeaderViewHolder();
        return null;
    }

    @SuppressLint("NonConstantResourceId")
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView shopTitleTv;
        private AppCompatTextView shopTimeTv;
        private AppCompatTextView shopIndustryTv;
        private AppCompatTextView shopAreaTv;


        private ViewHolder() {
            super(R.layout.item_in_shop);
            shopTitleTv = findViewById(R.id.shop_title_tv);
            shopTimeTv = findViewById(R.id.shop_time_tv);
            shopIndustryTv = findViewById(R.id.shop_industry_tv);
            shopAreaTv = findViewById(R.id.shop_area_tv);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            InShopListApi.Bean.RowsDTO bean = null;
            Map<String, Object> item = getItem(position);
            Object o = item.get("info");
            // When "info" is absent or of another class, binding returns without touching any of
            // the text views.
            if (o instanceof InShopListApi.Bean.RowsDTO) {
                bean = (InShopListApi.Bean.RowsDTO) o;
            } else {
                return;
            }
            // Title and update time come from the nested requirement, while business format and
            // area come from the outer row.
            InShopListApi.Bean.RowsDTO.RequirementDTO dto = bean.getRequirement();

            shopTitleTv.setText(dto.getTitle());
            shopTimeTv.setText(DateStrUtil.format(dto.getUpdatedTime()));
            String str = bean.getManagementFormat();
            // A null business format shows the placeholder 待定 (to be decided) after the 经营业态
            // label.
            if (str != null) {
                shopIndustryTv.setText("经营业态：" + bean.getManagementFormat());
            } else {
                shopIndustryTv.setText("经营业态：待定");
            }
            // Minimum and maximum area are packed into a two-element list in that order, and the
            // label AreaContant returns for it is shown after 面积区间.
            List<Integer> areaDecimalArr = new ArrayList<>();
            areaDecimalArr.add(bean.getMinArea());
            areaDecimalArr.add(bean.getMaxArea());
            String areaStr = AreaContant.instance.getAreaNameByCode(areaDecimalArr);
            shopAreaTv.setText("面积区间｜" + areaStr);
        }
    }

    private final class HeaderViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatTextView tvNew,tvMore;
        public HeaderViewHolder() {
            super(R.layout.item_buy_shop_header);
            tvNew = findViewById(R.id.tv_new);
            tvMore = findViewById(R.id.tv_more);
        }

        @Override
        public void onBindView(int position) {
            // The heading text is fixed as 最新发布 (latest posts), whatever the position.
            tvNew.setText("最新发布");
            // The listener is set again on every bind and starts the activity from the holder's
            // context.
            tvMore.setOnClickListener(v->{
               getContext().startActivity(new Intent(getContext(), InShopLatestActivity.class));
            });
        }
    }
}
