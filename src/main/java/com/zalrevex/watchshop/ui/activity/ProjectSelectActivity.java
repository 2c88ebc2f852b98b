/*
 * Lets the user tick projects from either their browse history or their favourites and returns the
 * ticked ones to the caller as a list under "list". initData adds two tabs. Choosing a tab sets
 * tabIndex, clears the ticks and reloads the list, and pull-down refresh reloads the current tab.
 * getListData chooses the API from tabIndex, and each reply is applied only while its tab is still
 * selected, so a slow reply from a tab the user has left cannot overwrite the list.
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
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter;
import com.zalrevex.watchshop.ui.adapter.ProjectCompareListAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectSelectActivity extends AppActivity implements HomeSearchTabAdapter.OnTabListener, OnRefreshListener {

    private RecyclerView mTabRecyclerView;
    private ShapeButton mStartBtn;
    private HomeSearchTabAdapter homeSearchTabAdapter;
    private ProjectCompareListAdapter compareListAdapter;

    private RecyclerView mRecyclerView;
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
        // Load-more is off, so each tab shows only what one request returns.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = findViewById(R.id.rv_list);

        mStartBtn.setOnClickListener(view -> {
            // The result keeps the order of the list, not the order in which rows were ticked.
            List<Integer> selectedPositions = compareListAdapter.getSelectedPositions();
            List<ProjectDetailApi.Bean> projectList = new ArrayList<>();
            // The adapter keeps the project ids of the ticked rows; an empty selection still
            // returns RESULT_OK with an empty list.
            for (ProjectDetailApi.Bean item : compareListAdapter.getData()) {
                if (selectedPositions.contains(item.getProjectId())) {
                    projectList.add(item);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) projectList);
            setResult(RESULT_OK, intent);
            finish();
        });

        homeSearchTabAdapter = new HomeSearchTabAdapter(this);
        mTabRecyclerView.setAdapter(homeSearchTabAdapter);

        compareListAdapter = new ProjectCompareListAdapter(this);
        // Starts with an empty selection; onTabSelected replaces it the same way on every tab
        // change.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1)));
        mRecyclerView.setAdapter(compareListAdapter);

        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Positions 0 and 1 (browse history and favourites) are the tabIndex values getListData
        // handles.
        homeSearchTabAdapter.addItem("浏览记录");
        homeSearchTabAdapter.addItem("我的收藏");
        homeSearchTabAdapter.setOnTabListener(this);
        getListData();
    }

    /**
     * Selected tab: 0 loads history and 1 loads favourites; any other value loads nothing.
     */
    int tabIndex = 0;

    private void getListData() {
        if (tabIndex == 0) {
            MeHistoryApi api = new MeHistoryApi();
            api.setBusinessType("PROJECT");
            EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>>>>(this) {
                @Override
                public void onSucceed(HttpData<List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>>> result) {
                    // A reply for a tab that is no longer selected is dropped without touching the
                    // list.
                    if (tabIndex != 0) {
                        return;
                    }
                    List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>> list = result.getData();
                    // The list is replaced, not appended, with the project each history entry
                    // holds.
                    compareListAdapter.clearData();
                    for (MeHistoryApi.Bean2<ProjectDetailApi.Bean> item : list) {
                        compareListAdapter.addItem(item.getHistory());
                    }
                    mRefreshLayout.finishRefresh();
                }

                @Override
                public void onFail(Exception e) {
                    // A failure only ends the spinner; any rows already shown stay.
                    super.onFail(e);
                    mRefreshLayout.finishRefresh();
                }
            });
        }
        if (tabIndex == 1) {
            MeCollectApi api = new MeCollectApi();
            api.setBusinessType("PROJECT");
            // Only page 1 with 50 rows is requested, so at most 50 favourites appear.
            api.setPageIndex(1);
            api.setPageSize(50);
            EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<MeCollectApi.Bean2<ProjectDetailApi.Bean>>>(this) {
                @Override
                public void onSucceed(HttpData<MeCollectApi.Bean2<ProjectDetailApi.Bean>> result) {
                    if (tabIndex != 1) {
                        return;
                    }
                    MeCollectApi.Bean2<ProjectDetailApi.Bean> data = result.getData();
                    List<MeCollectApi.Bean2.RowsDTO<ProjectDetailApi.Bean>> rows = data.getRows();
                    compareListAdapter.clearData();
                    for (MeCollectApi.Bean2.RowsDTO<ProjectDetailApi.Bean> item : rows) {
                        compareListAdapter.addItem(item.getFavorite());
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
        // The selection is reset before loading, so ticks never carry over to the other tab's
        // projects.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        getListData();
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getListData();
    }
}
