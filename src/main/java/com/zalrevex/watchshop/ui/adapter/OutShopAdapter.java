/*
 * Builds a mixed list from map entries, where the "type" value picks the row kind: 1 is a shop
 * requirement row, 2 is a section header and 3 is a project row. getItemViewType reads "type" and
 * onCreateViewHolder maps it to a holder. Each holder then reads its content from the "info"
 * entry. The two content holders check the class of "info" before binding. A header whose "info"
 * is 1 or 2 sets its title and makes its "more" label open the project list or the latest
 * requirement list.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.other.DateStrUtil;
import com.zalrevex.watchshop.ui.activity.OutShopLatestActivity;
import com.zalrevex.watchshop.ui.activity.ProjectListActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;

import java.util.Map;

/**
 * @description :  列表适配器
 */
public final class OutShopAdapter extends AppAdapter<Map<String, Object>> {

    public OutShopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // "type" must hold an Integer. The cast unboxes it, so a missing key throws
        // NullPointerException and any other type throws ClassCastException.
        Object type = getItem(position).get("type");
        return (int) type;
    }

    @Override
    public AppAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the types 1, 2 and 3 have holders.
        if (viewType == 1) {
            return new ViewHolder();
        } else if (viewType == 2) {
            return new HeaderViewHolder();
        } else if (viewType == 3) {
            return new ProjectViewHolder();
        } else {
            return null;
        }
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView shopTitleTv;
        private AppCompatTextView shopTimeTv;
        private AppCompatTextView shopDistrictsTv;
        private AppCompatTextView shopTotalPriceTv;
        private AppCompatTextView shopAreaTv;


        private ViewHolder() {
            super(R.layout.item_out_shop);
            shopTitleTv = findViewById(R.id.shop_title_tv);
            shopTimeTv = findViewById(R.id.shop_time_tv);
            shopDistrictsTv = findViewById(R.id.shop_districts_tv);
            shopTotalPriceTv = findViewById(R.id.shop_total_price_tv);
            shopAreaTv = findViewById(R.id.shop_area_tv);
        }

        @Override
        public void onBindView(int position) {
            Map<String, Object> item = getItem(position);
            Object info = item.get("info");
            // Binding happens only when "info" is a RowsDTO; a null or differently typed value
            // skips it.
            if (info instanceof OutShopListApi.Bean.RowsDTO) {
                OutShopListApi.Bean.RowsDTO rowsDTO = (OutShopListApi.Bean.RowsDTO) info;

                // Without a requirement, the title and the time are both empty.
                shopTitleTv.setText(rowsDTO.getRequirement() != null ? rowsDTO.getRequirement().getTitle() : "");
                shopTimeTv.setText(rowsDTO.getRequirement() != null ? DateStrUtil.format(rowsDTO.getRequirement().getUpdatedTime()) : "");

                ShopDetailApi.Bean.RequirementDTO requirement = rowsDTO.getRequirement();

                // Each district name is followed by " | ", and the plate is appended last. For
                // example, two districts and a plate give "A | B | plate".
                StringBuilder areaStr = new StringBuilder();
                if (requirement != null && requirement.getDistricts() != null) {
                    for (Integer districtCode : requirement.getDistricts()) {
                        areaStr.append(DistrictEnum.getNameByCode(districtCode));
                        areaStr.append(" | ");
                    }
                }
                if (requirement != null && requirement.getPlate() != null) {
                    areaStr.append(requirement.getPlate());
                }
                // When neither districts nor a plate were added, the fixed city label "长沙市" is
                // shown.
                if (areaStr.length() <= 0) {
                    areaStr.append("长沙市");
                }

                shopDistrictsTv.setText(areaStr);

                Double rent = rowsDTO.getRent();
                // intValue truncates the rent. A rent of 0.5 becomes 0 and shows 面议, while 1234.9
                // shows 1234元/月.
                if (rent != null && rent.intValue() > 0) {
                    shopTotalPriceTv.setText("租金：" + rent.intValue() + "元/月");
                } else {
                    shopTotalPriceTv.setText("租金：面议");
                }

                // The area goes through Ext.formatNumber, and the unit "m²" is appended.
                shopAreaTv.setText("面积：" + Ext.formatNumber(rowsDTO.getArea()) + "m²");

            }
        }
    }

    private final class ProjectViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvBuyProjectTitle;
        private AppCompatTextView tvBuyShopTime;
        private AppCompatTextView tvBuyProjectDistricts;
        private AppCompatTextView tvBuyProjectAddress;
        private ImageView ivBuyProjectVr;


        /**
         * Bound only from entries whose "type" is 3.
         */
        public ProjectViewHolder() {
            super(R.layout.item_buy_project);

            tvBuyProjectTitle = findViewById(R.id.tv_buy_project_title);
            tvBuyShopTime = findViewById(R.id.tv_buy_shop_time);
            tvBuyProjectDistricts = findViewById(R.id.tv_buy_project_districts);
            tvBuyProjectAddress = findViewById(R.id.tv_buy_project_address);

            ivBuyProjectVr = findViewById(R.id.iv_buy_project_vr);
        }

        @Override
        public void onBindView(int position) {
            Map<String, Object> item = getItem(position);

            Object info = item.get("info");
            if(info instanceof ProjectApi.Bean) {
                ProjectApi.Bean rowsDTO = (ProjectApi.Bean) info;

                tvBuyProjectTitle.setText(rowsDTO.getProjectName());
                // Every "T" in the timestamp is replaced with a space before DateStrUtil.format
                // sees it. A null update time would throw at this call.
                tvBuyShopTime.setText(DateStrUtil.format(rowsDTO.getUpdatedTime().replace("T"," ")));

                Integer district = rowsDTO.getDistrict();
                // The district name is set first. When a plate exists, this text is replaced with
                // "district | plate".
                String districtSrt = DistrictEnum.getNameByCode(district);
                tvBuyProjectDistricts.setText(districtSrt);
                String plate = rowsDTO.getPlate();
                if(plate != null){
                    tvBuyProjectDistricts.setText(districtSrt + " | " + plate);
                }
                tvBuyProjectAddress.setText(rowsDTO.getAddress());
                // GONE removes the VR icon's space entirely when the project has no VR content.
                // Setting it in both branches resets recycled rows.
                if(rowsDTO.getHasVirtualReality()){
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                }else{
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }
        }
    }

    private final class HeaderViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView tvNew;
        private AppCompatTextView tvMore;

        public HeaderViewHolder() {
            super(R.layout.item_buy_shop_header);

            tvNew = findViewById(R.id.tv_new);
            tvMore = findViewById(R.id.tv_more);
        }

        @Override
        public void onBindView(int position) {
            Map<String, Object> item = getItem(position);
            // For headers, "info" must hold an Integer and is compared by value. Only 1 and 2
            // change the title and the click target.
            Integer info = (Integer) item.get("info");
            if (info != null) {
                if (info == 1) {
                    tvNew.setText("项目发布");
                    // The listener is reassigned on every bind, so a recycled header opens the
                    // list that matches its current entry.
                    tvMore.setOnClickListener(v -> {
                        getContext().startActivity(new Intent(getContext(), ProjectListActivity.class));
                    });
                }
                if (info == 2) {
                    tvNew.setText("需求发布");
                    tvMore.setOnClickListener(v -> {
                        getContext().startActivity(new Intent(getContext(), OutShopLatestActivity.class));
                    });
                }
            }

        }
    }
}
