/*
 * Shows land parcels either as a paged, pull-to-refresh list or as clustered markers on an AMap
 * map, and landSwitchTv switches between the two. Both views share one LionLandListApi request
 * object. The year and batch dialogs and the search box write filters into it, and getListData
 * sends it with viewMode 1 for paged list rows or viewMode 2 for up to 5000 rows for the map. List
 * results fill LandRecordAdapter and set the refresh layout's finish and no-more-data state; map
 * results replace dataList and rebuild the ClusterOverlay, which calls back into
 * getBitmapDescriptor for marker images and onClick for taps. Tapping a single land in either view
 * opens one of three detail activities, chosen by its auction status code.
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
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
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
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LandSupplyCountApi
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.ui.adapter.LandRecordAdapter
import com.zalrevex.watchshop.ui.contant.LandTypeContant
import com.zalrevex.watchshop.ui.contant.StatusContant
import com.zalrevex.watchshop.ui.dialog.SingleDialog
import com.zalrevex.watchshop.ui.overlay.SellPoiOverlay
import com.zalrevex.watchshop.ui.overlay.cluster.Cluster
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterClickListener
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterItem
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterOverlay
import com.zalrevex.watchshop.ui.overlay.cluster.ClusterRender
import com.zalrevex.watchshop.ui.overlay.cluster.RegionItem
import com.zalrevex.watchshop.widget.MyFlowLayout
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Implements the refresh and load-more listener for the list, the adapter item click for list
 * rows, and ClusterRender plus ClusterClickListener, so the cluster overlay draws its marker
 * images and reports taps through this activity.
 */
@Suppress("NAME_SHADOWING")
class LandCentralizedActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    ClusterRender, ClusterClickListener {
    private val searchContentLl by lazy {findViewById<LinearLayout>(R.id.search_content_ll)}
    private val searchBarEt by lazy {findViewById<AppCompatEditText>(R.id.search_bar_et)}
    private val filterBarLl by lazy {findViewById<LinearLayout>(R.id.filter_bar_ll)}
    private val landSwitchTv by lazy {findViewById<TextView>(R.id.land_switch_tv)}
    private val filterBarYearTv by lazy {findViewById<TextView>(R.id.filter_bar_year_tv)}
    private val filterBarBatchTv by lazy {findViewById<TextView>(R.id.filter_bar_batch_tv)}
    private val mLlLayout by lazy {findViewById<LinearLayout>(R.id.ll_container)}
    internal val mRefreshLayout by lazy {findViewById<SmartRefreshLayout>(R.id.rl_refresh)}
    internal val mRecyclerView by lazy {findViewById<WrapRecyclerView>(R.id.rv_list)}

    private val map_content_rl by lazy {findViewById<RelativeLayout>(R.id.map_content_rl)}
    private val iv_home_map_type by lazy {findViewById<ImageView>(R.id.iv_home_map_type)}
    private val iv_home_map_loc by lazy {findViewById<ImageView>(R.id.iv_home_map_loc)}
    private val hintBottomTv by lazy {findViewById<TextView>(R.id.hint_bottom_tv)}
    internal val topCjTv by lazy {findViewById<TextView>(R.id.top_cj_tv)}
    internal val topZdTv by lazy {findViewById<TextView>(R.id.top_zd_tv)}
    internal val topJrTv by lazy {findViewById<TextView>(R.id.top_jr_tv)}
    internal val topCjjeTv by lazy {findViewById<TextView>(R.id.top_cjje_tv)}
    private val bottomLandFl by lazy {findViewById<CardView>(R.id.bottom_land_fl)}
    private val bottomLandContentLl by lazy {findViewById<LinearLayout>(R.id.sdfsfs)}
    private val topMfl by lazy {findViewById<MyFlowLayout>(R.id.top_mfl)}
    private val addressTv by lazy {findViewById<TextView>(R.id.address_tv)}
    private val topNewIv by lazy {findViewById<ImageView>(R.id.top_new_iv)}
    private val areaTv by lazy {findViewById<AppCompatTextView>(R.id.area_tv)}
    private val rjTv by lazy {findViewById<AppCompatTextView>(R.id.rj_tv)}
    private val dateTv by lazy {findViewById<AppCompatTextView>(R.id.date_tv)}
    private val priceTv by lazy {findViewById<AppCompatTextView>(R.id.price_tv)}
    private val xzTv by lazy {findViewById<AppCompatTextView>(R.id.xz_tv)}
    private val landXqTv by lazy {findViewById<TextView>(R.id.land_xq_tv)}
    private val bottomLandCloseIv by lazy {findViewById<ImageView>(R.id.bottom_land_close_iv)}
    /**
     * Read from the intent extra "type" in initView; 0 makes the search bar visible, and the value
     * is also passed to LandRecordAdapter.
     */
    private var type = 0
    private var landMode = 0  // 0-地块列表 1-地图找地
    lateinit var landRecordAdapter: LandRecordAdapter
    var headerView: View? = null

