/*
 * Shows search results for one keyword, read from the launching intent, as seven swipeable list
 * pages kept in step with a row of tab labels in a RecyclerView. initView builds both adapters and
 * initData then adds the labels in the same order as the pages, because a tab position and a page
 * index are used as the same number. Tapping a tab moves the pager; each page change marks its tab
 * and, for the four shop list pages, reloads that page with the search bar text. Tapping the
 * search bar closes the screen.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zalrevex.base.FragmentPagerAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.ui.fragment.BuyProjectListFragment
import com.zalrevex.watchshop.ui.fragment.BuyShopListFragment
import com.zalrevex.watchshop.ui.fragment.InShopListFragment
import com.zalrevex.watchshop.ui.fragment.LandListFragment
import com.zalrevex.watchshop.ui.fragment.OutShopListFragment
import com.zalrevex.watchshop.ui.fragment.SearchCompositeFragment
import com.zalrevex.watchshop.ui.fragment.SellShopListFragment

class HomeSearchResultActivity : AppActivity(),
    HomeSearchTabAdapter.OnTabListener,
    ViewPager.OnPageChangeListener {

    private val searchTabRv: RecyclerView by lazy { findViewById(R.id.search_tab_rv) }
    private val searchBarEt: AppCompatTextView by lazy { findViewById(R.id.search_bar_et) }
    private val searchContentVp: ViewPager by lazy { findViewById(R.id.search_content_vp) }

    private lateinit var tabAdapter: HomeSearchTabAdapter
    private lateinit var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>

    override fun getLayoutId(): Int {
        return R.layout.activity_home_search_result
    }

    override fun initView() {
        tabAdapter = HomeSearchTabAdapter(this)
        searchTabRv.adapter = tabAdapter

        searchBarEt.setOnClickListener {
            finish()
        }
        // The bar shows the keyword, and refreshListData later reads the search term back from
        // this text.
        searchBarEt.text = getString("keyword")

        // The order of these additions fixes page indexes 0 to 6, which the tab labels in initData
        // and the casts in refreshListData both depend on; reordering one without the others
        // mislabels tabs or throws a ClassCastException.
        mPagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        mPagerAdapter.addFragment(
            SearchCompositeFragment.newInstance(getString("keyword")),
            "全部"
        )
        mPagerAdapter.addFragment(
            BuyProjectListFragment.newInstance(getString("keyword"), 0),
            "项目"
        )
        mPagerAdapter.addFragment(
            BuyShopListFragment.newInstance(getString("keyword"), 0),
            "买铺"
        )
        mPagerAdapter.addFragment(
            SellShopListFragment.newInstance(getString("keyword")),
            "卖铺"
        )
        mPagerAdapter.addFragment(
            OutShopListFragment.newInstance(getString("keyword"), 0),
            "租铺"
        )
        mPagerAdapter.addFragment(
            InShopListFragment.newInstance(getString("keyword")),
            "出租"
        )
        mPagerAdapter.addFragment(
            LandListFragment.newInstance(getString("keyword")),
            "土地"
        )

        searchContentVp.adapter = mPagerAdapter
        searchContentVp.addOnPageChangeListener(this)
    }

    override fun initData() {
        tabAdapter.addItem("全部")
        tabAdapter.addItem("项目")
        tabAdapter.addItem("买铺")
        tabAdapter.addItem("卖铺")
        tabAdapter.addItem("租铺")
        tabAdapter.addItem("出租")
        tabAdapter.addItem("土地")
        // The listener is set only after every label exists, so a tab tap always has a matching
        // page.
        tabAdapter.setOnTabListener(this)

        // The key is read as spelled; without it the first page opens, and setCurrentItem scrolls
        // smoothly to the given page.
        val postion = getInt("postion", 0)
        searchContentVp.setCurrentItem(postion, true)
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // Moving the pager leads to onPageSelected, which marks the tab, so this method does not
        // mark it itself.
        searchContentVp.setCurrentItem(position)
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Marks the tab here so that swipes, not only tab taps, keep the tab row in step with the
        // page.
        tabAdapter.setSelectedPosition(position)
        refreshListData(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    // Only the shop list pages reload with the current keyword when shown
    private fun refreshListData(position: Int) {
        // Each branch casts by index, so position 3 is treated as SellShopListFragment; positions
        // 0, 1 and 6 fall to the empty branch and are not reloaded.
        when (position) {
            2 -> {
                (mPagerAdapter.getItem(position) as BuyShopListFragment).refreshListData(searchBarEt.text.toString())
            }
            3 -> {
                (mPagerAdapter.getItem(position) as SellShopListFragment).refreshListData(searchBarEt.text.toString())
            }
            4 -> {
                (mPagerAdapter.getItem(position) as OutShopListFragment).refreshListData(searchBarEt.text.toString())
            }
            5 -> {
                (mPagerAdapter.getItem(position) as InShopListFragment).refreshListData(searchBarEt.text.toString())
            }
            else -> {
            }
        }
    }

    /**
     * Lets other code switch pages the way a tab tap does, without a smooth scroll, and the page
     * change still updates the tab and reload.
     */
    fun setCurrentItem(position: Int) {
        searchContentVp.setCurrentItem(position)
    }
}
