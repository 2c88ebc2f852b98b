/*
 * Shows a list of RowsDTO shop requirements with title, view and comment counts, required area,
 * business format, expected floors, intended districts and a dial button. The type field switches
 * rows into mode 1, which hides the dial and delete buttons and shows an edit button that opens
 * InShopPostActivity with the requirement id. The delete handler sends a ShopDeleteApi request
 * through EasyHttp and, on success, removes the matching item and shows a toast.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.InShopListApi;
import com.zalrevex.watchshop.http.api.ShopDeleteApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.InShopPostActivity;
import com.zalrevex.watchshop.ui.contant.AreaContant;
import com.zalrevex.watchshop.ui.contant.FloorContant;
import com.zalrevex.watchshop.ui.enums.DistrictEnum;

import java.util.ArrayList;
import java.util.List;

public final class InShopLatestAdapter extends AppAdapter<InShopListApi.Bean.RowsDTO> {

    /**
     * 0 is the default mode and only 1 changes the buttons; setType does not notify, so it affects
     * rows bound afterwards.
     */
    private int type = 0;

    public InShopLatestAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public InShopLatestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InShopLatestAdapter.ViewHolder();
    }

    @SuppressLint("NonConstantResourceId")
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        /**
         * Per-holder debounce for delete taps: a tap within 1500 ms of the last accepted one is
         * ignored. A tap at 10000 ms followed by one at 11000 ms drops the second, since 1000 <
         * 1500, while a tap at 11600 ms is accepted.
         */
        long lastClickTime = 0;
        long CLICK_DELAY_TIME = 1500;

        private AppCompatTextView shopTitleTv, shopDistrictsTv, shopTotalPriceTv, shopAreaTv, shopFloolTv, shopMsgNumTv, shopRecordNumTv;
        private AppCompatButton shopCallBt;
        private ShapeTextView btnDel, btnEdit;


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

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            InShopListApi.Bean.RowsDTO mDto = getItem(position);
            InShopListApi.Bean.RowsDTO.RequirementDTO dto = mDto.getRequirement();
            shopTitleTv.setText(dto.getTitle());

            InShopListApi.Bean.RowsDTO.InteractiveDataDTO interactiveData = mDto.getInteractiveData();
            Integer pageView = 0;
            Integer commentCount = 0;
            if (interactiveData != null) {
                // Counts fall back to 0 when the interactive data or either of its fields is null.
                pageView = interactiveData.getPageView() == null ? 0 : interactiveData.getPageView();
                commentCount = interactiveData.getCommentCount() == null ? 0 : interactiveData.getCommentCount();
            }

            // Appending "" turns the count into a String, because setText with an int would be
            // read as a string resource id.
            shopRecordNumTv.setText(pageView + "");
            shopMsgNumTv.setText(commentCount + "");

            // Minimum then maximum area form the two-element list that AreaContant maps to the
            // label shown after 需求面积.
            List<Integer> areaDecimalArr = new ArrayList<>();
            areaDecimalArr.add(mDto.getMinArea());
            areaDecimalArr.add(mDto.getMaxArea());
            String areaStr = AreaContant.instance.getAreaNameByCode(areaDecimalArr);
            shopAreaTv.setText("需求面积：" + areaStr);

            String str = mDto.getManagementFormat();

            if (str != null) {
                shopTotalPriceTv.setText("经营业态：" + mDto.getManagementFormat());
            } else {
                shopTotalPriceTv.setText("经营业态：待定");
            }

            // Floor codes are mapped to names through FloorContant and comma-joined, with the
            // trailing comma removed, so two floors give "A,B"; null or empty floors leave the
            // text empty after 期望楼层.
            StringBuilder floorStr = new StringBuilder();
            List<Integer> floors = mDto.getFloors();
            if (floors != null)
                for (Integer item : floors) {
                    String areaName = FloorContant.instance.getNameByCode(item);
                    floorStr.append(areaName).append(",");
                }
            if (floorStr.length() > 0) {
                floorStr.deleteCharAt(floorStr.length() - 1);
            }
            shopFloolTv.setText("期望楼层：" + floorStr);

            StringBuilder districtStr = new StringBuilder();
            List<Integer> districts = dto.getDistricts();
            if (districts != null) {
                // Nine or more districts are shown as 不限 (unrestricted) instead of being listed,
                // while fewer are mapped through DistrictEnum and comma-joined.
                if (districts.size() >= 9) {
                    districtStr.append("不限");
                } else {
                    for (Integer item : districts) {
                        districtStr.append(DistrictEnum.getNameByCode(item)).append(",");
                    }
                    if (districtStr.length() > 0) {
                        districtStr.deleteCharAt(districtStr.length() - 1);
                    }
                }
            }
            shopDistrictsTv.setText("意向区域：" + districtStr);

            // ACTION_DIAL opens the dialer with the requirement's contact number filled in,
            // without placing the call.
            shopCallBt.setOnClickListener(v -> {
                //跳转拨号页面
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + dto.getContactNumber());
                intent.setData(data);
                getContext().startActivity(intent);
            });
            // Visibility is set in both branches because reused holders keep the previous row's
            // state.
            if (dto.getHiddenContacts()) {
                shopCallBt.setVisibility(View.GONE);
            } else {
                shopCallBt.setVisibility(View.VISIBLE);
            }

            // Mode 1 runs after the contact check and overrides the dial button's visibility
            // chosen above.
            if (type == 1) {
                shopCallBt.setVisibility(View.GONE);
                btnDel.setVisibility(View.GONE);
                btnEdit.setVisibility(View.VISIBLE);

                btnDel.setOnClickListener(v -> {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    ShopDeleteApi mShopDeleteApi = new ShopDeleteApi();
                    // The context is cast to LifecycleOwner for EasyHttp, so it must implement
                    // that interface or the cast throws ClassCastException.
                    EasyHttp.delete((LifecycleOwner) getContext()).api(mShopDeleteApi.setId(dto.getRequirementId())).request(new HttpCallback<HttpData<String>>(null) {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            // The item is found by reference rather than by the captured position,
                            // because earlier removals may have shifted positions by the time the
                            // response arrives; if it is no longer present, nothing is removed but
                            // the toast still shows.
                            for (int i = 0; i < getItemCount(); i++) {
                                if (getItem(i) == mDto) {
                                    removeItem(i);
                                    break;
                                }
                            }
                            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                });

                btnEdit.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), InShopPostActivity.class);
                    Bundle bundle = new Bundle();
                    // The requirement id travels under the key "id" in the extras bundle for
                    // InShopPostActivity.
                    bundle.putString("id", dto.getRequirementId());
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                });
            }
        }
    }

}