    /**
     * Display labels and request values at the same index go together, so one dialog position
     * picks both; for example, position 3 shows "2024年" and sends "2024".
     */
    var years = listOf("2021年","2022年","2023年","2024年")
    var yearValues = listOf("2021","2022","2023","2024")
    var batchs = listOf("第一批次","第二批次","第三批次","第四批次","第五批次")
    var batchValues = listOf("1","2","3","4","5")

    /**
     * The defaults are the last entries, position 3 for the year and 4 for the batch, so the first
     * request filters on year 2024 and batch "5".
     */
    var yearSelPosition = 3
    var batchSelPosition = 4

    /**
     * Time of the last accepted list-row tap; it is compared with CLICK_DELAY_TIME so that taps
     * within 1500 ms of it are dropped.
     */
    private var lastClickTime: Long = 0
    /**
     * One request object is shared by list and map queries. Filters set by the dialogs and the
     * search box stay on it between calls, while getListData overwrites the paging fields on each
     * call.
     */
    private var requirementQueryDTO = LionLandListApi()
    /**
     * Next page to request in list mode; onRefresh resets it to 1 and each successful list
     * response advances it.
     */
    internal var pageIndex = 1
    private var pageSize = 10
    private var isAsc = false
    private var orderBy = "notice_time"
    private val CLICK_DELAY_TIME = 1500 // 设定的点击时间间隔（以毫秒为单位）

