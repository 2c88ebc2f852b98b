/*
 * Tabs and pages share one index: a tab tap sets the pager's current item, and a page change sets
 * the tab adapter's selected position. The fragment order in initView must match the label order
 * in initData.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.ui.adapter.MeVideoTabAdapter;
import com.zalrevex.watchshop.ui.fragment.LikeVideoFragment;
import com.zalrevex.watchshop.ui.fragment.ProductVideoFragment;

/**
 * Video screen: two tabs (liked, released) over a two-page pager, plus a button that opens VideoPostActivity.
 */
public class MeVideoActivity extends AppActivity
        implements MeVideoTabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener{

    private RecyclerView rv_video_tab;
    private ViewPager vp_video_pager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private MeVideoTabAdapter mTabAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_video;
    }

    @Override
    protected void initView() {
        rv_video_tab = (RecyclerView)findViewById(R.id.rv_video_tab);
        vp_video_pager = (ViewPager)findViewById(R.id.vp_video_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The pages pair with the tabs added in initData.
        mPagerAdapter.addFragment(LikeVideoFragment.newInstance());
        mPagerAdapter.addFragment(ProductVideoFragment.newInstance());
        vp_video_pager.setAdapter(mPagerAdapter);
        vp_video_pager.addOnPageChangeListener(this);
        // One column per tab.
        rv_video_tab.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mTabAdapter = new MeVideoTabAdapter(this);
        rv_video_tab.setAdapter(mTabAdapter);


        // The post button starts VideoPostActivity with no extras.
        findViewById(R.id.iv_video_post).setOnClickListener(v -> {
            Intent intent = new Intent(this, VideoPostActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // 添加条目
        mTabAdapter.addItem("我的喜欢");
        mTabAdapter.addItem("我的作品");
        // 添加点击监听
        mTabAdapter.setOnTabListener(this);
    }

    /**
     * {@link MeVideoTabAdapter.OnTabListener}
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // The tapped tab's position is used as the page index.
        vp_video_pager.setCurrentItem(position);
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
        // Ignores a page change that arrives before mTabAdapter is assigned, since the pager
        // listener is added first.
        if (mTabAdapter == null) {
            return;
        }

        // Updates the tab highlight after a swipe.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
