/*
 * Lets the user pick shops from browsing history or from favourites, chosen by two tabs, and
 * returns the ticked rows to the caller. tabIndex, set by the tab listener, decides which request
 * getListData sends, and both a tab change and pull-to-refresh call it again. The list adapter
 * keeps the ticked requirement ids. The add button turns those ids back into rows and finishes
 * with RESULT_OK and a Serializable "list" extra.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.shape.view.ShapeButton;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.MeCollectApi;
import com.zalrevex.watchshop.http.api.MeHistoryApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.BuyShopCompareListAdapter;
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 采买铺子选择
 */
public class BuyShopSelectActivity extends AppActivity
        implements HomeSearchTabAdapter.OnTabListener, OnRefreshListener {

    private RecyclerView mTabRecyclerView;
    private ShapeButton mStartBtn;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeSearchTabAdapter homeSearchTabAdapter;
    private BuyShopCompareListAdapter compareListAdapter;

    /**
     * 0 selects browsing history and 1 favourites, matching the tab order set in initData; any
     * other value sends no request.
     */
    int tabIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_select;
    }

    @Override
    protected void initView() {
        mTabRecyclerView = findViewById(R.id.rv_tab_list);
        mStartBtn = findViewById(R.id.sbtn_start);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        // Load more is off, so only the rows from a single request are ever shown.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.rv_list);

        mStartBtn.setText("添加铺子");
        // Rows come back in list order, not tick order; with nothing ticked, an empty list is
        // still returned with RESULT_OK.
        mStartBtn.setOnClickListener(view -> {
            List<String> selectedPositions = compareListAdapter.getSelectedPositions();
            List<SellShopListApi.Bean.RowsDTO> shopList = new ArrayList<>();
            // The adapter keeps the requirement ids of the ticked rows.
            for (SellShopListApi.Bean.RowsDTO item : compareListAdapter.getData()) {
                if (selectedPositions.contains(item.getRequirement().getRequirementId())) {
                    shopList.add(item);
                }
            }
            Intent intent = new Intent();
            // The cast picks the Serializable overload of putExtra; the ArrayList built above is
            // serializable.
            intent.putExtra("list", (Serializable) shopList);
            // The result is set before finish so that the caller's callback receives it.
            setResult(RESULT_OK, intent);
            finish();
        });

        homeSearchTabAdapter = new HomeSearchTabAdapter(this);
        mTabRecyclerView.setAdapter(homeSearchTabAdapter);

        compareListAdapter = new BuyShopCompareListAdapter(this);
        // Starts with no ticks; onTabSelected swaps in a fresh list the same way.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1.0F)));
        mRecyclerView.setAdapter(compareListAdapter);

        mRefreshLayout.setOnRefreshListener(this);
    }
    @Override
    protected void initData() {
        // Insertion order fixes the tab positions: history is 0 and favourites is 1, the values
        // tabIndex takes.
        homeSearchTabAdapter.addItem("浏览记录");
        homeSearchTabAdapter.addItem("我的收藏");
        homeSearchTabAdapter.setOnTabListener(this);
        // The first load uses tabIndex 0, so browsing history shows first.
        getListData();
    }

    private void getListData() {
        // Each response clears the adapter before filling it. Old rows stay until data arrives,
        // and a response for a tab that is no longer selected is dropped.
        if (tabIndex == 0) {
            // 浏览记录
            MeHistoryApi api = new MeHistoryApi();
            api.setBusinessType("SALE");

            GetRequest get = EasyHttp.get(this);
            get.api(api)
                    .request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>>>>(this) {
                        @Override
                        public void onSucceed(HttpData<List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>>> result) {
                            if (tabIndex != 0) {
                                return;
                            }
                            List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>> list = result.getData();
                            compareListAdapter.clearData();
                            // Each history entry carries the shop row inside it, and only that row
                            // is listed.
                            for (MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO> projectBean : list) {
                                SellShopListApi.Bean.RowsDTO dto = projectBean.getHistory();
                                compareListAdapter.addItem(dto);
                            }
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A failed request stops the refresh indicator and keeps the rows
                            // already shown.
                            mRefreshLayout.finishRefresh();
                        }
                    });
        }
        if (tabIndex == 1) {
            // 我的收藏
            MeCollectApi startupApi = new MeCollectApi();
            startupApi.setBusinessType("SALE");
            // Only the first page of 50 favourites is requested, so any beyond that are not
            // offered.
            startupApi.setPageIndex(1);
            startupApi.setPageSize(50);

            GetRequest getRequest = EasyHttp.get(this);
            getRequest.api(startupApi)
                    .request(new HttpCallback<HttpData<MeCollectApi.Bean2<SellShopListApi.Bean.RowsDTO>>>(this) {
                        @Override
                        public void onSucceed(HttpData<MeCollectApi.Bean2<SellShopListApi.Bean.RowsDTO>> result) {
                            if (tabIndex != 1) {
                                return;
                            }
                            MeCollectApi.Bean2<SellShopListApi.Bean.RowsDTO> data = result.getData();
                            List<MeCollectApi.Bean2.RowsDTO<SellShopListApi.Bean.RowsDTO>> list = data.getRows();

                            compareListAdapter.clearData();
                            for (MeCollectApi.Bean2.RowsDTO<SellShopListApi.Bean.RowsDTO> projectBean : list) {
                                // Each favourite wraps its shop row, which is listed unwrapped.
                                SellShopListApi.Bean.RowsDTO dto = projectBean.getFavorite();
                                compareListAdapter.addItem(dto);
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

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        tabIndex = position;
        // Ticks from the previous tab are dropped before the new list loads.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        getListData();
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshing keeps the current ticks, and those whose rows come back are still returned by
        // the add button.
        getListData();
    }
}
