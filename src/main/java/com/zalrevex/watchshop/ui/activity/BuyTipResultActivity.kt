/*
 * Shows search results for the "keyword" extra as swipeable pages, with a RecyclerView tab strip
 * kept in step with a ViewPager. The "type" extra picks the first page: a shop list for 0, a
 * rental list for 1. The second page is always the project list. Tab taps move the pager through
 * onTabSelected, and swipes move the tab highlight through onPageSelected. initView must run
 * before initData, because it creates tabAdapter and the pager adapter that initData uses.
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalrevex.base.FragmentPagerAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.ui.fragment.BuyProjectListFragment
import com.zalrevex.watchshop.ui.fragment.BuyShopListFragment
import com.zalrevex.watchshop.ui.fragment.OutShopListFragment

class BuyTipResultActivity :AppActivity() ,HomeSearchTabAdapter.OnTabListener,
    ViewPager.OnPageChangeListener {
    private val searchTabRv by lazy { findViewById<RecyclerView>(R.id.search_tab_rv) }
    private val searchBarEt by lazy { findViewById<TextView>(R.id.search_bar_et) }
    private val searchContentVp by lazy { findViewById<ViewPager>(R.id.search_content_vp) }
    /** 标题适配器  */
    private lateinit var tabAdapter: HomeSearchTabAdapter

    /** Fragment 适配器  */
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>
    private var type = 0
    lateinit var projectListFragment :BuyProjectListFragment
    override fun getLayoutId(): Int  {
        return R.layout.activity_buy_tip_result
    }



    override fun initView() {
        tabAdapter = HomeSearchTabAdapter(this).apply {
            searchTabRv.adapter = this
        }
        searchBarEt.setOnClickListener {
            finish()
        }
        // The !! makes a missing "type" extra throw here rather than defaulting.
        type = getInt("type")!!
        searchBarEt.text = getString("keyword")
        mPagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this).apply {
            startUpdate(searchContentVp)
            if(type == 0){
                addFragment(BuyShopListFragment.newInstance(getString("keyword")!!,0),"买铺")
            }
            if(type == 1){
                addFragment(OutShopListFragment.newInstance(getString("keyword")!!,0),"出租")
            }
          // The project list gets type+1, so it is 1 under the shop page and 2 under the rental
          // page; the field keeps a handle to it.
          projectListFragment =  BuyProjectListFragment.newInstance(getString("keyword")!!, type+1)
          addFragment(projectListFragment,"项目")
            setLazyPageLimit(2)
        }
        searchContentVp.adapter = mPagerAdapter
        searchContentVp.addOnPageChangeListener(this)
    }
    /**
     * Tab titles by index; refreshTabItem edits this list in place.
     */
    var items =mutableListOf("个铺", "项目")
    override fun initData() {
    // toList hands the adapter a snapshot, so later edits to items show only after another
    // setData.
    tabAdapter.setData(items.toList())
        tabAdapter.setOnTabListener(this)
        // Opens on the page from the "postion" extra, default 0.
        val postion = getInt("postion",0)
        searchContentVp.setCurrentItem(postion, true)
    }

    /**
     * Relabels one tab, for example refreshTabItem(1, "项目(12)") changes the second title; an index
     * outside 0..1 throws IndexOutOfBoundsException.
     */
    fun refreshTabItem(index:Int,name:String){
        items[index] = name
        tabAdapter.setData(items.toList())
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        searchContentVp.setCurrentItem(position)
        return true
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
    /**
     * Keeps the tab highlight on the page the user swiped to.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter.setSelectedPosition(position)
    }

    /**
     * Casts the page at position to the class that type placed there and reloads it with the
     * current search-bar text; position 0 is the shop or rental page, 1 the project page, and any
     * other position does nothing.
     */
    private fun refreshListData(position: Int) {
        if(type == 0){
        when (position) {
            0 -> (mPagerAdapter.getItem(position) as BuyShopListFragment).refreshListData(searchBarEt.text.toString())
            1 -> (mPagerAdapter.getItem(position) as BuyProjectListFragment).refreshListData(searchBarEt.text.toString())
        }
        }
        if(type == 1){
            when (position) {
                0 -> (mPagerAdapter.getItem(position) as OutShopListFragment ).refreshListData(searchBarEt.text.toString())
                1 -> (mPagerAdapter.getItem(position) as BuyProjectListFragment).refreshListData(searchBarEt.text.toString())
            }
        }
    }
}
