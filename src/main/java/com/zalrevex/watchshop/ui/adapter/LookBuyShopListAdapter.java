/*
 * Binds shop purchase-request rows from SellShopListApi into item_buy_shop_list: title, type
 * badge, first shop image, location line, tag chips, total price and area. After setType(1), rows
 * also show an edit button that opens SellShopPostActivity with the requirement ID. They also get
 * a delete handler that calls ShopDeleteApi through EasyHttp and removes the row on success. Set
 * the type before rows bind, because only onBindView reads it. Delete taps are debounced per
 * holder with a 1.5-second window.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDeleteApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.SellShopPostActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;
import com.zalrevex.watchshop.widget.MixtureTextView;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺求购列表适配器
 */
public final class LookBuyShopListAdapter extends AppAdapter<SellShopListApi.Bean.RowsDTO> {

    /**
     * Read only by onBindView: 1 attaches the edit and delete handlers, and any other value leaves
     * them unset.
     */
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public LookBuyShopListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LookBuyShopListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LookBuyShopListAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Time of the last accepted delete tap, tracked per holder. Taps within CLICK_DELAY_TIME
         * milliseconds (1500) of it are ignored, so a quick double tap sends a single delete
         * request.
         */
        long lastClickTime = 0;

        long CLICK_DELAY_TIME = 1500;

        private MixtureTextView tvBuyShopTitle;

        private ImageView ivBuyShopType;

        private RoundImageView ivBuyShopHead;

        private AppCompatTextView tvBuyShopArea;

        private AppCompatTextView tvProjectName;

        private TagView tv_buy_shop_tag;

        private AppCompatTextView tvBuyShopTotalPrice;

        private AppCompatTextView tvBuyShopUnit;

        private ShapeTextView btnDel;

        private ShapeTextView btnEdit;

        private ViewHolder() {
            super(R.layout.item_buy_shop_list);
            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
            ivBuyShopHead = findViewById(R.id.iv_buy_shop_head);
            tvBuyShopArea = findViewById(R.id.tv_buy_shop_area);
            tvProjectName = findViewById(R.id.tv_project_name);
            tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);

