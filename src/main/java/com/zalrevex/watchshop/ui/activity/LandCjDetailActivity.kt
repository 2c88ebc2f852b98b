/*
 * Shows the detail screen for one sold land parcel, identified by the integer extra "id". initView
 * wires the click handlers, the section tabs and two AMap views, then starts three independent
 * requests. Their callback classes at the end of the file store the parcel detail, the
 * nearby-facility data and the comments on the activity, then call back into initLandData,
 * initMapData and the danmu view. The upper map shows the parcel marker and its boundary polygons,
 * and the lower map shows facility markers for the selected category tab. Content scrolling and
 * tab taps stay in sync through anchorList, and both MapViews need every lifecycle callback
 * forwarded to them.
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
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PersistableBundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
import com.amap.api.maps.model.Marker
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

import java.net.URLDecoder
import java.net.URLEncoder
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils

/**
 * 地块-成交详情
 *
 */
class LandCjDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener, AMap.OnMapScreenShotListener {
    /**
     * Every view below is looked up lazily on first access, so none of them can be touched before
     * the layout returned by getLayoutId is in place.
     */
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    private val detailTopContainer: MapLinearlayout by lazy { findViewById(R.id.detail_top_container) }
    private val detailTopMap: MapView by lazy { findViewById(R.id.detail_top_map) }
    private val detailTopNavi: ImageView by lazy { findViewById(R.id.detail_top_navi) }
    private val detailTopLoc: ImageView by lazy { findViewById(R.id.detail_top_loc) }
    private val detailTopProjectNameTv: TextView by lazy { findViewById(R.id.detail_top_project_name_tv) }
    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.detail_top_title_tv) }
    private val detailTopTag: TagView by lazy { findViewById(R.id.detail_top_tag) }
    private val detailStatusTv: TextView by lazy { findViewById(R.id.detail_status_tv) }
    private val detailLandTypeTv: TextView by lazy { findViewById(R.id.detail_land_type_tv) }
    private val detailGhRl: RelativeLayout by lazy { findViewById(R.id.detail_gh_rl) }
    private val detailGhTv: ImageView by lazy { findViewById(R.id.detail_gh_tv) }
    private val detailVrRl: RelativeLayout by lazy { findViewById(R.id.detail_vr_rl) }
    private val detailVrTv: ImageView by lazy { findViewById(R.id.detail_vr_tv) }
    private val detailGpRl: RelativeLayout by lazy { findViewById(R.id.detail_gp_rl) }
    private val detailGpIv: ImageView by lazy { findViewById(R.id.detail_gp_iv) }
    private val detailXjLl: LinearLayout by lazy { findViewById(R.id.detail_xj_ll) }
    private val detailXjTv: TextView by lazy { findViewById(R.id.detail_xj_tv) }
    private val detailCjlmjTv: TextView by lazy { findViewById(R.id.detail_cjlmj_tv) }
    /**
     * Internal rather than private so CommentDataListener can write the comment count into it.
     */
    internal val detailCommentTitleTv: TextView by lazy { findViewById(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv: TextView by lazy { findViewById(R.id.detail_comment_more_tv) }
    /**
     * Internal so CommentDataListener can enqueue the comment bullets on it.
     */
    internal val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }


    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }
    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }
    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }
    private val detailTabRv: RecyclerView by lazy { findViewById(R.id.detail_tab_rv) }
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }


    private val detailContent1: LinearLayout by lazy { findViewById(R.id.detail_content_1) }
    private val projectCjjTv: TextView by lazy { findViewById(R.id.project_cjj_tv) }
    private val projectCjlmjTv: TextView by lazy { findViewById(R.id.project_cjlmj_tv) }
    private val projectYjlTv: TextView by lazy { findViewById(R.id.project_yjl_tv) }
    private val projectJdrTv: TextView by lazy { findViewById(R.id.project_jdr_tv) }
    private val projectCjsjTv: TextView by lazy { findViewById(R.id.project_cjsj_tv) }
    private val detailContent2: LinearLayout by lazy { findViewById(R.id.detail_content_2) }
    private val projectTdbhTv: TextView by lazy { findViewById(R.id.project_tdbh_tv) }
    private val projectTdwzTv: TextView by lazy { findViewById(R.id.project_tdwz_tv) }
    private val projectXzqTv: TextView by lazy { findViewById(R.id.project_xzq_tv) }
    private val projectBkTv: TextView by lazy { findViewById(R.id.project_bk_tv) }
    private val projectTdytTv: TextView by lazy { findViewById(R.id.project_tdyt_tv) }
    private val projectCrmjTv: TextView by lazy { findViewById(R.id.project_crmj_tv) }
    private val projectRjlTv: TextView by lazy { findViewById(R.id.project_rjl_tv) }
    private val projectJzmjTv: TextView by lazy { findViewById(R.id.project_jzmj_tv) }
    private val projectZzmjTv: TextView by lazy { findViewById(R.id.project_zzmj_tv) }
    private val projectSymjTv: TextView by lazy { findViewById(R.id.project_symj_tv) }
    private val projectQtmjTv: TextView by lazy { findViewById(R.id.project_qtmj_tv) }
    private val projectSyzbTv: TextView by lazy { findViewById(R.id.project_syzb_tv) }
    private val projectJsmdTv: TextView by lazy { findViewById(R.id.project_jsmd_tv) }
    private val projectLhlTv: TextView by lazy { findViewById(R.id.project_lhl_tv) }
    private val projectXzgdTv: TextView by lazy { findViewById(R.id.project_xzgd_tv) }
    private val projectCrnxTv: TextView by lazy { findViewById(R.id.project_crnx_tv) }
    private val projectGptjTv: TextView by lazy { findViewById(R.id.project_gptj_tv) }
    private val detailContent3: LinearLayout by lazy { findViewById(R.id.detail_content_3) }
    private val projectQpjTv: TextView by lazy { findViewById(R.id.project_qpj_tv) }
    private val projectQplmjTv: TextView by lazy { findViewById(R.id.project_qplmj_tv) }
    private val projectRdLl: LinearLayout by lazy { findViewById(R.id.project_rd_ll) }
    private val projectRdjTv: TextView by lazy { findViewById(R.id.project_rdj_tv) }
    private val projectRdlmjTv: TextView by lazy { findViewById(R.id.project_rdlmj_tv) }
    private val projectBzjTv: TextView by lazy { findViewById(R.id.project_bzj_tv) }
    private val projectZdjTv: TextView by lazy { findViewById(R.id.project_zdj_tv) }
    private val projectJzcTv: TextView by lazy { findViewById(R.id.project_jzc_tv) }
    private val projectGgfbTv: TextView by lazy { findViewById(R.id.project_ggfb_tv) }
    private val projectGpksTv: TextView by lazy { findViewById(R.id.project_gpks_tv) }
    private val projectGpjzTv: TextView by lazy { findViewById(R.id.project_gpjz_tv) }
    private val projectBzjjzTv: TextView by lazy { findViewById(R.id.project_bzjjz_tv) }
    private val projectJzgdTv: TextView by lazy { findViewById(R.id.project_jzgd_tv) }
    private val detailContent4: LinearLayout by lazy { findViewById(R.id.detail_content_4) }
    private val mapContainer: MapLinearlayout by lazy { findViewById(R.id.map_container) }
    private val mapView: MapView by lazy { findViewById(R.id.map_view) }
    private val detailTypeTabRv: RecyclerView by lazy { findViewById(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv: RecyclerView by lazy { findViewById(R.id.detail_type_rlt_rv) }

    private val TAG: String = "AppActivity"
    /**
     * Section containers in tab order. Index i must match tab i in tabAdapter, because both the
     * scroll listener and onTabSelected index this list with a tab position.
     */
    private val anchorList: MutableList<View> = ArrayList()
    /**
     * Read from the "id" extra in initView and reused as the key for the detail, peripheral,
     * comment and favorite requests.
     */
    private var landId = 0
    /**
     * Null until LandDetailListener succeeds. Click handlers read it through safe calls, so taps
     * that come earlier do nothing.
     */
    var landInfo: LandDetailApi.Bean? = null
    private var aMap: AMap? = null
    private var detailTopAMap: AMap? = null
    /**
     * Filled by PeripheralDataListener. initMapData reads one category list from it per tab
     * selection.
     */
    internal var peripheralData: LandPeripheralDataApi.Bean? = null
    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null
    private var poiItems: ArrayList<PoiItem>? = null
    /**
     * Last scrim state reported by the collapsing toolbar. updateCollectIc reads it to choose the
     * tint of the unselected favorite icon.
     */
    var mShown = false
    /**
     * The order of these labels fixes the index used by initMapData and the type tabs: 0 traffic,
     * 1 school, 2 hospital, 3 park, 4 mall.
     */
    private val items = arrayOf<String>("交通", "教育", "医疗", "公园", "购物中心") // POI搜索类型
    /**
     * Category passed to PoiSearch.Query in doSearchQuery. It starts as the first label.
     */
    private var searchType = items[0] // 要输入的poi搜索类型
    private val searchKey = "" // 要输入的poi搜索关键字
    private var searchLatlonPoint: LatLonPoint? = null
    /**
     * Reset to 0 by every doSearchQuery, so each search asks for the first page only.
     */
    private var currentPage = 0

    private var tabAdapter: DetailTabAdapter? = null
    /**
     * True while scrolling comes from the user's finger. It is cleared when a tab tap scrolls the
     * content, so the programmatic scroll does not move the tab highlight.
     */
    private var isScroll = false
    /**
     * Last tab index chosen by the scroll listener. It lets setScrollPos skip redundant selection
     * calls.
     */
    private var lastPos = 0
    /**
     * Indexed by supplyPlanType minus one. A supply-plan value of 1 maps to the first entry, and
     * only values 1 to 5 have a label.
     */
    var landBatchs: List<String> = listOf("第一批次", "第二批次", "第三批次", "第四批次", "第五批次")

    private var detailTopBtMap: Map<Int, Button>? = null

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null

    /**
     * Backing list handed to detailTypeRltAdapter. updateListview clears and refills this same
     * instance instead of replacing it.
     */
    private var rltPoiItems: ArrayList<PoiItem>? = null
    /**
     * The facility overlay currently on the lower map. It is removed before a new one is built, so
     * markers from the previous category do not pile up.
     */
    private var poiOverlay: ViewPoiOverlay? = null

    /**
     * Both MapViews must receive onCreate with the saved state. The matching onResume, onPause,
     * onSaveInstanceState and onDestroy forwards come further down.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detailTopMap.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_cj_detail
    }

    /**
     * Wires every listener and both tab strips, prepares the maps, and then triggers the three
     * data requests. The requests run last so their callbacks find the maps and adapters already
     * built.
     */
    override fun initView() {
        landId = getInt("id")
        if (landId <= 0) {
            finish()
        }
        detailTopContainer.setScrollView(detailContentSs)
        mapContainer.setScrollView(detailContentSs)
        // Offers three navigation apps. MenuListener maps the chosen row to the matching GpsUtils
        // call, using the parcel coordinates once landInfo is loaded.
        detailTopNavi.setOnClickListener {
            val menus: MutableList<String> = mutableListOf("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(menus)
                .setListener(MenuListener(this, this))
                .show()
        }
        // Recenters the upper map on the device's own location. While no fix exists, myLocation is
        // null and the camera stays where it is.
        detailTopLoc.setOnClickListener {
            val myLocation = detailTopAMap?.myLocation
            if (myLocation != null) {
                val curLatlng = LatLng(myLocation.latitude, myLocation.longitude)
                detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
            }
        }
        detailBackIb.setOnClickListener {
            finish()
        }
        // The message button is hidden here, so its conversation-list handler only runs if the
        // button's visibility is changed back.
        detailMsgIb.visibility = View.GONE
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(activity, "")
        }
        // The screenshot is produced asynchronously. The bitmap arrives in the single-argument
        // onMapScreenShot, which builds the share.
        detailShareIb.setOnClickListener {
            detailTopAMap?.getMapScreenShot(this)
        }
        // The button's selected state mirrors the favorite flag: selected sends a delete request,
        // otherwise an add request typed as LAND. The state only flips when the request succeeds,
        // inside CollectDeleteListener or CollectAddListener.
        detailCollectIb.setOnClickListener { view ->
            if (view.isSelected) {
                val collectApi = DelCollectApi()
                collectApi.setId(landId.toString())
                EasyHttp.delete(this)
                    .api(collectApi)
                    .request(CollectDeleteListener(this, view))
            } else {
                val collectApi = AddCollectApi()
                collectApi.setFavoriteId(landId.toString())
                collectApi.setBusinessType("LAND")
                EasyHttp.post(this)
                    .api(collectApi)
                    .request(CollectAddListener(this, view))
            }
        }
        // Opens the project page only when the detail carries a projectId. The label can show a
        // company name instead, and the tap still depends on projectId.
        detailTopProjectNameTv.setOnClickListener {
            val currentProjectId = landInfo?.projectId
            if (currentProjectId != null) {
                val intent = Intent(this, ProjectDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("projectId", currentProjectId)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        // Uses the same reviewType 2 and landId string key as getLandCommentData, so the full list
        // matches the bullets shown here.
        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 2)
            intent.putExtra("uniqueId", landId.toString())
            startActivity(intent)
        }
        // Serialises landInfo.documents to JSON with the plan flag set, runs it through URL
        // decoding and then encoding, and appends it as the info query parameter of the accessory
        // H5 page. The flag is written on the shared documents object, so it keeps the value from
        // whichever of this button or the listing-materials button ran last.
        detailGhRl.setOnClickListener {
            val documents = landInfo?.documents
            if (documents != null) {
                documents.setPlan(true)
                val deStr = URLDecoder.decode(GsonFactory.getSingletonGson().toJson(documents), "UTF-8")
                val enStr = URLEncoder.encode(deStr, "UTF-8")
                AppBrowserActivity.start(activity, H5Contant.landAccessoryUrl + "?info=" + enStr)
            }
        }
        // Opens the VR browser only when a link exists. Without one, initLandData greys out and
        // disables this button.
        detailVrRl.setOnClickListener {
            val virtualRealityLink = landInfo?.documents?.virtualRealityLink
            if (virtualRealityLink != null) {
                VrBrowserActivity.start(activity, virtualRealityLink)
            }
        }
        // Same page and encoding as the planning button; only the flag on documents is cleared
        // before serialising.
        detailGpRl.setOnClickListener {
            val documents = landInfo?.documents
            if (documents != null) {
                documents.setPlan(false)
                val deStr = URLDecoder.decode(GsonFactory.getSingletonGson().toJson(documents), "UTF-8")
                val enStr = URLEncoder.encode(deStr, "UTF-8")
                AppBrowserActivity.start(activity, H5Contant.landAccessoryUrl + "?info=" + enStr)
            }
        }

        // 设置 Tab 数据
        tabAdapter = DetailTabAdapter(this)
        detailTabRv.adapter = tabAdapter
        // Anchor order must follow the tab labels added below: result, basic info, transaction
        // info, surroundings.
        anchorList.add(detailContent1)
        anchorList.add(detailContent2)
        anchorList.add(detailContent3)
        anchorList.add(detailContent4)

        // A finger-down marks the following scroll as user-driven. Returning false leaves the
        // touch for the scroll view to handle normally.
        detailContentSs.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }

        // Walks the anchors from the last one down and selects the first whose top lies above
        // scrollY. With tops 0, 800, 1500 and 2400, scrollY 1600 selects tab 2. A scrollY of 0 or
        // less matches nothing and keeps the current tab.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScroll) run {
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList.get(i).top) {
                        setScrollPos(i)
                        return@run
                    }
                }
            }
        })

        // ImmersionBar offsets the toolbar by the status bar height so the toolbar sits below the
        // transparent status bar.
        ImmersionBar.setTitleBar(this, detailTopTb)
        // Scrim changes drive onScrimsStateChange, which switches the toolbar between transparent
        // with white icons and white with dark icons.
        detailTopXtl.setOnScrimsListener(this)

        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter

        // Four tabs, one per anchor. The scroll listener loops over itemCount, so adding a tab
        // without a matching anchor would index past anchorList.
        tabAdapter?.addItem("交易结果")
        tabAdapter?.addItem("基本信息")
        tabAdapter?.addItem("交易信息")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this)

        // Type tabs are created from items, so tab position i is the same index that initMapData
        // maps to a category.
        for (item in items) {
            detailTypeTabAdapter?.addItem(item)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        // Runs before the requests because the detail and peripheral callbacks add markers to aMap
        // and detailTopAMap. While those are still null, the safe calls skip them silently.
        initMap()
        // The three requests are independent and may finish in any order: each callback only
        // touches its own part of the screen.
        post {
            getLandDetail(landId)
            getLandPeripheralData(landId)
            getLandCommentData()
        }
    }

    /**
     * Selected favorites always get the primary color. Otherwise the tint follows mShown: dark
     * over the white toolbar, white over the map.
     */
    internal fun updateCollectIc() {
        detailCollectIb.imageTintList =
            if (detailCollectIb.isSelected) ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.common_primary_color)
            ) else
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (mShown) R.color.common_icon_color else R.color.white
                    )
                )
    }

    override fun initData() {

    }

    /**
     * Sets up both maps only once each, guarded by the null checks. The upper map is a close
     * preview at zoom 15.5 with a custom location icon; the lower one is the facility map at zoom
     * 14.
     */
    private fun initMap() {
        if (detailTopAMap == null) {
            detailTopAMap = detailTopMap.map
            // Fixed starting camera position. initLandData replaces it with the parcel location
            // once the detail arrives.
            val latLng = LatLng(28.23, 112.94)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
            val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW) //只定位一次
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic))
            myLocationStyle.showMyLocation(true)
            detailTopAMap?.setMyLocationStyle(myLocationStyle) //设置定位蓝点的Style
            val uiSettings = detailTopAMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true
            uiSettings?.isTiltGesturesEnabled = false
            uiSettings?.isRotateGesturesEnabled = false
            detailTopAMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
            // Any marker on the upper map opens the surroundings screen with the parcel id and
            // that marker's position. Returning true consumes the click, so AMap does not run its
            // default marker handling.
            detailTopAMap?.setOnMarkerClickListener { marker ->
                // 处理点击事件，获取标记信息并执行相应操作
                val intent = Intent(this, LandCircumActivity::class.java)
                intent.putExtra("landId", landInfo?.landId)
                intent.putExtra("latitude", marker.position.latitude)
                intent.putExtra("longitude", marker.position.longitude)
                startActivity(intent)
                true
            }
        }

        // Same location and gesture setup as the upper map, except for the starting zoom and the
        // default location icon.
        if (aMap == null) {
            aMap = mapView.map
            val latLng = LatLng(28.23, 112.94)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
            val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW) //只定位一次
            myLocationStyle.showMyLocation(true)
            aMap?.setMyLocationStyle(myLocationStyle) //设置定位蓝点的Style
            val uiSettings = aMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true
            uiSettings?.isTiltGesturesEnabled = false
            uiSettings?.isRotateGesturesEnabled = false
            aMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        }

        // Created here, so updateListview has a list to fill. A search result arriving before
        // initMap would be dropped by the safe calls.
        rltPoiItems = ArrayList<PoiItem>()
    }

    private fun setUpMap() {}

    /**
     * 查询用地详情
     */
    private fun getLandDetail(landId: Int) {
        // The response goes to LandDetailListener, which stores landInfo and then renders it
        // through initLandData.
        EasyHttp.get(this)
            .api(LandDetailApi().setLandId(landId))
            .request(LandDetailListener(this))
    }

    /**
     * Copies one parcel detail into every header, section and map widget. Numeric fields show
     * their value with a unit only when positive and "-" otherwise. Text fields mostly fall back
     * to "-", and buttons whose documents are missing are greyed out and disabled.
     */
    internal fun initLandData(landInfo: LandDetailApi.Bean) {
        // A null favorite counts as not favorited. Only the selected case is tinted here; the
        // unselected tint comes from the layout until a scrim change recolors it.
        this.detailCollectIb.isSelected = landInfo.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.common_primary_color
                )
            )
        }

        // Label fallback order: project name, then enterprise brand, then bidding company, and the
        // label is hidden when all are empty.
        if (landInfo.projectName.isNullOrEmpty().not()) {
            detailTopProjectNameTv.text = landInfo.projectName
        } else {
            var tag = landInfo.auctions?.enterpriseBrand
            if (tag.isNullOrEmpty().not()) {
                detailTopProjectNameTv.text = tag
                // Keeps only the left compound drawable when a company name is shown, dropping the
                // other three slots.
                val drawables: Array<Drawable> = detailTopProjectNameTv.compoundDrawables
                detailTopProjectNameTv.setCompoundDrawables(drawables[0], null, null, null)
            } else {
                tag = landInfo.auctions?.biddingCompany
                if (tag.isNullOrEmpty().not()) {
                    detailTopProjectNameTv.text = tag
                    val drawables: Array<Drawable> = detailTopProjectNameTv.compoundDrawables
                    detailTopProjectNameTv.setCompoundDrawables(drawables[0], null, null, null)
                } else {
                    detailTopProjectNameTv.visibility = View.GONE
                }
            }
        }
        this.detailTopTitleTv.text = landInfo.listingNo

        // Each price-type label becomes a small outlined tag with a transparent fill (layoutColor
        // 0) and a grey border and text.
        val tags = landInfo.transactionPricesType
        if (!tags.isNullOrEmpty()) {
            val tagList = java.util.ArrayList<TagInfo>()
            tags.forEach {
                val tag = TagInfo(it)
                tag.radius = 0.5f
                tag.layoutColor = 0
                tag.layoutBorderColor = Color.parseColor("#CDCDCD")
                tag.layoutBorderSize = 0.5f
                tag.tagTextColor = Color.parseColor("#333333")
                tag.tagTextSize = 11f
                tagList.add(tag)
            }
            detailTopTag.addTags(tagList)
        }

        // Status and land-type codes are converted to Int and turned into display names by their
        // lookup singletons.
        detailStatusTv.text = StatusContant.instance.getNameByCode(landInfo.auctions.landStatus.toInt())
        detailLandTypeTv.text = LandTypeContant.instance.getNameByCode(landInfo.type.toInt())

        // The restricted-sale-price row is hidden entirely when the value is null or blank.
        val restrictedHousingSalesPrice = landInfo.restrictedHousingSalesPrice
        if (restrictedHousingSalesPrice.isNullOrBlank()) {
            detailXjLl.visibility = View.GONE
        } else {
            detailXjTv.text = restrictedHousingSalesPrice
        }

        // Example of the positive-or-dash rule: a floor price of 8500 shows "8500元/m²", while 0 or
        // null shows "-". The same value fills both the header and the result section.
        val transactionFloorPrice = landInfo.auctions?.transactionFloorPrice
        this.detailCjlmjTv.text = if (transactionFloorPrice != null && transactionFloorPrice > 0) {
            "$transactionFloorPrice" + "元/m²"
        } else {
            "-"
        }
        val transactionTotalPrice = landInfo.auctions?.transactionTotalPrice
        projectCjjTv.text = if (transactionTotalPrice != null && transactionTotalPrice > 0) {
            "$transactionTotalPrice" + "万元"
        } else {
            "-"
        }
        projectCjlmjTv.text = if (transactionFloorPrice != null && transactionFloorPrice > 0) {
            "$transactionFloorPrice" + "元/m²"
        } else {
            "-"
        }
        val premiumRatio = landInfo.premiumRatio
        projectYjlTv.text = if (premiumRatio != null && premiumRatio > 0) {
            "$premiumRatio" + "%"
        } else {
            "-"
        }
        // Picks the badge shown to the right of the premium ratio. The first drawable is the
        // default, and each exact tag match below replaces it, so an unknown non-null tag still
        // gets the default badge.
        val circuitBreakerTag = landInfo.circuitBreakerTag
        if (circuitBreakerTag != null) {
            var right = ContextCompat.getDrawable(context, R.drawable.ic_land_rdyh)
            if (circuitBreakerTag == "熔断成交") right = ContextCompat.getDrawable(context, R.drawable.ic_land_rdcj)
            if (circuitBreakerTag == "熔断竞自持") right = ContextCompat.getDrawable(context, R.drawable.ic_land_rdjzc)
            if (circuitBreakerTag == "溢价成交") right = ContextCompat.getDrawable(context, R.drawable.ic_land_yjcj)
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is applied first.
            right?.setBounds(0, 0, right.intrinsicWidth, right.intrinsicHeight)
            projectYjlTv.setCompoundDrawables(null, null, right, null)
        }
        projectJdrTv.text = landInfo.auctions.biddingCompany ?: "-"
        // Keeps only the first ten characters of the transaction time, the date part, and shows
        // "-" when it is null.
        projectCjsjTv.text = landInfo.auctions?.transactionTime?.substring(0, 10) ?: "-"
        projectTdbhTv.text = landInfo.listingNo ?: "-"
        projectTdwzTv.text = landInfo.address ?: "-"
        // District codes of 0 or less are treated as missing.
        projectXzqTv.text = if (landInfo.district > 0) {
            DistrictEnum.getNameByCode(landInfo.district)
        } else {
            "-"
        }
        // Plate, purpose and plot ratio are assigned as they are, so a null leaves the field empty
        // rather than "-".
        projectBkTv.text = landInfo.plate
        projectTdytTv.text = landInfo.purpose
        val soldArea = landInfo.soldArea
        projectCrmjTv.text = if (soldArea != null && soldArea > 0) {
            "${soldArea}m²"
        } else {
            "-"
        }
        projectRjlTv.text = landInfo.plotRatio
        val plannedBuildingArea = landInfo.plannedBuildingArea
        projectJzmjTv.text = if (plannedBuildingArea != null && plannedBuildingArea > 0) {
            "${plannedBuildingArea}m²"
        } else {
            "-"
        }
        val residentialArea = landInfo.residentialArea
        projectZzmjTv.text = if (residentialArea != null && residentialArea > 0) {
            "${residentialArea}m²"
        } else {
            "-"
        }
        val commercialBuildingArea = landInfo.commercialBuildingArea
        projectSymjTv.text = if (commercialBuildingArea != null && commercialBuildingArea > 0) {
            "${commercialBuildingArea}m²"
        } else {
            "-"
        }
        val otherAreas = landInfo.otherAreas
        projectQtmjTv.text = if (otherAreas != null && otherAreas > 0) {
            "${otherAreas}m²"
        } else {
            "-"
        }
        val businessRatio = landInfo.businessRatio
        projectSyzbTv.text = if (businessRatio != null && businessRatio > 0) {
            "${businessRatio}%"
        } else {
            "-"
        }
        projectJsmdTv.text = landInfo.buildingDensity ?: "-"
        projectLhlTv.text = landInfo.greeneryRatio ?: "-"
        projectXzgdTv.text = landInfo.heightLimit ?: "-"
        projectCrnxTv.text = landInfo.soldPeriod ?: "-"
        // Listing conditions can be long; handleText collapses anything over 50 characters behind
        // a clickable expand link.
        handleText(projectGptjTv, landInfo.listingConditions ?: "-")

        val startingPrice = landInfo.startingPrice
        projectQpjTv.text = if (startingPrice != null && startingPrice > 0) {
            "${startingPrice}万元"
        } else {
            "-"
        }
        val floorStartingPrice = landInfo.floorStartingPrice
        projectQplmjTv.text = if (floorStartingPrice != null && floorStartingPrice > 0) {
            "${floorStartingPrice}元/m²"
        } else {
            "-"
        }

        // The cap-price row stays visible only when both the maximum transaction price and the
        // floor cap price are present and positive; otherwise the whole row is hidden.
        val maxLandTransactionPrice = landInfo.maxLandTransactionPrice
        if (maxLandTransactionPrice == null || maxLandTransactionPrice <= 0 || landInfo.floorCircuitBreakerPrice == null) {
            projectRdLl.visibility = View.GONE
        } else {
            val floorCircuitBreakerPrice = landInfo.floorCircuitBreakerPrice
            if (floorCircuitBreakerPrice == null || floorCircuitBreakerPrice <= 0) {
                projectRdLl.visibility = View.GONE
            } else {
                projectRdjTv.text = "${landInfo.maxLandTransactionPrice}万元"
                projectRdlmjTv.text = "${landInfo.floorCircuitBreakerPrice}元/m²"
            }
        }
        // Sets the floor cap text in every case, so the value it writes is the one that remains on
        // screen.
        val floorCircuitBreakerPrice = landInfo.floorCircuitBreakerPrice
        projectRdlmjTv.text = if (floorCircuitBreakerPrice != null && floorCircuitBreakerPrice > 0) {
            "${floorCircuitBreakerPrice}元/m²"
        } else {
            "-"
        }
        val margin = landInfo.margin
        projectBzjTv.text = if (margin != null && margin > 0) {
            "${margin}万元"
        } else {
            "-"
        }
        // Self-held housing cap and increment follow the positive-or-dash rule. The increment is
        // shown per bidding step ("m²/次").
        val selfHousingMaxArea = landInfo.auctions.selfHousingMaxArea
        projectZdjTv.text = if (selfHousingMaxArea != null && selfHousingMaxArea > 0) {
            "${landInfo.auctions.selfHousingMaxArea}m²"
        } else {
            "-"
        }
        val selfHousingAreaIncrease = landInfo.auctions.selfHousingAreaIncrease
        projectJzcTv.text = if (selfHousingAreaIncrease != null && selfHousingAreaIncrease > 0) {
            "${landInfo.auctions.selfHousingAreaIncrease}m²/次"
        } else {
            "-"
        }
        // Notice, listing start, listing end and deposit deadline each keep only their first ten
        // characters.
        projectGgfbTv.text = landInfo.auctions?.noticeTime?.substring(0, 10) ?: "-"
        projectGpksTv.text = landInfo.auctions?.listingBeginTime?.substring(0, 10) ?: "-"
        projectGpjzTv.text = landInfo.auctions?.listingEndTime?.substring(0, 10) ?: "-"
        projectBzjjzTv.text = landInfo.auctions?.depositDeadline?.substring(0, 10) ?: "-"
        // Must run after the listing-start text is set, because the year is read back from
        // projectGpksTv. Example: supplyPlanType "3" selects "第三批次". If the start field shows "-",
        // its length is under 4, the year is empty and the result is "年第三批次".
        val supplyPlanType = landInfo.auctions?.supplyPlanType
        if (supplyPlanType != null && supplyPlanType.isNotEmpty()) {
            val year = if (projectGpksTv.length() >= 4) projectGpksTv.text.subSequence(0, 4).toString() else ""
            projectJzgdTv.text = year + "年" + landBatchs[supplyPlanType.toInt() - 1]
        } else {
            projectJzgdTv.text = "-"
        }
        // Both coordinates are needed. A parcel without them keeps both maps at the fixed starting
        // camera position and gets no marker.
        var latitude = landInfo.latitude
        var longitude = landInfo.longitude

        if (latitude != null && longitude != null) {
            // 设置标记的位置
            val latLng = LatLng(latitude.toDouble(), longitude.toDouble())
            // The lower map gets a labelled marker showing the listing number; the upper map gets
            // a separate current-parcel marker, and each camera centers on the parcel at its own
            // zoom.
            val view = View.inflate(context, R.layout.detail_map_market_view, null)
            val textView = view.findViewById<TextView>(R.id.title)
            textView.text = landInfo.listingNo
            val markerOptions: MarkerOptions = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view))
            aMap?.addMarker(markerOptions)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

            val view2 = View.inflate(context, R.layout.detail_current_map_market_view, null)
            val markerOptions2: MarkerOptions = MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view2))
            detailTopAMap?.addMarker(markerOptions2)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
        }

        // Buttons without backing documents are greyed out and disabled by updateViewColor, so
        // their click handlers never fire.
        var planningScheme = landInfo.documents?.planningScheme
        if (planningScheme.isNullOrBlank()) {
            updateViewColor(this.detailGhRl)
        }
        var virtualRealityLink = landInfo.documents?.virtualRealityLink
        if (virtualRealityLink.isNullOrBlank()) {
            updateViewColor(this.detailVrRl)
        }
        // The listing-materials button stays active if any one of building-line images,
        // planning-terms images, listing requirements or other files is non-blank; it is greyed
        // out only when all four are blank.
        var buildingLineImages = landInfo.documents?.buildingLineImages
        if (buildingLineImages.isNullOrBlank()) {
            buildingLineImages = landInfo.documents?.planningTermsImages
            if (buildingLineImages.isNullOrBlank()) {
                buildingLineImages = landInfo.documents?.listingRequirements
                if (buildingLineImages.isNullOrBlank()) {
                    buildingLineImages = landInfo.documents?.otherFiles
                    if (buildingLineImages.isNullOrBlank()) {
                        updateViewColor(this.detailGpRl)
                    }
                }
            }
        }

        // landCoordinates is JSON holding a list of rings, each ring a list of points and each
        // point a list of numbers. Every ring becomes one polygon on the upper map, outlined 1.5
        // dp wide and filled with the same hue at lower alpha.
        if (landInfo.landCoordinates != null) {
            // 设置坐标数据
            // 绘制图形
            val coordinates = GsonFactory.getSingletonGson().fromJson<MutableList<MutableList<MutableList<Double>>>>(
                landInfo.landCoordinates,
                object : TypeToken<MutableList<MutableList<MutableList<Double>>>>() {}.type
            )
            for (item in coordinates!!) {
                val polygonOptions = PolygonOptions()
                for (coordinate in item) {
                    // Points are stored longitude first, so index 1 is the latitude and index 0
                    // the longitude.
                    val point = LatLng(coordinate[1], coordinate[0])
                    polygonOptions.add(point)
                }
                detailTopAMap?.addPolygon(
                    polygonOptions
                        .strokeWidth(DensityUtil.dip2px(this, (1.5).toFloat()))
                        .strokeColor(Color.parseColor("#FFFF8A35"))
                        .fillColor(Color.parseColor("#4DFF8A35"))
                )
            }
        }
    }

    /**
     * Empty text is ignored. Up to 50 characters is shown as it is (mode 1); longer text starts
     * collapsed (mode 2).
     */
    fun handleText(textView: TextView, message: String) {
        if (message.isEmpty()) {
            return
        }
        if (message.length > 50) {
            setHandleText(textView, message, 2)
        } else {
            setHandleText(textView, message, 1)
        }
    }

    /**
     * Renders message in one of three modes. Mode 1 is plain text, mode 2 shows the first 50
     * characters plus "...展开", and mode 3 shows the full text plus "收起". The two links call this
     * method again with the other mode, so tapping toggles between collapsed and expanded.
     */
    fun setHandleText(textView: TextView, message: String, label: Int) {
        if (message.isNotEmpty()) {
            var spannableString = SpannableString(message)
            // A message of 50 characters or fewer always falls back to plain mode, whatever label
            // was requested.
            val length = if (message.length > 50) label else 1
            when (length) {
                1 -> {
                    spannableString = SpannableString(message)
                }
                2 -> {
                    // For a 70-character message the collapsed text is 55 characters long, and the
                    // link covers positions 53 to 55, which are the two characters "展开".
                    var text = message.substring(0, 50) + "...展开"
                    spannableString = SpannableString(text)
                    spannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) { // 处理点击"展开"文本的逻辑
                                setHandleText(textView, message, 3)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = Color.parseColor("#FF507EB0") // 设置"展开"文本的颜色
                                ds.isUnderlineText = false // 设置"展开"文本去掉下划线
                            }
                        },
                        text.length - 2,
                        text.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                3 -> {
                    // The span again covers only the last two characters, "收起", so the rest of the
                    // expanded text is not clickable.
                    var text = message + "收起"
                    spannableString = SpannableString(text)
                    spannableString.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) { // 处理点击"收起"文本的逻辑
                                setHandleText(textView, message, 2)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = Color.parseColor("#FF507EB0") // 设置"收起"文本的颜色
                                ds.isUnderlineText = false // 设置"收起"文本去掉下划线
                            }
                        },
                        text.length - 2,
                        text.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

            textView.text = spannableString
            // Without LinkMovementMethod, taps on a TextView never reach a ClickableSpan, so the
            // expand and collapse links would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }

    /**
     * Greys out a button: saturation 0 removes color, the second matrix scales alpha to 0.6, and
     * the view is disabled so its click listener stops firing.
     */
    fun updateViewColor(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0F) // 设置颜色饱和度，0为黑白
        cm.postConcat(ColorMatrix().apply { setScale(1F, 1F, 1F, 0.6f) }) // 设置R,G,B,A透明度
        paint.setColorFilter(ColorMatrixColorFilter(cm))
        // A hardware layer with this paint applies the color filter to everything the view and its
        // children draw.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    /**
     * 查询周边配套信息
     */
    private fun getLandPeripheralData(landId: Int) {
        // The response goes to PeripheralDataListener, which stores it and shows the first
        // category on the lower map.
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(landId.toString()))
            .request(PeripheralDataListener(this))
    }

    /**
     * 查询地块评论信息
     */
    private fun getLandCommentData() {
        // reviewType 2 with the parcel id as the unique id selects this parcel's comments. The
        // same pair is passed to UserCommentActivity from the "more" link.
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(2)
        userCommentListApi.setUniqueId(landId.toString())
        EasyHttp.get(this)
            .api(userCommentListApi)
            .request(CommentDataListener(this))
    }

    /**
     * Resumes both maps and registers this activity with the gyroscope manager. onPause undoes all
     * three, so the pair must stay balanced.
     */
    override fun onResume() {
        super.onResume()
        detailTopMap.onResume()
        mapView.onResume()
        //开启陀螺仪
        GyroscopeManager.getInstance().register(this@LandCjDetailActivity)
    }

    override fun onPause() {
        super.onPause()
        detailTopMap.onPause()
        mapView.onPause()
        //关闭陀螺仪
        GyroscopeManager.getInstance().unregister(this@LandCjDetailActivity)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Each MapView stores its own state in the shared bundle, which onCreate passes back to them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        detailTopMap.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Both MapViews must be destroyed with the activity to release their map resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailTopMap.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Highlights a tab only when the index changes, then records the index in every case.
     */
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }

        lastPos = newPos
    }

    /**
     * Clears isScroll before the smooth scroll, so the resulting scroll events do not move the
     * highlight; the next finger-down turns tracking back on.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        isScroll = false
        val top: Int = anchorList.get(position).top
        detailContentSs.smoothScrollTo(0, top)
        return true
    }

    /**
     * shown is true once the collapsed toolbar scrim is visible. The bars then turn white, the
     * status bar switches to dark text, and the icons switch from white to the dark icon color.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        statusBarConfig.statusBarDarkFont(shown)
            .init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        )
        detailMsgIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        )
        // Same tint rule as updateCollectIc, using the shown argument directly because it matches
        // the mShown just stored.
        detailCollectIb.imageTintList =
            if (detailCollectIb.isSelected) ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.common_primary_color)
            ) else
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this, if (shown) R.color.common_icon_color else R.color.white
                    )
                )
        detailShareIb.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white)
        )
    }

    /**
     * 开始进行poi搜索
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // Searches AMap for the current category with an empty keyword, limited to the city and to
        // three results on page 0. The search only starts when searchLatlonPoint is set; it is a
        // 1000 m circle around that point, and results arrive in onPoiSearched.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")


        query?.setCityLimit(true)
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页

        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch?.setBound(
                PoiSearch.SearchBound(
                    searchLatlonPoint,
                    1000, true
                )
            )
            poiSearch?.searchPOIAsyn() // 异步搜索
        }
    }

    /**
     * Handles AMap search results. On success, a result whose query is the one last sent replaces
     * the list and the lower-map overlay. An empty page or a missing result shows a "no results"
     * toast, and other result codes are ignored.
     */
    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.query != null) {
                // Comparing with the stored query drops answers to an earlier search that arrive
                // after a newer one was sent.
                if (poiResult.query == query) { // 是否是同一条
                    poiItems = poiResult.pois
                    val foundPoiItems = poiItems
                    if (foundPoiItems?.size!! > 0) {
                        updateListview(poiItems)

                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(context, aMap, foundPoiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this,"无搜索结果",Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this,"无搜索结果",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Refills the shared rltPoiItems list and hands it back to the adapter. A null argument simply
     * empties the list.
     */
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        rltPoiItems?.clear()
        if (poiItems != null) {
            rltPoiItems?.addAll(poiItems)
        }
        detailTypeRltAdapter?.setData(rltPoiItems)
    }


    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {

    }

    /**
     * Tells the result adapter which category is active and redraws the list and markers for that
     * position.
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }
    /**
     * Maps a type-tab index to one category list of the peripheral data. Indexes outside 0 to 4,
     * or a category that is still null (for example before the data loads), leave the current list
     * and markers unchanged.
     */
    internal fun initMapData(type: Int) {
        val dataList: MutableList<LandPeripheralDataApi.Bean.RowsDTO>?
        dataList = when (type) {
            0 -> {
                peripheralData?.traffic
            }
            1 -> {
                peripheralData?.school
            }
            2 -> {
                peripheralData?.hospital
            }
            3 -> {
                peripheralData?.park
            }
            4 -> {
                peripheralData?.mall
            }
            else -> null
        }

        if (dataList != null) {
            var poiItems = getMapListData(dataList)
            updateMapListData(poiItems)
        }
    }

    /**
     * Turns backend rows into AMap PoiItems so the overlay and list adapter can use them. location
     * holds "longitude,latitude", so "x,y" becomes LatLonPoint(y, x).
     */
    private fun getMapListData(dataList: MutableList<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        dataList.forEach {
            val split = it.location!!.split(",")
            val latlon = LatLonPoint(split[1].toDouble(), split[0].toDouble())
            val poiItemV2 = PoiItem(it.id, latlon, it.name, it.address)
            // The row's distance string is carried in the provinceName slot of the PoiItem.
            poiItemV2.provinceName = it.distance
            poiItems.add(poiItemV2)
        }
        return poiItems
    }

    /**
     * Same replacement as a successful search: refill the list, remove the old overlay, then add a
     * new overlay built from these items.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)

        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    /**
     * Shares the upper-map screenshot with the listing number as title and the address as
     * description. The mini-program path carries the parcel id; both text fields are null if the
     * detail has not loaded.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        WxLoginUtil.shareWxWithOpenApp(
            AppConfig.getH5HostUrl(),
            landInfo?.listingNo,
            landInfo?.address,
            bitmap,
            ("/pages/landList/landList?id=" + landInfo?.landId.toString())
        )
    }

    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
    }


    /**
     * PoiOverlay variant that draws each facility as an inflated label view and adds all markers
     * in one batch.
     */
    class ViewPoiOverlay(context: Context, aMap: AMap?, list: MutableList<PoiItem>?) :
        PoiOverlay(aMap, list) {

        var context: Context? = context

        /**
         * Builds the marker image for one item from a fresh custom_view. Selected items get bold
         * white text on the selected background; others get normal dark text on the normal
         * background.
         */
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            val view = View.inflate(context, R.layout.custom_view, null)
            view.isSelected = isSelected

            val textView = view.findViewById<TextView>(R.id.title)
            textView.text = getTitle(index)
            textView.isSelected = isSelected
            if (isSelected) {
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textView.setTextColor(Color.parseColor("#ffffff"))
                textView.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textView.setTextColor(Color.parseColor("#333333"))
                textView.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            val descriptor = BitmapDescriptorFactory.fromView(view)

            return descriptor
        }

        override fun addToMap() {
            try {
                // Builds every marker in the unselected style, then adds them in one call whose
                // true flag asks AMap to move the camera so the markers are in view. Any exception
                // is printed and not rethrown.
                val markerOptions: ArrayList<MarkerOptions> = arrayListOf()
                val size: Int = mPois.size
                for (i in 0 until size) {
                    val markerOption = getMarkerOptions(i, false)
                    markerOptions.add(markerOption)
                }
                // 批量添加并展示Marker
                val markers: ArrayList<Marker> = mAMap.addMarkers(markerOptions, true)
                mPoiMarks.addAll(markers)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs after a successful favorite delete: unselects the button, then recolors it for the
     * current scrim state.
     */
    class CollectDeleteListener(private val activity: LandCjDetailActivity, private val view: View) :
        HttpCallback<HttpData<String>>(activity) {
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = false
            activity.updateCollectIc()
        }
    }

    /**
     * Runs after a successful favorite add: selects the button, which updateCollectIc then tints
     * with the primary color.
     */
    class CollectAddListener(private val activity: LandCjDetailActivity, private val view: View) :
        HttpCallback<HttpData<String>>(activity) {
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = true
            activity.updateCollectIc()
        }
    }

    /**
     * Stores the detail on the activity before rendering, because the click handlers and the share
     * callback read landInfo later. A null payload is stored but not rendered.
     */
    class LandDetailListener(private val activity: LandCjDetailActivity) : HttpCallback<HttpData<LandDetailApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<LandDetailApi.Bean>) {
            val resultData = result.data
            activity.landInfo = resultData
            activity.landInfo?.let { activity.initLandData(it) }
        }
    }

    /**
     * Stores the facility data and shows the first category, traffic, right away.
     */
    class PeripheralDataListener(private val activity: LandCjDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
            val resultData = result.data
            activity.peripheralData = resultData
            activity.initMapData(0)
        }
    }

    /**
     * Turns each comment row into a danmu bullet carrying only its content. The title shows the
     * server total, so 12 comments reads "真实点评(12条)".
     */
    class CommentDataListener(private val activity: LandCjDetailActivity) :
        HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultData = result.data
            val dmArray = ArrayList<Danmu>()
            for (item in resultData.rows) {
                val danmu = Danmu()
                danmu.info = item.content
                dmArray.add(danmu)
            }
            activity.detailCommentDv.enqueueDanMuList(dmArray)
            activity.detailCommentTitleTv.text = "真实点评(" + resultData.total + "条)"
        }
    }

    /**
     * Handles the navigation menu; in the only construction shown, both arguments are the same
     * activity.
     */
    class MenuListener(private val activity: LandCjDetailActivity, private val host: LandCjDetailActivity) :
        MenuDialog.OnListener<String> {

        /**
         * Positions 0, 1 and 2 follow the menu order built in initView. The handler returns
         * without action until both coordinates are known.
         */
        override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
            val la = activity.landInfo?.latitude
            val lo = activity.landInfo?.longitude
            if (la == null || lo == null) {
                return
            }
            if (position == 0) {
                GpsUtils.gotoBaiduMap(host, la, lo, activity.landInfo?.listingNo)
            }
            if (position == 1) {
                GpsUtils.gotoGaodeMap(host, la, lo, activity.landInfo?.listingNo)
            }
            if (position == 2) {
                GpsUtils.gotoTengxunMap(host, la, lo, activity.landInfo?.listingNo)
            }
        }
        /**
         * Dismissing the menu only shows a "cancelled" toast.
         */
        override fun onCancel(dialog: BaseDialog) {
            activity.toast("取消了")
        }
    }
}
