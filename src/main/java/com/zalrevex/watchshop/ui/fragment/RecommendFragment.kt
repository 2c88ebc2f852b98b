/*
 * Hosts two tabs, for buying and renting shops, each backed by a ViewPager page:
 * RecommendBuyShopFragment at index 0 and RecommendInShopFragment at index 1. Tab taps move the
 * pager, and page swipes move the tab highlight. For this to work, tab positions must stay in the
 * same order as the pages added in initView.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalrevex.base.FragmentPagerAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.app.TitleBarFragment
import com.zalrevex.watchshop.ui.activity.HomeActivity
import com.zalrevex.watchshop.ui.activity.HomeSearchActivity
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.widget.LinearItemDecoration

/**
 * 推荐
 */
class RecommendFragment: TitleBarFragment<HomeActivity>(), HomeSearchTabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * These lazy lookups resolve on first use, so they must not be touched before the layout is
     * inflated.
     */
    private val searchTabRv by lazy { findViewById<RecyclerView>(R.id.search_tab_rv) }
    private val searchContentVp by lazy { findViewById<ViewPager>(R.id.search_content_vp) }
    private val right_iv by lazy { findViewById<ImageView>(R.id.right_iv) }

    private lateinit var tabAdapter: HomeSearchTabAdapter
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    companion object {
        fun newInstance(): RecommendFragment {
            return RecommendFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun initView() {
        tabAdapter = HomeSearchTabAdapter(attachActivity, HomeSearchTabAdapter.TYPE_LINE, false)
        tabAdapter.setTag(1)
        searchTabRv.adapter = tabAdapter
        searchTabRv.addItemDecoration(LinearItemDecoration(20))

        //ViewPager
        mPagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        mPagerAdapter.addFragment(RecommendBuyShopFragment.newInstance())
        mPagerAdapter.addFragment(RecommendInShopFragment.newInstance())
        searchContentVp.adapter = mPagerAdapter
        searchContentVp.addOnPageChangeListener(this)

        //默认在第一页时刷新买商铺列表
        val postion: Int = getInt("postion", 0);
        if(postion == 0) {
            val fragment = mPagerAdapter!!.getItem(postion)
            (fragment as RecommendBuyShopFragment)?.refreshListData()
        }

        right_iv.setOnClickListener {
            var intent = Intent(requireActivity(), HomeSearchActivity::class.java)
            // The search screen opens on its first tab.
            intent.putExtra("tabIndex", 0)
            startActivity(intent)
        }
    }

    override fun initData() {
        // Labels are added in the same order as the pager pages, so each tab index equals its page
        // index.
        tabAdapter.addItem("买商铺")
        tabAdapter.addItem("租商铺")
        tabAdapter.setOnTabListener(this)
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        searchContentVp.currentItem = position
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the tab highlight in step when the user swipes between pages.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter.setSelectedPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }


}
