/*
 * Shows four lists of the user's own shop posts in a swipeable pager, each page a different
 * fragment class, with a four-column tab strip above it. Tab taps move the pager, and page changes
 * move the tab highlight, so both always point at the same index. The fragment order in initView
 * must match the label order in initData, because positions are passed between them unchanged.
 */
package com.zalrevex.watchshop.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter;
import com.zalrevex.watchshop.ui.fragment.MeBuyShopListFragment;
import com.zalrevex.watchshop.ui.fragment.MeInShopListFragment;
import com.zalrevex.watchshop.ui.fragment.MeOutShopListFragment;
import com.zalrevex.watchshop.ui.fragment.MeSellShopListFragment;
import com.zalrevex.widget.layout.NestedViewPager;

public class MePostActivity extends com.zalrevex.watchshop.app.AppActivity
        implements MeVideoTabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener {
    private androidx.recyclerview.widget.RecyclerView rvPostTab;
    private com.zalrevex.widget.layout.NestedViewPager vpPostPager;
    private com.zalrevex.base.FragmentPagerAdapter<com.zalrevex.watchshop.app.AppFragment<?>> mPagerAdapter;
    private com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter mTabAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_post;
    }

    @Override
    protected void initView() {
        rvPostTab = (RecyclerView)findViewById(R.id.rv_post_tab);
        vpPostPager = (NestedViewPager)findViewById(R.id.vp_post_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Page order here pairs with the labels in initData: the first fragment is shown for the
        // first label, and so on through the fourth.
        mPagerAdapter.addFragment(MeBuyShopListFragment.Companion.newInstance());
        mPagerAdapter.addFragment(MeSellShopListFragment.Companion.newInstance());
        mPagerAdapter.addFragment(MeOutShopListFragment.Companion.newInstance());
        mPagerAdapter.addFragment(MeInShopListFragment.Companion.newInstance());
        vpPostPager.setAdapter(mPagerAdapter);
        vpPostPager.addOnPageChangeListener(this);
        // Four columns lay all four tabs in one row.
        rvPostTab.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mTabAdapter = new MeVideoTabAdapter(this);
        rvPostTab.setAdapter(mTabAdapter);
    }

    @Override
    protected void initData() {
        // 添加条目
        mTabAdapter.addItem("买铺");
        mTabAdapter.addItem("卖铺");
        mTabAdapter.addItem("租铺");
        mTabAdapter.addItem("出租");
        // 添加点击监听
        mTabAdapter.setOnTabListener(this);
    }

    /**
     * {@link MeVideoTabAdapter.OnTabListener}
     */

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // The tab position is used as the page index with no mapping.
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
        // Returns early when the tab adapter has not been assigned yet, because the page listener
        // is registered before it in initView.
        if (mTabAdapter == null) {
            return;
        }

        // Keeps the tab highlight matching the page after a swipe.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
