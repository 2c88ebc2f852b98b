/*
 * Shows shops to compare, opened with the current shop's detail under the "info" extra. initData
 * ticks that shop's requirement id and posts a compare-history record. When the post succeeds,
 * getListData1 loads compare history and then chains to getListData2, which appends browsing
 * history after a separator row. The adapter's selected-id list is the shared state: picks
 * returned from BuyShopSelectActivity join it, each tick change re-evaluates the start button, and
 * the start button sends those ids to CompareDetailActivity. initView must run before initData,
 * which writes into the selection list created there.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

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
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.BuyShopCompareListAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 采买项目对比列表
 */
public class BuyShopCompareListActivity extends AppActivity
        implements OnRefreshListener {

    private ShapeButton mAddBtn;
    private ShapeButton mStartBtn;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BuyShopCompareListAdapter compareListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_compare_list;
    }

    @Override
    protected void initView() {
        mAddBtn = findViewById(R.id.sbtn_add);
        mStartBtn = findViewById(R.id.sbtn_start);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        // Only pull-to-refresh is used, since the whole list comes from two unpaged requests.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.rv_list);

        setTitle("商铺对比");
        mAddBtn.setText(" + 添加铺子");
        // The picker returns its ticked rows under "list"; a result other than RESULT_OK, or one
        // with no data, leaves the list unchanged.
        mAddBtn.setOnClickListener(v -> startActivityForResult(new Intent(this, BuyShopSelectActivity.class), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Picked shops already on the list (the header row has no requirement) are
                // skipped; the others join it ticked.
                if (resultCode == RESULT_OK && null != data) {
                    // Each returned row must carry a requirement, because its id is read below
                    // without a null check.
                    List<SellShopListApi.Bean.RowsDTO> list = (List<SellShopListApi.Bean.RowsDTO>) data.getSerializableExtra("list");
                    for (SellShopListApi.Bean.RowsDTO item : list) {
                        String id = item.getRequirement().getRequirementId();
                        boolean isConta = false;
                        for (SellShopListApi.Bean.RowsDTO item2 : compareListAdapter.getData()) {
                            if (item2.getRequirement() != null && id.equals(item2.getRequirement().getRequirementId())) {
                                isConta = true;
                                break;
                            }
                        }
                        if (!isConta) {
                            compareListAdapter.addItem(item);
                            compareListAdapter.getSelectedPositions().add(id);
                        }
                    }
                    // The start button follows the same 2–5 bound as the select listener below.
                    int count = compareListAdapter.getSelectedPositions().size();
                    // Example: with the shop from initData ticked (count 1), picking two new shops
                    // gives 3 and enables the button; picking five gives 6 and greys it again.
                    if (count <= 1 || count > 5) {
                        updateViewColor(mStartBtn);
                    } else {
                        // Clearing the layer paint removes the grey, translucent filter that
                        // updateViewColor set.
                        mStartBtn.setLayerPaint(null);
                        mStartBtn.setEnabled(true);
                    }
                }
            }
        }));
        // Repeats the 2–5 check with toasts; the ids are copied into an ArrayList because
        // putStringArrayListExtra takes that type.
        mStartBtn.setOnClickListener(v -> {
            List<String> ids = compareListAdapter.getSelectedPositions();
            if (ids.size() <= 1) {
                toast("请选择两个或以上的铺子");
                return;
            }
            if (ids.size() > 5) {
                toast("选择的铺子多于五个，请重新选择");
                return;
            }
            ArrayList<String> list = new ArrayList<>(compareListAdapter.getSelectedPositions());
            Intent intent1 = new Intent(BuyShopCompareListActivity.this, CompareDetailActivity.class);
            intent1.putStringArrayListExtra("ids", list); // 项目ID
            intent1.putExtra("businessType", "SALE");
            // The business type is SALE here, as in every request this screen sends.
            startActivity(intent1);
        });

        // The click handlers above read compareListAdapter only when clicked, so creating it here,
        // after they are set, is enough; the empty selection list must exist before initData adds
        // to it.
        compareListAdapter = new BuyShopCompareListAdapter(this);
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        compareListAdapter.setOnSelectListener(new BuyShopCompareListAdapter.OnSelectListener() {
            // Runs with the adapter's current selected ids after a tick changes.
            @Override
            public boolean onTabSelected(RecyclerView recyclerView, int position, List<String> positions) {
                if (positions.size() <= 1 || positions.size() > 5) {
                    updateViewColor(mStartBtn);
                } else {
                    mStartBtn.setLayerPaint(null);
                    mStartBtn.setEnabled(true);
                }
                return true;
            }
        });
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1.0F)));
        mRecyclerView.setAdapter(compareListAdapter);
    }

    /**
     * Greys the view by desaturating and dimming it through a hardware layer paint, then disables
     * it so it no longer takes clicks.
     */
    private void updateViewColor(View view) {
        Paint paint = new Paint();
        // 将原图像处理为饱和度为0的效果
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        // 设置灰色度与透明度的对应关系, 这里设置为透明度为 60%
        ColorMatrix alpha = new ColorMatrix();
        alpha.setScale(1F, 1F, 1F, 0.6F);
        cm.postConcat(alpha);
        // 创建灰度画笔, 并设置给 view
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        view.setEnabled(false);
    }

    @Override
    protected void initData() {
        // 获取参数 的项目对象
        ShopDetailApi.Bean info = (ShopDetailApi.Bean) getSerializable("info");
        // The incoming shop is not added as a row here; only its requirement id is ticked, so the
        // selection starts at one and the start button starts greyed.
        info.setItemViewType(-1);
        List<String> list = compareListAdapter.getSelectedPositions();
        list.add(info.getRequirement().getRequirementId());
        // 增加一个对比历史
        addCompareHistory(info.getRequirement().getRequirementId());
        // 更新按钮颜色视觉上
        updateViewColor(mStartBtn);
    }

    private void addCompareHistory(String projectId) {
        AddCompareHistoryApi historyApi = new AddCompareHistoryApi();
        historyApi.setBusinessType("SALE");
        // A one-element list holding just this shop's requirement id.
        historyApi.setBusinessIds(Arrays.asList(new String[]{ projectId }));

        PostRequest post = EasyHttp.post(this);
        post.api(historyApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The list loads only after this post succeeds; if it fails, rows appear
                        // only after a pull to refresh.
                        getListData1();
                    }
                });
    }

    private void getListData1() {
        CompareHistoryApi historyApi = new CompareHistoryApi();
        historyApi.setBusinessType("SALE");

        GetRequest get = EasyHttp.get(this);
        get.api(historyApi)
                .request(new HttpCallback<HttpData<List<SellShopListApi.Bean.RowsDTO>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SellShopListApi.Bean.RowsDTO>> result) {
                        List<SellShopListApi.Bean.RowsDTO> list = result.getData();
                        for(SellShopListApi.Bean.RowsDTO bean : list) {
                            // History rows get view type -1, the value initData also gives the
                            // incoming shop; the separator row in getListData2 uses 1.
                            bean.setItemViewType(-1);
                        }
                        compareListAdapter.addData(list);
                        // Browsing history is requested only after compare history has been added,
                        // so it always lands below it.
                        getListData2();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure here skips getListData2 and only stops the refresh indicator.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
    private void getListData2() {
        MeHistoryApi api = new MeHistoryApi();
        api.setBusinessType("SALE");

        GetRequest get = EasyHttp.get(this);
        get.api(api)
                .request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>>> result) {
                        List<MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO>> list = result.getData();
                        // The separator is added only when there is at least one history entry;
                        // three entries add four rows, the separator and then the three shops.
                        if (list != null && list.size() > 0) {
                            SellShopListApi.Bean.RowsDTO item = new SellShopListApi.Bean.RowsDTO();
                            item.setItemViewType(1);
                            compareListAdapter.addItem(item);

                            for (int i = 0; i < list.size(); i++) {
                                MeHistoryApi.Bean2<SellShopListApi.Bean.RowsDTO> projectBean = list.get(i);
                                compareListAdapter.addItem(projectBean.getHistory());
                            }
                        }
                        // The refresh indicator is finished here after both list requests have
                        // succeeded, or when either request fails.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the rows but not the selected ids, so ticks survive a refresh; the reload starts
        // at getListData1 and does not post another history record.
        compareListAdapter.clearData();
        getListData1();
    }
}
