/*
 * Shows a shop-listing screen: a paged list of shop requirements below a header with an advert
 * banner, a five-column menu, monthly figures per district and three filter tabs. initView builds
 * the list and header and keeps the header's text views in lateinit fields. initData then sends
 * three separate requests, and their callbacks fill the list, the banner and the statistics.
 * Pull-to-refresh, load-more and tab changes all go through getListData, which reuses one
 * SellShopListApi object, so a tab's shop type stays in every later page request. After each
 * successful list response, pageIndex holds the next page to ask for.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.AdvertPageApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.ShopMonthlyStaticApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.RecommendBuyShopListActivity
import com.zalrevex.watchshop.ui.activity.RecommendProjectActivity
import com.zalrevex.watchshop.ui.activity.SellShopLatestActivity
import com.zalrevex.watchshop.ui.adapter.HomeSearchTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.adapter.RecommendBannerAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.widget.MyDividerItemDecoration
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Serves as its own listener for refresh and load-more, for list item clicks and for tab changes,
 * so those callbacks are the override methods further down.
 */
class RecommendBuyShopFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    HomeSearchTabAdapter.OnTabListener {
    companion object {

        fun newInstance(keyword: String = "", type: Int = 1): RecommendBuyShopFragment {
            val fragment = RecommendBuyShopFragment()
            return fragment
        }
    }

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView

