/*
 * Builds a list of projects to compare, seeded from the project passed in, and lets the user open
 * a comparison of 2 to 5 selected entries. The adapter's selected list holds project ids, not
 * positions. initData selects the passed project and posts its id to compare history. Only if that
 * post succeeds are the compare history and then the browsing history fetched, in that order.
 * Browsing history is appended after a separator item. Pull-to-refresh clears the rows and reruns
 * the chain from the compare-history fetch. The add button merges projects picked elsewhere,
 * skipping ids already listed, and the start button is greyed and disabled whenever the selection
 * count falls outside 2..5.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeButton;
import com.zalrevex.base.BaseActivity;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.AddCompareHistoryApi;
import com.zalrevex.watchshop.http.api.CompareHistoryApi;
import com.zalrevex.watchshop.http.api.MeHistoryApi;
import com.zalrevex.watchshop.http.api.ProjectDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.ProjectCompareListAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ProjectCompareListActivity extends AppActivity implements OnRefreshListener {

    private ShapeButton mAddBtn;
    private ShapeButton mStartBtn;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private ProjectCompareListAdapter compareListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_compare_list;
    }

    @Override
    protected void initView() {
        mAddBtn = findViewById(R.id.sbtn_add);
        mStartBtn = findViewById(R.id.sbtn_start);

        mRefreshLayout = findViewById(R.id.rl_refresh);
        // Only pull-to-refresh is enabled, because the history requests are not paged.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.rv_list);
        mAddBtn.setOnClickListener(view -> {
            // 添加项目
            Intent intent = new Intent(this, ProjectSelectActivity.class);
            startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (resultCode == RESULT_OK && null != data) {
                        // The picker returns its choice as a serialized list under the "list"
                        // extra.
                        List<ProjectDetailApi.Bean> list = (List<ProjectDetailApi.Bean>) data.getSerializableExtra("list");
                        for (ProjectDetailApi.Bean item : list) {
                            // Duplicates are found by a linear scan of the current rows by project
                            // id. For example, picking ids 3 and 7 when 3 is already listed
                            // appends and selects only 7.
                            boolean isConta = false;
                            if (compareListAdapter.getData() != null) {
                                for (ProjectDetailApi.Bean item2 : compareListAdapter.getData()) {
                                    if (Objects.equals(item.getProjectId(), item2.getProjectId())) {
                                        isConta = true;
                                        break;
                                    }
                                }
                            }
                            if (!isConta) {
                                compareListAdapter.addItem(item);
                                // Marks the project just appended as selected (the adapter keeps ids).
                                compareListAdapter.getSelectedPositions().add(item.getProjectId());
                            }
                        }
                        // Label shows how many entries are selected, and the button follows the
                        // same 2–5 bound as the selection listener.
                        int count = compareListAdapter.getSelectedPositions().size();
                        mStartBtn.setText("开始对比（" + count + "）");
                        if (count <= 1 || count > 5) {
                            updateViewColor(mStartBtn);
                        } else {
                            mStartBtn.setLayerPaint(null);
                            mStartBtn.setEnabled(true);
                        }
                    }
                }
            });
        });
        // The range is checked again before launching. Ids are sent as strings, e.g. 12 becomes
        // "12", together with the PROJECT business type.
        mStartBtn.setOnClickListener(view -> {
            List<Integer> selectedPositions = compareListAdapter.getSelectedPositions();
            if (selectedPositions.size() <= 1) {
                toast("请选择两个或以上的项目");
                return;
            }
            if (selectedPositions.size() > 5) {
                toast("选择的项目多于五个，请重新选择");
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (Integer id : compareListAdapter.getSelectedPositions()) {
                list.add(id + "");
            }
            Intent intent = new Intent(this, CompareDetailActivity.class);
            intent.putStringArrayListExtra("ids", list);
            intent.putExtra("businessType", "PROJECT");
            startActivity(intent);
        });

        // An empty selection list is installed at once, so the add button, the start button and
        // initData can all call getSelectedPositions() and add to it.
        compareListAdapter = new ProjectCompareListAdapter(this);
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        compareListAdapter.setOnSelectListener(new ProjectCompareListAdapter.OnSelectListener() {
            @Override
            public boolean onTabSelected(RecyclerView view, int position, List<Integer> selectedPositions) {
                // This applies the same 2..5 rule as the add callback each time the selection
                // changes.
                if (selectedPositions.size() <= 1 || selectedPositions.size() > 5) {
                    updateViewColor(mStartBtn);
                } else {
                    mStartBtn.setLayerPaint(null);
                    mStartBtn.setEnabled(true);
                }
                return true;
            }
        });
        // The spacing between rows is px2dp(1) as returned by SpacesItemDecoration.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1)));
        mRecyclerView.setAdapter(compareListAdapter);
    }

    /**
     * Greys a view by drawing it through a hardware layer whose paint drops saturation to 0 and
     * scales alpha by 0.6 (alpha 255 becomes 153). Re-enabling clears the paint with
     * setLayerPaint(null) and calls setEnabled(true).
     */
    private void updateViewColor(View view) {
        Paint greyPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrix alpha = new ColorMatrix();
        alpha.setScale(1, 1, 1, (float) 0.6);  //透明度
        cm.postConcat(alpha);
        greyPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        //设置图层
        view.setLayerType(View.LAYER_TYPE_HARDWARE, greyPaint);
        view.setEnabled(false);
    }

    @Override
    protected void initData() {
        ProjectDetailApi.Bean projectInfo = (ProjectDetailApi.Bean) getSerializable("projectInfo");
        // View type -1 marks a normal project row, as for every history entry; the separator uses
        // 1.
        projectInfo.setItemViewType(-1);
        // The passed project starts out selected, so the count is 1 and the start button begins
        // disabled.
        compareListAdapter.getSelectedPositions().add(projectInfo.getProjectId());

        // The list is only loaded from this request's success callback; if the post fails, neither
        // history request runs.
        addCompareHistory(projectInfo.getProjectId() + "");

        updateViewColor(mStartBtn);
    }

    private void addCompareHistory(String projectId) {
        AddCompareHistoryApi api = new AddCompareHistoryApi();
        api.setBusinessType("PROJECT");
        api.setBusinessIds(Arrays.asList(projectId));

        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // The compare-history fetch is chained here so it sees the project just recorded.
                getListData1();
            }
        });
    }

    private void getListData1() {
        CompareHistoryApi api = new CompareHistoryApi();
        api.setBusinessType("PROJECT");
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<List<ProjectDetailApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<ProjectDetailApi.Bean>> result) {
                List<ProjectDetailApi.Bean> list = result.getData();
                for (ProjectDetailApi.Bean item : list) {
                    // Server items are forced to the normal row type before they are shown.
                    item.setItemViewType(-1);
                }
                // Appends to the current rows; onRefresh clears them first, so a refresh does not
                // duplicate entries.
                compareListAdapter.addData(list);
                getListData2();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void getListData2() {
        MeHistoryApi api = new MeHistoryApi();
        api.setBusinessType("PROJECT");
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>>>>(this) {
            @Override
            public void onSucceed(HttpData<List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>>> result) {
                List<MeHistoryApi.Bean2<ProjectDetailApi.Bean>> list = result.getData();

                // The separator is added only when there is browsing history to put below it.
                if (list.size() > 0) {
                    // 分隔项
                    ProjectDetailApi.Bean bean = new ProjectDetailApi.Bean();
                    bean.setItemViewType(1);
                    // The separator is an empty bean with only its view type set, so it carries no
                    // project id.
                    compareListAdapter.addItem(bean);

                    for (int i = 0; i < list.size(); i++) {
                        MeHistoryApi.Bean2<ProjectDetailApi.Bean> item = list.get(i);
                        compareListAdapter.addItem(item.getHistory());
                    }
                }
                // The refresh animation ends here, at the end of the request chain, or when
                // either request fails.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    // SmartRefreshLayout 刷新回调
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Only the rows are cleared; the selected ids are kept, so selections survive a refresh.
        compareListAdapter.clearData();
        getListData1();
    }
}