    private lateinit var mapView: MapView
    private var aMap: AMap? = null
    private var mlocationClient: AMapLocationClient? = null
    private var mListener: LocationSource.OnLocationChangedListener? = null
    private var mLocationOption: AMapLocationClientOption? = null
    private var landPoiOverlay: SellPoiOverlay? = null
    /**
     * Rows of the latest map query; each viewMode 2 response replaces the whole list, and
     * loadMapData reads it.
     */
    internal var dataList : List<LionLandListApi.Bean.RowsDTO> = mutableListOf()
    private var mClusterOverlay : ClusterOverlay? = null
    /**
     * Cluster radius in dp; dp2px converts it to pixels before it is passed to ClusterOverlay.
     */
    private val clusterRadius = 70
    private val mBackDrawAbles = mutableMapOf<Int, Drawable>()
    /**
     * Marker last tapped on the map; getBitmapDescriptor compares its object with each cluster to
     * draw that marker highlighted.
     */
    private var currentMarker: Marker? = null
    private var selMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView = findViewById<View>(R.id.map_view) as MapView
        // MapView.onCreate must receive the saved state before initMap reads mapView.map. The
        // lifecycle overrides below also depend on this lateinit assignment having run.
        mapView.onCreate(savedInstanceState)
        initMap()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_centralized
    }

    override fun initView() {
        type = getInt("type")
        if (type == 0) {
            searchContentLl.visibility = View.VISIBLE
        }
        // A keyboard action in the search box submits the search. In list mode, autoRefresh runs
        // onRefresh, which restarts from page 1; in map mode the full map set is fetched directly.
        // Returning true consumes the action.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            if (landMode == 0) {
                mRefreshLayout.autoRefresh()
            } else {
                getListData(1, 2)
            }

            true
        }
        // Toggles landMode and swaps which container is visible. Entering map mode fetches the
        // summary counts and the map rows each time; returning to the list keeps the adapter's
        // current rows without reloading.
        landSwitchTv.setOnClickListener {
            if (landMode == 0) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                val drawable = resources.getDrawable(R.drawable.ic_land_map, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                landSwitchTv.setCompoundDrawables(null, drawable, null, null)
                landSwitchTv.text = "土地列表"
                landMode = 1
                map_content_rl.visibility = View.VISIBLE
                mLlLayout.visibility = View.GONE
                getLandSupplyCount()
                getListData(1, 2)
            } else {
                val drawable = resources.getDrawable(R.drawable.ic_land_data, null)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                landSwitchTv.setCompoundDrawables(null, drawable, null, null)
                landSwitchTv.text = "地图找地"
                landMode = 0
                map_content_rl.visibility = View.GONE
                mLlLayout.visibility = View.VISIBLE
            }
        }
        // A one-column grid lays the rows out as a vertical list.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)

        landRecordAdapter = LandRecordAdapter(this, type)
        landRecordAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = landRecordAdapter
        // Inflated once here, then added or removed by the list callback depending on whether the
        // server total is zero.
        headerView = layoutInflater.inflate(R.layout.item_status_header_2, mRecyclerView, false)

        mRefreshLayout.apply {
            setOnRefreshLoadMoreListener(this@LandCentralizedActivity)
        }

        filterBarYearTv.text = years.get(yearSelPosition)
        // The initial filter matches the default year: noticeTimeType 4 with a whole-year range,
        // for example 2024-01-01 to 2024-12-31.
        requirementQueryDTO.noticeTimeType = 4
        requirementQueryDTO.noticeTimeStart = "${yearValues.get(yearSelPosition)}-01-01"
        requirementQueryDTO.noticeTimeEnd = "${yearValues.get(yearSelPosition)}-12-31"
        filterBarYearTv.setOnClickListener {
            // Picking a year rewrites the date range and refreshes the list even in map mode, so
            // both views stay on the same filter. In map mode the counts and the map rows are
            // reloaded as well.
            SingleDialog.Builder(this).setTitle("年份").setList(years).setSelPosition(yearSelPosition).setListener { dialog, position ->
                this.yearSelPosition = position
                filterBarYearTv.text = years.get(position)
                requirementQueryDTO.noticeTimeType = 4
                requirementQueryDTO.noticeTimeStart = "${yearValues.get(position)}-01-01"
                requirementQueryDTO.noticeTimeEnd = "${yearValues.get(position)}-12-31"
                mRefreshLayout.autoRefresh()

                if (landMode == 1) {
                    getLandSupplyCount()
                    getListData(1, 2)
                }
            }.show()
        }

        filterBarBatchTv.text = batchs.get(batchSelPosition)
        filterBarBatchTv.setOnClickListener {
            SingleDialog.Builder(this).setTitle("批次").setList(batchs).setSelPosition(batchSelPosition).setListener { dialog, position ->
                this.batchSelPosition = position
                filterBarBatchTv.text = batchs.get(position)
                // The batch is sent as a one-element list holding the chosen value; for example,
                // position 0 sends ["1"].
                requirementQueryDTO.supplyPlanTypes = listOf(batchValues.get(position))
                mRefreshLayout.autoRefresh()
                if (landMode == 1) {
                    getLandSupplyCount()
                    getListData(1, 2)
                }
            }.show()
        }

        iv_home_map_type.setOnClickListener {
            // Switches between normal and satellite; any type other than normal switches back to
            // normal.
            if (aMap?.mapType == AMap.MAP_TYPE_NORMAL) {
                aMap?.mapType = AMap.MAP_TYPE_SATELLITE
            } else {
                aMap?.mapType = AMap.MAP_TYPE_NORMAL
            }
        }

        iv_home_map_loc.setOnClickListener {
            // Recenters only when the map already has a location fix, and keeps the current zoom;
            // with no fix yet the tap does nothing.
            val myLocation = aMap?.myLocation
            myLocation?.let {
                val curLatlng = LatLng(myLocation.latitude, myLocation.longitude)
                aMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
            }
        }

        bottomLandCloseIv.setOnClickListener {
            bottomLandFl.visibility = View.GONE
        }

        filterBarYearTv.isSelected = true
        filterBarBatchTv.isSelected = true
        // Set here so the first autoRefresh from initData already carries the batch filter.
        requirementQueryDTO.supplyPlanTypes = listOf(batchValues.get(batchSelPosition))

        topMfl.addView(TextView(context))
        addressTv.text = "werwerewrew"
        areaTv.text = "占地面积：1111m²"
        rjTv.text = "容积率：12222"
        xzTv.text = "用地性质：133333"
        dateTv.text = ""
        priceTv.text = ""
    }

    override fun initData() {
        // Starts the first list load through the refresh layout, which calls onRefresh.
        mRefreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Page 1 with type 1 tells the callback to replace the adapter rows rather than append to
        // them.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Uses the pageIndex left by the previous success; type 2 makes the callback append.
        getListData(2)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Taps within 1500 ms of the last accepted one are ignored; for example, a second tap
        // after 1200 ms does nothing, while one after 1600 ms opens a page.
        if (System.currentTimeMillis() - lastClickTime >= CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis()
            // 执行点击事件处理
            val item = landRecordAdapter.getItem(position)
            // Routes by status code: 108 opens LandCjDetailActivity, 106 opens
            // LandNgyDetailActivity, and any other code opens LandLpDetailActivity, each with
            // landId as "id". A row without auctions or status opens nothing. onClick and
            // loadLandMarketData repeat the same rule.
            val landStatus = item.auctions?.landStatus
            landStatus?.let {
                if (landStatus.toInt() == 108) {
                    val intent = Intent(this, LandCjDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else if (landStatus.toInt() == 106) {
                    val intent = Intent(this, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LandLpDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * type picks replace (1) or append (2) in the callback. viewMode 1 is the paged list and any
     * other value is the map query. The keyword is read from the search box on every call, in both
     * modes.
     */
    private fun getListData(type: Int, viewMode : Int = 1) {
        requirementQueryDTO.keyword = searchBarEt.text.toString()
        if (viewMode == 1) {
            requirementQueryDTO.pageIndex = pageIndex
            requirementQueryDTO.pageSize = pageSize
            requirementQueryDTO.setAsc(isAsc)
            requirementQueryDTO.orderBy = listOf(orderBy)
        } else {
            // Map mode asks for page 1 with up to 5000 rows so that one response holds all the
            // markers. Sort settings from earlier list calls stay on the shared object unchanged.
            requirementQueryDTO.pageIndex = 1
            requirementQueryDTO.pageSize = 5000
        }
        // viewMode is also sent to the server as part of the request.
        requirementQueryDTO.viewMode = viewMode
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(httpCallbackObject(type, viewMode))
    }

    /**
     * Builds a callback bound to the type and viewMode of this request, so each response is
     * handled by the arguments that issued it rather than by the activity's current landMode.
     */
    private fun httpCallbackObject(type: Int, viewMode : Int = 1) = object : HttpCallback<HttpData<LionLandListApi.Bean>>(this@LandCentralizedActivity) {
        override fun onSucceed(result: HttpData<LionLandListApi.Bean>) {
            var resultData = result.data
            var rows : List<LionLandListApi.Bean.RowsDTO?>? =  resultData.rows
            if (viewMode == 1) {
                // Type 1 replaces all rows and ends the refresh animation; it does not update the
                // no-more-data state.
                if (type == 1) {
                    landRecordAdapter.clearData()
                    landRecordAdapter.setData(rows)
                    mRefreshLayout.finishRefresh()
                }
                if (type == 2) {
                    landRecordAdapter.addData(rows)
                    mRefreshLayout.finishLoadMore()
                    // The last page is reached once the adapter holds at least the server total.
                    // For example, with total 23 and page size 10, the adapter holds 10, then 20,
                    // then 23 rows, so loading stops after the third page.
                    landRecordAdapter.setLastPage(landRecordAdapter.getCount() >= resultData.total)
                    mRefreshLayout.setNoMoreData(landRecordAdapter.isLastPage)
                }
                // Advances after both replace and append, so after a refresh pageIndex is 2 and
                // the next load more asks for page 2.
                pageIndex++
                if (resultData.total > 0) {
                    mRecyclerView.removeHeaderView(headerView)
                } else {
                    mRecyclerView.addHeaderView(headerView)
                }
            } else {
                // Map rows replace dataList and all clusters are redrawn; the cast treats the rows
                // as non-null elements.
                dataList = rows as List<LionLandListApi.Bean.RowsDTO>
                loadMapData()
            }
        }

        // A failure ends the matching list animation with success false. A map-mode failure
        // touches no view, so the current markers remain.
        override fun onFail(e: Exception?) {
            super.onFail(e)
            if (viewMode == 1) {
                if (type == 1) {
                    mRefreshLayout.finishRefresh(false)
                } else {
                    mRefreshLayout.finishLoadMore(false)
                }
            }
        }
    }

    private fun getLandSupplyCount() {
        // The counts use the selected year and batch values only, not the date range or keyword on
        // the list request.
        val landSupplyCountApi = LandSupplyCountApi()
        landSupplyCountApi.noticeTime = yearValues.get(yearSelPosition)
        landSupplyCountApi.supplyPlanType = batchValues.get(batchSelPosition)
        EasyHttp.get(this)
            .api(landSupplyCountApi)
            .request(object : HttpCallback<HttpData<LandSupplyCountApi.Bean>>(this@LandCentralizedActivity) {
                override fun onSucceed(result: HttpData<LandSupplyCountApi.Bean>) {
                    val resultData = result.data
                    // Each figure is a number followed by its unit, with the unit span scaled to
                    // 0.75 of the text size. The span covers the last character here and the last
                    // three characters for the area figures.
                    val content1 = "${resultData.transactionCount}宗"
                    val spannableString = SpannableString(content1)
                    spannableString.setSpan(RelativeSizeSpan(0.75f), content1.length - 1, content1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    topCjTv.text = spannableString

                    // The area is divided by 10000 and rounded to a whole number; for example,
                    // 1234567 becomes 123.4567 and displays as "123" followed by the
                    // three-character unit.
                    var content2 = "${String.format("%.0f", resultData.soldAreaCount.div(10000.0))}万m²"
                    var spannableString2 = SpannableString(content2)
                    spannableString2.setSpan(RelativeSizeSpan(0.75f), content2.length - 3, content2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    topZdTv.text = spannableString2

                    var content3 = "${String.format("%.0f", resultData.plannedBuildingAreaCount.div(10000.0))}万m²"
                    var spannableString3 = SpannableString(content3)
                    spannableString3.setSpan(RelativeSizeSpan(0.75f), content3.length - 3, content3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    topJrTv.text = spannableString3

                    // Only the total price has a null case, and null shows "-". Otherwise it is
                    // divided by 10000 and rounded, so 123456 shows "12" with the one-character
                    // unit.
                    if (resultData.transactionTotalPriceCount != null) {
                        val content4 = "${String.format("%.0f", resultData.transactionTotalPriceCount.div(10000.0))}亿"
                        val spannableString4 = SpannableString(content4)
                        spannableString4.setSpan(RelativeSizeSpan(0.75f), content4.length - 1, content4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        topCjjeTv.text = spannableString4
                    } else {
                        topCjjeTv.text = "-"
                    }
                }
            })
    }

    /**
     * 初始化AMap
     */
    private fun initMap() {
        // The map object is fetched once, and later calls reuse it.
        if (aMap == null) {
            aMap = mapView.map
        }
        val latLng = LatLng(28.23,112.94)
        // The camera starts at a fixed point at zoom 12, before any location fix.
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f))
        val myLocationStyle = MyLocationStyle()
        // The location layer uses a custom icon refreshed every 2000 ms. Zoom controls, the
        // built-in locate button and rotation are turned off; iv_home_map_loc handles recentering
        // instead.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic))
        myLocationStyle.interval(2000)
        myLocationStyle.myLocationType(5)
        myLocationStyle.showMyLocation(true)
        aMap?.setMyLocationStyle(myLocationStyle)
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isMyLocationButtonEnabled = false
        uiSettings?.isRotateGesturesEnabled = false
        aMap?.isMyLocationEnabled = true
    }

     /**
      * Wraps each row in a RegionItem keyed by its listingNo and carrying the row itself, so
      * cluster callbacks can cast getObject back to RowsDTO. The previous overlay is released with
      * onDestroy before a new one is built. The 70 dp radius becomes pixels through dp2px, for
      * example 193 at density 2.75.
      */
     internal fun loadMapData() {
        var items = mutableListOf<ClusterItem>()

        dataList.forEach {
            val latLng =  LatLng(it.latitude,it.longitude,false)
            items.add(RegionItem(latLng, it.listingNo, it))
        }

        mClusterOverlay?.onDestroy()
        var dp2px = dp2px(applicationContext, clusterRadius.toFloat())

        mClusterOverlay = ClusterOverlay(aMap, items, dp2px, applicationContext)

        mClusterOverlay?.setClusterRenderer(this)

        mClusterOverlay?.setOnClusterClickListener(this)
    }

    /**
     * 选择的点
     */
    fun setSelMarker(marker : Marker?) {
        selMarker = marker
    }

    /**
     * 选择的点
     */
    fun getSelMarker() : Marker? {
        return selMarker
    }

    override fun onClick(marker: Marker?, clusterItems: MutableList<ClusterItem>) {
        // Stored before branching so that getBitmapDescriptor can highlight this marker when the
        // overlay redraws.
        currentMarker = marker
        // A cluster of one opens that land's detail page by the same status rule as list rows. A
        // larger cluster animates the camera to the bounds of all its items, with zero padding.
        if (clusterItems.size == 1) {
            val regionItem = clusterItems.get(0) as RegionItem

            val item = regionItem.getObject() as LionLandListApi.Bean.RowsDTO

            val landStatus = item.auctions?.landStatus
            landStatus?.let {
                if (landStatus.toInt() == 108) {
                    val intent = Intent(this, LandCjDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else if (landStatus.toInt() == 106) {
                    val intent = Intent(this, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LandLpDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                }
            }
        } else {
            val builder = LatLngBounds.Builder()
            for (clusterItem in clusterItems) {
                builder.include(clusterItem.position)
            }
            val latLngBounds = builder.build()
            aMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0))
        }
    }

    override fun onChange() {
        val view = this

        // Hides the bottom land card through post, queued after the current work, whenever the
        // overlay reports a change.
        view?.post {

            bottomLandFl.visibility = View.GONE
        }
    }

    /**
     * 绘制标记点的view
     */
    override fun getBitmapDescriptor(cluster: Cluster): BitmapDescriptor {
        // A single-item cluster is drawn from map_custom_view with the listing number and status
        // name. A larger cluster is drawn as its item count on a filled circle.
        val clusterItems = cluster.getClusterItems()
        val clusterCount = clusterItems.size
        if (clusterCount == 1) {
            val clusterItem = clusterItems.get(0) as RegionItem
            val item = clusterItem.getObject() as LionLandListApi.Bean.RowsDTO
            val view = View.inflate(this, R.layout.map_custom_view, null)
            view.setOnClickListener {
            }
            val rlContentBg = view.findViewById<RelativeLayout>(R.id.rl_content_bg)
            val ivArrowBg = view.findViewById<ImageView>(R.id.iv_arrow_bg)
            val layout = view.findViewById<LinearLayout>(R.id.ll_container)
            val titleTv = view.findViewById<TextView>(R.id.title_tv)
            titleTv.setText(item.listingNo)
            val detailTv = view.findViewById<TextView>(R.id.detail_tv)
            val landStatus: String? = item.auctions?.landStatus
            if (landStatus != null) {
                // The status name comes from StatusContant by numeric code; a row without status
                // shows empty detail text.
                detailTv.setText(StatusContant.instance.getNameByCode(landStatus.toInt()))
            } else {
                detailTv.setText("")
            }

            // Highlighted when the tapped marker's object is this cluster: white text on the
            // primary-color tint; otherwise dark text on white.
            if (currentMarker?.getObject() == cluster) {
                titleTv.setTextColor(Color.parseColor("#ffffff"))
                detailTv.setTextColor(Color.parseColor("#ffffff"))
                rlContentBg.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
                ivArrowBg.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
            } else {
                titleTv.setTextColor(Color.parseColor("#333333"))
                detailTv.setTextColor(Color.parseColor("#333333"))
                rlContentBg.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
                ivArrowBg.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            }

            return BitmapDescriptorFactory.fromView(view)
        } else {

            val text = TextView(this)
            text.text = "${clusterItems.size}宗"
            text.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            text.setTextColor(Color.WHITE)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // 把粗布背景和数字共同放到BitmapDescriptorFactory中生成bitmap
            var radius = dp2px(applicationContext, 60f)
            var drawable = BitmapDrawable(null, drawCircle(radius, Color.parseColor("#FF1E76FF")))
            text.background = drawable
            return BitmapDescriptorFactory.fromView(text)
        }
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 70 dp at
        // density 2.75 is 192.5, plus 0.5 gives 193 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun drawCircle(radius : Int , color: Int) : Bitmap{
        // The bitmap is twice the radius on each side, and a full 360-degree arc with its centre
        // included fills the inscribed circle, leaving the corners transparent.
        var bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888)
        var canvas =  Canvas(bitmap)
        var paint = Paint()
        var rectF =  RectF(0F, 0F, radius * 2f, radius * 2f)
        paint.color = color
        canvas.drawArc(rectF, 0f, 360f, true, paint)
        return bitmap
    }

    /**
     * Fills the bottom land card for one row. The flow layout gets the listing number, an optional
     * status badge and a land-type badge. The card then shows the heading text, area, plot ratio
     * and purpose, plus a date and price pair chosen by status code.
     */
    private fun loadLandMarketData(item : LionLandListApi.Bean.RowsDTO) {
        val landStatus: String? = item.auctions?.landStatus

        // Clears the old badges first so that repeated calls do not stack them.
        topMfl.removeAllViews()
        var layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 20))
        layoutParams.topMargin = DensityUtil.dip2px(context, 7)
        layoutParams.rightMargin = DensityUtil.dip2px(context, 15)
        var textView = TextView(context)
        textView.text = item.listingNo
        textView.setTextColor(Color.parseColor("#ff333333"))
        textView.setTextSize(16f)
        // Limits the title to two lines, with an ellipsis at the end.
        textView.setLines(2)
        textView.setEllipsize(TextUtils.TruncateAt.END)
        textView.typeface = Typeface.DEFAULT_BOLD
        topMfl.addView(textView, layoutParams)

        landStatus?.let {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 20))
            layoutParams.topMargin = DensityUtil.dip2px(context, 7)
            layoutParams.rightMargin = DensityUtil.dip2px(context, 7)
            var imageView = ImageView(context)
            imageView.setImageResource(StatusContant.instance.getImageByCode(landStatus.toInt()))
            topMfl.addView(imageView, layoutParams)

        }

        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 20))
        layoutParams.topMargin = DensityUtil.dip2px(context, 7)
        layoutParams.rightMargin = DensityUtil.dip2px(context, 7)
        var imageView = ImageView(context)
        imageView.setImageResource(LandTypeContant.instance.getImageByCode(item.type))
        topMfl.addView(imageView, layoutParams)

        val drawableLeft = ContextCompat.getDrawable(context, R.drawable.ic_land_fz)
        drawableLeft?.setBounds(0, 0, drawableLeft.intrinsicWidth, drawableLeft.intrinsicHeight)

        var address = item.address

        // The heading text falls back in order: project name, then enterprise brand, then bidding
        // company, each shown with the ic_land_fz icon. If all are empty, the address stays and
        // gets the location icon instead.
        if (item.projectName.length > 0) {
            address = item.projectName
            addressTv.setCompoundDrawables(drawableLeft, null, null, null)
        } else if (item.auctions != null && item.auctions.enterpriseBrand.length > 0) {
            address = item.auctions.enterpriseBrand
            addressTv.setCompoundDrawables(drawableLeft, null, null, null)
        } else if (item.auctions != null && item.auctions.biddingCompany.length > 0) {
            address = item.auctions.biddingCompany
            addressTv.setCompoundDrawables(drawableLeft, null, null, null)
        } else {
            val drawableLeft2 = ContextCompat.getDrawable(context, R.drawable.ic_land_loc)
            drawableLeft2?.setBounds(0, 0, drawableLeft2.getIntrinsicWidth(), drawableLeft2.getIntrinsicHeight())
            addressTv.setCompoundDrawables(drawableLeft2, null, null, null)
        }

        addressTv.text = address
        areaTv.text = "占地面积：" + item.soldArea + "m²"
        rjTv.text = "容积率：" + item.plotRatio
        xzTv.text = "用地性质：" + item.purpose

        // Date and price depend on status: 108 shows transaction date and total price; 101 and 102
        // show notice date and starting price; 103 to 105 show listing begin date and starting
        // price; 106 shows supply plan and expected supply date, or "-". Any other code leaves
        // both fields as they were.
        landStatus?.let {
            if (landStatus.toInt() == 108) {
                var transactionTime = item.auctions.transactionTime
                // substring(0, 10) keeps the leading date of a timestamp; for example, "2024-03-15
                // 09:30:00" becomes "2024-03-15".
                val substring = transactionTime.substring(0, 10)
                dateTv.text = "成交日期：$substring"
                priceTv.text = "成交价：" + item.auctions.transactionTotalPrice + "万元"
            } else if (landStatus.toInt() == 101 || landStatus.toInt() == 102) {
                var noticeTime = item.auctions.noticeTime
                val substring = noticeTime.substring(0, 10)
                dateTv.text = "公告日期：$substring"
                priceTv.text = "起拍价：" + item.startingPrice + "万元"
            } else if (landStatus.toInt() == 103 || landStatus.toInt() == 104 || landStatus.toInt() == 105) {
                var listingBeginTime = item.auctions.listingBeginTime
                val substring = listingBeginTime.substring(0, 10)
                dateTv.text = "截止日期：$substring"
                priceTv.text = "起拍价：" + item.startingPrice + "万元"
            }  else if (landStatus.toInt() == 106) {
                dateTv.text = "供地计划：" + item.auctions.supplyPlan
                var expectedSupplyDate = item.auctions.expectedSupplyDate
                priceTv.text = "供地时间：" + (expectedSupplyDate ?: "-")
            }
        }

        // The detail button routes by the same status rule as list taps; with no status it does
        // nothing.
        landXqTv.setOnClickListener {
            if (landStatus != null) {
                if (landStatus.toInt() == 108) {
                    val intent = Intent(this, LandCjDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else if (landStatus.toInt() == 106) {
                    val intent = Intent(this, LandNgyDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LandLpDetailActivity::class.java)
                    intent.putExtra("id", item.landId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Each lifecycle override forwards to the MapView after the activity's own handling, because
     * the AMap MapView expects its host to pass these calls on.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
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
        // Lets the MapView add its own state to the bundle that onCreate later hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 获取当前的Marker点
     */
    public fun getCurrentMarker(): Marker? {
        return currentMarker
    }
    /**
     * 设置当前的Marker点
     */
    public fun setCurrentMarker(marker : Marker?) {
        currentMarker = marker
    }
}
