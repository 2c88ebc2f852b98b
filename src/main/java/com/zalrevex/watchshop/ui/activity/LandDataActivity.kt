/*
 * Shows a land data dashboard: a header with yearly land counts, district transaction counts, area
 * and price totals, an advert banner and a five-entry menu, sitting above a paged list of land
 * records that supports pull-to-refresh and load-more. initView builds the list adapter and the
 * header, stores the header's text views in fields and wires clicks to LandRecordActivity, the
 * search screen or the in-app browser. initData then fires four independent requests whose
 * callbacks write into those stored views. List paging runs on the shared pageIndex, which
 * getListData sends and advances after each successful page and onRefresh resets to 1. Item taps
 * are throttled and routed by the record's land status to one of three detail screens.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AdvertPageApi
import com.zalrevex.watchshop.http.api.LandDataIndexApi
import com.zalrevex.watchshop.http.api.LandDataStaticApi
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LandRecordAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.adapter.RecommendBannerAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.model.SortInfo
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.util.Calendar

/**
 * The activity itself is the refresh/load-more listener and the list item click listener, so pull
 * gestures and record taps all arrive at the overrides below.
 */
class LandDataActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private val mRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    private val mRecyclerView: WrapRecyclerView by lazy { findViewById(R.id.rv_list) }

    private lateinit var landRecordAdapter: LandRecordAdapter
    private lateinit var tab_shop_title_tv:TextView
    /**
     * Parallel to funIcs by index: menu entry i gets title funTitles[i] and icon funIcs[i], and
     * its position i is what the menu click listener branches on, so reordering either array
     * changes which action each entry triggers.
     */
    val funTitles = arrayOf("成交榜","供地计划","最新方案","VR看地","土拍日历")
    val funIcs = arrayOf(R.drawable.land_menu_01,R.drawable.land_menu_02,R.drawable.land_menu_03,R.drawable.land_menu_04,R.drawable.land_menu_05)
    private lateinit var bannerAdapter:RecommendBannerAdapter
    /**
     * Banner items; starts empty and is filled only by getAdvertPage's callback.
     */
    private val bannerData = mutableListOf<AdvertPageApi.Bean>()
    private lateinit var top_num1_tv:TextView
    private lateinit var top_num2_tv:TextView
    private lateinit var top_num3_tv:TextView
    private lateinit var top_num4_tv:TextView
    /**
     * Time of the last accepted list-item tap; starting at 0 lets the very first tap pass the
     * throttle in onItemClick.
     */
    private var lastClickTime: Long = 0L
    private val CLICK_DELAY_TIME = 1000//设置延迟时间，单位毫秒

    override fun getLayoutId(): Int {
        return R.layout.activity_land_data
    }

    override fun initView() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        landRecordAdapter = LandRecordAdapter(this,1)
        landRecordAdapter.setOnItemClickListener(this@LandDataActivity)
        mRecyclerView.adapter = landRecordAdapter
        // The dashboard is added as a header of the WrapRecyclerView so it scrolls together with
        // the records, and every view below is looked up in headerView because it lives in the
        // inflated header layout, not in the activity's own layout.
        val headerView = mRecyclerView.addHeaderView(R.layout.land_data_header)
        val menu_rv:RecyclerView = headerView.findViewById(R.id.menu_rv)
        val top_ll1:LinearLayout = headerView.findViewById(R.id.top_ll1)
        val top_ll2:LinearLayout = headerView.findViewById(R.id.top_ll2)
        val top_ll3:LinearLayout = headerView.findViewById(R.id.top_ll3)
        val top_ll4:LinearLayout = headerView.findViewById(R.id.top_ll4)
        // Each of the four summary blocks opens LandRecordActivity with its own "type" extra, 201
        // to 204 in block order.
        top_ll1.setOnClickListener {
            val intent = Intent(activity,LandRecordActivity::class.java)
            intent.putExtra("type",201)
            startActivity(intent)
        }

        top_ll2.setOnClickListener {
            val intent = Intent(activity,LandRecordActivity::class.java)
            intent.putExtra("type",202)
            startActivity(intent)
        }

        top_ll3.setOnClickListener {
            val intent = Intent(activity,LandRecordActivity::class.java)
            intent.putExtra("type",203)
            startActivity(intent)
        }

        top_ll4.setOnClickListener {
            val intent = Intent(activity,LandRecordActivity::class.java)
            intent.putExtra("type",204)
            startActivity(intent)
        }

        // Kept in fields because getDataStatic's callback fills these four counts later.
        top_num1_tv = headerView.findViewById(R.id.top_num1_tv)
        top_num2_tv = headerView.findViewById(R.id.top_num2_tv)
        top_num3_tv = headerView.findViewById(R.id.top_num3_tv)
        top_num4_tv = headerView.findViewById(R.id.top_num4_tv)

        val recommend_static = headerView.findViewById<LinearLayout>(R.id.recommend_static)
        tab_shop_title_tv = headerView.findViewById(R.id.tab_shop_title_tv)
        val tab_shop_more_tv = headerView.findViewById<TextView>(R.id.tab_shop_more_tv)
        // Three totals and nine district counts that getDataIndex's callback writes into; the
        // fields are declared further down, and that callback assumes initView has already
        // assigned them.
        top_mj_tv = headerView.findViewById(R.id.top_mj_tv)
        top_zj_tv = headerView.findViewById(R.id.top_zj_tv)
        top_jj_tv = headerView.findViewById(R.id.top_jj_tv)
        mCsxNumTv = headerView.findViewById(R.id.csx_num_tv)
        mWcqNumTv = headerView.findViewById(R.id.wcq_num_tv)
        mNxsNumTv = headerView.findViewById(R.id.nxs_num_tv)
        mYlqNumTv = headerView.findViewById(R.id.ylq_num_tv)
        mTxqNumTv = headerView.findViewById(R.id.txq_num_tv)
        mKfqNumTv = headerView.findViewById(R.id.kfq_num_tv)
        mFrqNumTv = headerView.findViewById(R.id.frq_num_tv)
        mYhqNumTv = headerView.findViewById(R.id.yhq_num_tv)
        mLysNumTv = headerView.findViewById(R.id.lys_num_tv)

        val recommend_banner:Banner<AdvertPageApi.Bean, RecommendBannerAdapter> = headerView.findViewById(R.id.recommend_banner)
        // The adapter is built over bannerData while it is still empty; getAdvertPage appends to
        // that list later and then notifies the adapter.
        bannerAdapter = RecommendBannerAdapter(activity,bannerData)
        recommend_banner.setAdapter(bannerAdapter,false)
        recommend_banner.setScrollTime(1200)
        recommend_banner.setIndicator(CircleIndicator(activity))

        // Both the statistics block and the "more" link open the same land index page in the
        // in-app browser.
        recommend_static.setOnClickListener{
            AppBrowserActivity.start(activity, H5Contant.landIndexUrl)
        }

        tab_shop_more_tv.setOnClickListener{
            AppBrowserActivity.start(activity, H5Contant.landIndexUrl)
        }

        // Five spans, so the five menu entries fit in one row.
        menu_rv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        val meFunAdapter = MeFunAdapter(activity)
        meFunAdapter.setFlag(5)
        // Positions follow funTitles order: 0, 1 and 4 open web pages, while 2 and 3 open
        // LandRecordActivity with type 3 or 100; any other position does nothing.
        meFunAdapter.setOnItemClickListener { recyclerView, itemView, position ->
            if (position == 0){
                AppBrowserActivity.start(activity, H5Contant.landRankUrl)
            }
            if (position == 1){
                AppBrowserActivity.start(activity, H5Contant.landPlanUrl)
            }
            if (position == 2){
                val intent = Intent(activity,LandRecordActivity::class.java)
                intent.putExtra("type",3)
                startActivity(intent)
            }
            if (position == 3){
                val intent = Intent(activity,LandRecordActivity::class.java)
                intent.putExtra("type",100)
                startActivity(intent)
            }
            if (position == 4){
                AppBrowserActivity.start(activity, H5Contant.landCalendarUrl)
            }
        }
        // One map per entry with keys "title" and "ic"; the loop runs to funTitles.size, so funIcs
        // must hold at least as many entries or funIcs[i] throws ArrayIndexOutOfBoundsException.
        val funList = ArrayList<MutableMap<String, Any>>()
        val length: Int = funTitles.size
        for (i in 0 ..< length) {
            val map = HashMap<String,Any>()
            map["title"] = funTitles[i]
            map["ic"] = funIcs[i]
            funList.add(map)
        }
        meFunAdapter.data = funList
        menu_rv.adapter = meFunAdapter
    }

    /**
     * Opens the search screen with tabIndex 0 passed as an extra.
     */
    override fun onRightClick(view: View?) {
        val intent = Intent(activity,HomeSearchActivity::class.java)
        intent.putExtra("tabIndex",0)
        startActivity(intent)
    }

    /**
     * The four requests are independent and each callback updates only its own part of the screen,
     * so the order they complete in does not matter; the list request goes out with pageIndex
     * still at 1.
     */
    override fun initData() {
        getDataStatic()
        getDataIndex()
        getAdvertPage("land_banner")
        getListData(1)
    }

    /**
     * Requests the advert group named by number (here "land_banner") and appends the results after
     * any adverts already in bannerData, so repeated calls accumulate rather than replace.
     */
    private fun getAdvertPage(number:String){
        EasyHttp.get(this)
            .api(AdvertPageApi().apply {
                this.number = number
            })
            .request(object : HttpCallback<HttpData<List<AdvertPageApi.Bean>>>(this) {
                override fun onSucceed(result: HttpData<List<AdvertPageApi.Bean>>) {
                    val resultData = result.data
                    bannerData.addAll(resultData!!)
                    bannerAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Asks for statistics counted from January 1 of the current year, sent as a "<year>-01-01"
     * string built from Calendar. Each of the four counts is written only when it is non-null, so
     * a missing field leaves its text view showing whatever it held before.
     */
    private fun getDataStatic(){
        val instance = Calendar.getInstance()
        val api = LandDataStaticApi()
        api.setTime(instance.get(Calendar.YEAR).toString() + "-01-01")
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<LandDataStaticApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<LandDataStaticApi.Bean>) {
                    val resultData = result.data
                    val notIntendToSupplyLandCount = resultData.notIntendToSupplyLandCount
                    notIntendToSupplyLandCount?.let {
                        top_num1_tv.text = it.toString()
                    }

                    val intendToSupplyLandCount = resultData.intendToSupplyLandCount
                    intendToSupplyLandCount?.let {
                        top_num2_tv.text = it.toString()
                    }

                    val transactionLandCount = resultData.transactionLandCount
                    transactionLandCount?.let {
                        top_num3_tv.text = it.toString()
                    }

                    val inTransactionLandCount = resultData.inTransactionLandCount
                    inTransactionLandCount?.let {
                        top_num4_tv.text = it.toString()
                    }
                }
            })
    }

    /**
     * Requests transaction figures for the current year over types 201, 202 and 203, the same
     * codes getListData filters the list by; the callback fills the district counts and three
     * formatted totals.
     */
    private fun getDataIndex(){
        val instance = Calendar.getInstance()
        val api = LandDataIndexApi()
        api.setType("transaction")
        api.setYear(instance.get(Calendar.YEAR).toString())
        api.setTypes("201,202,203")

        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpData<LandDataIndexApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<LandDataIndexApi.Bean>) {
                    val resultData = result.data
                    // Each entry's district code is mapped to a name, and the name selects the
                    // text view; names matching none of the branches are skipped. Two names share
                    // mYlqNumTv, so if both appear, the later entry overwrites the earlier count.
                    // Only matched rows are made visible here; the row is taken as the text view's
                    // grandparent, so the header layout must keep that nesting for the cast to
                    // ViewGroup to hold.
                    resultData.landDistrictDataVO.forEach {
                        val name = DistrictEnum.getNameByCode(it.district)
                        if (name == "长沙县"){
                            val lisLay = mCsxNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mCsxNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "望城区"){
                            val lisLay = mWcqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mWcqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "宁乡市"){
                            val lisLay = mNxsNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mNxsNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "岳麓区" || name == "湘江新区"){
                            val lisLay = mYlqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mYlqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "天心区"){
                            val lisLay = mTxqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mTxqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "开福区"){
                            val lisLay = mKfqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mKfqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "芙蓉区"){
                            val lisLay = mFrqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mFrqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "雨花区"){
                            val lisLay = mYhqNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mYhqNumTv.text = it.transactionCount.toString()
                        }

                        if (name == "浏阳市"){
                            val lisLay = mLysNumTv.parent.parent as ViewGroup
                            lisLay.visibility = View.VISIBLE
                            mLysNumTv.text = it.transactionCount.toString()
                        }
                    }

                    // Divides by 10000 and rounds to a whole number with "%.0f", then shrinks the
                    // last three characters (the unit) to 55% size and colours them black.
                    // Example: 1234567 becomes 123.4567 and is shown as "123万m²" with "万m²"
                    // styled; the span offsets are fixed counts, so a different unit string needs
                    // different offsets.
                    val plannedBuildingArea = resultData.plannedBuildingArea
                    plannedBuildingArea?.let {
                        //去掉数字后面的小数部分
                        val formattedValue = String.format("%.0f万m²", it / 10000)
                        val totalAreaStr = SpannableString(formattedValue)
                        totalAreaStr.setSpan(RelativeSizeSpan(0.55f), totalAreaStr.length - 3, totalAreaStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        totalAreaStr.setSpan(ForegroundColorSpan(Color.BLACK), totalAreaStr.length - 3, totalAreaStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        top_mj_tv.text = totalAreaStr
                    }

                    // Same scheme with a two-character unit, so the span covers the last 2
                    // characters; for example 56789 / 10000 = 5.6789 rounds to "6亿元".
                    val transactionTotalPrice = resultData.transactionTotalPrice
                    transactionTotalPrice?.let {
                        //去掉数字后面的小数部分
                        val formattedValue = String.format("%.0f亿元", it / 10000)
                        val totalNumStr = SpannableString(formattedValue)
                        totalNumStr.setSpan(RelativeSizeSpan(0.55f), totalNumStr.length - 2, totalNumStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        totalNumStr.setSpan(ForegroundColorSpan(Color.BLACK), totalNumStr.length - 2, totalNumStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        top_zj_tv.text = totalNumStr
                    }

                    // Not divided, and the span covers the last four characters "元/m²"; for
                    // example 8421.5 formats to "8422元/m²" because %.0f rounds half up.
                    val transactionFloorPrice = resultData.transactionFloorPrice
                    transactionFloorPrice?.let {
                        //去掉数字后面的小数部分
                        val formattedValue = String.format("%.0f元/m²", it)
                        val avgPriceStr = SpannableString(formattedValue)
                        avgPriceStr.setSpan(RelativeSizeSpan(0.55f), avgPriceStr.length - 4, avgPriceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        avgPriceStr.setSpan(ForegroundColorSpan(Color.BLACK), avgPriceStr.length - 4, avgPriceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        top_jj_tv.text = avgPriceStr
                    }
                }
            })
    }

    private lateinit var mCsxNumTv:TextView
    private lateinit var mWcqNumTv:TextView
    private lateinit var mNxsNumTv:TextView
    private lateinit var mYlqNumTv:TextView
    private lateinit var mTxqNumTv:TextView
    private lateinit var mKfqNumTv:TextView
    private lateinit var mFrqNumTv:TextView
    private lateinit var mYhqNumTv:TextView
    private lateinit var mLysNumTv:TextView
    private lateinit var top_mj_tv:TextView
    private lateinit var top_zj_tv:TextView
    private lateinit var top_jj_tv:TextView

    /**
     * Resets paging to the first page; getListData(1) then replaces the adapter's rows instead of
     * appending to them.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Requests the current pageIndex, which the last successful request has already advanced to
     * the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Taps within 1000 ms of the last accepted tap are ignored. With lastClickTime at t, a tap at
     * t+400 is dropped, while a tap at t+1000 is handled and becomes the new lastClickTime.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        //当前点击时间-上次点击时间 >= 规定的延迟时间，就相应点击事件，否则不做响应
        if (System.currentTimeMillis() - lastClickTime >= CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis()//重新赋值上次点击的时间
            val item = landRecordAdapter.getItem(position)
            val auctions = item.auctions
            val landStatus = auctions?.landStatus
            // Records with no auctions or no landStatus open nothing. Status 108 goes to
            // LandCjDetailActivity, 106 goes to LandNgyDetailActivity, and any other value goes to
            // LandLpDetailActivity, each receiving landId as "id".
            if (landStatus != null) {
                if (landStatus.toInt() == 108){
                    val intent = Intent(this, LandCjDetailActivity::class.java)
                    intent.putExtra("id",item.landId)
                    startActivity(intent)
                } else if (landStatus.toInt() == 106){
                    val intent = Intent(this, LandNgyDetailActivity::class.java)
                    intent.putExtra("id",item.landId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LandLpDetailActivity::class.java)
                    intent.putExtra("id",item.landId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * One request object is reused by every call; all the fields set below are rewritten each
     * time, and pageIndex is the only one whose value changes between calls.
     */
    private val requirementQueryDTO = LionLandListApi()
    /**
     * type 1 replaces the rows and ends a refresh, and type 2 appends them and ends a load-more.
     * Any other value still sends the request and advances pageIndex, but touches neither the list
     * nor the refresh layout.
     */
    private fun getListData(type:Int){
        requirementQueryDTO.viewMode = 1
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.hotspot = true
        requirementQueryDTO.types = listOf(201,202,203)

        // Sorted by notice_time, newest first.
        val sortInfos = ArrayList<SortInfo>()
        sortInfos.add(SortInfo("notice_time","DESC"))
        requirementQueryDTO.orderByFields = sortInfos

        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<LionLandListApi.Bean>>(this){
                override fun onSucceed(result: HttpData<LionLandListApi.Bean>) {
                    result.data.let {
                        val rows = it.rows
                        if (type == 1) {
                            landRecordAdapter.clearData()
                            landRecordAdapter.data = rows
                            mRefreshLayout.finishRefresh()
                        }
                        if (type == 2) {
                            landRecordAdapter.addData(rows)
                            mRefreshLayout.finishLoadMore()
                            // Paging stops once the adapter holds at least total rows. With total
                            // 23 and pageSize 10, the first load shows 10 rows and moves pageIndex
                            // to 2, a load-more brings the count to 20, and the next to 23. At
                            // that point 23 >= 23 marks the last page and tells SmartRefreshLayout
                            // there is no more data.
                            landRecordAdapter.isLastPage = landRecordAdapter.count >= it.total
                            mRefreshLayout.setNoMoreData(landRecordAdapter.isLastPage)
                        }
                        // Advanced only on success, so a failed load-more asks for the same page
                        // again on the next attempt.
                        pageIndex ++
                    }
                }

                // Only ends the matching refresh or load-more animation; the list content and
                // pageIndex are left as they were.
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

    /**
     * Page number sent by getListData; it starts at 1, is reset by onRefresh and is incremented
     * after each successful response.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "notice_time"
    private var isAsc = false

}
