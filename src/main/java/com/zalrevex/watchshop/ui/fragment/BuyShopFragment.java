/*
 * Fills a RecyclerView with a mixed list built from two chained requests. The list holds a header
 * row (type 2, info 1), up to two project rows (type 3), a second header (type 2, info 2), then up
 * to two demand rows (type 1). A successful project GET clears the adapter, bumps mLoadGeneration,
 * adds its rows and only then starts the demand POST, so the demand section always comes after the
 * projects. The list loads in initData and again on every resume after the first. A tap opens a
 * detail screen chosen by the class of the row's "info" value.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.api.ProjectPageApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.ui.adapter.BuyShopAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class BuyShopFragment extends TitleBarFragment<AppActivity> implements BaseAdapter.OnItemClickListener{
    private static final String TAG = "BuyShopFragment";
    public static BuyShopFragment newInstance() {
        return new BuyShopFragment();
    }

    private RecyclerView mRecyclerView;    //绑定采购列表
    private BuyShopAdapter mAdapter;

    /**
     * Read only through getVisibitHeight; nothing in this class changes it.
     */
    private int visibitHeight = 100;

    /**
     * Used only by the demand request; the project request sets its own fixed paging.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    /** Bumped each time the list is cleared; older demand responses are then ignored. */
    private int mLoadGeneration = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_shop;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_buy_shop_list);
        mAdapter = new BuyShopAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getProjectListData();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // The first resume is skipped here, so only later resumes rebuild the whole list from
        // scratch.
        super.onFragmentResume(first);
        Timber.tag(TAG).d("=================");
        if (!first) {
            getProjectListData();
        }
    }

    public int getVisibitHeight(){
        return visibitHeight;
    }


    /*
     * 获取项目列表
     */
    private void getProjectListData(){
        ProjectPageApi requirementQueryDTO = new ProjectPageApi();

        // Always asks for the first page of 10, whatever pageIndex holds, though at most two rows
        // are shown.
        requirementQueryDTO.setPageIndex(1);
        requirementQueryDTO.setPageSize(10);
        requirementQueryDTO.setDesc(1);
        requirementQueryDTO.setLevels(1);


        EasyHttp.get(this)
                .api(requirementQueryDTO)
                .request(new HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ProjectPageApi.Bean> result) {

                        // The list is cleared only on success, so a failed request leaves the
                        // previous list on screen.
                        mAdapter.clearData();
                        // This runs after the clear, so any demand request started before it holds
                        // an older generation and its response is dropped.
                        mLoadGeneration++;

                        ProjectPageApi.Bean resultData = result.getData();

                        // The header's "info" is an Integer, not a bean, so onItemClick ignores
                        // taps on it.
                        Map<String,Object> objectMap1 = new HashMap<>();
                        objectMap1.put("type",2);
                        objectMap1.put("info",1);
                        mAdapter.addItem(objectMap1);
                        // Adds at most two projects; an empty rows list leaves just the header.
                        for (int i =0 ;  i< resultData.getRows().size() && i <2  ;i++){
                            ProjectApi.Bean rowsDTO = resultData.getRows().get(i);

                            Map<String,Object> objectMap = new HashMap<>();
                            objectMap.put("type",3);
                            objectMap.put("info",rowsDTO);
                            mAdapter.addItem(objectMap);
                        }

                        //需求列表写在get 返回里面，避免数据顺序出错
                        getListData();
                    }


                });
    }

    private void getListData() {
        // Captures the generation current when the request starts, for comparison when the
        // response arrives.
        final int generation = mLoadGeneration;
        SellShopListApi requirementQueryDTO = new SellShopListApi();

        requirementQueryDTO.setPageIndex(pageIndex);
        requirementQueryDTO.setPageSize(pageSize);
        // Sorts by updated_time descending, so the newest demands come first.
        requirementQueryDTO.setAsc(false);
        requirementQueryDTO.setOrderBy(Arrays.asList("updated_time"));

        EasyHttp.post(this)
                .api(requirementQueryDTO)
                .request(new HttpCallback<HttpData<SellShopListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<SellShopListApi.Bean> result) {


                        // Two quick resumes give an example: load A sets generation 1 and starts
                        // demand A, then load B clears the list, sets 2 and starts demand B.
                        // Demand A then arrives with 1 ≠ 2 and returns, so the demand section is
                        // not added twice.
                        if (generation != mLoadGeneration) {
                            return;
                        }

                        SellShopListApi.Bean resultData = result.getData();

                        // Second header, added only when this response is still current.
                        Map<String,Object> objectMap2 = new HashMap<>();
                        objectMap2.put("type",2);
                        objectMap2.put("info",2);
                        mAdapter.addItem(objectMap2);


                        for (int i =0 ;  i< resultData.getRows().size() && i <2  ;i++){
                            SellShopListApi.Bean.RowsDTO rowsDTO = resultData.getRows().get(i);

                            Map<String,Object> objectMap = new HashMap<>();
                            objectMap.put("type",1);
                            objectMap.put("info",rowsDTO);
                            mAdapter.addItem(objectMap);
                        }
                    }


                });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Every item is a Map; a header row matches neither branch below, so tapping it does
        // nothing.
        Object info =  ((Map)mAdapter.getItem(position)).get("info");
        if(info instanceof ProjectApi.Bean){//项目
            ProjectApi.Bean item = (ProjectApi.Bean)info;
            // A project at level 3 shows a toast instead of opening its detail page.
            if(item.getLevel()!=null && item.getLevel() == 3){
                toast("数据采集中");
                return;
            }
            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            Bundle bundle = new Bundle();//创建并实例化一个Bundle对象
            bundle.putInt("projectId",item.getProjectId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if(info instanceof SellShopListApi.Bean.RowsDTO){//需求
            SellShopListApi.Bean.RowsDTO item = (SellShopListApi.Bean.RowsDTO)info;
            Intent intent = new Intent(getActivity(), BuyShopDetailActivity.class);
            Bundle bundle = new Bundle();//创建并实例化一个Bundle对象
            // The demand detail screen receives both the requirement id and the project id it
            // belongs to.
            bundle.putString("id",item.getRequirement().getRequirementId());
            bundle.putInt("projectId",item.getProjectId());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
}
