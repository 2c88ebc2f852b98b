/*
 * Builds a list of leased-out shops to compare and opens CompareDetailActivity for the ticked
 * shops once between two and five are chosen. initData ticks the shop passed as "info" and records
 * it in the server's compare history; only after that succeeds do the loads run as a chain:
 * compare history rows, then a divider row, then browsing history. The add button opens
 * OutShopSelectActivity and merges the returned shops into the list, ticked. The adapter's
 * selected list of requirement ids is shared state read by both buttons and the select listener.
 * initView must run before initData, since initData uses the adapter created there.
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
import com.hjq.shape.view.ShapeButton;
import com.zalrevex.base.BaseActivity;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.AddCompareHistoryApi;
import com.zalrevex.watchshop.http.api.CompareHistoryApi;
import com.zalrevex.watchshop.http.api.MeHistoryApi;
import com.zalrevex.watchshop.http.api.ShopDetailApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.OutShopCompareListAdapter;
import com.zalrevex.watchshop.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutShopCompareListActivity extends AppActivity implements OnRefreshListener{

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private OutShopCompareListAdapter compareListAdapter;
    private ShapeButton mAddBtn;
    private ShapeButton mStartBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_compare_list;
    }

    @Override
    protected void initView() {
        mAddBtn = findViewById(R.id.sbtn_add);
        mStartBtn = findViewById(R.id.sbtn_start);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.rv_list);
        setTitle("商铺对比");
        mAddBtn.setText(" + 添加铺子");
        // Uses the base class's callback form of startActivityForResult, so the picked shops
        // arrive in the anonymous callback below.
        mAddBtn.setOnClickListener(v -> startActivityForResult(new Intent(this, OutShopSelectActivity.class), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Picked shops already on the list (the header row has no requirement) are
                // skipped; the others join it ticked.
                if (resultCode == RESULT_OK && null != data) {
                    List<ShopDetailApi.Bean> list = (List<ShopDetailApi.Bean>) data.getSerializableExtra("list");
                    for (ShopDetailApi.Bean item : list) {
                        // Picked shops are expected to carry a requirement, as their id is the
                        // duplicate key.
                        String id = item.getRequirement().getRequirementId();
                        boolean isConta = false;
                        for (ShopDetailApi.Bean item2 : compareListAdapter.getData()) {
                            // Example: if a row with requirement id "7" is already listed, a
                            // picked shop with id "7" sets isConta and is skipped.
                            if (item2.getRequirement() != null && id.equals(item2.getRequirement().getRequirementId())) {
                                isConta = true;
                                break;
                            }
                        }
                        if (!isConta) {
                            compareListAdapter.addItem(item);
                            // The id, not the row position, is stored in the selected list, which
                            // makes the shop ticked.
                            compareListAdapter.getSelectedPositions().add(id);
                        }
                    }
                    // The start button follows the same 2–5 bound as the select listener below.
                    int count = compareListAdapter.getSelectedPositions().size();
                    // Example: 1 ticked greys the button, 3 enables it, 6 greys it again.
                    if (count <= 1 || count > 5) {
                        updateViewColor(mStartBtn);
                    } else {
                        // Clearing the layer paint removes the grey filter set by updateViewColor.
                        mStartBtn.setLayerPaint(null);
                        mStartBtn.setEnabled(true);
                    }
                }
            }
        }));

        mStartBtn.setOnClickListener(v->{
            List<String> selects = compareListAdapter.getSelectedPositions();
            if(selects.size() <= 1){
                toast("请选择两个或以上的铺子");
                return;
            }else if(selects.size() > 5){
                toast("选择的铺子多于五个，请重新选择");
                return;
            }
            // Copied into an ArrayList because putStringArrayListExtra only accepts that type.
            ArrayList<String> ids = new ArrayList<>(compareListAdapter.getSelectedPositions());
            Intent intent = new Intent(OutShopCompareListActivity.this, CompareDetailActivity.class);
            intent.putStringArrayListExtra("ids", ids);
            // "LEASE_OUT" is the same business type that every request on this screen sends.
            intent.putExtra("businessType", "LEASE_OUT");
            startActivity(intent);
        });


        compareListAdapter = new OutShopCompareListAdapter(this);
        // Starts empty; initData adds the first id to this same list, so it must exist before
        // initData runs.
        compareListAdapter.setSelectedPositions(new ArrayList<>());
        compareListAdapter.setOnSelectListener(new OutShopCompareListAdapter.OnSelectListener() {
            @Override
            public boolean onTabSelected(RecyclerView recyclerView, int position, List<String> selectedPositions) {
                // Receives the adapter's selected ids after the tap and applies the same 2 to 5
                // rule as the add callback.
                if(selectedPositions.size() <= 1 || selectedPositions.size() > 5){
                    updateViewColor(mStartBtn);
                }else{
                    mStartBtn.setLayerPaint(null);
                    mStartBtn.setEnabled(true);
                }
                return true;
            }
        });
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(SpacesItemDecoration.px2dp(1)));
        mRecyclerView.setAdapter(compareListAdapter);
    }

    // Greys out the view and disables it
    private void updateViewColor(View view){
        Paint mPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the view greyscale; the second matrix then scales alpha to 0.6, and
        // postConcat applies both in that order.
        cm.setSaturation(0);
        ColorMatrix alpha = new ColorMatrix();
        alpha.setScale(1,1,1,0.6f);
        cm.postConcat(alpha);
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        // A hardware layer drawn with this paint filters the whole view, including its text and
        // background.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        view.setEnabled(false);;
    }

    @Override
    protected void initData() {
        ShopDetailApi.Bean info = (ShopDetailApi.Bean) getSerializable("info");
        // Gets the same view type -1 that compare-history rows receive in getListData1.
        info.setItemViewType(-1);
        compareListAdapter.getSelectedPositions().add(info.getRequirement().getRequirementId());
        addCompareHistory(info.getRequirement().getRequirementId());
        updateViewColor(mStartBtn);
    }

    private void addCompareHistory(String projectId){
        AddCompareHistoryApi api = new AddCompareHistoryApi();
        api.setBusinessType("LEASE_OUT");
        // The server call takes a list, so the single id is wrapped in a one-element list.
        api.setBusinessIds(Arrays.asList(new String[]{projectId}));
        EasyHttp.post(this).api(api)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Loads run as a chain: compare history first, then browsing history. The
                        // last request's success, or a failure of either, ends the refresh.
                        getListData1();
                    }
                });
    }


    private void getListData1(){
        CompareHistoryApi api = new CompareHistoryApi();
        api.setBusinessType("LEASE_OUT");
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<HttpData<List<ShopDetailApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ShopDetailApi.Bean>> result) {
                        List<ShopDetailApi.Bean> data = result.getData();
                        for(ShopDetailApi.Bean bean : data) {
                            // Every compare-history row is set to view type -1 before it is
                            // appended.
                            bean.setItemViewType(-1);
                        }
                        compareListAdapter.addData(data);
                        // Browsing history is requested only after compare history has loaded, so
                        // its rows always come after those rows.
                        getListData2();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void getListData2(){
        MeHistoryApi api = new MeHistoryApi();
        api.setBusinessType("LEASE_OUT");
        EasyHttp.get(this).api(api)
                .request(new HttpCallback<HttpData<List<MeHistoryApi.Bean2<ShopDetailApi.Bean>>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<MeHistoryApi.Bean2<ShopDetailApi.Bean>>> result) {
                        List<MeHistoryApi.Bean2<ShopDetailApi.Bean>> list = result.getData();
                        // 显示分隔线
                        if (null != list && list.size() > 0){
                            // The divider is a blank bean of view type 1 with no requirement; this
                            // is why the merge check in the add callback tests for a null
                            // requirement.
                            ShopDetailApi.Bean fen = new ShopDetailApi.Bean();
                            fen.setItemViewType(1);
                            compareListAdapter.addItem(fen);
                            // 添加数据
                            for(int i=0;i<list.size();i++){
                                MeHistoryApi.Bean2<ShopDetailApi.Bean> bean = list.get(i);
                                // History rows keep whatever view type the server data gives them;
                                // none is set here.
                                ShopDetailApi.Bean row = bean.getHistory();
                                compareListAdapter.addItem(row);
                            }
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

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh clears the rows but not the selected ids, and it restarts the chain at compare
        // history without re-adding the starting shop.
        compareListAdapter.clearData();
        getListData1();
    }
}
