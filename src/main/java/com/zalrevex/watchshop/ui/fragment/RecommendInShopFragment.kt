/*
 * Shows a paged list of shop listings below a header that holds an advert banner, a nine-entry
 * menu grid and a three-tab filter. initView builds the list adapter, the header and their click
 * handlers, and initData then loads the first page of listings and the banner adverts. Every list
 * load goes through getListData. It sends the shared requirementQueryDTO with the current
 * pageIndex, replaces the rows in mode 1 (refresh or tab change) or appends them in mode 2 (load
 * more), and then advances pageIndex. Tab selection changes filter fields on that same query
 * object, so later pages keep the chosen filter.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.AdvertPageApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.InShopLatestActivity
import com.zalrevex.watchshop.ui.activity.MallActivity
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.activity.RecommendInShopListActivity
import com.zalrevex.watchshop.ui.activity.RecommendProjectActivity
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.adapter.RecommendBannerAdapter
import com.zalrevex.watchshop.widget.MyDividerItemDecoration
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * One instance is the listener for pull-to-refresh, load-more, list item clicks and header tab
 * selection.
 */
class RecommendInShopFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    HomeSearchTabAdapter.OnTabListener {
    companion object {
        fun newInstance(keyword: String = "", type: Int = 1): RecommendInShopFragment{
            val instance = RecommendInShopFragment()
            return instance
        }
    }

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    lateinit var outShopListAdapter: LookOutShopListAdapter
    lateinit var bannerAdapter: RecommendBannerAdapter

    var headerView: View? = null

    /**
     * initView reads funTitles and funIcs by the same index, looping over funTitles, so both must
     * keep the same order, and funIcs must be at least as long or the loop throws an out-of-bounds
     * error.
     */
    val funTitles = arrayOf("全部铺源", "国企合作", "业主直租", "VR看铺", "购物中心", "找楼盘", "生意转让", "餐饮热铺", "求租信息")
    val funIcs = arrayOf(
        R.drawable.recommend_menu_in_01, R.drawable.recommend_menu_in_02, R.drawable.recommend_menu_in_03,
        R.drawable.recommend_menu_in_04, R.drawable.recommend_menu_in_05, R.drawable.recommend_menu_in_06,
        R.drawable.recommend_menu_in_07, R.drawable.recommend_menu_in_08, R.drawable.recommend_menu_in_09
    )
    /**
     * The banner adapter is given this same list object, and getAdvertPage adds adverts to it and
     * then calls notifyDataSetChanged.
     */
    var bannerData = mutableListOf<AdvertPageApi.Bean>()

    /**
     * Next page to request: reset to 1 before every full reload and raised by one after each
     * successful load, so once page 1 succeeds, load-more asks for page 2.
     */
    var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "updated_time"
    private var isAsc: Boolean = false
    var type = 0
    private var keyword = ""

    /**
     * A single request object reused by every list call; paging fields are overwritten on each
     * call, while leaseTypes and sources stay as the last tab set them.
     */
    var requirementQueryDTO = OutShopListApi()

    override fun getLayoutId(): Int = R.layout.fragment_recommend_in_shop

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // 初始化列表Adapter
        outShopListAdapter = LookOutShopListAdapter(activity)
        outShopListAdapter.setOnItemClickListener(this)
        val dividerItemDecorator = MyDividerItemDecoration(activity, LinearLayout.VERTICAL)
        // The divider drawable is set only if the resource resolves; otherwise the decoration is
        // added without setDrawable.
        ContextCompat.getDrawable(attachActivity, R.drawable.line_divider)?.let {
            dividerItemDecorator.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(dividerItemDecorator)
        mRecyclerView.setAdapter(outShopListAdapter)
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // 初始化头部
        val header = mRecyclerView.addHeaderView(R.layout.recoment_in_header)
        val menu_rv = header.findViewById<RecyclerView>(R.id.menu_rv)
        val recommend_banner = header.findViewById<Banner<AdvertPageApi.Bean, RecommendBannerAdapter>>(R.id.recommend_banner)
        val tab_rv = header.findViewById<RecyclerView>(R.id.tab_rv)

        bannerAdapter = RecommendBannerAdapter(requireActivity(), bannerData)
        // With the Banner library, false turns off infinite looping, and setScrollTime gives the
        // page-change animation time in milliseconds.
        recommend_banner.setAdapter(bannerAdapter, false)
        recommend_banner.setScrollTime(1200)
        recommend_banner.setIndicator(CircleIndicator(requireActivity()))

        // Five columns, so the nine menu entries fill one row of five and one of four.
        menu_rv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        val gridAdapter = MeFunAdapter(attachActivity)
        // Positions match indexes in funTitles: 4, 5 and 8 open their own screens, and every other
        // position (0 to 3, 6, 7) opens the generic list screen with the position passed as the
        // "index" extra.
        gridAdapter.setOnItemClickListener { recyclerView, itemView, position ->
            when(position) {
                4-> { //购物中心
                    val bundle = Intent(activity, MallActivity::class.java)
                    startActivity(bundle)
                }
                5 -> { // 找楼盘
                    val bundle = Intent(activity, RecommendProjectActivity::class.java)
                    bundle.putExtra("type", 2)
                    bundle.putExtra("keyword", "")
                    startActivity(bundle)
                }
                8-> { // 求租信息
                    val bundle = Intent(activity, InShopLatestActivity::class.java)
                    bundle.putExtra("title", "需求列表")
                    startActivity(bundle)
                }
                else -> {
                    val bundle = Intent(activity, RecommendInShopListActivity::class.java)
                    bundle.putExtra("index", position)
                    startActivity(bundle)
                }
            }

        }
        // Each menu entry becomes a map with "title" and "ic" keys, the form given to
        // MeFunAdapter.
        val dataList = ArrayList<Map<String, Any>>()
        for (i in funTitles.indices) {
            val map = HashMap<String, Any>()
            map["title"] = funTitles[i]
            map["ic"] = funIcs[i]
            dataList.add(map)
        }
        gridAdapter.data = dataList
        menu_rv.adapter = gridAdapter

        val listTabAdapter = HomeSearchTabAdapter(attachActivity)
        // Tab order matters, because onTabSelected picks the filter by position: 0, 1 and 2 in the
        // order added here.
        listTabAdapter.addItem("推荐")
        listTabAdapter.addItem("生意转让")
        listTabAdapter.addItem("业主直租")
        listTabAdapter.onTabListener = this
        listTabAdapter.tag = 2
        tab_rv.adapter = listTabAdapter
    }

