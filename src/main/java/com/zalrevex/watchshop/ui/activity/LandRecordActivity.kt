/*
 * Shows a filterable, paged list of land parcels and, when switched, the same query plotted on an
 * AMap map. The launch extra "type" fills the shared LionLandListApi request and marks which
 * filter-bar entries start selected. The filter popups then edit that request or receive listener
 * objects built with this activity. getListData copies the keyword, sort and paging into the
 * request and posts it with EasyHttp. The nested HttpCallback sends rows to the list adapter
 * (viewMode 1) or to loadMapData (viewMode 2). On the map, zooming past 15 replaces the
 * multi-point layer with per-parcel view markers built by ViewPoiOverlay, and a tap on one parcel
 * opens one of three detail screens chosen by its auction land status.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MultiPointItem
import com.amap.api.maps.model.MultiPointOverlay
import com.amap.api.maps.model.MultiPointOverlayOptions
import com.amap.api.maps.model.MyLocationStyle
import com.hjq.http.EasyHttp
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.ui.adapter.LandRecordAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.contant.LandTypeContant
import com.zalrevex.watchshop.ui.contant.StatusContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterClickListener
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterItem
import com.zalrevex.watchshop.ui.overlay.cluster.RegionItem
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.zalrevex.watchshop.widget.MyFlowLayout
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zalrevex.watchshop.http.model.HttpData

/**
 * Acts as the list's refresh/load-more listener, the LandRecordAdapter item-click listener and the
 * cluster-marker listener, so every callback lands on the same shared request state.
 */
class LandRecordActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, ClusterClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_land_record
    }

    /**
     * Launch mode read in initView from the "type" extra. Each of 0, 1, 2, 3, 4, 5, 21, 22, 31,
     * 100, 101, 102 and 201 to 204 has its own branch below. It is unrelated to the type parameter
     * of getListData and HttpCallback, which means refresh (1) or load-more (2).
     */
    private var type = 0

    /**
     * Views are resolved lazily, so findViewById runs on first use, after the layout from
     * getLayoutId is in place.
     */
    private val searchContentLl: LinearLayout by lazy { findViewById(R.id.search_content_ll) }
    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }
    private val searchBarCleanIv: ImageView by lazy { findViewById(R.id.search_bar_clean_iv) }
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val landDataTv: TextView by lazy { findViewById(R.id.land_data_tv) }
    private val landSwitchTv: TextView by lazy { findViewById(R.id.land_switch_tv) }
    private val filterBarDistrictTv: TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarStatusTv: TextView by lazy { findViewById(R.id.filter_bar_status_tv) }
    private val filterBarPropertiesTv: TextView by lazy { findViewById(R.id.filter_bar_properties_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortLl: LinearLayout by lazy { findViewById(R.id.filter_bar_sort_ll) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    private val mLlLayout: LinearLayout by lazy { findViewById(R.id.ll_container) }
    /**
     * The refresh layout, recycler view and rlCountTv are public because HttpCallback reaches them
     * through its activity reference.
     */
    val mRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    val mRecyclerView: WrapRecyclerView by lazy { findViewById(R.id.rv_list) }
    /**
     * Sort column and direction. getListData copies them into the request only while orderBy is
     * non-null, so with no sort chosen the request keeps whatever order fields it already holds.
     */
    var orderBy: String? = null
    var isAsc = false

    /**
     * 0 means the list is showing and 1 means the map is showing; landSwitchTv flips it. Search
     * and the "more" filter read it to choose between autoRefresh and a direct map fetch.
     */
    var landMode = 0

    /**
     * Map container; visible only while landMode is 1.
     */
    private val map_content_rl: RelativeLayout by lazy { findViewById(R.id.map_content_rl) }

    private val iv_home_map_type: ImageView by lazy { findViewById(R.id.iv_home_map_type) }
    private val iv_home_map_loc: ImageView by lazy { findViewById(R.id.iv_home_map_loc) }
    private val hintBottomTv: TextView by lazy { findViewById(R.id.hint_bottom_tv) }

    /**
     * Bottom card with one parcel's summary. loadLandMarketData fills its fields, and the close
     * icon or onChange hides it.
     */
    private val bottomLandFl: CardView by lazy { findViewById(R.id.bottom_land_fl) }
    private val bottomLandContentLl: LinearLayout by lazy { findViewById(R.id.sdfsfs) }
    private val topMfl: MyFlowLayout by lazy { findViewById(R.id.top_mfl) }
    private val addressTv: TextView by lazy { findViewById(R.id.address_tv) }
    private val topNewIv: ImageView by lazy { findViewById(R.id.top_new_iv) }

    private val areaTv: AppCompatTextView by lazy { findViewById(R.id.area_tv) }
    private val rjTv: AppCompatTextView by lazy { findViewById(R.id.rj_tv) }
    private val dateTv: AppCompatTextView by lazy { findViewById(R.id.date_tv) }
    private val priceTv: AppCompatTextView by lazy { findViewById(R.id.price_tv) }
    private val xzTv: AppCompatTextView by lazy { findViewById(R.id.xz_tv) }
    private val landXqTv: TextView by lazy { findViewById(R.id.land_xq_tv) }
    private val bottomLandCloseIv: ImageView by lazy { findViewById(R.id.bottom_land_close_iv) }
    private val rlCountLl: LinearLayout by lazy { findViewById(R.id.rl_count_ll) }
    /**
     * Shows "已为您展示N宗土地" with the server's total for both list and map results.
     */
    val rlCountTv: TextView by lazy { findViewById(R.id.rl_count_tv) }

    /**
     * Falls back to "2021" when no "year" extra is given. Types 21, 22 and 2 turn it into a
     * whole-year range: "2023" gives "2023-01-01" to "2023-12-31".
     */
    private var year = "2021"

    /**
     * Time of the last accepted item click; together with CLICK_DELAY_TIME it drops list taps that
     * come less than 1000 ms apart, so a double tap opens one detail screen.
     */
    private var lastClickTime: Long = 0
    private val CLICK_DELAY_TIME = 1000

    /**
     * super.onCreate runs first, then the MapView is found and given onCreate with the saved
     * bundle before initMap asks it for its AMap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView = findViewById(R.id.map_view)
        mapView.onCreate(savedInstanceState)
        initMap() // 实例化AMap对象
    }

    override fun initView() {
        // type 决定标题、初始筛选条件和筛选栏的已选状态
        type = getInt("type")!!
        year = getString("year") ?: "2021"
        setTitle("土地列表")
        // Type 0 takes optional coordinates, statuses and land types from the extras. Having both
        // coordinates makes getListData send latitude/longitude with page size 1000 instead of 10.
        if (type == 0) {
            val latitude = getDouble("latitude")
            latitude?.let { this.latitude = it }
            val longitude = getDouble("longitude")
            longitude?.let { this.longitude = it }
            val statusList = getStringArrayList("statusList")
            statusList?.let { requirementQueryDTO.landStatusList = it }
            val types = getIntegerArrayList("types")
            types?.let { requirementQueryDTO.types = it }

            landSwitchTv.visibility = View.GONE
        }
        // Type 1 is the only branch that makes the list/map switch visible. It also hides the
        // bottom hint.
        if (type == 1) {
            hintBottomTv.visibility = View.INVISIBLE
            landSwitchTv.visibility = View.VISIBLE
        }

        // The three branches write the same range built from year. All three then fix status
        // "108", transactionTimeType 4 and land types 201, 202 and 203, and show the search bar.
        if (type == 21 || type == 22 || type == 2) {
            landSwitchTv.visibility = View.GONE
            if (type == 21) {
                requirementQueryDTO.transactionTimeStart = year + "-01-01"
                requirementQueryDTO.transactionTimeEnd = year + "-12-31"
            }
            if (type == 22) {
                requirementQueryDTO.transactionTimeStart = year + "-01-01"
                requirementQueryDTO.transactionTimeEnd = year + "-12-31"
            }
            if (type == 2) {
                requirementQueryDTO.transactionTimeStart = year + "-01-01"
                requirementQueryDTO.transactionTimeEnd = year + "-12-31"
            }
            searchContentLl.visibility = View.VISIBLE
            requirementQueryDTO.landStatusList = listOf("108")
            requirementQueryDTO.transactionTimeType = 4
            requirementQueryDTO.types = listOf(201, 202, 203)
        }
        // Type 31 limits results to statuses "101" and "102" and land types 201 to 203. The status
        // popup and bar label are preset to match further down.
        if (type == 31) {
            landSwitchTv.visibility = View.GONE
            requirementQueryDTO.landStatusList = listOf("101", "102")
            requirementQueryDTO.types = listOf(201, 202, 203)
        }

        // Type 3 sets isQueryPlans to 1 and retitles the screen "最新方案"; it sets no status or type
        // filter.
        if (type == 3) {
            landSwitchTv.visibility = View.GONE
            setTitle("最新方案")
            requirementQueryDTO.isQueryPlans = 1
        }

        if (type == 4) {
            landSwitchTv.visibility = View.GONE
            setTitle("土地列表")
            requirementQueryDTO.landStatusList = listOf("106")
        }

        // Same status as type 4, plus a fixed supplyPlan string sent as-is.
        if (type == 5) {
            landSwitchTv.visibility = View.GONE
            setTitle("土地列表")
            requirementQueryDTO.landStatusList = listOf("106")
            requirementQueryDTO.supplyPlan = "城发集团2023"
        }

        // Type 100 keeps only parcels with hasVirtualReality and retitles the screen "VR看地".
        if (type == 100) {
            landSwitchTv.visibility = View.GONE
            setTitle("VR看地")
            requirementQueryDTO.hasVirtualReality = true
        }

        // Type 101 reads string extras and treats both null and the literal "undefined" as absent.
        // Comma lists are split: "101,102" gives ["101","102"], and types "201,203" gives [201,
        // 203]. A non-numeric piece in "types" makes toInt throw NumberFormatException.
        if (type == 101) {
            landSwitchTv.visibility = View.GONE

            val enterpriseBrand = getString("enterpriseBrand")
            if (enterpriseBrand != null && !enterpriseBrand.equals("undefined")) {
                requirementQueryDTO.enterpriseBrand = enterpriseBrand
            }
            // This local shadows the year field, so the value goes only into
            // requirementQueryDTO.year and does not change the field used by types 21, 22 and 2.
            val year = getString("year")
            if (year != null && !year.equals("undefined")) {
                requirementQueryDTO.year = year
            }

            val landStatusList = getString("landStatusList")
            if (landStatusList != null && !landStatusList.equals("undefined")) {
                requirementQueryDTO.landStatusList = landStatusList.split(",")
            }
            val types = getString("types")
            if (types != null && !types.equals("undefined")) {
                requirementQueryDTO.types = types.split(",").map { it.toInt() }
            }
        }

        // Type 102 builds a start/end date pair from the "year" and "month" extras. With year
        // "2021" and month "3", month becomes "03", giving "2021-03-01" and "2021-03-31". With no
        // month it gives "2021-01-01" and "2021-12-31". typeStr decides which request fields
        // receive the pair.
        if (type == 102) {
            landSwitchTv.visibility = View.GONE

            val typeStr = getString("typeStr")
            if (typeStr != null) {
                val startDate = StringBuffer()
                val endDate = StringBuffer()

                // year string	example: 2021
                // month string	example: 10
                val year = getString("year")
                if (year != null && !year.equals("undefined")) {
                    startDate.append(year)
                    startDate.append("-")
                    endDate.append(year)
                    endDate.append("-")
                }
                var month = getString("month")
                if (month != null && month.length > 0 && !month.equals("undefined")) {
                    // Months below 10 get a leading zero; a month that is not an integer makes
                    // toInt throw NumberFormatException.
                    if (month.toInt() < 10) {
                        month = "0$month"
                    }
                    startDate.append(month)
                    startDate.append("-")
                    endDate.append(month)
                    endDate.append("-")
                } else {
                    startDate.append("01-")
                    endDate.append("12-")
                }
                startDate.append("01")
                endDate.append("31")

                // "transaction" filters on status 108 by transaction time. "supply" filters six
                // statuses by notice time. Both use time type 4 with the dates built above.
                if (typeStr.equals("transaction") && !typeStr.equals("undefined")) {
                    requirementQueryDTO.landStatusList = listOf("108")
                    requirementQueryDTO.transactionTimeType = 4
                    requirementQueryDTO.transactionTimeStart = startDate.toString()
                    requirementQueryDTO.transactionTimeEnd = endDate.toString()
                }

                if (typeStr.equals("supply") && !typeStr.equals("undefined")) {
                    requirementQueryDTO.landStatusList = listOf("101", "102", "103", "104", "105", "108")
                    requirementQueryDTO.noticeTimeType = 4
                    requirementQueryDTO.noticeTimeStart = startDate.toString()
                    requirementQueryDTO.noticeTimeEnd = endDate.toString()
                }
            }
            // Land types are read for type 102 whether or not typeStr is present.
            val types = getString("types")
            if (types != null && !types.equals("undefined")) {
                requirementQueryDTO.types = types.split(",").map { it.toInt() }
            }
        }

        // Types 201 to 204 are fixed presets. 201 uses the six supply statuses and 202 uses "106".
        // 203 uses status 108 with transactionTimeType 2 and no explicit dates. 204 repeats type
        // 31's statuses and land types.
        if (type == 201) {
            landSwitchTv.visibility = View.GONE
            requirementQueryDTO.landStatusList = listOf("101", "102", "103", "104", "105", "108")
        }
        if (type == 202) {
            landSwitchTv.visibility = View.GONE
            requirementQueryDTO.landStatusList = listOf("106")
        }
        if (type == 203) {
            landSwitchTv.visibility = View.GONE
            requirementQueryDTO.landStatusList = listOf("108")
            requirementQueryDTO.transactionTimeType = 2
            requirementQueryDTO.types = listOf(201, 202, 203)
        }
        if (type == 204) {
            landSwitchTv.visibility = View.GONE
            requirementQueryDTO.landStatusList = listOf("101", "102")
            requirementQueryDTO.types = listOf(201, 202, 203)
        }


        // The keyboard action reruns the query. In list mode autoRefresh leads to onRefresh and
        // page 1; in map mode the whole map set is fetched directly. Returning true consumes the
        // action.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            if (landMode == 0) {
                mRefreshLayout.autoRefresh()
            } else {
                getListData(1, 2)
            }
            true
        }

        searchBarEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown while the field holds any text and hidden once it is
                // empty.
                if (s != null && s.length > 0) {
                    searchBarCleanIv.visibility = View.VISIBLE
                } else {
                    searchBarCleanIv.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Starts hidden; the watcher above shows it once text is typed.
        searchBarCleanIv.visibility = View.GONE
        // Clearing the text makes the watcher hide the icon. It does not rerun the search; the
        // empty keyword is sent with the next request.
        searchBarCleanIv.setOnClickListener {
            searchBarEt.setText(null)
        }

        landDataTv.setOnClickListener {
            AppBrowserActivity.start(getActivity(), H5Contant.landUrl)
        }

        // Entering map mode restyles the count bar for the dark overlay, hides the list and sort
        // bar, and fetches the full map set each time. Returning to list mode only restores the
        // views, so the adapter keeps its earlier rows and no request is made.
        landSwitchTv.setOnClickListener {
            if (landMode == 0) {
                rlCountLl.setBackgroundColor(Color.parseColor("#80000000"))
                rlCountTv.setTextColor(Color.parseColor("#FFFFFFFF"))
                landSwitchTv.setTextColor(Color.parseColor("#FFFFFFFF"))
                val nav_drawable = getResources().getDrawable(R.drawable.ic_land_bar_list, null)
                nav_drawable.setBounds(0, 0, nav_drawable.getMinimumWidth(), nav_drawable.getMinimumHeight())
                landSwitchTv.setCompoundDrawables(nav_drawable, null, null, null)
                landSwitchTv.setText("列表展示")
                landMode = 1
                map_content_rl.visibility = View.VISIBLE
                mLlLayout.visibility = View.GONE
                // Sort is hidden in map mode because map requests clear asc and orderBy in
                // getListData.
                filterBarSortLl.visibility = View.GONE
                getListData(1, 2)
                setTitle("土地地图")
            } else {
                rlCountLl.setBackgroundColor(Color.parseColor("#FFF8F8F8"))
                rlCountTv.setTextColor(Color.parseColor("#FF333333"))
                landSwitchTv.setTextColor(Color.parseColor("#FF333333"))
                val nav_drawable = getResources().getDrawable(R.drawable.ic_land_bar_map, null)
                nav_drawable.setBounds(0, 0, nav_drawable.getMinimumWidth(), nav_drawable.getMinimumHeight())
                landSwitchTv.setCompoundDrawables(nav_drawable, null, null, null)
                landSwitchTv.setText("地图展示")
                landMode = 0
                map_content_rl.visibility = View.GONE
                mLlLayout.visibility = View.VISIBLE
                filterBarSortLl.visibility = View.VISIBLE
                setTitle("土地列表")
            }
        }

        // A one-column grid acts as a plain vertical list. The adapter gets the launch type, and
        // the header view is inflated once so HttpCallback can add it when the total is 0 and
        // remove it otherwise.
        mRecyclerView.setLayoutManager(GridLayoutManager(getActivity(), 1))
        landRecordAdapter = LandRecordAdapter(this, type)
        landRecordAdapter.setOnItemClickListener(this)
        mRecyclerView.setAdapter(landRecordAdapter)
        headerView = layoutInflater.inflate(R.layout.item_status_header_2, mRecyclerView, false)
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // 区域筛选
        val districtBuilder = FilterAreaPopup.Builder(this)
        filterBarDistrictTv.setOnClickListener {
            // 地区
            val districtCodeList = listOf(430102, 430105, 430104, 430103, 430111, 430112, 430121, 430182, 430181)
            districtBuilder.setOnAreaConfirmListener(DistrictConfirmListener(this, districtCodeList))
            val districtNams: MutableList<FilterMore> = ArrayList()
            districtNams.add(FilterMoreBody("不限"))
            districtNams.add(FilterMoreBody("芙蓉区"))
            districtNams.add(FilterMoreBody("开福区"))
            districtNams.add(FilterMoreBody("湘江新区"))
            districtNams.add(FilterMoreBody("天心区"))
            districtNams.add(FilterMoreBody("雨花区"))
            districtNams.add(FilterMoreBody("望城区"))
            districtNams.add(FilterMoreBody("长沙县"))
            districtNams.add(FilterMoreBody("宁乡市"))
            districtNams.add(FilterMoreBody("浏阳市"))
            districtBuilder.setList(districtNams)
            districtBuilder.showAsDropDown(filterBarLl, filterBarDistrictTv)
        }
        // 状态
        val statusBuilder = FilterAreaPopup.Builder(this)
        // Label/code pairs for the status popup, with "" for 不限. statusValues and statusNames
        // below follow the same order, with "-1" in place of "", so an index into them is also a
        // popup row: "108" is row 1, "106" is row 7.
        val statusList = ArrayList<FilterMore>()
        statusList.add(FilterMoreBody("不限", ""))
        statusList.add(FilterMoreBody("已成交", "108"))
        statusList.add(FilterMoreBody("公告中", "101"))
        statusList.add(FilterMoreBody("挂牌中", "102"))
        statusList.add(FilterMoreBody("流拍", "103"))
        statusList.add(FilterMoreBody("中止", "104"))
        statusList.add(FilterMoreBody("终止", "105"))
        statusList.add(FilterMoreBody("拟供应", "106"))
        statusBuilder.setList(statusList)

        val statusValues = listOf("-1", "108", "101", "102", "103", "104", "105", "106")
        val statusNames = listOf("不限", "已成交", "公告中", "挂牌中", "流拍", "中止", "终止", "拟供应")

        // setSelList takes row positions in statusList. For type 0, rows 1 to 6 are codes 108 and
        // 101 to 105.
        if (type == 0) {
            statusBuilder.setSelList(listOf(1, 2, 3, 4, 5, 6))
        }
        if (type == 21 || type == 22 || type == 2) {
            statusBuilder.setSelList(listOf(1))
        }
        if (type == 31) {
            setTitle("交易中")
            statusBuilder.setSelList(listOf(2, 3))
        }
        if (type == 4) {
            statusBuilder.setSelList(listOf(7))
        }
        // Turns the comma codes from the extra into rows. "101,102" gives [2, 3]. A code missing
        // from statusValues adds -1.
        if (type == 101) {
            val landStatusList = getString("landStatusList")
            if (landStatusList != null && !landStatusList.equals("undefined")) {
                var selList = ArrayList<Int>()
                for (element in landStatusList.split(",")) {
                    val index = statusValues.indexOf(element)
                    selList.add(index)
                }
                statusBuilder.setSelList(selList)
            }
        }
        if (type == 102) {
            val typeStr = getString("typeStr")
            if (typeStr != null) {
                if (typeStr.equals("transaction") && !typeStr.equals("undefined")) {
                    statusBuilder.setSelList(listOf(1))
                }

                if (typeStr.equals("supply") && !typeStr.equals("undefined")) {
                    statusBuilder.setSelList(listOf(1, 2, 3, 4, 5, 6))
                }
            }
        }
        if (type == 201) {
            statusBuilder.setSelList(listOf(1, 2, 3, 4, 5, 6))
        }
        if (type == 202) {
            statusBuilder.setSelList(listOf(7))
        }
        if (type == 203) {
            statusBuilder.setSelList(listOf(1))
        }
        if (type == 204) {
            statusBuilder.setSelList(listOf(2, 3))
        }


        filterBarStatusTv.setOnClickListener {
            statusBuilder.setOnAreaConfirmListener(StatusConfirmListener(this, statusList))
            statusBuilder.showAsDropDown(filterBarLl, filterBarStatusTv)
        }

        // 用地性质
        val propertiesBuilder = FilterAreaPopup.Builder(this)
        // Land-use pairs follow the same pattern. Rows 1, 2 and 3 are codes 201, 202 and 203,
        // matching the types the presets put into the request.
        val propertiesList = ArrayList<FilterMore>()
        propertiesList.add(FilterMoreBody("不限", ""))
        propertiesList.add(FilterMoreBody("住宅用地", "201"))
        propertiesList.add(FilterMoreBody("商住用地", "202"))
        propertiesList.add(FilterMoreBody("商业用地", "203"))
        propertiesList.add(FilterMoreBody("工业用地", "204"))
        propertiesList.add(FilterMoreBody("其他用地", "205"))
        propertiesBuilder.setList(propertiesList)

        val properties = listOf("-1", "201", "202", "203", "204", "205")
        val propertiesNames = listOf("不限", "住宅用地", "商住用地", "商业用地", "工业用地", "其他用地")

        if (type == 21 || type == 22 || type == 2) {
            propertiesBuilder.setSelList(listOf(1, 2, 3))
        }
        if (type == 31) {
            propertiesBuilder.setSelList(listOf(1, 2, 3))
        }

        // Types 101 and 102 map each comma code to its row in properties, for example "201,203"
        // gives [1, 3]; an unknown code adds -1.
        if (type == 101 || type == 102) {
            val types = getString("types")
            if (types != null && !types.equals("undefined")) {
                var typesSel = ArrayList<Int>()
                for (element in types.split(",")) {
                    val index = properties.indexOf(element)
                    typesSel.add(index)
                }
                propertiesBuilder.setSelList(typesSel)
            }
        }
        if (type == 203) {
            propertiesBuilder.setSelList(listOf(1, 2, 3))
        }
        if (type == 204) {
            propertiesBuilder.setSelList(listOf(1, 2, 3))
        }


        filterBarPropertiesTv.setOnClickListener {
            propertiesBuilder.setOnAreaConfirmListener(PropertiesConfirmListener(this, propertiesList))
            propertiesBuilder.showAsDropDown(filterBarLl, filterBarPropertiesTv)
        }

        val filterMore2Popup = FilterMore2Popup(this)
        // Edits below change the object returned by FilterMoreContant.landMoreData before it is
        // handed to the popup. Element 1 is the group whose choice later fills
        // transactionTimeType. Its preset dates use "/" because the confirm handler turns "/" into
        // "-".
        val landMoreData = FilterMoreContant.landMoreData
        if (type == 21) {
            val bean = landMoreData[1] as FiltrateBean
            bean.startDate = "2021/01/01"
            bean.endDate = "2021/12/31"
            (bean.children[5] as FiltrateBean.Children).setSelected(true)
        }
        if (type == 22) {
            val bean = landMoreData[1] as FiltrateBean
            bean.startDate = "2022/01/01"
            bean.endDate = "2022/12/31"
            (bean.children[5] as FiltrateBean.Children).setSelected(true)
        }
        if (type == 2) {
            val bean = landMoreData[1] as FiltrateBean
            bean.startDate = "2023/01/01"
            bean.endDate = "2023/12/31"
            (bean.children[5] as FiltrateBean.Children).setSelected(true)
        }
        // Type 203 marks child 2 of the same group and sets no dates. The request's
        // transactionTimeType 2 was set earlier.
        if (type == 203) {
            val bean = landMoreData[1] as FiltrateBean
            (bean.children[2] as FiltrateBean.Children).setSelected(true)
        }

        filterMore2Popup.initListData(landMoreData)
        filterBarMoreTv.setOnClickListener {
            // map keys are group positions 0 to 4, and each value is the list of chosen ids as
            // strings. Every group is rewritten on confirm: an absent or empty group clears its
            // request fields. map!! throws if the popup passes null.
            filterMore2Popup.setOnConfirmClickListener { map, textList, ids ->
                filterMore2Popup.dismiss()
                //第一个
                run {
                    // Notice time: the first chosen id becomes noticeTimeType. The bean's own
                    // dates are used only when that id equals the bean's dateId, so "2021/01/01"
                    // is sent as "2021-01-01". Any other id sends no dates and clears the bean's
                    // dates, so a custom range is not kept once a fixed choice is made.
                    if (map!!.containsKey(0)) {
                        if (map[0] != null && map[0]?.size!! > 0) {
                            val index = map[0]!![0]
                            val id = Integer.parseInt(index!!)
                            requirementQueryDTO.noticeTimeType = id
                            val clickBean = landMoreData[0] as FiltrateBean
                            if (clickBean.dateId == map[0]!![0]!!) {
                                requirementQueryDTO.noticeTimeStart = clickBean.startDate.replace("/", "-")
                                requirementQueryDTO.noticeTimeEnd = clickBean.endDate.replace("/", "-")
                            } else {
                                requirementQueryDTO.noticeTimeStart = null
                                requirementQueryDTO.noticeTimeEnd = null

                                clickBean.startDate = null
                                clickBean.endDate = null
                            }
                        } else {
                            requirementQueryDTO.noticeTimeType = null
                            requirementQueryDTO.noticeTimeStart = null
                            requirementQueryDTO.noticeTimeEnd = null

                            val clickBean = landMoreData[0] as FiltrateBean
                            clickBean.startDate = null
                            clickBean.endDate = null
                        }
                    } else {
                        requirementQueryDTO.noticeTimeType = null
                        requirementQueryDTO.noticeTimeStart = null
                        requirementQueryDTO.noticeTimeEnd = null

                        val clickBean = landMoreData[0] as FiltrateBean
                        clickBean.startDate = null
                        clickBean.endDate = null
                    }
                }

                //第二个
                run {
                    // Transaction time uses the same rules with group 1 and the transaction
                    // fields. This can replace the dates the launch presets put in.
                    if (map.containsKey(1)) {
                        if (map[1] != null && map[1]?.size!! > 0) {
                            val index = map[1]!![0]
                            val id = Integer.parseInt(index!!)
                            requirementQueryDTO.transactionTimeType = id
                            val clickBean = landMoreData[1] as FiltrateBean
                            if (clickBean.dateId == map[1]!![0]!!) {
                                requirementQueryDTO.transactionTimeStart = clickBean.startDate.replace("/", "-")
                                requirementQueryDTO.transactionTimeEnd = clickBean.endDate.replace("/", "-")
                            } else {
                                requirementQueryDTO.transactionTimeStart = null
                                requirementQueryDTO.transactionTimeEnd = null

                                clickBean.startDate = null
                                clickBean.endDate = null
                            }
                        } else {
                            requirementQueryDTO.transactionTimeType = null
                            requirementQueryDTO.transactionTimeStart = null
                            requirementQueryDTO.transactionTimeEnd = null

                            val clickBean = landMoreData[1] as FiltrateBean
                            clickBean.startDate = null
                            clickBean.endDate = null
                        }
                    } else {
                        requirementQueryDTO.transactionTimeType = null
                        requirementQueryDTO.transactionTimeStart = null
                        requirementQueryDTO.transactionTimeEnd = null

                        val clickBean = landMoreData[1] as FiltrateBean
                        clickBean.startDate = null
                        clickBean.endDate = null
                    }
                }

                //第三个
                run {
                    // Group 2 ids are copied as-is into supplyPlanTypes. An empty selection sends
                    // an empty list, an absent group sends null, and a null id makes !! throw.
                    if (map.containsKey(2)) {
                        val selList = ArrayList<String>()
                        val list = map[2]
                        if (list != null) {
                            for (item in list) {
                                selList.add(item!!)
                            }
                        }
                        requirementQueryDTO.supplyPlanTypes = selList
                    } else {
                        requirementQueryDTO.supplyPlanTypes = null
                    }
                }

                //第四个
                run {
                    if (map.containsKey(3)) {
                        val selList = ArrayList<String>()
                        val list = map[3]
                        if (list != null) {
                            for (item in list) {
                                selList.add(item!!)
                            }
                        }
                        requirementQueryDTO.transactionPricesTypes = selList
                    } else {
                        requirementQueryDTO.transactionPricesTypes = null
                    }
                }

                //第五个
                run {
                    // Group 4 items are "min-max" strings. "100-500" becomes IntervalBean(100,
                    // 500). A string without a dash, or with a non-integer part, throws.
                    if (map.containsKey(4)) {
                        val selList = ArrayList<IntervalBean>()
                        val list = map[4]
                        if (list != null) {
                            for (item in list) {
                                var temp = item!!.split("-")
                                val bean = IntervalBean(Integer.parseInt(temp.get(0)), Integer.parseInt(temp.get(1)))
                                selList.add(bean)
                            }
                        }
                        requirementQueryDTO.areas = selList
                    } else {
                        requirementQueryDTO.areas = null
                    }
                }
                // The list always refreshes from page 1, even when hidden. In map mode the full
                // map set is also fetched so the points show the new filters.
                mRefreshLayout.autoRefresh()
                if (landMode == 1) {
                    getListData(1, 2)
                }
            }
            filterMore2Popup.showPopupAsDropDown(filterBarLl, filterBarMoreTv)
        }
        // Sort choices come from FilterSortContant; a new SortConfirmListener is attached on each
        // tap before the popup opens.
        val filterSortPopup = FilterSortPopup(this)
        filterSortPopup.setList(FilterSortContant.getLandSortList())
        filterBarSortTv.setOnClickListener {
            filterSortPopup.setOnSortConfirmListener(SortConfirmListener(this))
            filterSortPopup.showPopupAsDropDown(filterBarLl, filterBarSortTv)
        }

        //筛选-已选态
        var drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.filter_expand_sel_ic_2)
        drawableRight?.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)

        // The label, selected state and icon match what the statusBuilder preset above already
        // chose for each type.
        if (type == 0) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("已成交...")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
        }

        if (type == 21 || type == 22 || type == 2) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("已成交")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
            filterBarPropertiesTv.setTag(2)
            filterBarPropertiesTv.setText("住宅用地...")
            filterBarPropertiesTv.setSelected(true)
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)

            filterBarMoreTv.setTag(2)
            filterBarMoreTv.setSelected(true)
            filterBarMoreTv.setCompoundDrawables(null, null, drawableRight, null)
        }

        if (type == 31) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("公告中..")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
            filterBarPropertiesTv.setTag(2)
            filterBarPropertiesTv.setText("住宅用地...")
            filterBarPropertiesTv.setSelected(true)
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)
        }

        if (type == 4) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("拟供应")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
        }

        if (type == 101 || type == 102) {
            if (type == 101) {
                val landStatusList = getString("landStatusList")
                if (landStatusList != null && !landStatusList.equals("undefined")) {
                    // Each code overwrites the label, so the last code's name is shown, with "..."
                    // when there is more than one. "101,102" ends as "挂牌中...".
                    for (element in landStatusList.split(",")) {
                        val index = statusValues.indexOf(element)
                        val statusName = statusNames.get(index)
                        filterBarStatusTv.setTag(2)
                        filterBarStatusTv.setText(if (landStatusList.split(",").size <= 1) statusName else statusName + "...")
                        filterBarStatusTv.setSelected(true)
                        filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
                    }
                }
            }
            if (type == 102) {
                val typeStr = getString("typeStr")
                if (typeStr != null) {
                    if (typeStr.equals("transaction") && !typeStr.equals("undefined")) {
                        filterBarStatusTv.setTag(2)
                        filterBarStatusTv.setText("已成交")
                        filterBarStatusTv.setSelected(true)
                        filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
                    }

                    if (typeStr.equals("supply") && !typeStr.equals("undefined")) {
                        filterBarStatusTv.setTag(2)
                        filterBarStatusTv.setText("已成交...")
                        filterBarStatusTv.setSelected(true)
                        filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
                    }
                }
            }

            val types = getString("types")
            if (types != null && !types.equals("undefined")) {
                // The break keeps the label of the first code only. "201,203" shows "住宅用地...".
                for (element in types.split(",")) {
                    val index = properties.indexOf(element)
                    val propertiesName = propertiesNames.get(index)
                    filterBarPropertiesTv.setTag(2)
                    filterBarPropertiesTv.setSelected(true)
                    filterBarPropertiesTv.setText(if (types.split(",").size <= 1) propertiesName else propertiesName + "...")
                    filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)
                    break
                }
            }
        }

        if (type == 201) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("已成交...")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
        }

        if (type == 202) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("拟供应")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
        }
        if (type == 203) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("已成交")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)

            filterBarPropertiesTv.setTag(2)
            filterBarPropertiesTv.setText("住宅用地...")
            filterBarPropertiesTv.setSelected(true)
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)

            filterBarMoreTv.setTag(2)
            filterBarMoreTv.setSelected(true)
            filterBarMoreTv.setCompoundDrawables(null, null, drawableRight, null)
        }
        if (type == 204) {
            filterBarStatusTv.setTag(2)
            filterBarStatusTv.setText("公告中..")
            filterBarStatusTv.setSelected(true)
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
            filterBarPropertiesTv.setTag(2)
            filterBarPropertiesTv.setText("住宅用地...")
            filterBarPropertiesTv.setSelected(true)
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)
        }


        // The sort entry is styled as selected for every type, whatever orderBy holds.
        filterBarSortTv.setSelected(true)
        filterBarSortTv.setCompoundDrawables(null, null, drawableRight, null)

        // Switches between normal and satellite tiles. While aMap is null no branch does anything.
        iv_home_map_type.setOnClickListener {
            if (aMap != null) {
                if (aMap!!.getMapType() == AMap.MAP_TYPE_NORMAL) {
                    if (aMap != null) {
                        aMap!!.setMapType(AMap.MAP_TYPE_SATELLITE)
                    }
                } else {
                    if (aMap != null) {
                        aMap!!.setMapType(AMap.MAP_TYPE_NORMAL)
                    }
                }
            } else {
                if (aMap != null) {
                    aMap!!.setMapType(AMap.MAP_TYPE_NORMAL)
                }
            }
        }
        // getMyLocation is null until the location layer has a fix; in that case the tap does
        // nothing.
        iv_home_map_loc.setOnClickListener {
            val location = if (aMap != null) aMap!!.getMyLocation() else null
            if (location != null) {
                val curLatlng = LatLng(location.getLatitude(), location.getLongitude())
                aMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
            }
        }

        bottomLandCloseIv.setOnClickListener {
            bottomLandFl.visibility = View.GONE
        }

        // Placeholder contents for the bottom card until loadLandMarketData fills it.
        topMfl.addView(TextView(getContext()))
        addressTv.setText("-")
        areaTv.setText("占地面积：" + "-")
        rjTv.setText("容积率：" + "-")
        xzTv.setText("用地性质：" + "-")
        dateTv.setText("")
        priceTv.setText("")
    }

    lateinit var landRecordAdapter: LandRecordAdapter

    override fun initData() {
        // Starts the first load through the refresh layout, which calls onRefresh.
        mRefreshLayout.autoRefresh()
    }

    /**
     * Resets to page 1 and asks for a replace (type 1). HttpCallback then increments pageIndex, so
     * the next load-more asks for page 2.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Appends using the pageIndex left by the last successful list response.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Taps are debounced, then routed by status: 108 opens LandCjDetailActivity, 106 opens
     * LandNgyDetailActivity, and any other code opens LandLpDetailActivity. A null status opens
     * nothing. A non-numeric status makes parseInt throw, and a null landId makes !! throw.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (System.currentTimeMillis() - lastClickTime >= CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis()

            var item = landRecordAdapter.getItem(position)
            val landStatus = item.auctions?.landStatus
            if (landStatus != null) {
                if (Integer.parseInt(landStatus) == 108) {//已成交
                    val intent = Intent(this, LandCjDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                } else if (Integer.parseInt(landStatus) == 106) {
                    val intent = Intent(this, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LandLpDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * This single object is both the request that is posted and the store of current filters.
     * Filters set by the launch presets and popups stay in it until changed, and each call to
     * getListData adds paging and keyword to it.
     */
    var requirementQueryDTO = LionLandListApi()
    var pageIndex = 1
    private var pageSize = 10
    /**
     * Rows from the last map-mode response; loadMapData builds the points from it.
     */
    var dataList: List<LionLandListApi.Bean.RowsDTO> = ArrayList<LionLandListApi.Bean.RowsDTO>()
    private var latitude: Double? = null
    private var longitude: Double? = null


    /**
     * type is passed through to HttpCallback (1 replace, 2 append); viewMode 1 pages the list and
     * 2 fetches up to 4000 rows for the map. Order fields are copied before the map branch clears
     * them. A later list call copies them back from orderBy and isAsc, so the chosen sort survives
     * a visit to the map.
     */
    fun getListData(type: Int, viewMode: Int = 1) {
        requirementQueryDTO.keyword = searchBarEt.text.toString()
        if (orderBy != null) {
            requirementQueryDTO.asc = isAsc
            requirementQueryDTO.orderBy = listOf(orderBy)
        }
        if (viewMode == 1) {
            requirementQueryDTO.pageIndex = pageIndex
            // Page size is 10 only when both coordinates are null; with either one set, the
            // request carries both fields and asks for 1000 rows.
            if (latitude == null && longitude == null) {
                requirementQueryDTO.pageSize = pageSize
            } else {
                requirementQueryDTO.latitude = latitude
                requirementQueryDTO.longitude = longitude
                requirementQueryDTO.pageSize = 1000
            }
        } else {
            requirementQueryDTO.pageIndex = 1
            requirementQueryDTO.pageSize = 4000
            requirementQueryDTO.asc = null
            requirementQueryDTO.orderBy = null
        }
        requirementQueryDTO.viewMode = viewMode
        EasyHttp.post(this)
                .api(requirementQueryDTO)
                .request(httpCallbackObject(type, viewMode))
    }

    /**
     * Binds the request kind and view mode into the callback, so a response is handled by the mode
     * that sent it even if landMode has changed since.
     */
    private fun httpCallbackObject(type: Int, viewMode: Int = 1): HttpCallback {
        return HttpCallback(this, viewMode, type)
    }


    private lateinit var mapView: MapView
    /**
     * Null until initMap reads it from mapView; each use below goes through ?. or checks for null
     * first.
     */
    private var aMap: AMap? = null


    /**
     * 初始化AMap对象
     */
    private fun initMap() {
        // Calls getMap only once. The camera then starts at a fixed center at zoom 12 and moves
        // only when map data loads or the user acts.
        if (aMap == null) {
            aMap = mapView.getMap()
        }
        var latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));

        val myLocationStyle: MyLocationStyle //定位蓝点样式
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic))//定位蓝点图标
        myLocationStyle.interval(2000)//连续定位的间隔，单位为毫秒
        myLocationStyle.myLocationType(5)
        myLocationStyle.showMyLocation(true)
        aMap?.setMyLocationStyle(myLocationStyle) //设置定位蓝点的Style


        // The built-in zoom and location buttons are hidden because iv_home_map_loc does the
        // recentering.
        val uiSettings = aMap?.getUiSettings() //实例化UiSettings类对象
        uiSettings?.setZoomControlsEnabled(false) //隐藏缩放按钮
        uiSettings?.setMyLocationButtonEnabled(false) //隐藏默认的定位按钮
        aMap?.setMyLocationEnabled(true) // 可触发定位并显示当前位置


        // One shared icon with a centered anchor marks every parcel on the multi-point layer.
        val multiPointOverlayOptions = MultiPointOverlayOptions()
        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.home_land_market_ic))
        multiPointOverlayOptions.anchor(0.5f, 0.5f)
        multiPointOverlay = aMap?.addMultiPointOverlay(multiPointOverlayOptions)

        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {
            }

            // 放大到15级以上时只为可见范围内的地块绘制自定义标记，否则使用多点图层
            override fun onCameraChangeFinish(position: CameraPosition) {
                if (position.zoom > 15) {
                    multiPointOverlay?.setItems(emptyList())

                    var projection = aMap!!.projection
                    val latLngBounds: LatLngBounds = projection.visibleRegion.latLngBounds
                    val tempItems = items.filter {
                        latLngBounds.contains(it.latLng)
                    }
                    poiOverlay?.removeFromMap()
                    poiOverlay = ViewPoiOverlay(this@LandRecordActivity, aMap!!, tempItems)
                    poiOverlay?.addToMap()
                } else {
                    poiOverlay?.removeFromMap()
                    multiPointOverlay?.setItems(items)
                }
            }
        })

        // Only markers created by poiOverlay map to a parcel; an unknown marker gives -1 and is
        // ignored. Returning true tells AMap the click is handled.
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                if (poiOverlay != null) {
                    val index = poiOverlay?.getPoiIndex(marker)
                    if (index == null || index == -1) {
                        return true
                    }
                    val poiItem = poiOverlay?.getPoiItem(index)
                    // The cast works because loadMapData stores each RowsDTO as the point's
                    // object.
                    val rowsDTO = poiItem?.`object` as LionLandListApi.Bean.RowsDTO

                    val landStatus = rowsDTO.auctions?.landStatus
                    if (landStatus != null) {
                        if (Integer.parseInt(landStatus) == 108) {//已成交
                            val intent = Intent(this@LandRecordActivity, LandCjDetailActivity::class.java)
                            intent.putExtra("id", rowsDTO.landId!!)
                            startActivity(intent)
                        } else if (Integer.parseInt(landStatus) == 106) {
                            val intent = Intent(this@LandRecordActivity, LandNgyDetailActivity::class.java)
                            intent.putExtra("id", rowsDTO.landId!!)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@LandRecordActivity, LandLpDetailActivity::class.java)
                            intent.putExtra("id", rowsDTO.landId!!)
                            startActivity(intent)
                        }
                    }
                }
                return true
            }
        })

        // Multi-point taps carry the RowsDTO that loadMapData stored on the item and follow the
        // same status routing as list taps.
        aMap?.setOnMultiPointClickListener(object : AMap.OnMultiPointClickListener {
            override fun onPointClick(clickItem: MultiPointItem): Boolean {
                val rowsDTO = clickItem.`object` as LionLandListApi.Bean.RowsDTO

                val landStatus = rowsDTO.auctions?.landStatus
                if (landStatus != null) {
                    if (Integer.parseInt(landStatus) == 108) {//已成交
                        val intent = Intent(this@LandRecordActivity, LandCjDetailActivity::class.java)
                        intent.putExtra("id", rowsDTO.landId!!)
                        startActivity(intent)
                    } else if (Integer.parseInt(landStatus) == 106) {
                        val intent = Intent(this@LandRecordActivity, LandNgyDetailActivity::class.java)
                        intent.putExtra("id", rowsDTO.landId!!)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@LandRecordActivity, LandLpDetailActivity::class.java)
                        intent.putExtra("id", rowsDTO.landId!!)
                        startActivity(intent)
                    }
                }

                return true
            }
        })
    }

    /**
     * Rebuilds the bottom card's first row (listing number, then a status icon if a status exists,
     * then a land-type icon) and fills its text fields. The address line shows the first non-empty
     * of projectName, enterpriseBrand and biddingCompany with the ic_land_fz icon, otherwise
     * address with the ic_land_loc icon.
     */
    private fun loadLandMarketData(item: LionLandListApi.Bean.RowsDTO) {
        val landStatus = item.auctions?.landStatus

        topMfl.removeAllViews()

        // A new LayoutParams object is made for each child so the margins set for one child do not
        // change another. The title gets a 15dp right margin and the icons 7dp.
        var params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20))
        params.topMargin = DensityUtil.dip2px(getContext(), 7)
        params.rightMargin = DensityUtil.dip2px(getContext(), 15)
        val text = TextView(getContext())
        text.setText(item.listingNo)
        text.setTextColor(Color.parseColor("#ff333333"))
        text.setTextSize(16f)
        text.setLines(2)
        text.setEllipsize(TextUtils.TruncateAt.END)
        text.setTypeface(Typeface.DEFAULT_BOLD);
        topMfl.addView(text, params)
        if (landStatus != null) {
            params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20))
            params.topMargin = DensityUtil.dip2px(getContext(), 7)
            params.rightMargin = DensityUtil.dip2px(getContext(), 7)
            var status = ImageView(getContext())
            status.setImageResource(StatusContant.getImageByCode(Integer.parseInt(landStatus)))
            topMfl.addView(status, params)
        }

        params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 20))
        params.topMargin = DensityUtil.dip2px(getContext(), 7)
        params.rightMargin = DensityUtil.dip2px(getContext(), 7)
        var type = ImageView(getContext())
        type.setImageResource(LandTypeContant.getImageByCode(item.type!!))
        topMfl.addView(type, params)

        var drawableLeft: Drawable? = null
        var address = item.address
        if (item.projectName.length > 0) {
            address = item.projectName
            drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz)


        } else if (item.auctions != null && item.auctions.enterpriseBrand.length > 0) {
            address = item.auctions.enterpriseBrand
            drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz)
        } else if (item.auctions != null && item.auctions.biddingCompany.length > 0) {
            address = item.auctions.biddingCompany
            drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.ic_land_fz)
        } else {
            drawableLeft =
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_land_loc)
        }

        drawableLeft?.setBounds(0, 0, drawableLeft.intrinsicWidth, drawableLeft.intrinsicHeight);
        addressTv.setCompoundDrawables(drawableLeft, null, null, null);
        addressTv.setText(address)

        areaTv.setText("占地面积：" + item.soldArea + "m²")
        rjTv.setText("容积率：" + item.plotRatio)
        xzTv.setText("用地性质：" + item.purpose)

        if (landStatus != null) {
            if (Integer.parseInt(landStatus) == 108) {//已成交
                // substring(0, 10) keeps the date part, for example "2021-05-20 10:00:00" gives
                // "2021-05-20". A string shorter than 10 characters throws.
                dateTv.setText("成交日期：" + item.auctions.transactionTime.substring(0, 10))
                priceTv.setText("成交价：" + item.auctions.transactionTotalPrice + "万元")
            } else if (Integer.parseInt(landStatus) == 101 || Integer.parseInt(landStatus) == 102) {//公告中、挂牌中
                dateTv.setText("公告日期：" + item.auctions.noticeTime.substring(0, 10))
                priceTv.setText("起拍价：" + item.startingPrice + "万元")
            } else if (Integer.parseInt(landStatus) == 103 || Integer.parseInt(landStatus) == 104 || Integer.parseInt(landStatus) == 105) {//流拍、中止、终止
                dateTv.setText("截止日期：" + item.auctions.listingBeginTime.substring(0, 10))
                priceTv.setText("起拍价：" + item.startingPrice + "万元")
            } else if (Integer.parseInt(landStatus) == 106) {//拟供应
                dateTv.setText("供地计划：" + item.auctions.supplyPlan)
                priceTv.setText("供地时间：" + (item.auctions.expectedSupplyDate ?: "-"))
            }
        }

        // The detail button uses the same status routing as the list and map taps; the item is
        // captured for this card only.
        landXqTv.setOnClickListener {
            if (landStatus != null) {
                if (Integer.parseInt(landStatus) == 108) {//已成交
                    val intent = Intent(this@LandRecordActivity, LandCjDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                } else if (Integer.parseInt(landStatus) == 106) {
                    val intent = Intent(this@LandRecordActivity, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@LandRecordActivity, LandLpDetailActivity::class.java)
                    intent.putExtra("id", item.landId!!)
                    startActivity(intent)
                }
            }
        }

    }

    var headerView: View? = null
    /**
     * currentMarker is set by the cluster onClick to the marker that was tapped.
     */
    var selMarker: Marker? = null
    var currentMarker: Marker? = null

    /**
     * Only one of the two layers holds parcels at a time, depending on zoom; see
     * onCameraChangeFinish.
     */
    private var multiPointOverlay: MultiPointOverlay? = null
    private var poiOverlay: ViewPoiOverlay? = null

    fun getMultiPointOverlay(): MultiPointOverlay? {
        return multiPointOverlay
    }

    fun setMultiPointOverlay(multiPointOverlay: MultiPointOverlay?) {
        this.multiPointOverlay = multiPointOverlay
    }

    /**
     * Points for every located row in the last map response, kept so camera changes can switch
     * layers without another request.
     */
    val items: MutableList<MultiPointItem> = ArrayList<MultiPointItem>()

    /**
     * Only rows with both coordinates become points. Earlier points are cleared from items before
     * the new ones are added. The camera is then fitted to everything in items.
     */
    fun loadMapData() {
        items.clear()
        for (i in dataList.indices) {
            val item = dataList[i]
            if (item.latitude != null && item.longitude != null) {
                // The false argument skips AMap's coordinate range check when building the LatLng.
                val latLng = LatLng(item.latitude!!, item.longitude!!, false)
                val multiPointItem = MultiPointItem(latLng)
                multiPointItem.setTitle(item.listingNo)
                multiPointItem.`object` = item
                items.add(multiPointItem)
            }
        }
        multiPointOverlay?.setItems(items)

        //缩放地图，使所有地块标记都在屏幕内
        val builder = LatLngBounds.Builder()
        for (graphic in items) {
            builder.include(graphic.getLatLng())
        }
        val latLngBounds = builder.build()
        // Padding 0 lets the outermost points sit on the screen edges.
        aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
    }


    private val clusterRadius = 70
    private val mBackDrawAbles: Map<Int, Drawable> = LinkedHashMap()

    /**
     * A cluster of one opens that parcel's detail screen using the usual status routing. A larger
     * cluster moves the camera to the bounds of its members, so zooming in splits it.
     */
    override fun onClick(marker: Marker?, clusterItems: MutableList<ClusterItem>) {
        currentMarker = marker
        if (clusterItems.size == 1) {
            val rowsDTO = (clusterItems[0] as RegionItem).`object` as LionLandListApi.Bean.RowsDTO

            val landStatus = rowsDTO.auctions?.landStatus
            if (landStatus != null) {
                if (Integer.parseInt(landStatus) == 108) {//已成交
                    val intent = Intent(this@LandRecordActivity, LandCjDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId!!)
                    startActivity(intent)
                } else if (Integer.parseInt(landStatus) == 106) {
                    val intent = Intent(this@LandRecordActivity, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId!!)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@LandRecordActivity, LandLpDetailActivity::class.java)
                    intent.putExtra("id", rowsDTO.landId!!)
                    startActivity(intent)
                }
            }
        } else {
            val builder = LatLngBounds.Builder()
            for (graphic in clusterItems as MutableList<ClusterItem>) {
                builder.include(graphic.getPosition())
            }
            val latLngBounds = builder.build()
            aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
        }
    }

    override fun onChange() {
        // Hiding the card is posted to run later rather than done inside the callback.
        post {
            bottomLandFl.visibility = View.GONE
        }
    }

    /**
     * 绘制一个给定半径和颜色的实心圆。
     *
     * @param radius 圆的半径，单位为px。
     * @param color  圆的填充色。
     * @return 绘有该圆的Bitmap。
     */
    private fun drawCircle(radius: Int, color: Int): Bitmap {
        // The bitmap is a square of side 2 × radius; radius 20 gives 40 × 40 px. A 360° arc with
        // useCenter true fills the whole disc.
        val bitmap =
            Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val rectF =
            RectF(0f, 0f, (radius * 2).toFloat(), (radius * 2).toFloat())
        paint.color = color
        canvas.drawArc(rectF, 0f, 360f, true, paint)
        return bitmap
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * The MapView has its own lifecycle, so destroy, resume, pause and state saving are forwarded
     * to it from the matching activity callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()

        // The location client is optional; onDestroy is called only when one exists.
        if (mlocationClient != null) {
            mlocationClient?.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 定位
     */
    private var mlocationClient //声明AMapLocationClient类对象
            : AMapLocationClient? = null
    /**
     * Location option and listener fields; this class gives them no other value than null.
     */
    private var mLocationOption //声明AMapLocationClientOption对象
            : AMapLocationClientOption? = null
    private var mListener //声明mListener对象，定位监听器
            : LocationSource.OnLocationChangedListener? = null


    /**
     * Adds one view marker per item and keeps the markers in mPoiMarks in the same order as mPois,
     * so getPoiIndex and getPoiItem use one index for both lists. Each marker's object also holds
     * that index.
     */
    class ViewPoiOverlay(context: Context, aMap: AMap, pois: List<MultiPointItem>) {
        var mAMap: AMap
        var mPois: List<MultiPointItem>
        protected var mPoiMarks: ArrayList<Marker> = ArrayList()
        var mContext: Context =
            context

        /**
         * 添加Marker到地图中。
         */
        fun addToMap() {
            // If adding fails partway, the markers added so far stay on the map and in mPoiMarks,
            // and the error is only printed.
            try {
                for (i in mPois.indices) {
                    val marker: Marker = mAMap.addMarker(getMarkerOptions(i, false))
                    marker.`object` = i
                    mPoiMarks.add(marker)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * 从地图上删除Marker
         */
        fun removeFromMap() {
            // Removes every marker this overlay added. The activity replaces the instance on the
            // next zoom-in, so the old list is not reused.
            for (mark in mPoiMarks) {
                mark.remove()
            }
        }

        protected fun getMarkerOptions(index: Int, isSelected: Boolean): MarkerOptions {
            val item: MultiPointItem = mPois.get(index)
            return MarkerOptions()
                .position(LatLng(item.getLatLng().latitude, item.getLatLng().longitude))
                .title(item.getTitle())
                .snippet(item.getSnippet())
                .icon(getBitmapDescriptor(index, isSelected))
        }

        /**
         * Linear search by equality; returns -1 for a marker this overlay did not add.
         */
        fun getPoiIndex(marker: Marker): Int {
            for (i in mPoiMarks.indices) {
                if (mPoiMarks.get(i) == marker) {
                    return i
                }
            }
            return -1
        }

        fun getPoiItem(index: Int): MultiPointItem {
            return mPois.get(index)
        }

        init {
            mAMap = aMap
            mPois = pois
        }

        /**
         * Inflates map_custom_view for each marker and renders it with fromView, so the label
         * shows the listing number and the status name, or blank without a status, on white tints.
         * This runs once per visible parcel on each qualifying camera stop.
         */
        fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            var item: MultiPointItem = mPois.get(index)
            var rowsDTO = item.`object` as LionLandListApi.Bean.RowsDTO
            val landStatus = rowsDTO.auctions?.landStatus

            val view: View =
                View.inflate(mContext, R.layout.map_custom_view, null)
            view.findViewById<TextView>(R.id.title_tv).setText(rowsDTO.listingNo)
            view.setOnClickListener(View.OnClickListener { v: View? -> })
            if (landStatus != null) {
                view.findViewById<TextView>(R.id.detail_tv).setText(
                    StatusContant.getNameByCode(
                        Integer.parseInt(landStatus)
                    )
                )
            } else {
                view.findViewById<TextView>(R.id.detail_tv).setText("")
            }
            view.findViewById<TextView>(R.id.title_tv).setTextColor(Color.parseColor("#333333"))
            view.findViewById<TextView>(R.id.detail_tv).setTextColor(Color.parseColor("#333333"))
            var ll_container = view.findViewById<LinearLayout>(R.id.ll_container)
            ll_container.setBackgroundTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            )
            view.findViewById<RelativeLayout>(R.id.rl_content_bg).setBackgroundTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            )

            view.findViewById<ImageView>(R.id.iv_arrow_bg).setBackgroundTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            )
            return BitmapDescriptorFactory.fromView(view)
        }
    }

    /**
     * title: HttpCallback
     * describe：我的土地-记录  列表 接口回调
     */
    class HttpCallback(
        private val activity: LandRecordActivity,
        private val viewMode: Int,
        private val type: Int
    ) :
        com.hjq.http.listener.HttpCallback<HttpData<LionLandListApi.Bean>>(activity) {

        /**
         * List mode: a refresh replaces the rows, and a load-more appends them and marks the last
         * page once the adapter count reaches total. With total 23 and page size 10, the counts go
         * 10, 20, 23 and the third load ends paging. pageIndex goes up after every list success.
         * Map mode replaces dataList and redraws the points.
         */
        override fun onSucceed(result: HttpData<LionLandListApi.Bean>) {
            result.getData().let {
                val rows = it.rows
                //mode 1:列表  2:地图
                if (viewMode == 1) {
                    //type 1刷新 2加载
                    if (type == 1) {
                        activity.landRecordAdapter.clearData()
                        activity.landRecordAdapter.setData(rows)
                        activity.mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        activity.landRecordAdapter.addData(rows)
                        activity.mRefreshLayout.finishLoadMore()
                        activity.landRecordAdapter.setLastPage(activity.landRecordAdapter.getCount() >= it.total.toInt())
                        activity.mRefreshLayout.setNoMoreData(activity.landRecordAdapter.isLastPage())
                    }
                    activity.pageIndex++
                    activity.rlCountTv.text = "已为您展示" + it.total + "宗土地"
                    // The header from item_status_header_2 is added only when the total is 0 and
                    // removed otherwise.
                    if (it.total.toInt() > 0) {
                        activity.mRecyclerView.removeHeaderView(activity.headerView)
                    } else {
                        activity.mRecyclerView.addHeaderView(activity.headerView)
                    }
                } else {
                    activity.dataList = rows
                    activity.rlCountTv.text = "已为您展示" + it.total + "宗土地"
                    activity.loadMapData()
                }
            }

        }

        /**
         * Only list requests stop the refresh or load-more animation, marked as failed. A failed
         * map request changes no view here beyond what super.onFail does.
         */
        override fun onFail(e: Exception?) {
            super.onFail(e)
            if (viewMode == 1) {
                if (type == 1) {
                    activity.mRefreshLayout.finishRefresh(false)
                }
                if (type == 2) {
                    activity.mRefreshLayout.finishLoadMore(false)
                }
            }
        }
    }
}
