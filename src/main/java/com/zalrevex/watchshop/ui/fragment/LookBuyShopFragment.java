/*
 * Shows a project list grouped by the first letter of each name's pinyin, with a side letter bar
 * to jump and a search box to filter. The list comes from the host HomeActivity on a background
 * thread; back on the UI thread each entry gets a letter ("A" to "Z" or "#"), the list is sorted
 * with PinyinComparator and kept as sourceDateList, the full set, and showDateList, what the
 * adapter shows. Each text change rebuilds showDateList from sourceDateList, and item clicks index
 * into showDateList so positions match the adapter. Clicking a level 3 project only shows a toast;
 * any other opens ProjectDetailActivity with its projectId.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.widget.sortrv.ClearEditText;
import com.zalrevex.watchshop.widget.sortrv.PinyinComparator;
import com.zalrevex.watchshop.widget.sortrv.PinyinUtils;
import com.zalrevex.watchshop.widget.sortrv.SideBar;
import com.zalrevex.watchshop.widget.sortrv.SortAdapter;
import com.zalrevex.watchshop.widget.sortrv.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookBuyShopFragment extends AppFragment {


    private RecyclerView mRecyclerView;
    private ClearEditText mClearEditText;

    private SortAdapter sortAdapter;

    private TextView dialog;
    private SideBar sideBar;

    /**
     * Assigned later in initView, before the side bar can deliver a touch, and used there to
     * scroll.
     */
    LinearLayoutManager manager;

    private int type;
    private PinyinComparator pinyinComparator;

    /**
     * Stays null until the background load posts its result; filterData does nothing while it is
     * null.
     */
    private List<SortModel> sourceDateList;

    /**
     * Must hold the adapter's current list in the same order, since click positions are looked up
     * here.
     */
    private List<SortModel> showDateList;

    public static LookBuyShopFragment newInstance(int type) {
        LookBuyShopFragment lookBuyShopFragment = new LookBuyShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        lookBuyShopFragment.setArguments(bundle);
        return lookBuyShopFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look_buy_shop;
    }

    @Override
    protected void initView() {
        // Defaults to 1 when the argument is absent; getArguments() must be non-null, which
        // newInstance guarantees.
        type = getArguments().getInt("type", 1);
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                char section = s.charAt(0);
                // getPositionForSection returns -1 when no entry has that letter, and the list
                // then stays where it is; otherwise offset 0 puts the first entry of that letter
                // at the top.
                int position = sortAdapter.getPositionForSection(section);
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        manager = new LinearLayoutManager(getAttachActivity());
        manager.setOrientation(RecyclerView.VERTICAL);

        //设置RecyclerView的LayoutManager
        mRecyclerView.setLayoutManager(manager);

        sortAdapter = new SortAdapter(getAttachActivity(), type);

        mRecyclerView.setAdapter(sortAdapter);

        sortAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SortModel sortModel = showDateList.get(position);
                // getLevel() is boxed, so it is null-checked before comparing with 3; null or any
                // other level opens the detail screen.
                if (sortModel.getLevel() != null && sortModel.getLevel() == 3) {
                    toast("数据采集中");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getAttachActivity(), ProjectDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("projectId", sortModel.getProjectId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mClearEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every text change, including clearing the field, calls filterData.
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // getProjectList can throw InterruptedException, so it is called off the main thread; the
        // adapter and both lists are only touched inside post, on the UI thread.
        new Thread(() -> {
            try {
                // The cast requires the host activity to be a HomeActivity, otherwise this throws
                // ClassCastException.
                List<SortModel> resultData = ((HomeActivity) requireActivity()).getProjectList();
                post (() -> {
                    sourceDateList = filledData(resultData);
                    // 根据a-z进行排序源数据
                    Collections.sort(sourceDateList, pinyinComparator);
                    sortAdapter.setData(sourceDateList);
                    // showDateList refers to the same list object as sourceDateList, not a copy.
                    showDateList = sourceDateList;
                }
                );
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, ending the worker thread with that
                // exception.
                throw new RuntimeException(e);
            }
        }).start();
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
    }

    /**
     * Fetches the projects over HTTP and applies the same letter, sort and display steps as the
     * background load in initView.
     */
    private void getListData() {
        GetRequest getRequest = EasyHttp.get(this).api(new ProjectApi());
        getRequest.request(new HttpCallback<HttpData<List<SortModel>>>(this) {
            @Override
            public void onSucceed(HttpData<List<SortModel>> result) {
                List<SortModel> resultData = result.getData();
                sourceDateList = filledData(resultData);
                // 根据a-z进行排序源数据
                Collections.sort(sourceDateList, pinyinComparator);
                sortAdapter.setData(sourceDateList);
                showDateList = sourceDateList;
            }
        });
    }

    /**
     * 为RecyclerView填充数据
     */
    private List<SortModel> filledData(List<SortModel> date) {
        // Each SortModel is updated in place and the same objects are added, so the input models
        // also carry their letters afterwards.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = date.get(i);
            //汉字转换成拼音
            String pinyin = Pinyin.toPinyin(sortModel.getProjectName(), "");
            if (pinyin != null && pinyin.length() > 0) {
                // Only the first pinyin character is used: a name whose pinyin begins with "b"
                // gets "B", while one starting with a digit such as "1" fails the [A-Z] test and
                // gets "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setLetters(sortString.toUpperCase());
                } else {
                    sortModel.setLetters("#");
                }
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新RecyclerView
     */
    private void filterData(String filterStr) {
        if (sourceDateList == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<>();

        // Empty text restores the full source list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getProjectName();
                // A project matches if its name contains the text or its PinyinUtils first-letter
                // spelling starts with the text as is, lowercased or uppercased; the input itself
                // is not case-converted, so mixed-case input only matches a spelling with that
                // exact mix.
                if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        //不区分大小写
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())
                ) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // updateList refreshes what the adapter shows, and showDateList is reassigned right after
        // so click positions stay aligned.
        sortAdapter.updateList(filterDateList);
        showDateList = filterDateList;

    }

}