    /**
     * Loads page one in replace mode and the banner adverts as two independent requests.
     */
    override fun initData() {
        pageIndex = 1
        getListData(1)

        getAdvertPage("recommend_rent") // 广告位
    }

    /**
     * Restarts paging at page 1 with a replacing load.
     */
    fun refreshListData(keyword: String) {
        pageIndex = 1
        getListData(1)
    }

    // 列表数据
    private fun getListData(type: Int) {
        requirementQueryDTO.keyword = ""
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf("$orderBy")
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    val bean = result.data
                    val rows = bean.rows

                    // Mode 1 swaps the whole row set for the new page and stops the refresh
                    // animation.
                    if (type == 1) {
                        outShopListAdapter.clearData()
                        outShopListAdapter.data = rows
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        outShopListAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()
                        // Example with total 23 and pageSize 10: after page 2 the count is 20 <
                        // 23, so more remains; page 3 brings it to 23 >= 23, so isLastPage becomes
                        // true and the footer shows no more data.
                        outShopListAdapter.isLastPage = (outShopListAdapter.count >= bean.total.toInt())
                        mRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage)
                    }
                    // Runs after both modes, so the next load-more asks for the following page; a
                    // failed call leaves it unchanged, so a retry asks for the same page again.
                    pageIndex += 1
                }

                // Runs the base HttpCallback failure handling, then stops only the animation this
                // mode started.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore()
                    }
                }
            })
    }

    // 获取广告位
    private fun getAdvertPage(number: String) {
        // The advert slot is chosen by the number key and fetched with a GET request.
        val api = AdvertPageApi()
        api.number = number
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<List<AdvertPageApi.Bean>>>(this) {
                override fun onSucceed(result: HttpData<List<AdvertPageApi.Bean>>) {
                    bannerData.addAll(result.data!!)
                    bannerAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Reads the row at the tapped position from the adapter and passes its requirement id as "id"
     * and its projectId, converted to Int, as "projectId".
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item: OutShopListApi.Bean.RowsDTO = outShopListAdapter.getItem(position)
        val bundle = Intent(activity, OutShopDetailActivity::class.java)
        val resultData = Bundle()
        resultData.putString("id", item.requirement.requirementId)
        resultData.putInt("projectId", item.projectId.toInt())
        bundle.putExtras(resultData)
        startActivity(bundle)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Unlike refresh, this keeps the current pageIndex, so it continues from the last loaded page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Every branch sets both leaseTypes and sources, so one tab's filter never carries over into
     * another: 0 clears both, 1 limits leaseTypes to 1, and 2 limits sources to "个人". The list
     * then reloads from page 1.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        if (position == 0) {
            requirementQueryDTO.leaseTypes = null
            requirementQueryDTO.sources = null
        }
        if (position == 1) { // 生意转让
            requirementQueryDTO.leaseTypes = listOf(1)
            requirementQueryDTO.sources = null
        }
        if (position == 2) { // 业主直租
            requirementQueryDTO.leaseTypes = null
            requirementQueryDTO.sources = listOf("个人")
        }
        pageIndex = 1
        getListData(1)
        return true
    }
}
