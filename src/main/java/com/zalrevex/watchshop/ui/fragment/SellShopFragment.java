/*
 * Loads buy requests ordered by update time, newest first, and shows a short preview: one header
 * entry followed by at most three requests. Each adapter row is a map whose "type" tells the
 * adapter what to draw and whose "info" holds the payload. onItemClick only acts on rows whose
 * info is a request. The list loads once in initData and again on every later fragment resume,
 * always for page 1, because pageIndex is never changed.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.api.BuyShopListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity;
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter;
import com.zalrevex.watchshop.ui.adapter.SellShopAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SellShopFragment extends TitleBarFragment<AppActivity> implements BaseAdapter.OnItemClickListener {
    private static final String TAG = "SellShopFragment";

    public static SellShopFragment newInstance() {
        return new SellShopFragment();
    }

    private SellShopAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Fixed value returned by getVisibitHeight; setVisibitHeight neither reads nor updates it.
     */
    private int visibitHeight = 100;

    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sell_shop;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_sell_shop_list);
        // 设置适配器
        mAdapter = new SellShopAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getListData();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        Timber.tag(TAG).d("=================");
        // The first resume is skipped because initData has already started a load.
        if(!first){
            getListData();
        }
    }

    public int getVisibitHeight() {
        return visibitHeight;
    }

    /**
     * Sets this fragment's root view height to 135 dip converted to pixels; it needs getView() to
     * be non-null, so call it only once the view exists.
     */
    public void setVisibitHeight() {
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(getContext(),135);
        getView().setLayoutParams(layoutParams);
    }

    /**
     * 获取求购商品列表数据
     */
    private void getListData() {
        BuyShopListApi requirementQueryDTO = new BuyShopListApi();
        requirementQueryDTO.setPageIndex(pageIndex);
        requirementQueryDTO.setPageSize(pageSize);
        // asc set to false, together with ordering by updated_time, puts the most recently updated
        // requests first.
        requirementQueryDTO.setAsc(false);
        requirementQueryDTO.setOrderBy(Arrays.asList(new String[]{"updated_time"}));

        EasyHttp.post(this)
                .api(requirementQueryDTO)
                .request(new HttpCallback<HttpData<BuyShopListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BuyShopListApi.Bean> result) {
                        BuyShopListApi.Bean resultData = result.getData();

                        List<Map<String, Object>> rows = new ArrayList<>();
                        // The header entry has type 2 and a placeholder info of 2. It is always
                        // added first, so the list holds at least one row even when no requests
                        // come back.
                        Map<String, Object> objectMap2 = new HashMap<>();
                        objectMap2.put("type", 2);
                        objectMap2.put("info", 2);
                        rows.add(objectMap2);

                        // Takes at most the first three rows of the page; a page of 10 therefore
                        // yields 4 entries including the header.
                        for (int i = 0; i < resultData.getRows().size() && i < 3; i++) {
                            BuyShopListApi.Bean.RowsDTO rowsDTO = resultData.getRows().get(i);
                            Map<String, Object> objectMap = new HashMap<>();
                            objectMap.put("type", 1);
                            objectMap.put("info", rowsDTO);
                            rows.add(objectMap);
                        }
                        // Clearing before setting replaces the previous preview on each reload.
                        mAdapter.clearData();
                        mAdapter.setData(rows);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Object info = mAdapter.getItem(position).get("info");

        // The header's info is an Integer, so this check makes taps on the header do nothing.
        if (info instanceof BuyShopListApi.Bean.RowsDTO) {
            BuyShopListApi.Bean.RowsDTO item = (BuyShopListApi.Bean.RowsDTO) info;
            Intent intent = new Intent(getContext(), RequirementDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id",item.getRequirement().getRequirementId());
            // The detail screen receives the requirement id and the SELL_TOP_TYPE constant as
            // topType.
            bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
