/*
 * Fills two RecyclerViews with fixed entries for the first page of FactionFragment. The upper list
 * scrolls horizontally with six named items, and the lower list gets four items. Adapters are
 * created in initView and filled in initData, so initView must run first.
 */
package com.zalrevex.watchshop.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.ui.adapter.FactionOneGridAdapter;
import com.zalrevex.watchshop.ui.adapter.FactionOneListAdapter;

public class FactionTabOneFragment extends AppFragment {

    private RecyclerView rv_faction_tab_one_grid;
    private RecyclerView rv_faction_tab_one_list;
    private FactionOneGridAdapter factionOneGridAdapter;
    private FactionOneListAdapter factionOneListAdapter;

    public static FactionTabOneFragment newInstance() {
        return new FactionTabOneFragment();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faction_tab_one;
    }

    @Override
    protected void initView() {
        rv_faction_tab_one_grid = (RecyclerView) findViewById(R.id.rv_faction_tab_one_grid);
        rv_faction_tab_one_list = (RecyclerView) findViewById(R.id.rv_faction_tab_one_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the items in this "grid" list sit side by side and scroll
        // sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_faction_tab_one_grid.setLayoutManager(layoutManager);
        factionOneGridAdapter = new FactionOneGridAdapter(getAttachActivity());
        rv_faction_tab_one_grid.setAdapter(factionOneGridAdapter);

        // This list is given only an adapter here, and no layout manager is set in this code.
        factionOneListAdapter = new FactionOneListAdapter(getAttachActivity());
        rv_faction_tab_one_list.setAdapter(factionOneListAdapter);
    }

    @Override
    protected void initData() {


        factionOneGridAdapter.addItem("万科金色梦想");
        factionOneGridAdapter.addItem("华润凯旋门");
        factionOneGridAdapter.addItem("中建钰和城");
        // Repeated names are kept as separate entries, so the horizontal list ends up with six
        // items in total.
        factionOneGridAdapter.addItem("中建钰和城");
        factionOneGridAdapter.addItem("中建钰和城");
        factionOneGridAdapter.addItem("中建钰和城");


        // Four items are added, and each one's text is empty.
        factionOneListAdapter.addItem("");
        factionOneListAdapter.addItem("");
        factionOneListAdapter.addItem("");
        factionOneListAdapter.addItem("");

    }
}