            btnDel = findViewById(R.id.btn_del);
            btnEdit = findViewById(R.id.btn_edit);
        }

        @Override
        public void onBindView(int position) {
            SellShopListApi.Bean.RowsDTO rowsDTO = getItem(position);
            tvBuyShopTitle.setText(rowsDTO.getRequirement().getTitle());
            // Shop type 1 with status 1 shows the xp badge. Shop type 1 with any other or null
            // status shows the qp badge. Any other or null shop type shows the esp badge.
            Integer shopType = rowsDTO.getShopType();
            if (shopType != null && shopType == 1) {
                Integer status = rowsDTO.getStatus();
                if (status != null && status == 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_xp_ic);
                } else {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_qp_ic);
                }
            } else {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic);
            }

            // Only the first image in the list is loaded; with no images the URL stays an empty
            // string.
            String imageUrl = "";
            List<String> shopImageList = rowsDTO.getShopImages();
            if (shopImageList != null && shopImageList.size() > 0) {
                if (shopImageList.size() > 0) {
                    imageUrl = shopImageList.get(0);
                }
            }

            // Both the error and fallback cases use ImageUtil's error image, and its loading image
            // shows while the request runs.
            GlideApp.with(getContext())
                    .load(imageUrl)
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(ivBuyShopHead);

            ShopDetailApi.Bean.RequirementDTO requirement = rowsDTO.getRequirement();
            // Builds the location line from each district name followed by " | ", then the plate.
            // For example, two districts N1 and N2 with plate P give "N1 | N2 | P". With neither
            // districts nor plate, the line falls back to the city name.
            StringBuilder areaStr = new StringBuilder();
            if (requirement != null && requirement.getDistricts() != null ) {
                List<Integer> districts = requirement.getDistricts();
                for (Integer district : districts) {
                    String districtName = DistrictEnum.getNameByCode(district);
                    areaStr.append(districtName).append(" | ");
                }
            }

            if (requirement != null && requirement.getPlate() != null) {
                areaStr.append(requirement.getPlate());

            }

            if (areaStr.length() <=0) {
                areaStr.append("长沙市");
            }
            tvBuyShopArea.setText(areaStr);

            String projectName = rowsDTO.getProjectName();
            StringBuilder projectNameStr = new StringBuilder();
            // The project name is appended after " | " only when the location line does not end
            // with "| ", which happens when districts were listed without a plate. For example,
            // "N1 | N2 | " gets no project name, while "N1 | P" or the city fallback gets " |
            // name".
            if (!areaStr.toString().endsWith("| ") && projectName != null && !projectName.isEmpty()){
                projectNameStr.append(" | ");
                projectNameStr.append(rowsDTO.getProjectName());
            }

            tvProjectName.setText(projectNameStr);

            // Removes the previous item's tags before adding this item's, since holders are
            // recycled.
            tv_buy_shop_tag.removeAll();
            List<String> tagList = rowsDTO.getTags();
            if (tagList != null && tagList.size() > 0) {
                List<TagInfo> tagInfoList = new ArrayList<>();
                for (int i = 0; i < tagList.size(); i++) {
                    TagInfo tagInfo = new TagInfo(tagList.get(i), -1, 0.8f, Color.parseColor("#D8D8D8"));
                    tagInfo.setRadius(4);
                    tagInfo.setTagTextColor(Color.parseColor("#333333"));
                    tagInfo.setTagTextSize(10);
                    tagInfoList.add(tagInfo);
                }

                tv_buy_shop_tag.addTags(tagInfoList);

            }

            Double totalSalesPrice = rowsDTO.getTotalSalesPrice();
            if (totalSalesPrice != null) {
                // intValue() truncates, so any price below 1, such as 0.6, also counts as zero and
                // shows the negotiable label.
                if (totalSalesPrice.intValue() == 0) {
                    tvBuyShopTotalPrice.setText("面议");
                } else {
                    // Converts to units of ten thousand and rounds to the nearest whole number.
                    // For example, 1,234,567 becomes 123.4567, then 123, shown as "123万元". The
                    // span then shrinks the last two characters, the unit, to 75% size.
                    long wan = Math.round(totalSalesPrice / 10000);
                    String createStr = wan + "万元";
                    SpannableString spannableString = new SpannableString(createStr);
                    spannableString.setSpan(new RelativeSizeSpan(0.75f), createStr.length() - 2, createStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvBuyShopTotalPrice.setText(spannableString);
                }
            } else {
                // A null price shows the "暂无" label instead of a number.
                tvBuyShopTotalPrice.setText("暂无");
            }

            tvBuyShopUnit.setText(Ext.formatNumber(rowsDTO.getArea()) + "m²");

            // With type 1 the edit button is shown and the delete button hidden. Both buttons get
            // click handlers that read the requirement captured from this bind.
            if (type == 1) {
                btnDel.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);

                btnDel.setOnClickListener(v -> {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    ShopDeleteApi api = new ShopDeleteApi();
                    // getContext() must be a LifecycleOwner, or the cast throws
                    // ClassCastException. EasyHttp uses it to tie the request to that lifecycle.
                    EasyHttp.delete((LifecycleOwner) getContext())
                            .api(api.setId(requirement.getRequirementId()))
                            .request(new HttpCallback<HttpData<String>>(null) {

                                @Override
                                public void onSucceed(HttpData<String> data) {
                                    // On success the row holding this item is removed from the list
                                    // at its current position and a toast confirms it.
                                    for (int i = 0; i < getItemCount(); i++) {
                                        // Matches by reference instead of using the bound
                                        // position, because earlier removals may have shifted this
                                        // item's index by the time the response arrives.
                                        if (getItem(i) == rowsDTO) {
                                            removeItem(i);
                                            break;
                                        }
                                    }
                                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                });

                btnEdit.setOnClickListener(v -> {
                    // Passes the requirement ID under the key "id" for SellShopPostActivity to
                    // read.
                    Intent intent = new Intent(getContext(), SellShopPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", requirement.getRequirementId());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                });
            }
        }
    }

}
