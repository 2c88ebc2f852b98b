/*
 * Binds posted shop requirements into cards showing title, view and comment counts, budget, area,
 * wanted floors and wanted districts. Code lists from each row are turned into text through
 * TotalPriceContant, AreaContant, FloorContant and DistrictEnum. The adapter-wide type flag, set
 * through setType before binding, switches a card from the public form with a dial button to an
 * owner form. The owner form has an edit button that opens BuyShopPostActivity for the row's
 * requirement id, and a delete handler that calls ShopDeleteApi and removes the row from this
 * adapter on success.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.BuyShopListApi;
import com.zalrevex.watchshop.http.api.ShopDeleteApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.BuyShopPostActivity;
import com.zalrevex.watchshop.ui.contant.AreaContant;
import com.zalrevex.watchshop.ui.contant.FloorContant;
import com.zalrevex.watchshop.ui.contant.TotalPriceContant;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介 : 最新发布列表页
 */

public final class SellShopLatestAdapter extends AppAdapter<BuyShopListApi.Bean.RowsDTO> {

    /**
     * Read on every bind, so a change only affects rows bound afterwards; any value other than 1
     * keeps the public form.
     */
    private int type = 0;//为1时隐藏拨号按钮、显示编辑按钮

    public SellShopLatestAdapter(@NonNull Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private AppCompatTextView shopTitleTv;
        private AppCompatTextView shopDistrictsTv;
        private AppCompatTextView shopTotalPriceTv;
        private AppCompatTextView shopAreaTv;
        private AppCompatTextView shopFloolTv;
        private AppCompatTextView shopMsgNumTv;
        private AppCompatTextView shopRecordNumTv;
        private AppCompatButton shopCallBt;
        private ShapeTextView btnDel;
        private ShapeTextView btnEdit;

        private ViewHolder() {
            super(R.layout.item_sell_shop_latest);
            shopTitleTv = findViewById(R.id.shop_title_tv);
            shopDistrictsTv = findViewById(R.id.shop_districts_tv);
            shopTotalPriceTv = findViewById(R.id.shop_total_price_tv);
            shopAreaTv = findViewById(R.id.shop_area_tv);
            shopFloolTv = findViewById(R.id.shop_flool_tv);
            shopMsgNumTv = findViewById(R.id.shop_msg_num_tv);
            shopRecordNumTv = findViewById(R.id.shop_record_num_tv);
            shopCallBt = findViewById(R.id.shop_call_bt);
            btnDel = findViewById(R.id.btn_del);
            btnEdit = findViewById(R.id.btn_edit);
        }

        @Override
        public void onBindView(int position) {
            BuyShopListApi.Bean.RowsDTO itemData = getItem(position);
            BuyShopListApi.Bean.RowsDTO.RequirementDTO requirement = itemData.getRequirement();
            shopTitleTv.setText(requirement.getTitle());
            BuyShopListApi.Bean.RowsDTO.InteractiveDataDTO interactiveData = itemData.getInteractiveData();
            // Missing interaction data or a null count is shown as 0 rather than "null".
            Integer viewNum = 0, msgNum = 0;
            if (interactiveData != null) {
                if (interactiveData.getPageView() != null) {
                    viewNum = interactiveData.getPageView();
                }
                if (interactiveData.getCommentCount() != null) {
                    msgNum = interactiveData.getCommentCount();
                }
            }
            // Concatenating with "" turns the Integer into text; setText(int) would instead treat
            // the number as a string resource id.
            shopRecordNumTv.setText("" + viewNum);
            shopMsgNumTv.setText("" + msgNum);

            //计算总价
            List<Integer> totalPriceList = new ArrayList<>();
            totalPriceList.add(itemData.getMinBudget());
            totalPriceList.add(itemData.getMaxBudget());
            // Budget and area are each looked up from a two-element list, minimum first and
            // maximum second.
            String totalPriceName = TotalPriceContant.instance.getTotalPriceNameByCode(totalPriceList);
            shopTotalPriceTv.setText("总价预算：" + totalPriceName);

            //面积
            List<Integer> areaList = new ArrayList<>();
            areaList.add(itemData.getMinArea());
            areaList.add(itemData.getMaxArea());
            String areaName = AreaContant.instance.getAreaNameByCode(areaList);
            shopAreaTv.setText("需求面积：" + areaName);

            //期望楼层
            StringBuilder floolStr = new StringBuilder();
            List<Integer> floorCodeList = itemData.getFloors();
            String floorName;
            if (floorCodeList != null) {
                for (Integer floorCode : floorCodeList) {
                    floorName = FloorContant.instance.getNameByCode(floorCode);
                    floolStr.append(floorName);
                    floolStr.append(",");
                }
            }
            if (floolStr.length() > 0)
                floolStr.deleteCharAt(floolStr.length() - 1);
            shopFloolTv.setText("期望楼层：" + floolStr);

            //意向区域
            List<Integer> districtsCodeList = requirement.getDistricts();
            String districtName;
            StringBuilder disStr = new StringBuilder();
            if (districtsCodeList != null) {
                // Nine or more district codes are shown as "不限" instead of a list; only the count
                // decides this, not which codes are present.
                if(districtsCodeList.size() >= 9) {
                    disStr.append("不限");
                }else {
                    for (Integer districtCode : districtsCodeList) {
                        districtName = DistrictEnum.getNameByCode(districtCode);
                        disStr.append(districtName);
                        disStr.append(",");
                    }
                    // Removes the trailing comma left by the loop; with no codes there is nothing
                    // to remove.
                    if (disStr.length() > 0)
                        disStr.deleteCharAt(disStr.length() - 1);
                }
            }
            shopDistrictsTv.setText("意向区域：" + disStr);

            //拨打电话
            shopCallBt.setOnClickListener(view -> {
                // ACTION_DIAL only fills the dialer with the number and the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + requirement.getContactNumber()));
                getContext().startActivity(intent);
            });
            // Requirements with hidden contacts get no dial button; in the owner form below the
            // button is hidden regardless.
            shopCallBt.setVisibility(requirement.getHiddenContacts() ? View.GONE : View.VISIBLE);

            // Only type 1 sets the delete and edit buttons, so in the public form they keep the
            // visibility the layout gives them.
            if (type == 1) {
                shopCallBt.setVisibility(View.GONE);
                //编辑按钮显示出来
                btnDel.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);
                btnDel.setOnClickListener(view -> {
                    // Clicks within CLICK_DELAY_TIME ms of the last accepted one are dropped: with
                    // 1500 ms, a second tap 800 ms later does nothing, and one at 1600 ms goes
                    // through.
                    long currentTime = System.currentTimeMillis();
                    long diffTime = currentTime - lastClickTime;
                    if (diffTime < CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    ShopDeleteApi shopDeleteApi = new ShopDeleteApi();
                    // The delete request is bound to the context as a LifecycleOwner and sends the
                    // requirement id of the item captured at bind time.
                    EasyHttp.delete((LifecycleOwner) getContext())
                            .api(shopDeleteApi.setId(requirement.getRequirementId()))
                            .request(new HttpCallback<HttpData<String>>(null) {
                                @Override
                                public void onSucceed(HttpData<String> result) {
                                    // Removes the row holding this item at its current position.
                                    for (int i = 0; i < getItemCount(); i++) {
                                        // Comparing by identity finds this exact object wherever
                                        // it has moved; if it is no longer in the list, nothing is
                                        // removed but the toast still shows.
                                        if (getItem(i) == itemData) {
                                            removeItem(i);
                                            break;
                                        }
                                    }
                                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                });

                btnEdit.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), BuyShopPostActivity.class);
                    Bundle bundle = new Bundle();
                    // The requirement id is passed as the "id" string extra in the intent's
                    // bundle.
                    bundle.putString("id", requirement.getRequirementId());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                });
            }
        }

        //防连续点击
        long lastClickTime = 0;
        /**
         * Both timing fields belong to each holder, so the debounce applies per row view, not
         * across the whole list.
         */
        long CLICK_DELAY_TIME = 1500;
    }
}