    private lateinit var buyShopAdapter: LookBuyShopListAdapter
    private lateinit var bannerAdapter: RecommendBannerAdapter
    var type : Int = 0
    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_buy_shop
    }

    /**
     * Every lateinit header field is assigned only here, so the request callbacks that write to
     * those views depend on this method having run before any response arrives.
     */
    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        buyShopAdapter = LookBuyShopListAdapter(getActivity())
        buyShopAdapter.setOnItemClickListener(this)
        val itemDecoration = MyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL)
        // The divider drawable is applied only if the resource resolves; otherwise the decoration
        // keeps its default drawable.
        ContextCompat.getDrawable(requireActivity(), R.drawable.line_divider)?.let { itemDecoration.setDrawable(it) }
        mRecyclerView.addItemDecoration(itemDecoration)
        mRecyclerView.setAdapter(buyShopAdapter)
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        // The header is inflated into the list itself, so the banner, menu, statistics and tabs
        // scroll together with the shop rows.
        val headView = mRecyclerView.addHeaderView(R.layout.recoment_buy_header)
        val menuRv = headView.findViewById<RecyclerView>(R.id.menu_rv)
        val recommendStatic = headView.findViewById<LinearLayout>(R.id.recommend_static)

        tab_shop_title_tv = headView.findViewById(R.id.tab_shop_title_tv)
        val tabShopMoreTv = headView.findViewById<TextView>(R.id.tab_shop_more_tv)

        top_ts_tv = headView.findViewById(R.id.top_ts_tv)
        top_mj_tv = headView.findViewById(R.id.top_mj_tv)
        top_jj_tv = headView.findViewById(R.id.top_jj_tv)


        mCsxNumTv = headView.findViewById(R.id.csx_num_tv)
        mWcqNumTv = headView.findViewById(R.id.wcq_num_tv)
        mNxsNumTv = headView.findViewById(R.id.nxs_num_tv)
        mYlqNumTv = headView.findViewById(R.id.ylq_num_tv)
        mTxqNumTv = headView.findViewById(R.id.txq_num_tv)
        mKfqNumTv = headView.findViewById(R.id.kfq_num_tv)
        mFrqNumTv = headView.findViewById(R.id.frq_num_tv)
        mYhqNumTv = headView.findViewById(R.id.yhq_num_tv)
        mLysNumTv = headView.findViewById(R.id.lys_num_tv)
        time_tv = headView.findViewById(R.id.time_tv)
        val recommendBanner = headView.findViewById<Banner<AdvertPageApi.Bean, RecommendBannerAdapter>>(R.id.recommend_banner)
        val tabRv = headView.findViewById<RecyclerView>(R.id.tab_rv)

        // The adapter holds the same list object as bannerData, and getAdvertPage fills that list
        // in place, so bannerData must never be reassigned or the banner stops seeing new adverts.
        bannerAdapter = RecommendBannerAdapter(requireActivity(), bannerData)
        recommendBanner.setAdapter(bannerAdapter,false)
        recommendBanner.setScrollTime(1200)
        recommendBanner.setIndicator(CircleIndicator(requireActivity()))
        // The statistics block and the "more" text open the same browser page.
        recommendStatic.setOnClickListener {
            AppBrowserActivity.start(getActivity(), H5Contant.echartsUrl)

        }
        tabShopMoreTv.setOnClickListener {
            AppBrowserActivity.start(getActivity(), H5Contant.echartsUrl)

        }
        // Five spans means the nine menu entries are laid out as one row of five and one row of
        // four.
        menuRv.setLayoutManager(StaggeredGridLayoutManager(5, RecyclerView.VERTICAL));
        var adapter = MeFunAdapter(getAttachActivity())
        adapter.setFlag(5)
        adapter.setOnItemClickListener { recyclerView, itemView, position ->
            // the last two menu entries open their own pages, the rest open the shop list at that index
            when(position){
                // With nine titles this is position 7, and the next branch is position 8. Adding
                // or removing a title changes which entries open these two pages.
                funTitles.size-2 -> {
                    var i = Intent(getActivity(), RecommendProjectActivity::class.java)
                    i.putExtra("type",1)
                    i.putExtra("keyword","")
                    startActivity(i)

                }
                funTitles.size-1 -> {
                    var i = Intent(getActivity(), SellShopLatestActivity::class.java)
                    startActivity(i)

                }
                else -> {
                    // Positions 0 through 6 are passed on unchanged as "index", so the list screen
                    // must read the same order as funTitles.
                    var i = Intent(getActivity(), RecommendBuyShopListActivity::class.java)
                    i.putExtra("index",position)
                    startActivity(i)
                }
            }
        }
        // Each map pairs a title with the icon at the same index, so funIcs must be at least as
        // long as funTitles and in the same order.
        var data = arrayListOf<Map<String, Any>>()

        for (index in funTitles.indices) {
            var map = HashMap<String, Any>()
            map["title"] = funTitles[index]
            map["ic"] = funIcs[index]
            data.add(map)
        }
        adapter.setData(data)
        menuRv.setAdapter(adapter);

        // Tab positions 0, 1 and 2 are the ones onTabSelected maps to a shop type, so the order of
        // these addItem calls must match those branches.
        val tabAdapter = HomeSearchTabAdapter(getAttachActivity(), 0, false)
        tabAdapter.addItem("推荐")
        tabAdapter.addItem("新房铺源")
        tabAdapter.addItem("二手铺源")
        tabAdapter.setOnTabListener(this)
        tabAdapter.setTag(2)
        tabRv.setAdapter(tabAdapter);
    }
    private lateinit var tab_shop_title_tv: TextView
    private lateinit var top_ts_tv: TextView
    private lateinit var top_mj_tv: TextView
    private lateinit var top_jj_tv: TextView
    private lateinit var mCsxNumTv: TextView
    private lateinit var mWcqNumTv: TextView
    private lateinit var mNxsNumTv: TextView
    private lateinit var mYlqNumTv: TextView
    private lateinit var mTxqNumTv: TextView
    private lateinit var mKfqNumTv: TextView
    private lateinit var mFrqNumTv: TextView
    private lateinit var mYhqNumTv: TextView
    private lateinit var mLysNumTv: TextView
    private lateinit var time_tv : TextView


    /**
     * Loads the first page of the list and sends the banner and statistics requests. Nothing
     * orders these calls, so their callbacks can run in any order.
     */
    override fun initData() {
        pageIndex = 1
        getListData(1)

        getAdvertPage("recommend_buy")
        getShopStatic()
    }

    /**
     * Reloads the first page the same way a pull-to-refresh does, but without the refresh gesture,
     * and leaves the current tab filter in place.
     */
    fun refreshListData() {
        pageIndex = 1
        getListData(1)

    }

    var headerView: View? = null
    /**
     * Menu titles, indexed together with funIcs and with the positions checked in the menu click
     * handler.
     */
    val funTitles = arrayOf("全部铺源", "VR看铺", "新房铺源", "二手铺源", "独栋商业", "近地铁", "校园铺", "找楼盘", "求购信息")
    val funIcs = arrayOf(
        R.drawable.recommend_menu_01,
        R.drawable.recommend_menu_02,
        R.drawable.recommend_menu_03,
        R.drawable.recommend_menu_04,
        R.drawable.recommend_menu_05,
        R.drawable.recommend_menu_06,
        R.drawable.recommend_menu_07,
        R.drawable.recommend_menu_08,
        R.drawable.recommend_menu_09
    )
    /**
     * Filled only by getAdvertPage and shown through bannerAdapter.
     */
    private var bannerData: MutableList<AdvertPageApi.Bean> = mutableListOf()
    private var pageIndex = 1
    private var pageSize = 10

    /**
     * With isAsc false, the list is sorted by updated_time in descending order, newest updates
     * first.
     */
    private var orderBy = "updated_time"
    private var isAsc = false
    /**
     * A single request object is reused for every list call, so fields that getListData does not
     * reset, such as the shop type set by a tab, carry over to every refresh and load-more.
     */
    private var requirementQueryDTO = SellShopListApi()

    // type 1 replaces the list, type 2 appends the next page
    private fun getListData(type: Int) {
        // Only the keyword, page, page size and sort settings are rewritten here; every other
        // field keeps its last value.
        requirementQueryDTO.setKeyword("")
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<SellShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    // rows is the current page only, while total, used below, counts all matching
                    // items on the server.
                    val t = result.getData()
                    val list = t.rows
                    if (type == 1) {
                        buyShopAdapter.clearData()
                        buyShopAdapter.setData(list)
                        mRefreshLayout.finishRefresh()
                        // the page shown is the first, also when two first-page loads overlap
                        // (the recommend tab asks for one before this page has started)
                        pageIndex = 1
                    }

                    if (type == 2) {
                        buyShopAdapter.addData(list)
                        mRefreshLayout.finishLoadMore()
                        // For example, with total 25 and pageSize 10, the count is 20 after page 2
                        // and 25 after page 3. Then 25 >= 25 marks the last page, and the footer
                        // shows no more data.
                        buyShopAdapter.isLastPage = buyShopAdapter.count >= t.total!!.toInt()
                        mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage)

                    }

                    // Runs after every successful response, so the next load-more asks for the
                    // page after the one just shown.
                    pageIndex += 1

                }

                // Both animations are stopped because the failing call may have come from either
                // refresh or load-more. pageIndex is left alone, so the next load-more asks for
                // the same page again.
                override fun onFail(e: Exception?) {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()

                }
            })
    }
    /**
     * The returned adverts are appended to bannerData, so each call adds its items after any
     * already shown. The `!!` throws if the response has no data.
     */
    private fun getAdvertPage(number : String) {
        var api = AdvertPageApi()
        api.setNumber(number)
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<List<AdvertPageApi.Bean>>>(this) {

                override fun onSucceed(result: HttpData<List<AdvertPageApi.Bean>>) {
                    var t = result.getData()!!
                    bannerData.addAll(t)
                    bannerAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Adds up count, area and amount over all months returned, fills the matching district rows
     * and formats the three totals. An empty list leaves every sum at zero and the update time
     * blank.
     */
    private fun getShopStatic() {
        var api = ShopMonthlyStaticApi()
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<List<ShopMonthlyStaticApi.Bean>>>(this) {
                override fun onSucceed(result: HttpData<List<ShopMonthlyStaticApi.Bean>>) {
                    var t = result.getData()!!
                    var shopNum = 0
                    var shopArea = 0.0
                    var shopTotalPrice = 0.0
                    var day = ""
                    // sum the monthly figures and reveal the row of each district that has data
                    for (bean in t) {
                        // day is overwritten on every pass, so the update time shows the month of
                        // the last element in the response order.
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                        val outputFormat = SimpleDateFormat("yyyy年MM月")
                        val date: Date = inputFormat.parse(bean.transactionMonth)
                        day = outputFormat.format(date)
                        // The `!!` makes the callback throw if any of the three figures is missing
                        // from an element.
                        shopNum = shopNum + bean.totalNum!!.toInt()
                        shopArea = shopArea + bean.totalArea!!.toDouble()
                        shopTotalPrice = shopTotalPrice + bean.transactionAmount!!.toDouble()
                        // The count view's grandparent is the row container, which is made visible
                        // once its district appears. Nothing here hides a row again.
                        if(bean.district.equals("长沙县")){
                            (mCsxNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mCsxNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("望城区")){
                            (mWcqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mWcqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("宁乡市")){
                            (mNxsNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mNxsNumTv.setText(bean.totalNum.toString())
                        }
                        // Two district names share this row, so when both appear, the later
                        // element's count replaces the earlier one.
                        if(bean.district.equals("岳麓区") || bean.district.equals("湘江新区")){
                            (mYlqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mYlqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("天心区")){
                            (mTxqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mTxqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("开福区")){
                            (mKfqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mKfqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("芙蓉区")){
                            (mFrqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mFrqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("雨花区")){
                            (mYhqNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mYhqNumTv.setText(bean.totalNum.toString())
                        }
                        if(bean.district.equals("浏阳市")){
                            (mLysNumTv.getParent().getParent() as ViewGroup).setVisibility(View.VISIBLE)
                            mLysNumTv.setText(bean.totalNum.toString())
                        }

                    }
                    time_tv.setText("更新时间："+day)

                    // For example, 12 shops give "12套", and the spans cover only the last
                    // character, the unit, making it smaller and black.
                    val totalNum: CharSequence = "$shopNum" + "套"
                    val spannableNum = SpannableString(totalNum)
                    val sizeSpan = RelativeSizeSpan(0.55f) // 0.55倍大小
                    spannableNum.setSpan(sizeSpan, spannableNum.length - 1, spannableNum.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableNum.setSpan(ForegroundColorSpan(Color.BLACK), spannableNum.length - 1, spannableNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    top_ts_tv.setText(spannableNum)

                    // For example, an area of 123456 becomes "12.3万m²" after dividing by 10000.
                    // The last three characters are the unit, which is what the spans below cover.
                    val totalArea: CharSequence = java.lang.String.format("%.1f万m²", shopArea/10000)
                    val spannableArea = SpannableString(totalArea)
                    spannableArea.setSpan(RelativeSizeSpan(0.55f), spannableArea.length - 3, spannableArea.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableArea.setSpan(ForegroundColorSpan(Color.BLACK), spannableArea.length - 3, spannableArea.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    top_mj_tv.setText(spannableArea)


                    // The average is total amount over total area, rounded to a whole number. For
                    // example, 2000000 over 250 gives "8000元/m²", and the unit suffix is four
                    // characters long.
                    val averagePrice: CharSequence = (Math.round(shopTotalPrice/shopArea)).toString() + "元/m²"
                    val spannableAverage = SpannableString(averagePrice)
                    spannableAverage.setSpan(RelativeSizeSpan(0.55f), spannableAverage.length - 4, spannableAverage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableAverage.setSpan(ForegroundColorSpan(Color.BLACK), spannableAverage.length - 4, spannableAverage.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    top_jj_tv.setText(spannableAverage)


                }
            })
    }

    /**
     * Passes the clicked item's requirement id and project id to the detail screen. The `!!` calls
     * throw if either is missing.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        var item = buyShopAdapter.getItem(position)
        var i = Intent(getActivity(), BuyShopDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("id", item.requirement!!.requirementId)
        bundle.putInt("projectId", item.projectId!!.toInt())
        i.putExtras(bundle)
        startActivity(i)
    }

    /**
     * Resets to the first page, and getListData(1) then replaces the list contents.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)

    }

    /**
     * Uses the pageIndex left by the last successful response, which is already the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Position 0 clears the shop type and positions 1 and 2 set it to 1 and 0. The list is then
     * reloaded from the first page with that filter. Returning true tells the tab adapter the
     * selection is accepted.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
       if(position == 0){
           requirementQueryDTO!!.setShopType(null)
       }
       if(position == 1){
           requirementQueryDTO!!.setShopType(1)
       }
       if(position == 2){
           requirementQueryDTO!!.setShopType(0)
       }

        pageIndex = 1

        getListData(1)

        return true
    }


}
