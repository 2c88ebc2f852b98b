/*
 * Shows four history lists, each a MeHistoryListFragment created with a category key, in a pager
 * paired with a four-column tab strip. Tapping a tab sets the pager's current item, and swiping
 * the pager updates the selected tab, so both controls share one index. initView builds the pages
 * and initData adds the labels in the same order.
 */
package com.zalrevex.watchshop.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter;
import com.zalrevex.watchshop.ui.fragment.MeHistoryListFragment;
import com.zalrevex.widget.layout.NestedViewPager;

public class MeHistoryActivity extends AppActivity
        implements MeVideoTabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener{
    private RecyclerView rvPostTab;
    private NestedViewPager vpPostPager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private MeVideoTabAdapter mTabAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_history;
    }

    @Override
    protected void initView() {
        rvPostTab = (RecyclerView)findViewById(R.id.rv_post_tab);
        vpPostPager = (NestedViewPager)findViewById(R.id.vp_post_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The four keys are built in tab order: index 0 matches the first label added in initData,
        // and so on.
        mPagerAdapter.addFragment(MeHistoryListFragment.Companion.newInstance("PROJECTS"));
        mPagerAdapter.addFragment(MeHistoryListFragment.Companion.newInstance("SALES"));
        mPagerAdapter.addFragment(MeHistoryListFragment.Companion.newInstance("LEASES"));
        mPagerAdapter.addFragment(MeHistoryListFragment.Companion.newInstance("LANDS"));
        vpPostPager.setAdapter(mPagerAdapter);
        vpPostPager.addOnPageChangeListener(this);
        // One row of four columns, one per tab.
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
        // Moves the pager to the tapped tab's index.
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
        // Skips the update if the tab adapter has not been created yet, since the pager listener
        // is attached first.
        if (mTabAdapter == null) {
            return;
        }

        // Reflects a swipe in the tab strip.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
