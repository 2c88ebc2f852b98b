/*
 * Shows four collection lists in a swipeable pager, one MeCollectListFragment per category key,
 * with a four-column tab strip kept in step with the pager. A tab tap moves the pager to the same
 * index, and a page change highlights the matching tab. Fragments are added in initView and tab
 * labels in initData, and the two sequences must stay in the same order because tab index and page
 * index are used interchangeably.
 */
package com.zalrevex.watchshop.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter;
import com.zalrevex.watchshop.ui.fragment.MeCollectListFragment;
import com.zalrevex.widget.layout.NestedViewPager;

public class MeCollectActivity extends com.zalrevex.watchshop.app.AppActivity
        implements MeVideoTabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener {
    private androidx.recyclerview.widget.RecyclerView rvPostTab;
    private com.zalrevex.widget.layout.NestedViewPager vpPostPager;
    private com.zalrevex.base.FragmentPagerAdapter<com.zalrevex.watchshop.app.AppFragment<?>> mPagerAdapter;
    private com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter mTabAdapter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_collect;
    }

    @Override
    protected void initView() {
        rvPostTab = (RecyclerView)findViewById(R.id.rv_post_tab);
        vpPostPager = (NestedViewPager)findViewById(R.id.vp_post_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Each category key is passed to a new fragment instance. This order must match the tab
        // labels added in initData.
        mPagerAdapter.addFragment(MeCollectListFragment.Companion.newInstance("PROJECT"));
        mPagerAdapter.addFragment(MeCollectListFragment.Companion.newInstance("SALE"));
        mPagerAdapter.addFragment(MeCollectListFragment.Companion.newInstance("LEASE_OUT"));
        mPagerAdapter.addFragment(MeCollectListFragment.Companion.newInstance("LAND"));
        vpPostPager.setAdapter(mPagerAdapter);
        vpPostPager.addOnPageChangeListener(this);
        // Four columns hold the four tabs in a single row.
        rvPostTab.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mTabAdapter = new MeVideoTabAdapter(this);
        rvPostTab.setAdapter(mTabAdapter);

    }

    @Override
    protected void initData() {
        // 添加条目
        mTabAdapter.addItem("项目");
        mTabAdapter.addItem("买卖");
        mTabAdapter.addItem("租赁");
        mTabAdapter.addItem("土地");
        // 添加点击监听
        mTabAdapter.setOnTabListener(this);
    }

    /**
     * {@link MeVideoTabAdapter.OnTabListener}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Tab position is used directly as the page index.
        vpPostPager.setCurrentItem(position);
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
        // The page listener is registered before mTabAdapter is assigned in initView, so this
        // guard ignores a callback that arrives in between.
        if (mTabAdapter == null) {
            return;
        }

        // Keeps the highlighted tab in step when the user swipes instead of tapping.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
