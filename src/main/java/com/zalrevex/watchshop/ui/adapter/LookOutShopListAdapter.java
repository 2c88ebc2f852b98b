/*
 * Binds each rental-requirement row into the item_buy_shop_list layout. Each row shows the title
 * with spaces and newlines stripped, a source icon, the first shop image, district and plate text,
 * an optional project name, tags, monthly rent and area. The adapter-wide type flag, read at bind
 * time, decides whether the edit and delete buttons are wired. With type 1, edit opens
 * OutShopPostActivity with the requirement id, and delete sends a DELETE request and removes the
 * matching row once it succeeds. Each holder keeps its own last-click time, so delete taps less
 * than 1.5 seconds apart are dropped.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.DeleteRequest;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ShopDeleteApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.ui.activity.OutShopPostActivity;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;
import com.zalrevex.watchshop.ui.ext.Ext;
import com.zalrevex.watchshop.widget.MixtureTextView;
import com.zalrevex.watchshop.widget.RoundImageView;
import com.zalrevex.watchshop.widget.tagview.TagInfo;
import com.zalrevex.watchshop.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public final class LookOutShopListAdapter extends AppAdapter<OutShopListApi.Bean.RowsDTO> {
    /**
     * Defaults to 0. onBindView only checks for the value 1, which wires the edit and delete
     * buttons; any other value leaves them untouched.
     */
    private int type = 0;

    public LookOutShopListAdapter(Context context) {
        super(context);
    }

     /**
      * Does not refresh the list, so rows already bound keep their old button wiring until they
      * are bound again.
      */
     public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        /**
         * Kept per holder, not per item, so the throttle follows the recycled view rather than the
         * data row it currently shows.
         */
        long lastClickTime =0;;
        /**
         * Throttle window in milliseconds for the delete button.
         */
        long CLICK_DELAY_TIME =1500;;

        private final MixtureTextView tvBuyShopTitle;
        private final ImageView ivBuyShopType;
        private final RoundImageView ivBuyShopHead;
        private final AppCompatTextView tvBuyShopArea;
        private final AppCompatTextView tvProjectName;
        private final TagView tv_buy_shop_tag;
        final private AppCompatTextView  tvBuyShopTotalPrice;
        final private AppCompatTextView  tvBuyShopUnit;
         private final  ShapeTextView btnDel ;

        private final  ShapeTextView btnEdit ;
        private ViewHolder() {
            super(R.layout.item_buy_shop_list);

            tvBuyShopTitle = findViewById(R.id.tv_buy_shop_title);
            ivBuyShopType = findViewById(R.id.iv_buy_shop_type);
            ivBuyShopHead  = findViewById(R.id.iv_buy_shop_head);
            tvBuyShopArea  = findViewById(R.id.tv_buy_shop_area);
            tvProjectName = findViewById(R.id.tv_project_name);
            tv_buy_shop_tag = findViewById(R.id.tv_buy_shop_tag);
            tvBuyShopTotalPrice = findViewById(R.id.tv_buy_shop_total_price);
            tvBuyShopUnit = findViewById(R.id.tv_buy_shop_unit);
            btnDel = findViewById(R.id.btn_del);;
            btnEdit = findViewById(R.id.btn_edit);;
        }

        @Override
        public void onBindView(int position) {
            OutShopListApi.Bean.RowsDTO shopDetailBean = getItem(position);
            // Removes every space and every newline, so a multi-line title renders as one run,
            // e.g. "Shop A\n wanted" becomes "ShopAwanted".
            String title = shopDetailBean.getRequirement().getTitle()
                    .replace(" ", "")
                    .replace("\n", "");
            tvBuyShopTitle.setText(title);

            // 根据类型设置图标
            Integer leaseType = shopDetailBean.getLeaseType();
            // leaseType is checked for null first because unboxing a null Integer would throw. A
            // value of 1 picks the zr icon; otherwise the contact identity "经纪人" picks the jjr
            // icon and any other identity picks the zz icon.
            if (leaseType!= null && leaseType == 1) {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_zr_ic);
            } else {
                if (shopDetailBean.getRequirement().getContactIdentity().equals("经纪人")) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_jjr_ic);

                } else {

                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_zz_ic);
                }
            }

            // 店铺首图
            List<String> shopImage = shopDetailBean.getShopImages();
            // Stays the empty string when the image list is null or empty; only the first image is
            // ever used as the row cover.
            String newStr = "";
            if(shopImage != null){
                if(shopImage.size()>0){
                    newStr = shopImage.get(0);}
            }

            // The error and fallback slots both use the shared error image, while the loading
            // image shows until the request finishes.
            GlideApp.with(getContext())
                    .load(newStr)
                    .error(ImageUtil.Companion.getImageError(LookOutShopListAdapter.this.getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(LookOutShopListAdapter.this.getContext()))
                    .fallback(ImageUtil.Companion.getImageError(LookOutShopListAdapter.this.getContext()))
                    .into(ivBuyShopHead);
            ShopDetailApi.Bean.RequirementDTO requirement = shopDetailBean.getRequirement();
            // Built as "district | district | plate". Districts A and B with plate X give "A | B |
            // X". Districts with no plate leave a trailing "| ". No districts and no plate fall
            // back to the default city text.
            StringBuilder areaStr = new StringBuilder();
            if (requirement != null && requirement.getDistricts() != null) {
                // 获取城市和区域名称
                for (Integer item : requirement.getDistricts()) {
                    areaStr.append(DistrictEnum.getNameByCode(item)).append(" | ");
                }
            }
            if (requirement != null && requirement.getPlate() != null) {
                areaStr.append(requirement.getPlate());
            }

            if (areaStr.length() <= 0) {
                areaStr.append("长沙市");
            }

            tvBuyShopArea.setText(areaStr);
            String projectName = shopDetailBean.getProjectName();
            StringBuilder nameStr = new StringBuilder();
            // The project name is appended only when the area text does not end in "| ", that is,
            // when a plate or the default city text was written. For example "A | X" gets " | P",
            // while "A | B | " gets no project name.
            if (!areaStr.toString().endsWith("| ") && projectName != null && !projectName.isEmpty()) {
                nameStr.append(" | ");
                nameStr.append(shopDetailBean.getProjectName());
            }
            tvProjectName.setText(nameStr);
            // Clears the tags from the previous binding, because recycled holders would otherwise
            // accumulate them.
            tv_buy_shop_tag.removeAll();
            List<String> tags = shopDetailBean.getTags();
            if (tags!=null){
                if (tags.size()>0){
                    List<TagInfo> tagInfos = new ArrayList<TagInfo>();
                    for (int i = 0; i < tags.size(); i++) {
                        // Every tag gets the same grey border colour, a 4f corner radius, dark
                        // text and a text size of 10.
                        TagInfo tagInfo = new TagInfo(tags.get(i), -1, 0.8f, Color.parseColor("#D8D8D8"));
                        tagInfo.setRadius(4f);
                      tagInfo.setTagTextColor(Color.parseColor("#333333"));
                      tagInfo.setTagTextSize(10);
                        tagInfos.add(tagInfo);
                    }
                    tv_buy_shop_tag.addTags(tagInfos);

                }
            }
            // Rent is truncated by intValue, so 2500.9 shows "2500元/月". A null rent, or any value
            // whose integer part is 0 or below, shows "面议".
            Double rent = shopDetailBean.getRent();
            if(rent!= null){
                if(rent.intValue()>0) {
                    tvBuyShopTotalPrice.setText(rent.intValue() + "元/月");
                }else{
                    tvBuyShopTotalPrice.setText("面议");
                }
            }else{
                tvBuyShopTotalPrice.setText("面议");
            }
            tvBuyShopUnit.setText(Ext.formatNumber(shopDetailBean.getArea()) +"m²");
            // Only in mode 1 are listeners attached; other modes never touch button visibility or
            // listeners.
            if(type==1){//如果是我的求租
                btnDel.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                btnDel.setOnClickListener(v -> {




                    // Ignores taps that arrive within CLICK_DELAY_TIME of the last accepted one,
                    // so the DELETE request is not sent twice.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();

                    ShopDeleteApi shopDeleteApi = new ShopDeleteApi();
                    // The adapter's context must be a LifecycleOwner, or this cast throws; the
                    // request is tied to that lifecycle.
                    DeleteRequest id = EasyHttp.delete(((LifecycleOwner) getContext()))
                            .api(shopDeleteApi.setId(requirement.getRequirementId()));
                    id.request(new HttpCallback<HttpData<String>>(null)  {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // Looks the row up by reference instead of using the bound position,
                            // because earlier removals may have shifted indices since this
                            // listener was created.
                            for (int i = 0; i < getItemCount(); i++) {
                                if (getItem(i) == shopDetailBean) {
                                    removeItem(i);
                                    break;
                                }
                            }
                            Toast.makeText(getContext(),"删除成功", Toast.LENGTH_SHORT).show();

                        }


                    });

                });
                // Passes the requirement id under the key "id" so the post screen can load it for
                // editing.
                btnEdit.setOnClickListener(v -> {
                    Intent intent = new Intent(LookOutShopListAdapter.this.getContext(), OutShopPostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",requirement.getRequirementId());
                    intent.putExtras(bundle);
                    LookOutShopListAdapter.this.getContext().startActivity(intent);
                });
            }


        }
    }
}
