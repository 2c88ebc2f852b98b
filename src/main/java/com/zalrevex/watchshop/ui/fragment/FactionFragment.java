/*
 * Shows two pages in a ViewPager under a three-column tab grid and keeps the two in step. Tapping
 * a tab moves the pager through onTabSelected, and swiping the pager marks the tab through
 * onPageSelected. The second page is a FactionBrowserFragment loading a fixed URL, and the first
 * is FactionTabOneFragment.
 */
package com.zalrevex.watchshop.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.ui.adapter.FactionTabAdapter;

public class FactionFragment extends AppFragment implements FactionTabAdapter.OnTabListener
        , ViewPager.OnPageChangeListener{

    private RecyclerView rv_faction_tab;
    private ViewPager vp_faction_pager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private FactionTabAdapter mTabAdapter;

    public static FactionFragment newInstance() {
        return new FactionFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faction;
    }

    @Override
    protected void initView() {
        rv_faction_tab = (RecyclerView) findViewById(R.id.rv_faction_tab);
        vp_faction_pager = (ViewPager) findViewById(R.id.vp_faction_pager);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(FactionTabOneFragment.newInstance(), "列表演示");
        // The browser page gets its start URL here, and FactionBrowserFragment appends the status
        // bar height to it.
        mPagerAdapter.addFragment(FactionBrowserFragment.newInstance("https://demo.example"), "网页演示");
        vp_faction_pager.setAdapter(mPagerAdapter);
        vp_faction_pager.addOnPageChangeListener(this);

        // Three columns, so the three tab labels added in initData fit on one row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        rv_faction_tab.setLayoutManager(layoutManager);
        mTabAdapter = new FactionTabAdapter(getAttachActivity());
        rv_faction_tab.setAdapter(mTabAdapter);

    }

    @Override
    protected void initData() {

        // Three tab labels are added, but the pager holds only two pages, so the third tab has no
        // page behind it.
        mTabAdapter.addItem("我的圈子");
        mTabAdapter.addItem("我说两句");
        mTabAdapter.addItem("我了解下");
        mTabAdapter.setOnTabListener(this);



    }

    /**
     * {@link FactionTabAdapter.OnTabListener}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // A tab with no matching page is refused. With two pages, position 2 (the third tab)
        // returns false and the pager stays where it is.
        if (position >= mPagerAdapter.getCount()) {
            return false;
        }
        vp_faction_pager.setCurrentItem(position);
        return true;
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a page-selected event arriving before initView has created the tab
        // adapter.
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
