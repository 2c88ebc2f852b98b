/*
 * Shows a mixed list where each item is a map: its "type" entry picks the row kind and its "info"
 * entry holds that row's data. Type 1 is a purchase-requirement row fed by a SellShopListApi row,
 * 2 is a section header fed by an Integer, and 3 is a project row fed by a ProjectApi.Bean.
 * getItemViewType reads the type, and onCreateViewHolder maps it to the matching holder. The
 * requirement and project binders check the info class before casting and leave the row's views as
 * they were when it does not match.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.other.DateStrUtil;
import com.zalrevex.watchshop.ui.activity.BuyShopLatestActivity;
import com.zalrevex.watchshop.ui.activity.ProjectListActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;

import java.util.Map;

/**
 *    desc   : 求购商铺
 */
public final class BuyShopAdapter extends AppAdapter<Map<String, Object>> {

    public BuyShopAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The "type" value must be a non-null Integer; casting it to int throws ClassCastException
        // for other types and NullPointerException for null.
        return (int) getItem(position).get("type");
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 are the only ones that get a holder.
        if (viewType == 1) {
            return new BuyShopAdapter.ViewHolder();
        } else if (viewType == 2) {
            return new HeaderViewHolder();
        } else if (viewType == 3) {
            return new ProjectViewHolder();
        }
        return null;
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView tvBuyShopTitle;
        private AppCompatTextView tvBuyShopTime;
        private AppCompatTextView tvBuyShopDistricts;
        private AppCompatTextView tvBuyShopTotalPrice;
        private AppCompatTextView tvBuyShopArea;

        private ViewHolder() {
            super(R.layout.item_buy_shop);
            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            tvBuyShopTime = findViewById(R.id.tv_buy_shop_time);
            tvBuyShopDistricts = findViewById(R.id.tv_buy_shop_districts);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
        }

        @Override
        public void onBindView(int position) {
            final Object info = getItem(position).get("info");
            if(info instanceof SellShopListApi.Bean.RowsDTO) {
                final SellShopListApi.Bean.RowsDTO bean = ((SellShopListApi.Bean.RowsDTO) info);
                final ShopDetailApi.Bean.RequirementDTO requirement = bean.getRequirement();
                // A missing requirement sets null, which leaves the title and time text empty.
                tvBuyShopTitle.setText(requirement != null ? requirement.getTitle() : null);
                tvBuyShopTime.setText(requirement != null ? DateStrUtil.format(requirement.getUpdatedTime()) : null);
                StringBuilder districtBuilder = new StringBuilder();
                // Each district name is followed by " | " and the plate is appended last, so
                // districts A and B with plate P read "A | B | P". With neither districts nor a
                // plate, the text defaults to 长沙市.
                if (requirement != null && requirement.getDistricts() != null) {
                    for (Integer code : requirement.getDistricts()) {
                        districtBuilder.append(DistrictEnum.getNameByCode(code)).append(" | ");
                    }
                }
                if (requirement != null && requirement.getPlate() != null) {
                    districtBuilder.append(requirement.getPlate());
                }
                if (districtBuilder.length() <= 0) {
                    districtBuilder.append("长沙市");
                }
                tvBuyShopDistricts.setText(districtBuilder);

                final Double totalPrice = bean.getTotalSalesPrice();
                if(totalPrice != null) {
                    // The price is divided by 10000 and rounded to whole 万元: 1,255,000 gives
                    // 125.5, which rounds to 126. A null price shows 面议.
                    tvBuyShopTotalPrice.setText("总价："+Math.round(totalPrice / 10000.00)+"万元");
                } else {
                    tvBuyShopTotalPrice.setText("总价：面议");
                }
                tvBuyShopArea.setText("面积："+ Ext.formatNumber(bean.getArea())+"m\u00B2");
            }
        }
    }

    private final class ProjectViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView tvBuyProjectTitle;
        private AppCompatTextView tvBuyShopTime;
        private AppCompatTextView tvBuyProjectDistricts;
        private AppCompatTextView tvBuyProjectAddress;
        private ImageView ivBuyProjectVr;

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
            final Object info = getItem(position).get("info");
            if(info instanceof ProjectApi.Bean) {
                final ProjectApi.Bean projectBean = (ProjectApi.Bean)info;
                tvBuyProjectTitle.setText(projectBean.getProjectName());
                // The "T" between date and time is replaced with a space before DateStrUtil.format
                // receives the value; updatedTime must be non-null here.
                tvBuyShopTime.setText(DateStrUtil.format(projectBean.getUpdatedTime().replace("T", " ")));
                final Integer district = projectBean.getDistrict();
                String districtSrt = DistrictEnum.getNameByCode(district);
                tvBuyProjectDistricts.setText(districtSrt);
                String plate = projectBean.getPlate();
                // When a plate exists, it replaces the district name set just above with "district
                // | plate".
                if (plate != null) {
                    tvBuyProjectDistricts.setText(districtSrt + " | " + plate);
                }

                tvBuyProjectAddress.setText(projectBean.getAddress());
                final Boolean hasVirtualReality = projectBean.getHasVirtualReality();
                // A null VR flag hides the icon, the same as false.
                if(hasVirtualReality != null && hasVirtualReality) {
                    ivBuyProjectVr.setVisibility(View.VISIBLE);
                } else {
                    ivBuyProjectVr.setVisibility(View.GONE);
                }
            }
        }
    }

    private final class HeaderViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatTextView tvNew;
        private AppCompatTextView tvMore;  // 更多

        public HeaderViewHolder() {
            super(R.layout.item_buy_shop_header);
            tvNew = findViewById(R.id.tv_new);
            tvMore = findViewById(R.id.tv_more);
        }

        @Override
        public void onBindView(int position) {
            // Here info is cast straight to Integer. 1 makes a project header whose 更多 link opens
            // ProjectListActivity, and 2 a requirement header whose link opens
            // BuyShopLatestActivity; other values set nothing.
            final Integer info = (Integer) getItem(position).get("info");
            if (info != null) {
                if (info == 1) {
                    tvNew.setText("项目发布");
                    // The listener is replaced on every bind for values 1 and 2, so a reused
                    // header opens the list for its current section.
                    tvMore.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), ProjectListActivity.class)));
                }
                if (info == 2) {
                    tvNew.setText("需求发布");
                    tvMore.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), BuyShopLatestActivity.class)));
                }
            }
        }
    }

}
