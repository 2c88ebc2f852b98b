/*
 * Switches between two LookBuyShopFragment pages, type 1 and type 2, held in a ViewPager, with a
 * two-column tab strip above them. Tapping a tab moves the pager and swiping the pager moves the
 * tab highlight, so the two stay in step in both directions. Tab index and page index are assumed
 * to be the same, so the order of addItem calls must follow the order of addFragment calls.
 */
package com.zalrevex.watchshop.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.ui.adapter.FactionTabAdapter;

public class LookShopFragment extends AppFragment<AppActivity> implements FactionTabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    private RecyclerView rv_faction_tab;
    private ViewPager vp_faction_pager;


    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private FactionTabAdapter mTabAdapter;

    public static LookShopFragment newInstance() {
        return new LookShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look_shop;
    }

    @Override
    protected void initView() {
        rv_faction_tab = findViewById(R.id.rv_faction_tab);
        vp_faction_pager = findViewById(R.id.vp_faction_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment((LookBuyShopFragment.newInstance(1)));
        mPagerAdapter.addFragment((LookBuyShopFragment.newInstance(2)));
        vp_faction_pager.setAdapter(mPagerAdapter);
        vp_faction_pager.addOnPageChangeListener(this);
        // Two spans put both tabs side by side in one row.
        rv_faction_tab.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        mTabAdapter = new FactionTabAdapter(getAttachActivity());
        rv_faction_tab.setAdapter(mTabAdapter);
        // Tab 0 pairs with the type 1 page and tab 1 with the type 2 page, matching the
        // addFragment order above.
        mTabAdapter.addItem("我要买铺");
        mTabAdapter.addItem("我要租铺");
        mTabAdapter.setOnTabListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        vp_faction_pager.setCurrentItem(position);
        return true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered before mTabAdapter is created, so a page event arriving
        // first is ignored instead of throwing.
        if (mTabAdapter == null) {
            return;
        }
        // Keeps the highlighted tab in line with the page reached by swiping.
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
