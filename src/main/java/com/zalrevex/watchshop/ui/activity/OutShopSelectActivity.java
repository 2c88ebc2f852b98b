/*
 * Lets the user tick leased-out shops from browsing history or favorites and hands them back to
 * the caller. The tabIndex field chooses which request getListData sends: 0 for history, 1 for the
 * first page of favorites. Switching tabs clears the ticks and reloads; a pull refresh reloads the
 * current tab. Each response first checks that tabIndex still matches its tab, so a late reply for
 * the other tab cannot overwrite the list. The bottom button returns the ticked rows under "list"
 * with RESULT_OK.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.MeCollectApi;
import com.zalrevex.watchshop.http.api.MeHistoryApi;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter;
import com.zalrevex.watchshop.ui.adapter.OutShopCompareListAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutShopSelectActivity extends AppActivity implements HomeSearchTabAdapter.OnTabListener,OnRefreshListener{

    private HomeSearchTabAdapter homeSearchTabAdapter;
    private RecyclerView mTabRecyclerView;
    private RecyclerView mRecyclerView;
    private OutShopCompareListAdapter compareListAdapter;
    private ShapeButton mStartBtn;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_select;
    }

    @Override
    protected void initView() {

        mTabRecyclerView = findViewById(R.id.rv_tab_list);
        mStartBtn = findViewById(R.id.sbtn_start);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.rv_list);
        mStartBtn.setText("添加铺子");
        mStartBtn.setOnClickListener(view -> {
            // The adapter keeps requirement ids; rows are matched against them, so the result
            // keeps the list's order.
            List<String> selectedPositions = compareListAdapter.getSelectedPositions();
            List<ShopDetailApi.Bean> shopList = new ArrayList<>();
            // The adapter keeps the requirement ids of the ticked rows.
            for (ShopDetailApi.Bean item : compareListAdapter.getData()) {
                if (selectedPositions.contains(item.getRequirement().getRequirementId())) {
                    shopList.add(item);
                }
            }
            // An empty selection still returns RESULT_OK with an empty list.
            Intent intent = new Intent();
            // The cast is needed for putExtra; the caller casts the extra back to a list of beans.
            intent.putExtra("list", (Serializable) shopList);
            setResult(RESULT_OK, intent);
            finish();
        });

        homeSearchTabAdapter = new HomeSearchTabAdapter(this);
        mTabRecyclerView.setAdapter(homeSearchTabAdapter);
        compareListAdapter = new OutShopCompareListAdapter(this);
        // The selection starts empty, and onTabSelected replaces it with a new empty list on every
        // tab switch.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1)));
        mRecyclerView.setAdapter(compareListAdapter);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Tab positions 0 and 1 match the tabIndex values that getListData tests.
        homeSearchTabAdapter.addItem("浏览记录");
        homeSearchTabAdapter.addItem("我的收藏");
        homeSearchTabAdapter.setOnTabListener(this);
        // The first load uses the default tabIndex of 0, so browsing history is shown first.
        getListData();
    }

    // Tab 0 loads the browsing history, tab 1 the favorites
    private void getListData(){

        if(tabIndex == 0){
            MeHistoryApi api = new MeHistoryApi();
            api.setBusinessType("LEASE_OUT");
            EasyHttp.get(this).api(api)
                    .request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<ShopDetailApi.Bean>>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MeHistoryApi.Bean2<ShopDetailApi.Bean>>> result) {
                            // Example: if the user switches to favorites before this reply
                            // arrives, tabIndex is 1 and the history rows are dropped.
                            if (tabIndex != 0) {
                                return;
                            }
                            List<MeHistoryApi.Bean2<ShopDetailApi.Bean>> list = result.getData();
                            // The list is cleared first, so each load replaces the rows instead of
                            // appending to them.
                            compareListAdapter.clearData();
                            for(MeHistoryApi.Bean2<ShopDetailApi.Bean> bean : list){
                                compareListAdapter.addItem(bean.getHistory());
                            }
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                        }
                    });
        }

        if(tabIndex == 1){
            MeCollectApi api = new MeCollectApi();
            api.setBusinessType("LEASE_OUT");
            // Only the first page of at most 50 favorites is requested; there is no paging.
            api.setPageIndex(1);
            api.setPageSize(50);
            EasyHttp.get(this).api(api)
                    .request(new HttpCallback<HttpData<MeCollectApi.Bean2<OutShopListApi.Bean.RowsDTO>>>(this) {
                        @Override
                        public void onSucceed(HttpData<MeCollectApi.Bean2<OutShopListApi.Bean.RowsDTO>> result) {
                            if (tabIndex != 1) {
                                return;
                            }
                            MeCollectApi.Bean2<OutShopListApi.Bean.RowsDTO> data = result.getData();
                            List<MeCollectApi.Bean2.RowsDTO<OutShopListApi.Bean.RowsDTO>> rows = data.getRows();
                            compareListAdapter.clearData();
                            for(MeCollectApi.Bean2.RowsDTO<OutShopListApi.Bean.RowsDTO> row : rows){
                                compareListAdapter.addItem(row.getFavorite());
                            }
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mRefreshLayout.finishRefresh();
                        }
                    });
        }
    }

    /**
     * Shared by getListData, its callbacks and onTabSelected; only 0 and 1 send a request.
     */
    int tabIndex = 0;

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        tabIndex = position;
        // A fresh list drops the ticks from the previous tab before its rows are replaced.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        getListData();
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh reloads the current tab and keeps the current ticks.
        getListData();
    }
}
