/*
 * Shows the detail page for one land parcel, chosen by the "id" extra. initView wires the
 * listeners, tabs and two AMap maps: a header map and a surroundings map. It then posts three
 * requests (parcel detail, peripheral data and comments), and their callback classes write the
 * results back into the activity. LandDetailListener stores landInfo and calls initLandData, which
 * fills the fields, places markers and draws the parcel polygons; most click handlers read
 * landInfo, so they do nothing until it has loaded. Tapping a section tab scrolls to that section,
 * and finger-driven scrolling moves the highlighted tab. Each lifecycle call is forwarded to both
 * MapViews.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.LandDetailApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.other.AppConfig
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.contant.LandTypeContant
import com.zalrevex.watchshop.ui.contant.StatusContant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView

import io.rong.imkit.utils.RouteUtils
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import java.net.URLEncoder

/**
 *    desc   : 土地详情页面
 */
class LandNgyDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener,
    AMap.OnMapScreenShotListener {
    private val TAG = "AppActivity"
    /**
     * Parcel id read from the "id" extra in initView. It keys the detail, peripheral and comment
     * requests, the collect calls and the comment page intent.
     */
    private var landId = 0

    /**
     * Collapsing header; its scrim callback onScrimsStateChange switches the toolbar between
     * transparent-over-map and white.
     */
    private val detailTopXtl: XCollapsingToolbarLayout? by lazy {
        findViewById(R.id.detail_top_xtl)
    }
    /**
     * Container around the header map; initView hands it the content scroll view.
     */
    private val detailTopContainer: MapLinearlayout? by lazy {
        findViewById(R.id.detail_top_container)
    }
    /**
     * Header MapView; onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded
     * to it by the matching activity overrides.
     */
    private val detailTopMap: MapView? by lazy {
        findViewById(R.id.detail_top_map)
    }

    /**
     * Map obtained once from detailTopMap in initMap. It holds the current-parcel marker and the
     * parcel polygons, and its screenshot feeds sharing.
     */
    private var detailTopAMap: AMap? = null
    /**
     * Opens the navigation choice dialog handled by MenuListener.
     */
    private val detailTopNavi: ImageView? by lazy {
        findViewById(R.id.detail_top_navi)
    }
    /**
     * Recentres the header map on the user's location when a fix is known.
     */
    private val detailTopLoc: ImageView? by lazy {
        findViewById(R.id.detail_top_loc)
    }
    private val detailTopTitleTv: TextView? by lazy {
        findViewById(R.id.detail_top_title_tv)
    }
    private val detailTopTag: TagView? by lazy {
        findViewById(R.id.detail_top_tag)
    }
    private val detailStatusTv: TextView? by lazy {
        findViewById(R.id.detail_status_tv)
    }
    private val detailLandTypeTv: TextView? by lazy {
        findViewById(R.id.detail_land_type_tv)
    }
    private val detailGhRl: RelativeLayout? by lazy {
        findViewById(R.id.detail_gh_rl)
    }
    private val detailGhTv: ImageView? by lazy {
        findViewById(R.id.detail_gh_tv)
    }
    private val detailVrRl: RelativeLayout? by lazy {
        findViewById(R.id.detail_vr_rl)
    }
    private val detailVrTv: ImageView? by lazy {
        findViewById(R.id.detail_vr_tv)
    }
    private val detailGpRl: RelativeLayout? by lazy {
        findViewById(R.id.detail_gp_rl)
    }
    private val detailGpIv: ImageView? by lazy {
        findViewById(R.id.detail_gp_iv)
    }
    private val detailXjTv: TextView? by lazy {
        findViewById(R.id.detail_xj_tv)
    }
    private val detailCjlmjTv: TextView? by lazy {
        findViewById(R.id.detail_cjlmj_tv)
    }
    /**
     * Internal so ProjectCommentListener can write the comment count into it.
     */
    internal val detailCommentTitleTv: TextView? by lazy {
        findViewById(R.id.detail_comment_title_tv)
    }
    private val detailCommentMoreTv: TextView? by lazy {
        findViewById(R.id.detail_comment_more_tv)
    }
    /**
     * Scrolling comment view filled by ProjectCommentListener.
     */
    internal val detailCommentDv: DanmuView? by lazy {
        findViewById(R.id.detail_comment_dv)
    }
    private val detailTopTb: Toolbar? by lazy {
        findViewById(R.id.detail_top_tb)
    }
    private val detailTopRl: RelativeLayout? by lazy {
        findViewById(R.id.detail_top_rl)
    }
    private val detailBackIb: ImageView? by lazy {
        findViewById(R.id.detail_back_ib)
    }
    private val detailMsgIb: ImageView? by lazy {
        findViewById(R.id.detail_msg_ib)
    }
    private val detailCollectIb: ImageView? by lazy {
        findViewById(R.id.detail_collect_ib)
    }
    private val detailShareIb: ImageView? by lazy {
        findViewById(R.id.detail_share_ib)
    }
    private val detailTabRv: RecyclerView? by lazy {
        findViewById(R.id.detail_tab_rv)
    }
    private val detailContentSs: NestedScrollView? by lazy {
        findViewById(R.id.detail_content_ss)
    }
    private val detailContentLl: LinearLayout? by lazy {
        findViewById(R.id.detail_content_ll)
    }
    /**
     * First of the three section anchors in anchorList; its top is the scroll target of tab 0.
     */
    private val detailContent1: LinearLayout? by lazy {
        findViewById(R.id.detail_content_1)
    }
    /**
     * Filled by initLandData; several of these show "-" when the value is null or not positive.
     */
    private val projectTdmcTv: TextView? by lazy { findViewById(R.id.project_tdmc_tv) }
    private val projectTdwzTv: TextView? by lazy { findViewById(R.id.project_tdwz_tv) }
    private val projectXzqTv: TextView? by lazy { findViewById(R.id.project_xzq_tv) }
    private val projectBkTv: TextView? by lazy { findViewById(R.id.project_bk_tv) }
    private val projectTdytTv: TextView? by lazy { findViewById(R.id.project_tdyt_tv) }
    private val projectCrmjTv: TextView? by lazy { findViewById(R.id.project_crmj_tv) }
    private val projectRjlTv: TextView? by lazy { findViewById(R.id.project_rjl_tv) }
    private val projectJzmjTv: TextView? by lazy { findViewById(R.id.project_jzmj_tv) }
    private val projectZzmjTv: TextView? by lazy { findViewById(R.id.project_zzmj_tv) }
    private val projectSymjTv: TextView? by lazy { findViewById(R.id.project_symj_tv) }
    private val projectQtmjTv: TextView? by lazy { findViewById(R.id.project_qtmj_tv) }
    private val projectSyzbTv: TextView? by lazy { findViewById(R.id.project_syzb_tv) }
    private val projectJsmdTv: TextView? by lazy { findViewById(R.id.project_jsmd_tv) }
    private val projectLhlTv: TextView? by lazy { findViewById(R.id.project_lhl_tv) }
    private val projectXzgdTv: TextView? by lazy { findViewById(R.id.project_xzgd_tv) }
    private val projectDksmTv: TextView? by lazy { findViewById(R.id.project_dksm_tv) }
    /**
     * Second anchor (tab 1); the two views below it are filled from landInfo.auctions.
     */
    private val detailContent2: LinearLayout? by lazy {
        findViewById(R.id.detail_content_2)
    }
    private val projectGdjhTv: TextView? by lazy { findViewById(R.id.project_gdjh_tv) }
    private val projectGdsjTv: TextView? by lazy { findViewById(R.id.project_gdsj_tv) }
    /**
     * Third anchor (tab 2), holding the surroundings map and its category tabs.
     */
    private val detailContent3: LinearLayout? by lazy {
        findViewById(R.id.detail_content_3)
    }

    /**
     * Container of the lower map; like the header container, it is handed the content scroll view.
     */
    private val mapContainer: MapLinearlayout? by lazy { findViewById(R.id.map_container) }
    private val mapView: MapView? by lazy { findViewById(R.id.map_view) }
    /**
     * Lower map, which shows the labelled parcel marker and the current ViewPoiOverlay of nearby
     * places.
     */
    private var aMap: AMap? = null
    /**
     * Category tabs built from items; a selection arrives in onTypeTabSelected.
     */
    private val detailTypeTabRv: RecyclerView? by lazy {
        findViewById(R.id.detail_type_tab_rv)
    }
    /**
     * Nearby-place list, fed by updateListview through DetailTypeRltAdapter.setData.
     */
    private val detailTypeRltRv: RecyclerView? by lazy {
        findViewById(R.id.detail_type_rlt_rv)
    }

    /**
     * Null until LandDetailListener stores a response. The click handlers, MenuListener and
     * onMapScreenShot read it and skip or pass nulls while it is missing.
     */
    var landInfo: LandDetailApi.Bean? = null
    private var tabAdapter: DetailTabAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    /**
     * Tab index last chosen by scrolling; setScrollPos compares against it so the adapter is told
     * only on a change.
     */
    private var lastPos = 0
    /**
     * Set on finger down in the scroll view and cleared by a tab tap. While it is false, the
     * scroll listener leaves the tab highlight alone, so a smooth scroll started by a tab tap
     * cannot reselect other tabs on its way.
     */
    private var isScroll: Boolean = false
    /**
     * Reset to 0 by doSearchQuery before each search.
     */
    private var currentPage: Int = 0// 当前页面，从0开始计数
    private var query: PoiSearch.Query? = null // Poi查询条件类
    private var poiSearch: PoiSearch? = null // POI搜索
    /**
     * Overlay currently on aMap. Each new result set removes this one first, so only one set of
     * place markers is shown.
     */
    private var poiOverlay // poi图层
            : ViewPoiOverlay? = null
    private var poiItems // poi数据
            : ArrayList<PoiItem>? = null
    /**
     * Single list instance handed to the result adapter. updateListview clears and refills it
     * rather than replacing it, so every setData call passes the same object.
     */
    private var rltPoiItems // poi数据
            : ArrayList<PoiItem>? = null
    /**
     * doSearchQuery starts a search only when this is non-null; it is the centre of the 1000 m
     * search circle.
     */
    private var searchLatlonPoint: LatLonPoint? = null
    private var detailTopBtMap: Map<Int, Button>? = null
    /**
     * Category text passed as the type of the POI query in doSearchQuery.
     */
    private var searchType = "交通"

    /**
     * Internal so another class can store the peripheral response. initMapData reads one category
     * list from it per tab.
     */
    internal var peripheralData: LandPeripheralDataApi.Bean? = null

    /**
     * Section views in tab order. The scroll listener indexes it from tabAdapter.itemCount - 1
     * down to 0, so it must hold one view per tab.
     */
    private val anchorList = mutableListOf<View>()

    /**
     * Category labels. Their order must match the indexes 0–4 that initMapData maps to traffic,
     * school, hospital, park and mall.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")
    private val searchKey = ""

    /**
     * Each MapView needs its own onCreate with the saved state before it can show a map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! on the lazy map lookups means both map views must exist in the layout.
        detailTopMap!!.onCreate(savedInstanceState) // 此方法必须重写
        mapView!!.onCreate(savedInstanceState) // 此方法必须重写
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_ngy_detail
    }

    /**
     * Reads the id and wires every button. It sets up the section and category tabs, configures
     * both maps, then posts the three data requests.
     */
    override fun initView() {
        landId = getInt("id")
        // A missing or non-positive id closes the page.
        if (landId <= 0) {
            finish()
        }
        detailTopContainer!!.setScrollView(detailContentSs!!)
        mapContainer!!.setScrollView(detailContentSs!!)
        // The menu order (three navigation apps) is the position order MenuListener dispatches on:
        // 0, 1 and 2.
        detailTopNavi!!.setOnClickListener {
            val menus = mutableListOf<String>("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(menus)
                .setListener(MenuListener(this, this))
                .show()
        }
        detailTopLoc!!.setOnClickListener {
            // getMyLocation is null until the map has a location fix; the tap then does nothing.
            val myLocation = detailTopAMap?.getMyLocation()
            if (myLocation != null) {
                val curLatlng = LatLng(myLocation.latitude, myLocation.longitude)
                detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
            }
        }
        detailBackIb!!.setOnClickListener {
            finish()
        }
        detailMsgIb!!.visibility = View.GONE
        // Hidden, but still wired to open the conversation list if it is made visible.
        detailMsgIb!!.setOnClickListener {
            RouteUtils.routeToConversationListActivity(getActivity(), "")
        }
        detailShareIb!!.setOnClickListener {
            // The screenshot is taken asynchronously; the bitmap arrives in onMapScreenShot, which
            // shares it.
            detailTopAMap?.getMapScreenShot(this)
        }
        // The button's selected state is the current collect status. When selected, the tap sends
        // a delete; otherwise it adds with business type LAND. The callbacks change the state only
        // after the request succeeds, so a failed request leaves the icon as it was.
        detailCollectIb!!.setOnClickListener {
            if (it.isSelected) {
                val api = DelCollectApi()
                api.id = landId.toString()
                EasyHttp.delete(this)
                    .api(api)
                    .request(CollectDelListener(this, it))
            } else {
                val api = AddCollectApi()
                api.setFavoriteId(landId.toString())
                api.setBusinessType("LAND")
                EasyHttp.post(this)
                    .api(api)
                    .request(CollectAddListener(this, it))
            }
        }
        detailTopTitleTv!!.setOnClickListener {

        }
        // Uses reviewType 2 and the same unique id as getProjectCommentData, so the full list
        // matches the comments shown here.
        detailCommentMoreTv!!.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 2)
            intent.putExtra("uniqueId", landId.toString())
            startActivity(intent)
        }
        // Sets plan to true on the loaded documents object, serialises it with Gson and
        // URL-encodes the JSON into the info query parameter of the H5 page. The flag is set on
        // every tap before serialising, so the supply button's earlier false value cannot carry
        // over.
        detailGhRl!!.setOnClickListener {
            val documents = landInfo?.documents
            if (documents != null) {
                documents.plan = true
                val toJson = GsonFactory.getSingletonGson().toJson(documents)
                AppBrowserActivity.start(getActivity(), H5Contant.landAccessoryUrl + "?info=" + URLEncoder.encode(toJson, "UTF-8"))
            }
        }
        // Opens only when a VR link exists; without one, initLandData has already greyed and
        // disabled this block.
        detailVrRl!!.setOnClickListener {
            val documents = landInfo?.documents
            documents?.virtualRealityLink?.let { vrLink ->
                VrBrowserActivity.start(getActivity(), vrLink)
            }
        }
        // Same page and payload as the planning button, but with plan set to false before
        // serialising.
        detailGpRl!!.setOnClickListener {
            val documents = landInfo?.documents
            if (documents != null) {
                documents.plan = false
                val toJson = GsonFactory.getSingletonGson().toJson(documents)
                AppBrowserActivity.start(getActivity(), H5Contant.landAccessoryUrl + "?info=" + URLEncoder.encode(toJson, "UTF-8"))
            }
        }
        tabAdapter = DetailTabAdapter(this)
        detailTabRv!!.adapter = tabAdapter

        // Insertion order must follow the tab titles added below: basic info, supply info,
        // surroundings.
        anchorList.add(detailContent1!!)
        anchorList.add(detailContent2!!)
        anchorList.add(detailContent3!!)
        // Returning false lets the scroll view still handle the touch; the listener only records
        // that the user started scrolling.
        detailContentSs!!.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        })
        // Scans from the last section down and picks the first whose top is above scrollY. With
        // tops 0, 800 and 1500 and scrollY 900: index 2 fails (900 > 1500 is false) and index 1
        // matches, so tab 1 is selected. At scrollY 0 no top is strictly smaller, so the tab stays
        // unchanged.
        detailContentSs!!.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        break
                    }
                }
            }
        })

        // Gives the toolbar room for the status bar, so it sits below it over the header map.
        ImmersionBar.setTitleBar(this, detailTopTb!!)
        detailTopXtl!!.setOnScrimsListener(this)

        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv!!.adapter = detailTypeTabAdapter

        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv!!.adapter = detailTypeRltAdapter

        // The tab positions 0–2 here are the indexes onTabSelected uses into anchorList.
        tabAdapter?.addItem("基本信息")
        tabAdapter?.addItem("供地信息")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this)

        for (item in items) {
            detailTypeTabAdapter?.addItem(item)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        initMap()

        // Posting defers the requests until after initView returns. Their callbacks then find the
        // views and maps already set up.
        post {
            getLandDetail(landId)
            getLandPeripheralData(landId)
            getProjectCommentData()
        }
    }

    override fun initData() {
    }

    /**
     * Each map is configured only once (null check). Both start at a fixed default centre that
     * initLandData later replaces with the parcel location, at zoom 15.5 for the header map and 14
     * for the lower map. Both show the user's location, with built-in zoom and location buttons
     * off and tilt and rotate gestures off. Only the header map uses a custom location icon.
     */
    private fun initMap() {
        if (detailTopAMap == null) {
            detailTopAMap = detailTopMap!!.getMap()
            val latLng = LatLng(28.23, 112.94)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
            myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic)
            )
            myLocationStyle.showMyLocation(true)
            detailTopAMap?.setMyLocationStyle(myLocationStyle)

            val uiSettings = detailTopAMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true //以地图中心缩放地图
            uiSettings?.isTiltGesturesEnabled = false //禁用倾斜手势
            uiSettings?.isRotateGesturesEnabled = false //禁用翻转手势

            detailTopAMap?.isMyLocationEnabled = true
            // Any marker tap on the header map opens LandCircumActivity with the landId and the
            // tapped marker's position. Returning true tells AMap the click is handled.
            detailTopAMap?.setOnMarkerClickListener { marker ->
                val intent = Intent(this, LandCircumActivity::class.java)
                intent.putExtra("landId", landInfo?.landId)
                intent.putExtra("latitude", marker.position.latitude)
                intent.putExtra("longitude", marker.position.longitude)
                startActivity(intent)
                true
            }
        }

        if (aMap == null) {
            aMap = mapView!!.getMap()
            val latLng = LatLng(28.23, 112.94)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
            myLocationStyle.showMyLocation(true)
            aMap?.setMyLocationStyle(myLocationStyle)

            val uiSettings = aMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true //以地图中心缩放地图
            uiSettings?.isTiltGesturesEnabled = false //禁用倾斜手势
            uiSettings?.isRotateGesturesEnabled = false //禁用翻转手势

            aMap?.isMyLocationEnabled = true
        }
        // A fresh list is created on every call; the adapter only receives it later through
        // updateListview.
        rltPoiItems = ArrayList<PoiItem>()
    }

    /**
     * Applies the same tint rule as onScrimsStateChange: primary colour when collected. Otherwise
     * it uses the icon colour while the white toolbar is shown (mShown) and white while the
     * toolbar is transparent over the map.
     */
    internal fun updateCollectIc() {
        detailCollectIb!!.imageTintList = if (detailCollectIb!!.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color)) else
            ColorStateList.valueOf(ContextCompat.getColor(this, if (mShown) R.color.common_icon_color else R.color.white))
    }

    private fun setUpMap() {
    }

    /**
     * The response is handled by LandDetailListener, which stores it and calls initLandData.
     */
    private fun getLandDetail(landId: Int) {
        EasyHttp.get(this)
            .api(LandDetailApi().setLandId(landId))
            .request(LandDetailListener(this))
    }

    /**
     * Called once the detail response arrives. It fills the header, the section fields and both
     * maps from one Bean, and greys out document entries that have no content.
     */
    internal fun initLandData(landInfo: LandDetailApi.Bean) {
        // A null favorite counts as not collected. The tint is only changed when collected, so an
        // uncollected icon keeps the tint set by the scrim callback.
        val collectIbSelected = landInfo.favorite ?: false
        detailCollectIb!!.isSelected = collectIbSelected
        if (detailCollectIb!!.isSelected) {
            detailCollectIb!!.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.common_primary_color
                )
            )
        }
        detailTopTitleTv!!.text = landInfo.listingNo

        // Adds one tag per price type, all with the same border, text colour and 11f text size; a
        // null or empty list adds no tags.
        val transactionPricesTypes = landInfo.transactionPricesType
        if (!transactionPricesTypes.isNullOrEmpty()) {
            val tagList = arrayListOf<TagInfo>()
            for (transactionPricesType in transactionPricesTypes) {
                val tag: TagInfo = TagInfo(transactionPricesType)
                tag.setRadius(0.5f)
                tag.setLayoutColor(0)
                tag.setLayoutBorderColor(Color.parseColor("#CDCDCD"))
                tag.setLayoutBorderSize(0.5f)
                tag.setTagTextColor(Color.parseColor("#333333"))
                tag.setTagTextSize(11f)
                tagList.add(tag)
            }
            detailTopTag!!.addTags(tagList)
        }
        // The response must include auctions with a landStatus and a type; a null one throws here.
        // The codes are turned into display names by the two constant lookups.
        detailStatusTv!!.text = StatusContant.instance!!.getNameByCode(landInfo.auctions!!.landStatus!!.toInt())
        detailLandTypeTv!!.text = LandTypeContant.instance!!.getNameByCode(landInfo.type!!)

        projectTdmcTv!!.text = landInfo.listingNo?:"-"
        projectTdwzTv!!.text = landInfo.address?:"-"
        // district must be present; a value of 0 or below shows "-" instead of a name.
        projectXzqTv!!.text = if (landInfo.district!! > 0) DistrictEnum.getNameByCode(landInfo.district!!) else "-"
        projectBkTv!!.text = landInfo.plate
        projectTdytTv!!.text = landInfo.purpose
        // Each area field shows "-" when null or not positive; otherwise the value is printed with
        // the square-metre sign appended.
        if (landInfo.soldArea != null && landInfo.soldArea!! > 0)
            projectCrmjTv!!.text = "${landInfo.soldArea}m\u00b2"
        else
            projectCrmjTv!!.text = "-"
        projectRjlTv!!.text = landInfo.plotRatio
        if (landInfo.plannedBuildingArea != null && landInfo.plannedBuildingArea!! > 0)
            projectJzmjTv!!.text = "${landInfo.plannedBuildingArea}m\u00b2"
        else
            projectJzmjTv!!.text = "-"
        if (landInfo.residentialArea != null && landInfo.residentialArea!! > 0)
            projectZzmjTv!!.text = "${landInfo.residentialArea}m\u00b2"
        else
            projectZzmjTv!!.text = "-"
        if (landInfo.commercialBuildingArea != null && landInfo.commercialBuildingArea!! > 0)
            projectSymjTv!!.text = "${landInfo.commercialBuildingArea}m\u00b2"
        else
            projectSymjTv!!.text = "-"
        if (landInfo.otherAreas != null && landInfo.otherAreas!! > 0)
            projectQtmjTv!!.text = "${landInfo.otherAreas}m\u00b2"
        else
            projectQtmjTv!!.text = "-"
        // The business ratio uses the same rule, but appends a percent sign instead of square
        // metres.
        if (landInfo.businessRatio != null && landInfo.businessRatio!! > 0)
            projectSyzbTv!!.text = "${landInfo.businessRatio}%"
        else
            projectSyzbTv!!.text = "-"
        projectJsmdTv!!.text = landInfo.buildingDensity?:"-"
        projectLhlTv!!.text = landInfo.greeneryRatio?:"-"
        projectXzgdTv!!.text = landInfo.heightLimit?:"-"
        projectDksmTv!!.text = landInfo.auctions!!.landExplanation
        projectGdjhTv!!.text = landInfo.auctions!!.supplyPlan
        projectGdsjTv!!.text = landInfo.auctions!!.expectedSupplyDate

        // With both coordinates present, the lower map gets a marker labelled with the listing
        // number and the header map gets a plain marker. Each camera moves to the parcel at its
        // own zoom (14 and 15.5).
        val latitude = landInfo.latitude
        val longitude = landInfo.longitude
        if (latitude != null && longitude != null) {
            val latLng = LatLng(latitude, longitude)
            val mv = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val markTextView = mv.findViewById<View>(R.id.title) as TextView
            markTextView.text = landInfo.listingNo
            val markerOption = MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(mv))
            aMap?.addMarker(markerOption)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

            val mtv = View.inflate(getContext(), R.layout.detail_current_map_market_view, null)
            val markerOption1 = MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(mtv))
            detailTopAMap?.addMarker(markerOption1)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
        }

        // Greys out and disables each document entry that has nothing to open. The supply block
        // needs all four of its document fields to be null before it is greyed.
        if (landInfo.documents?.planningScheme == null)
            updateViewColor(detailGhRl!!)
        if (landInfo.documents?.virtualRealityLink == null)
            updateViewColor(detailVrRl!!)
        if (landInfo.documents?.buildingLineImages == null &&
            landInfo.documents?.planningTermsImages == null &&
            landInfo.documents?.listingRequirements == null &&
            landInfo.documents?.otherFiles == null)
            updateViewColor(detailGpRl!!)
        // landCoordinates is JSON of three nested lists: each group is one polygon of [longitude,
        // latitude] pairs, swapped into LatLng order. For example,
        // [[[10.0,20.0],[10.1,20.0],[10.1,20.1]]] draws one triangle whose first vertex is
        // LatLng(20.0, 10.0). Each polygon gets a 1.5 dp stroke.
        if (landInfo.landCoordinates != null) {
            val jsonData = landInfo.landCoordinates
            // 每组为一个多边形，点坐标为 [经度, 纬度]
            val groups = GsonFactory.getSingletonGson().fromJson<List<List<List<Double>>>>(
                jsonData,
                object : TypeToken<List<List<List<Double>>>>() {}.type
            )
            for (group in groups) {
                val polygonOptions = PolygonOptions()
                for (point in group) {
                    polygonOptions.add(LatLng(point[1], point[0]))
                }
                detailTopAMap?.addPolygon(polygonOptions.strokeWidth(DensityUtil.dip2px(this, 1.5f).toFloat())
                    .strokeColor(Color.parseColor("#FFFF8A35")).fillColor(Color.parseColor("#4DFF8A35")))
            }
        }
    }

    /**
     * The hardware layer draws the view and its children through the paint's colour filter. The
     * resulting matrix drops saturation to 0 and scales alpha to 0.6, so the whole block appears
     * greyed and dimmed. Disabling the view stops its clicks.
     */
    fun updateViewColor(view: View) {
        val cmPaint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0F)
        // The alpha scale is concatenated after the saturation matrix, so a fully opaque pixel
        // (alpha 255) is drawn with alpha 153.
        cm.postConcat(ColorMatrix().apply { setScale(1F, 1F, 1F, 0.6F) })
        cmPaint.colorFilter = ColorMatrixColorFilter(cm)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, cmPaint)
        view.isEnabled = false
    }

    /**
     * The response is handled by LandPeripheralListener.
     */
    private fun getLandPeripheralData(landId: Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(landId.toString()))
            .request(LandPeripheralListener(this))
    }

    /**
     * Uses reviewType 2 and the landId string, the same key that the "more" button passes to
     * UserCommentActivity.
     */
    private fun getProjectCommentData() {
        val api = UserCommentListApi()
        api.reviewType = 2
        api.uniqueId = landId.toString()
        EasyHttp.get(this)
            .api(api)
            .request(ProjectCommentListener(this))
    }

    /**
     * The maps resume with the activity, and the gyroscope listener is registered here and
     * unregistered in onPause, so the registrations stay paired.
     */
    override fun onResume() {
        super.onResume()
        detailTopMap!!.onResume()
        mapView!!.onResume()
        GyroscopeManager.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        detailTopMap!!.onPause()
        mapView!!.onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    /**
     * The platform calls this two-argument overload only for activities set to persist across
     * reboots; the one-argument overload below covers normal saving. Both forward the state to the
     * two maps.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        detailTopMap!!.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        detailTopMap!!.onSaveInstanceState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    /**
     * Releases both map views when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailTopMap!!.onDestroy()
        mapView!!.onDestroy()
    }

    /**
     * Moves the tab highlight only on a real change, then records the position for the next
     * comparison.
     */
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    /**
     * Clears isScroll before the smooth scroll so the scroll listener does not move the highlight
     * while the view travels. The next finger-down in the scroll view re-enables it.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        isScroll = false
        val view = anchorList[position]
        val top = view.top
        detailContentSs!!.smoothScrollTo(0, top)
        return true
    }

    /**
     * Latest scrim state, read by updateCollectIc to pick the uncollected icon tint.
     */
    var mShown = false
    /**
     * When the scrim is shown, the toolbar and tab bar turn white and the status bar and icons
     * turn dark. When it is hidden, they turn transparent and white. The collect icon keeps the
     * primary colour while it is selected.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        //可以动态更改状态的颜色
        statusBarConfig.statusBarDarkFont(shown).init()
        detailTopTb!!.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb!!.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                )
        )
        detailMsgIb!!.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                )
        )
        detailCollectIb!!.imageTintList = if (detailCollectIb!!.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color)) else
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailShareIb!!.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                )
        )
    }

    /**
     * Builds a query for searchType, limited to the city, with 3 results per page starting at page
     * 0. It keeps the query in the query field so onPoiSearched can ignore replies to older
     * queries. With a centre point set, it searches a 1000 m circle around it asynchronously, and
     * the reply arrives in onPoiSearched.
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")
        query!!.cityLimit = true
        query!!.pageSize = 3 // 设置每页最多返回多少条poiitem
        query!!.pageNum = currentPage // 设置查第一页
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch!!.setOnPoiSearchListener(this)
            poiSearch!!.bound = PoiSearch.SearchBound(searchLatlonPoint!!, 1000, true) //设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch!!.searchPOIAsyn() // 异步搜索
        }
    }

    /**
     * Only a success code is handled; other codes are dropped silently. A reply for the current
     * query with places refreshes the list and replaces the overlay, while an empty reply or a
     * missing result shows a "no results" toast.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) { // 搜索poi的结果
                if (result.query == query) { // 是否是同一条
                    poiItems = result.pois
                    val resultSize = poiItems?.size
                    if (resultSize!! > 0) {
                        updateListview(poiItems)
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the given items into the shared rltPoiItems list and hands that list to the adapter;
     * a null argument leaves the list empty.
     */
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        rltPoiItems?.clear()
        poiItems?.run {rltPoiItems?.addAll(this)}
        detailTypeRltAdapter?.setData(rltPoiItems)
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {}
    /**
     * Tells the result adapter which category is active, then swaps the list and overlay to that
     * category.
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * Maps tab index to peripheral category: 0 traffic, 1 school, 2 hospital, 3 park, 4 mall, the
     * same order as items. If peripheralData or that category is null, or the index is outside
     * 0–4, the list and overlay keep their previous contents.
     */
    internal fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 1) {
            peripheralData?.school?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 3) {
            peripheralData?.park?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 4) {
            peripheralData?.mall?.run {
                updateMapListData(getMapListData(this))
            }
        }
    }

    /**
     * Each row's location must be "longitude,latitude". For example, "10.5,20.25" becomes
     * LatLonPoint(20.25, 10.5); a null location or one without a comma throws. The distance string
     * travels in the PoiItem's provinceName field.
     */
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for (item in dataList) {
            // 位置格式为 "经度,纬度"
            val locationStr = item.location!!.split(",")
            val lp = LatLonPoint(locationStr[1].toDouble(), locationStr[0].toDouble())
            val poiItem = PoiItem(item.id, lp, item.name, item.address)
            poiItem.provinceName = item.distance
            poiItems.add(poiItem)
        }
        return poiItems
    }

    /**
     * Does the same refresh as a successful onPoiSearched: the list is refilled, the old overlay
     * is removed and a new one is added to the lower map.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    /**
     * Shares the header map bitmap together with the H5 host URL, the listing number as title, the
     * address and a page path carrying the landId.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        WxLoginUtil.shareWxWithOpenApp(
                AppConfig.getH5HostUrl(),
                landInfo?.listingNo,
                landInfo?.address,
                bitmap,
                "/pages/landList/landList?id=${landInfo?.landId.toString()}")
    }

    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {

    }

    /**
     * POI overlay whose marker icons are drawn from the custom_view layout, labelled with each
     * place's title.
     */
    class ViewPoiOverlay(var context: Context, aMap: AMap?, list: List<PoiItem>?) :
        PoiOverlay(aMap, list) {
        /**
         * Inflates a new view on every call. A selected marker gets bold white text on the
         * selected background; an unselected one gets normal dark text on the normal background.
         */
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            val mv = View.inflate(context, R.layout.custom_view, null)
            mv.setSelected(isSelected)
            val markTextView = mv.findViewById<View>(R.id.title) as TextView
            markTextView.text = getTitle(index)
            markTextView.isSelected = isSelected
            if (isSelected) {
                markTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                markTextView.setTextColor(Color.parseColor("#ffffff"))
                markTextView.background = context.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                markTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                markTextView.setTextColor(Color.parseColor("#333333"))
                markTextView.background = context.getDrawable(R.drawable.map_market_bg_nor)
            }
            return BitmapDescriptorFactory.fromView(mv)
        }

        /**
         * Adds one unselected marker per POI in a single addMarkers call, with the true flag
         * asking AMap to move the camera to the added markers. The markers are kept in mPoiMarks.
         * A thrown error is only printed, so the page keeps running without the markers.
         */
        override fun addToMap() {
            try {
                val markerOptions = java.util.ArrayList<MarkerOptions>()
                for (i in mPois.indices) {
                    val markerOption = getMarkerOptions(i, false)
                    markerOptions.add(markerOption)
                }
                val markers = mAMap.addMarkers(markerOptions, true)
                mPoiMarks.addAll(markers)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     *    desc   : 导航按钮回调
     */
    class MenuListener(private val activity:LandNgyDetailActivity,private val context:LandNgyDetailActivity):MenuDialog.OnListener<String>{
        /**
         * Returns without action until the parcel has both coordinates. Positions 0–2 follow the
         * menu order built in initView, and each app receives the listing number as the
         * destination label.
         */
        override fun onSelected(dialog: BaseDialog?, position: Int, item: String?) {
            val latitude=activity.landInfo?.latitude
            val longitude=activity.landInfo?.longitude
            if(latitude==null||longitude==null)
                return
            if(position==0){
                GpsUtils.gotoBaiduMap(context,latitude,longitude,activity.landInfo?.listingNo)
            }
            if(position==1){
                GpsUtils.gotoGaodeMap(context,latitude,longitude,activity.landInfo?.listingNo)
            }
            if(position==2){
                GpsUtils.gotoTengxunMap(context,latitude,longitude,activity.landInfo?.listingNo)
            }
        }

        /**
         * Cancelling the dialog only shows a short toast.
         */
        override fun onCancel(dialog: BaseDialog) {
            activity.toast("取消了")
        }
    }

    /**
     *    desc   : 收藏回调
     */
    class CollectAddListener(private val activity:LandNgyDetailActivity,private val view:View):HttpCallback<HttpData<String>>(activity) {
        /**
         * Marks the button collected only after the add succeeds, then recolours it through
         * updateCollectIc.
         */
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected=true
            activity.updateCollectIc()
        }
    }

    /**
     *    desc   : 地块详情回调
     */
    class LandDetailListener(private val activity:LandNgyDetailActivity):HttpCallback<HttpData<LandDetailApi.Bean>>(activity) {
        /**
         * A response without data leaves landInfo null and nothing is drawn; otherwise
         * initLandData fills the page.
         */
        override fun onSucceed(result: HttpData<LandDetailApi.Bean>) {
            val resultData=result.getData()
            activity.landInfo=resultData
            if(activity.landInfo!=null)
                activity.initLandData(activity.landInfo!!)
        }
    }

    /**
     *    desc   : 评论回调
     */
    class ProjectCommentListener(private val activity:LandNgyDetailActivity):HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
        /**
         * Turns each comment row's content into one Danmu and queues the whole list at once. The
         * title shows the response total, so a total of 12 gives "真实点评(12条)".
         */
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultData=result.getData()
            val dmArray:ArrayList<Danmu> =ArrayList()
            for (item in resultData.rows){
                val danmu= Danmu()
                danmu.info=item.content
                dmArray.add(danmu)
            }
            activity.detailCommentDv!!.enqueueDanMuList(dmArray)
            activity.detailCommentTitleTv!!.text="真实点评("+resultData.total+"条)"
        }
    }
}
