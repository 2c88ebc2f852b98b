/*
 * Shows a short preview of in-shop requirements. It requests the first page of InShopListApi,
 * sorted by updated_time newest first, and turns the reply into adapter rows: maps with "type" and
 * "info" keys, one header row (type 2) followed by at most three item rows (type 1) that carry the
 * RowsDTO. The data is loaded in initData and again on every resume after the first, and each load
 * replaces the adapter contents. Tapping an item row opens RequirementDetailActivity with the
 * requirement id and IN_TOP_TYPE.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.http.api.InShopListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.DensityUtil;
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity;
import com.zalrevex.watchshop.ui.adapter.InShopAdapter;
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class InShopFragment extends AppFragment<AppActivity> implements BaseAdapter.OnItemClickListener {


    private InShopAdapter inShopAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Returned by getVisibitHeight; nothing shown assigns it after initialisation.
     */
    private int visibitHeight = 100;

    /**
     * Neither value changes in this class, so every request asks for page 1 with 10 rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    public static InShopFragment newInstance() {
        return new InShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_shop;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.in_shop_list);
        inShopAdapter = new InShopAdapter(getAttachActivity());
        inShopAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(inShopAdapter);
    }

    @Override
    protected void initData() {
        getListData();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        Timber.tag("InShopFragment").d("=================");
        // The first resume is skipped because initData has just loaded the list; each later resume
        // reloads it.
        if (!first) {
            getListData();
        }
    }

    public int getVisibitHeight() {
        return visibitHeight;
    }

    public void setVisibitHeight() {
        // getView() is dereferenced directly, so call this only while the fragment's view exists;
        // the root height becomes 135 dp converted to pixels.
        ViewGroup.LayoutParams lpt = getView().getLayoutParams();
        lpt.height = DensityUtil.dip2px(getContext(), 135);
        getView().setLayoutParams(lpt);
    }

    private void getListData() {
        InShopListApi requirementQueryDTO = new InShopListApi();
        requirementQueryDTO.setPageIndex(pageIndex);
        requirementQueryDTO.setPageSize(pageSize);
        // Descending on updated_time puts the most recently updated requirements first.
        requirementQueryDTO.setAsc(false);
        requirementQueryDTO.setOrderBy(Arrays.asList("updated_time"));
        PostRequest postRequest = EasyHttp.post(this).api(requirementQueryDTO);
        postRequest.request(new HttpCallback<HttpData<InShopListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<InShopListApi.Bean> result) {
                InShopListApi.Bean resultData = result.getData();
                List<Map<String, Object>> rows = new ArrayList<>();
                // Header entry shown before the list items
                Map<String, Object> objectMap2 = new HashMap<>();
                // info is a plain Integer here, so onItemClick's instanceof check ignores taps on
                // this header row.
                objectMap2.put("type", 2);
                objectMap2.put("info", 2);
                rows.add(objectMap2);
                // At most three items are shown
                for (int i = 0; i < resultData.getRows().size(); i++) {
                    // With 10 returned rows, indexes 0 to 2 are added and the loop stops at 3,
                    // giving 4 adapter rows including the header; with an empty result only the
                    // header is shown.
                    if (i == 3) {
                        break;
                    }
                    InShopListApi.Bean.RowsDTO rowsDTO = resultData.getRows().get(i);
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("type", 1);
                    objectMap.put("info", rowsDTO);
                    rows.add(objectMap);
                }
                // Clearing before setData keeps repeated loads on resume from stacking duplicate
                // rows.
                inShopAdapter.clearData();
                inShopAdapter.setData(rows);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The header occupies position 0 in the adapter data, so position maps directly to a row
        // without offset.
        Map<String, Object> itemMap = inShopAdapter.getItem(position);
        Object info = itemMap.get("info");
        if (info instanceof InShopListApi.Bean.RowsDTO) {
            InShopListApi.Bean.RowsDTO item = (InShopListApi.Bean.RowsDTO) info;
            Intent intent = new Intent(getContext(), RequirementDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", item.getRequirement().getRequirementId());
            bundle.putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
