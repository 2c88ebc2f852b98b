/*
 * Shows the detail page for one land parcel, chosen by the "id" int extra. After the view is
 * built, it sends three requests: parcel detail, surrounding facilities and comments. Their
 * callbacks fill the text sections, the comment barrage and two maps. The top map shows the parcel
 * marker, its outline polygons and the user's location. The lower map shows facility markers for
 * the type tab that is selected. A section tab strip and the NestedScrollView follow each other:
 * tapping a tab scrolls to its anchor, and scrolling by hand moves the tab selection. The
 * collapsing toolbar's scrim state drives the icon tints. Both MapViews get their lifecycle calls
 * forwarded from onCreate to onDestroy.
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
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import java.net.URLEncoder

/**
 * Besides being the screen, the activity is the listener for section tab taps, scrim changes, AMap
 * POI searches, facility type tab taps and map screenshots. Nested callback classes below hold a
 * reference to it and write back into its internal members.
 */
class LandLpDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener,
    AMap.OnMapScreenShotListener
{
    private val TAG = "AppActivity"
    // Parcel id read from the extras in initView. It is sent with the detail,
    // surrounding-facility, comment and favorite requests, and with the comment-list screen's
    // extras.
    private var landId: Int = 0
    // Every view below is found with findViewById on its first read and cached after that. A read
    // before the content view holds that id returns null into a non-null Kotlin type. onCreate
    // reads the two MapViews right after super.onCreate.
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopContainer by lazy { findViewById<MapLinearlayout>(R.id.detail_top_container) }
    private val detailTopMap by lazy { findViewById<MapView>(R.id.detail_top_map) }
    private val detailTopNavi by lazy { findViewById<ImageView>(R.id.detail_top_navi) }
    private val detailTopLoc by lazy { findViewById<ImageView>(R.id.detail_top_loc) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    private val detailTopTag by lazy { findViewById<TagView>(R.id.detail_top_tag) }
    private val detailStatusTv by lazy { findViewById<TextView>(R.id.detail_status_tv) }
    private val detailLandTypeTv by lazy { findViewById<TextView>(R.id.detail_land_type_tv) }
    private val detailGhRl by lazy { findViewById<RelativeLayout>(R.id.detail_gh_rl) }
    private val detailGhTv by lazy { findViewById<ImageView>(R.id.detail_gh_tv) }
    private val detailVrRl by lazy { findViewById<RelativeLayout>(R.id.detail_vr_rl) }
    private val detailVrTv by lazy { findViewById<ImageView>(R.id.detail_vr_tv) }
    private val detailGpRl by lazy { findViewById<RelativeLayout>(R.id.detail_gp_rl) }
    private val detailGpIv by lazy { findViewById<ImageView>(R.id.detail_gp_iv) }
    private val detailXjLl by lazy { findViewById<LinearLayout>(R.id.detail_xj_ll) }
    private val detailXjTv by lazy { findViewById<TextView>(R.id.detail_xj_tv) }
    private val detailCjlmjTv by lazy { findViewById<TextView>(R.id.detail_cjlmj_tv) }
    // Internal so that ProjectCommentListener can set the comment count title.
    internal val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    // Internal so that ProjectCommentListener can queue comments on it.
    internal val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }
    private val detailBackIb by lazy { findViewById<ImageView>(R.id.detail_back_ib) }
    private val detailMsgIb by lazy { findViewById<ImageView>(R.id.detail_msg_ib) }
    private val detailCollectIb by lazy { findViewById<ImageView>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageView>(R.id.detail_share_ib) }

    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    // Scroll container for the three sections. Its scroll position drives the section tab
    // selection.
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
    // First section anchor (basic info). It is placed at index 0 of anchorList.
    private val detailContent1 by lazy { findViewById<LinearLayout>(R.id.detail_content_1) }

    // Basic-info fields written by initLandData. Missing or non-positive values are shown as "-".
    private val projectTdbhTv by lazy { findViewById<TextView>(R.id.project_tdbh_tv) }
    private val projectTdwzTv by lazy { findViewById<TextView>(R.id.project_tdwz_tv) }
    private val projectXzqTv by lazy { findViewById<TextView>(R.id.project_xzq_tv) }
    private val projectBkTv by lazy { findViewById<TextView>(R.id.project_bk_tv) }
    private val projectTdytTv by lazy { findViewById<TextView>(R.id.project_tdyt_tv) }
    private val projectCrmjTv by lazy { findViewById<TextView>(R.id.project_crmj_tv) }
    private val projectRjlTv by lazy { findViewById<TextView>(R.id.project_rjl_tv) }
    private val projectJzmjTv by lazy { findViewById<TextView>(R.id.project_jzmj_tv) }
    private val projectZzmjTv by lazy { findViewById<TextView>(R.id.project_zzmj_tv) }
    private val projectSymjTv by lazy { findViewById<TextView>(R.id.project_symj_tv) }
    private val projectQtmjTv by lazy { findViewById<TextView>(R.id.project_qtmj_tv) }
    private val projectSyzbTv by lazy { findViewById<TextView>(R.id.project_syzb_tv) }
    private val projectJsmdTv by lazy { findViewById<TextView>(R.id.project_jsmd_tv) }
    private val projectLhlTv by lazy { findViewById<TextView>(R.id.project_lhl_tv) }
    private val projectXzgdTv by lazy { findViewById<TextView>(R.id.project_xzgd_tv) }
    private val projectCrnxTv by lazy { findViewById<TextView>(R.id.project_crnx_tv) }
    private val projectGptjTv by lazy { findViewById<TextView>(R.id.project_gptj_tv) }

    // Second section anchor (transaction info). It holds the price, margin and auction date
    // fields.
    private val detailContent2 by lazy { findViewById<LinearLayout>(R.id.detail_content_2) }
    private val projectQpjTv by lazy { findViewById<TextView>(R.id.project_qpj_tv) }
    private val projectQplmjTv by lazy { findViewById<TextView>(R.id.project_qplmj_tv) }
    // Row for the circuit-breaker price pair. initLandData hides it unless both the max price and
    // the floor price are positive.
    private val projectRdLl by lazy { findViewById<LinearLayout>(R.id.project_rd_ll) }
    private val projectRdjTv by lazy { findViewById<TextView>(R.id.project_rdj_tv) }
    private val projectRdlmjTv by lazy { findViewById<TextView>(R.id.project_rdlmj_tv) }
    private val projectBzjTv by lazy { findViewById<TextView>(R.id.project_bzj_tv) }
    private val projectZdjTv by lazy { findViewById<TextView>(R.id.project_zdj_tv) }
    private val projectJzcTv by lazy { findViewById<TextView>(R.id.project_jzc_tv) }
    private val projectGgfbTv by lazy { findViewById<TextView>(R.id.project_ggfb_tv) }
    private val projectGpksTv by lazy { findViewById<TextView>(R.id.project_gpks_tv) }
    private val projectGpjzTv by lazy { findViewById<TextView>(R.id.project_gpjz_tv) }
    private val projectBzjjzTv by lazy { findViewById<TextView>(R.id.project_bzjjz_tv) }
    private val projectJzgdTv by lazy { findViewById<TextView>(R.id.project_jzgd_tv) }

    // Third section anchor (surroundings). It holds the lower map and the facility type tabs and
    // result list.
    private val detailContent3 by lazy { findViewById<LinearLayout>(R.id.detail_content_3) }
    private val mapContainer by lazy { findViewById<MapLinearlayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }
    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }

    private var tabAdapter: DetailTabAdapter? = null
    // Section views in tab order. Index i of the tab adapter scrolls to, and is matched against,
    // anchorList[i].
    private val anchorList: MutableList<View> = mutableListOf()
    // True only after the user touches the scroll view. onTabSelected clears it, so its own smooth
    // scroll does not feed back into the tab selection.
    private var isScroll = false
    // Last tab index that scrolling selected. It is compared so the adapter is told only when the
    // index changes.
    private var lastPos = 0

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null

    // Lower map for surrounding facilities. It is obtained once in initMap.
    private var aMap: AMap? = null
    // Current POI search query. onPoiSearched accepts only results whose query equals this one.
    private var query: PoiSearch.Query? = null// Poi查询条件类
    private var poiSearch: PoiSearch? = null
    // Marker overlay on the lower map. Each update removes the old one before adding a new one, so
    // markers from earlier lists do not stay behind.
    private var poiOverlay: ViewPoiOverlay? = null// 用于显示选中样式
    private var poiItems: ArrayList<PoiItem>? = null// poi数据
    // List given to the result adapter. It is created in initMap and then cleared and refilled in
    // place by updateListview.
    private var rltPoiItems: ArrayList<PoiItem>? = null// poi数据

    // Facility type names in tab order. Indexes 0 to 4 match the types in initMapData, and an
    // entry is used as the POI search type.
    private val items = arrayOf(("交通"), ("教育"), ("医疗"), ("公园"), ("购物中心"))
    private var searchType = items[0]
    private val searchKey = ""

    /**
     * 当前搜索页面位置
     */
    private var currentPage = 0

    // Batch names indexed by supplyPlanType minus one, so codes "1" to "5" map to the five
    // entries.
    var landBatchs = listOf("第一批次", "第二批次", "第三批次", "第四批次", "第五批次")

    // 当前地址所在经纬度
    private var searchLatlonPoint: LatLonPoint? = null

    // Parcel detail from the last successful detail response. It stays null until then, and every
    // click handler that reads it checks for null first.
    var landInfo: LandDetailApi.Bean? = null
    // Surrounding-facility data read by initMapData. While it is null, a facility type tap changes
    // nothing on the map.
    internal var peripheralData: LandPeripheralDataApi.Bean? = null

    // Top map in the collapsing header. It holds the parcel marker, the outline polygons and the
    // user's location dot.
    private var detailTopAMap: AMap? = null

    private var detailTopBtMap: Map<Int, Button>? = null
    // Last scrim state. True means the toolbar has turned white, so unselected icons use the dark
    // icon colour.
    var mShown = false

    // Both AMap MapViews get the saved state here. They also get their resume, pause, save and
    // destroy calls in the matching overrides below.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detailTopMap.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_lp_detail
    }

    // Reads the id, wires every click, scroll and tab listener, sets up both maps, and then posts
    // the three data requests.
    override fun initView() {
        landId = getInt("id")
        // A missing or non-positive id closes the screen.
        if (landId <= 0) {
            finish()
        }
        detailTopContainer.setScrollView(detailContentSs)
        mapContainer.setScrollView(detailContentSs)

        //点击导航
        detailTopNavi.setOnClickListener {
            // Three navigation app names go into a centred menu. MenuNaviListener receives the
            // choice and is given this activity.
            val naviAppList = mutableListOf<String>("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER) // 在中心点显示
                .setList(naviAppList)
                .setListener(MenuNaviListener(this,this))
                .show()
        }
        //点击定位
        detailTopLoc.setOnClickListener {
            // myLocation is null until the map has a location fix, so tapping before then does
            // nothing.
            val myLocation = detailTopAMap?.myLocation
            if (myLocation != null) {
                val curLatlng = LatLng(myLocation.latitude, myLocation.longitude)
                detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
            }
        }
        //返回
        detailBackIb.setOnClickListener {
            finish()
        }
        //信息
        detailMsgIb.setVisibility(View.GONE)
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(activity,"")
        }
        //分享
        detailShareIb.setOnClickListener {
            // The screenshot is taken asynchronously. The bitmap arrives in
            // onMapScreenShot(Bitmap?), which does the sharing.
            detailTopAMap?.getMapScreenShot(this)
        }
        //收藏
        detailCollectIb.setOnClickListener { clickIc ->
            if (clickIc.isSelected()) {
                val api = DelCollectApi()
                api.setId(landId.toString())
                EasyHttp.delete(this).api(api)
                    .request(CollectDeleteListener(this, clickIc))
            } else {
                val api = AddCollectApi()
                api.setFavoriteId(landId.toString())
                api.setBusinessType("LAND")
                EasyHttp.post(this).api(api)
                    .request(CollectAddListener(this, clickIc))
            }
        }
        // Opens the full comment list with reviewType 2 and the parcel id as a string. These are
        // the same values that getProjectCommentData sends.
        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 2)
            intent.putExtra("uniqueId", landId.toString())
            startActivity(intent)
        }
        // Sets the plan flag to true on the shared documents object, serialises it with Gson and
        // URL-encodes it as the info query parameter. The plan flag is changed on landInfo itself,
        // so this handler and the one for detailGpRl each set it again before serialising.
        detailGhRl.setOnClickListener {
            var documents = landInfo?.documents
            if(documents != null){
                documents.setPlan(true)
                val gson = GsonFactory.getSingletonGson()
                val landDocInfoStr = gson.toJson(documents)
                AppBrowserActivity.start(activity,
                    H5Contant.landAccessoryUrl + "?info=" + URLEncoder.encode(landDocInfoStr, "UTF-8"))
            }
        }
        // Opens the VR browser only when the link is non-null. When the link is blank,
        // initLandData has already disabled this view, so the click does not fire.
        detailVrRl.setOnClickListener {
            var documents = landInfo?.documents
            if(documents != null){
                var virtualRealityLink = documents.virtualRealityLink
                if(virtualRealityLink != null){
                    VrBrowserActivity.start(activity, virtualRealityLink)
                }
            }
        }
        // Same page as the plan button, but with the plan flag set to false.
        detailGpRl.setOnClickListener {
            var documents = landInfo?.documents
            if(documents != null){
                documents.setPlan(false)
                val gson = GsonFactory.getSingletonGson()
                val landDocInfoStr = gson.toJson(documents)
                AppBrowserActivity.start(activity,
                    H5Contant.landAccessoryUrl + "?info=" + URLEncoder.encode(landDocInfoStr, "UTF-8"))
            }
        }
        //Tab
        tabAdapter = DetailTabAdapter(this)
        detailTabRv.adapter = tabAdapter
        // Anchors are added in the same order as the tab labels below.
        anchorList.add(detailContent1)
        anchorList.add(detailContent2)
        anchorList.add(detailContent3)
        // Marks a user-driven scroll on ACTION_DOWN. Returning false lets the scroll view still
        // handle the touch.
        detailContentSs.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        // While scrolling by hand, checks the tabs from last to first and selects the first one
        // whose anchor top is above scrollY. With tops 0, 800 and 1600 and scrollY 900, index 2
        // fails and index 1 is chosen. At scrollY 0 no index matches, so the selection stays. The
        // loop runs up to itemCount, so anchorList needs at least one entry per tab.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    val top = anchorList[i].top
                    if (scrollY > top) {
                        setScrollPos(i)
                        break
                    }
                }
            }
        })
        // 滚动状态栏白底黑字
        ImmersionBar.setTitleBar(this, detailTopTb)
        // onScrimsStateChange recolours the toolbar and its icons when the header collapses or
        // expands.
        detailTopXtl.setOnScrimsListener(this)
        // 周边配套类型
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter
        // 添加tab参数
        tabAdapter?.addItem("基本信息")
        // Tab labels are added in anchor order: basic info, transaction info, surroundings.
        tabAdapter?.addItem("交易信息")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this) //tab点击
        // One type tab for each entry of items, in the same order, so a tab position is also the
        // initMapData type.
        for(item in items){
            detailTypeTabAdapter?.addItem(item)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        // 地图
        initMap()
        // 延迟加载数据
        post(Runnable {
            // The three requests are sent one after another without waiting. Each callback updates
            // only its own part of the screen, so they may finish in any order.
            run {
                getLandDetail(landId)
                getLandPeripheralData(landId)
                // 加载评论信息
                getProjectCommentData()
            }
        })
    }

    override fun initData() {

    }

    // Each map is set up only when its field is still null. Both start at the same fixed centre,
    // at zoom 15.5 on top and 14 below. initLandData later moves both to the parcel at those same
    // zooms. Only the top map gets a custom location icon and a marker click handler.
    private fun initMap() {
        // 地图
        if(detailTopAMap == null){
            detailTopAMap = detailTopMap.getMap()
            val latLng = LatLng(28.230000, 112.940000)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
            // 设置定位蓝点
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic)) //设置小蓝点的图标
            myLocationStyle.showMyLocation(true) //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景
            detailTopAMap?.setMyLocationStyle(myLocationStyle)
            val uiSettings = detailTopAMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true//以屏幕中心为地图缩放中心，默认以手势缩放中心为地图缩放中心。
            uiSettings?.isTiltGesturesEnabled = false//是否允许通过手势倾斜地图，默认允许。
            uiSettings?.isRotateGesturesEnabled = false
            // 显示定位蓝点
            detailTopAMap?.isMyLocationEnabled = true
            // Any marker tap on the top map opens LandCircumActivity with the parcel id and that
            // marker's position. Returning true tells AMap the tap was handled.
            detailTopAMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    val intent = Intent(this@LandLpDetailActivity, LandCircumActivity::class.java)
                    intent.putExtra("landId", landInfo?.landId)
                    intent.putExtra("latitude", marker.position.latitude)
                    intent.putExtra("longitude", marker.position.longitude)
                    startActivity(intent)
                    return true
                }
            })
        }
        if (aMap == null) {
            aMap = mapView.getMap()
            val latLng = LatLng(28.230000, 112.940000)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
            // 设置定位蓝点
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
            myLocationStyle.showMyLocation(true) //设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景
            aMap?.setMyLocationStyle(myLocationStyle)
            val uiSettings = aMap?.uiSettings
            uiSettings?.isZoomControlsEnabled = false
            uiSettings?.isMyLocationButtonEnabled = false
            uiSettings?.isGestureScaleByMapCenter = true//以屏幕中心为地图缩放中心，默认以手势缩放中心为地图缩放中心。
            uiSettings?.isTiltGesturesEnabled = false//是否允许通过手势倾斜地图，默认允许。
            uiSettings?.isRotateGesturesEnabled = false
            // 显示定位蓝点
            aMap?.isMyLocationEnabled = true
        }
        // A new result list is created on every call, so the adapter is given a fresh list
        // instance the first time updateListview runs.
        rltPoiItems = ArrayList<PoiItem>()
    }

    // A selected button always takes the primary colour. An unselected one takes the dark icon
    // colour when the scrim is shown and white otherwise, the same rule onScrimsStateChange
    // applies.
    internal fun updateCollectIc() {
        detailCollectIb.setImageTintList(if(detailCollectIb.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (mShown) R.color.common_icon_color else R.color.white
            )
        ))
    }

    private fun setUpMap() {
    }

    /**
     * 获取地块详情
     */
    private fun getLandDetail(landId: Int) {
        // LandDetailListener stores the response in landInfo and passes it to initLandData.
        EasyHttp.get(this)
            .api(LandDetailApi().setLandId(landId))
            .request(LandDetailListener(this))
    }

    // Writes the whole parcel into the header, both sections and both maps. Each call adds tags,
    // markers and polygons without clearing earlier ones.
    internal fun initLandData(landInfo: LandDetailApi.Bean) {
        // 收藏
        detailCollectIb.setSelected(landInfo.favorite ?: false)
        // Only the selected state is tinted here. An unselected button keeps whatever tint it
        // already has.
        if(detailCollectIb.isSelected){
            detailCollectIb.setImageTintList(
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color)))
        }
        detailTopTitleTv.text = landInfo.listingNo
        var transactionPricesType = landInfo.transactionPricesType
        // One bordered, transparent tag per transaction price type string.
        if(transactionPricesType != null && transactionPricesType.isNotEmpty()){
            val tagList = arrayListOf<TagInfo>()
            for(type in transactionPricesType) {
                val tag = TagInfo(type)
                tag.setRadius(0.5f)
                tag.setLayoutColor(Color.TRANSPARENT)
                tag.setLayoutBorderColor(Color.parseColor("#CDCDCD"))
                tag.setLayoutBorderSize(0.5f)
                tag.setTagTextColor(Color.parseColor("#333333"))
                tag.setTagTextSize(11f)
                tagList.add(tag)
            }
            detailTopTag.addTags(tagList)
        }

        // Status and type come as numeric strings. They are converted to Int and looked up as
        // display names.
        detailStatusTv.text = StatusContant.instance.getNameByCode(landInfo.auctions.landStatus.toInt())
        detailLandTypeTv.text = LandTypeContant.instance.getNameByCode(landInfo.type.toInt())

        val restrictedHousingSalesPrice = landInfo.restrictedHousingSalesPrice
        // Hides the price-limit row when the value is null or blank.
        if(restrictedHousingSalesPrice == null || restrictedHousingSalesPrice.isBlank()){
           detailXjLl.visibility = View.GONE
        }else{
            detailXjTv.text = landInfo.restrictedHousingSalesPrice
        }

        val floorStartingPrice = landInfo.floorStartingPrice
        // A floorStartingPrice of 3500 shows "3500元/m²". A null or zero value shows "-".
        detailCjlmjTv.text = if (floorStartingPrice != null && floorStartingPrice > 0) "${floorStartingPrice}元/m²" else "-"

        projectTdbhTv.text = landInfo.listingNo ?: "-"
        projectTdwzTv.text = landInfo.address ?: "-"
        // The district name is looked up only for a positive code.
        projectXzqTv.text = if (landInfo.district != null && landInfo.district > 0) DistrictEnum.getNameByCode(landInfo.district) else "-"
        projectBkTv.text = landInfo.plate
        projectTdytTv.text = landInfo.purpose

        val soldArea = landInfo.soldArea
        // Area fields follow the same rule: a positive value gets the m² suffix, anything else
        // shows "-".
        projectCrmjTv.text = if (soldArea != null && soldArea > 0) "${soldArea}m²" else "-"

        projectRjlTv.text = landInfo.plotRatio

        val plannedBuildingArea = landInfo.plannedBuildingArea
        projectJzmjTv.text = if (plannedBuildingArea != null && plannedBuildingArea > 0) "${plannedBuildingArea}m²" else "-"

        val residentialArea = landInfo.residentialArea
        projectZzmjTv.text = if (residentialArea != null && residentialArea > 0) "${residentialArea}m²" else "-"

        val commercialBuildingArea = landInfo.commercialBuildingArea
        projectSymjTv.text = if (commercialBuildingArea != null && commercialBuildingArea > 0) "${commercialBuildingArea}m²" else "-"

        val otherAreas = landInfo.otherAreas
        projectQtmjTv.text = if (otherAreas != null && otherAreas > 0) "${otherAreas}m²" else "-"
        val businessRatio = landInfo.businessRatio
        // A businessRatio of 20 shows "20%".
        projectSyzbTv.text = if (businessRatio != null && businessRatio > 0) "${businessRatio}%" else "-"
        projectJsmdTv.text = landInfo.buildingDensity ?: "-"
        projectLhlTv.text = landInfo.greeneryRatio ?: "-"
        projectXzgdTv.text = landInfo.heightLimit ?: "-"
        projectCrnxTv.text = landInfo.soldPeriod ?: "-"
        // Listing conditions go through handleText, so text over 50 characters is shown folded
        // with an expand link.
        handleText(projectGptjTv, landInfo.listingConditions ?: "-")

        val startingPrice = landInfo.startingPrice
        projectQpjTv.text = if (startingPrice != null && startingPrice > 0) "${startingPrice}万元" else "-"
        val floorStartingPrice1 = landInfo.floorStartingPrice
        projectQplmjTv.text = if (floorStartingPrice1 != null && floorStartingPrice1>0) "${floorStartingPrice1}元/m²" else "-"
        val maxLandTransactionPrice = landInfo.maxLandTransactionPrice
        // Both circuit-breaker values must be positive to show the row. For example, 12000 and
        // 9000 show "12000万元" and "9000元/m²", while a 0 in either one hides the whole row.
        if(maxLandTransactionPrice != null && maxLandTransactionPrice >0){
            val floorCircuitBreakerPrice = landInfo.floorCircuitBreakerPrice
            if(floorCircuitBreakerPrice != null && floorCircuitBreakerPrice > 0) {
                projectRdjTv.text = "${maxLandTransactionPrice}万元"
                projectRdlmjTv.text = "${floorCircuitBreakerPrice}元/m²"
            }else{
                projectRdLl.visibility = View.GONE
            }
        }else{
            projectRdLl.visibility = View.GONE
        }

        val margin = landInfo.margin
        projectBzjTv.text = if (margin != null && margin >0) "${margin}万元" else "-"
        val selfHousingMaxArea = landInfo.auctions.selfHousingMaxArea
        projectZdjTv.text = if (selfHousingMaxArea != null && selfHousingMaxArea >0) "${selfHousingMaxArea}m²" else "-"
        val selfHousingAreaIncrease = landInfo.auctions.selfHousingAreaIncrease
        projectJzcTv.text = if (selfHousingAreaIncrease != null && selfHousingAreaIncrease >0) "${selfHousingAreaIncrease}m²/次" else "-"
        val noticeTime = landInfo.auctions.noticeTime
        // Each auction time keeps only its first ten characters. A null time shows "-".
        projectGgfbTv.text = if (noticeTime != null ) noticeTime.substring(0, 10) else "-"
        val listingBeginTime = landInfo.auctions.listingBeginTime
        projectGpksTv.text = if (listingBeginTime != null) listingBeginTime.substring(0, 10) else "-"
        val listingEndTime = landInfo.auctions.listingEndTime
        projectGpjzTv.text = if (listingEndTime != null) listingEndTime.substring(0, 10) else "-"
        val depositDeadline = landInfo.auctions.depositDeadline
        projectBzjjzTv.text = if (depositDeadline != null) depositDeadline.substring(0, 10) else "-"
        // Takes the year from the first four characters already written to projectGpksTv, so this
        // must run after that field is set. If that field shows "-", the year is empty. A
        // supplyPlanType of "2" appends landBatchs[1].
        val supplyPlanType = landInfo.auctions?.supplyPlanType
        if(supplyPlanType != null && supplyPlanType.isNotEmpty()){
            val supplyYear = if(projectGpksTv.text.length >= 4) projectGpksTv.text.subSequence(0,4).toString() else ""
            projectJzgdTv.text = supplyYear+"年"+ landBatchs[supplyPlanType.toInt() - 1]
        }else{
            projectJzgdTv.text = "-"
        }

        // 地图标注
        val latitude = landInfo.latitude
        val longitude = landInfo.longitude
        // Puts a labelled marker on the lower map and a second marker from another layout on the
        // top map. Both cameras then centre on the parcel.
        if (latitude != null && longitude != null) {
            val latLng = LatLng(latitude.toDouble(), longitude.toDouble())
            val view = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val textView = view.findViewById<TextView>(R.id.title)
            textView.text = landInfo.listingNo
            val markerOptions: MarkerOptions =
                MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(view))
            aMap?.addMarker(markerOptions)
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
            val topView =
                View.inflate(getContext(), R.layout.detail_current_map_market_view, null)
            val topMarkerOptions: MarkerOptions =
                MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromView(topView))
            detailTopAMap?.addMarker(topMarkerOptions)
            detailTopAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f))
        }
        // Greys out and disables a document button when its content is missing.
        val planningScheme = landInfo.documents?.planningScheme
        if(planningScheme == null || planningScheme.isBlank()) {
            updateViewColor(detailGhRl)
        }
        val virtualRealityLink = landInfo.documents?.virtualRealityLink
        if(virtualRealityLink == null || virtualRealityLink.isBlank()){
            updateViewColor(detailVrRl)
        }
        val buildingLineImages = landInfo.documents?.buildingLineImages
        val planningTermsImages = landInfo.documents?.planningTermsImages
        val listingRequirements = landInfo.documents?.listingRequirements
        val otherFiles = landInfo.documents?.otherFiles
        // The listing-document button is disabled only when all four of its sources are null or
        // blank.
        if( (buildingLineImages == null || buildingLineImages.isBlank()) &&
            (planningTermsImages == null || planningTermsImages.isBlank()) &&
            (listingRequirements == null || listingRequirements.isBlank()) &&
            (otherFiles == null || otherFiles.isBlank())){
            updateViewColor(detailGpRl)
        }

        // 多边形
        if(landInfo.landCoordinates != null){
            val gson = GsonFactory.getSingletonGson()
            val list = gson.fromJson<List<List<List<Double>>>>(landInfo.landCoordinates,
                object : TypeToken<List<List<List<Double>>>>() {}.type)
            for (area in list){
                val mPolygonOptions = PolygonOptions()
                for(b in area){
                    mPolygonOptions.add(LatLng(b[1], b[0]))
                }
                detailTopAMap?.addPolygon(mPolygonOptions.strokeWidth(DensityUtil.dip2px(this, 1.5f))
                    .strokeColor(Color.parseColor("#FFFF8A35")).fillColor(Color.parseColor("#4DFF8A35")))
            }
        }
    }

    // An empty message returns early and leaves the old text. Over 50 characters starts folded
    // (label 2), otherwise the text is shown in full (label 1).
    fun handleText(textView: TextView, message: String) {
        if (message.isEmpty()) return
        if (message.length > 50) {
            setHandleText(textView, message, 2)
        } else {
            setHandleText(textView, message, 1)
        }
    }

    /**
     * @param label 1=完整显示，2=折叠显示（带展开），3=展开显示（带收起）
     */
    fun setHandleText(textView: TextView, message: String, label: Int) {
        // Builds the text for one label and recurses on click, always passing the original
        // message, so the folded and expanded forms can switch back and forth. Any message of 50
        // characters or fewer is forced to label 1.
        var tempLabl = label
        if (message.length > 0) {
            var str = message
            if (str.length <= 50) {
                tempLabl = 1
            }
            var spannableString: SpannableString? = null
            when (tempLabl) {
                // Folded form: the first 50 characters plus "...展开". For an 80-character message
                // that makes 55 characters, and the clickable span covers characters 53 to 55, the
                // two-character expand word.
                2 -> {
                    str = str.substring(0, 50)
                    str += "...展开"
                    spannableString = SpannableString(str)
                    val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            setHandleText(textView, message, 3)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#FF507EB0")
                            ds.isUnderlineText = false
                        }
                    }
                    spannableString.setSpan(
                        clickableSpan1,
                        str.length - 2,
                        str.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                // Expanded form: the whole message plus the two-character collapse word, which is
                // the clickable span. A click goes back to label 2.
                3 -> {
                    str = str + "收起"
                    spannableString = SpannableString(str)
                    val clickableSpan2: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            setHandleText(textView, message, 2)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#FF507EB0")
                            ds.isUnderlineText = false
                        }
                    }
                    spannableString.setSpan(
                        clickableSpan2,
                        str.length - 2,
                        str.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                else -> spannableString = SpannableString(str)
            }
            textView.text = spannableString
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Sets saturation to 0, then post-concats a scale that keeps RGB and multiplies alpha by 0.6.
    // The result is applied as the paint of a hardware layer, so the whole view draws grey and
    // faded. Disabling the view stops its click listener from firing.
    fun updateViewColor(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        //设置色彩饱和度  取0表示该图像是黑白的  取1表示是一个全彩图像
        cm.setSaturation(0f)
        //RGB保持不变，透明度降为0.6
        cm.postConcat(ColorMatrix().apply { setScale(1f,1f,1f,0.6f) })
        paint.setColorFilter(ColorMatrixColorFilter(cm))
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    /**
     * 周边查询
     */
    private fun getLandPeripheralData(landId: Int) {
        // The peripheral response is handled by LandPeripheralDataListener, given this activity.
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(landId.toString()))
            .request(LandPeripheralDataListener(this))
    }

    /**
     * 评论列表
     */
    private fun getProjectCommentData() {
        // reviewType 2 with the parcel id selects this parcel's comments. ProjectCommentListener
        // turns the rows into barrage items.
        val api = UserCommentListApi()
        api.setReviewType(2)
        api.setUniqueId(landId.toString())
        EasyHttp.get(this)
            .api(api)
            .request(ProjectCommentListener(this))
    }

    // The gyroscope register here is paired with the unregister in onPause.
    override fun onResume() {
        super.onResume()
        detailTopMap?.onResume()
        mapView?.onResume()
        // 启动陀螺仪监听
        GyroscopeManager.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        detailTopMap.onPause()
        mapView?.onPause()
        // 关闭陀螺仪监听
        GyroscopeManager.getInstance().unregister(this)
    }

    // Both save overloads forward to both maps, so the map state is saved whichever one the system
    // calls.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        detailTopMap.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        detailTopMap.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        detailTopMap.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * 滚动时同步Tab选中
     */
    private fun setScrollPos(newPos: Int) {
        // The adapter is told only when the index changes. lastPos is still written every time.
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    // Clears isScroll so the scroll listener ignores this smooth scroll until the next touch down.
    // Then it scrolls to the anchor's top and consumes the tap.
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        isScroll = false
        val top = anchorList[position].top
        detailContentSs.smoothScrollTo(0, top)
        return true
    }

    /**
     * 折叠状态变化
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        // Stored so that updateCollectIc, called from the favorite callbacks, tints with the
        // current scrim state.
        mShown = shown
        // When the scrim is shown the bar turns white, so the status bar switches to dark text.
        getStatusBarConfig()?.statusBarDarkFont(shown)?.init()

        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        )
        detailMsgIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        )
        // The favorite icon keeps the primary colour while selected, whatever the scrim state.
        detailCollectIb.setImageTintList(if(detailCollectIb.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else ColorStateList.valueOf(
            ContextCompat.getColor(
                this,
                if (shown) R.color.common_icon_color else R.color.white
            )
        ))
        detailShareIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color else R.color.white
                )
            )
        )
    }

    /**
     * 开始进行poi搜索
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // Starts a new search from page 0, three results per page, with searchType as the category
        // and limited to the city. Without searchLatlonPoint no search is sent. Results arrive in
        // onPoiSearched.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")
        query?.setCityLimit(true)
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页

        val latlng = searchLatlonPoint
        if (latlng != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.setBound(PoiSearch.SearchBound(latlng, 1000, true))
            // 设置搜索区域为以latlonPoint为圆心，其周围1000米范围
            // 设置搜索的中心点以及区域
            poiSearch?.searchPOIAsyn() // 异步搜索
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, rcode: Int) {

    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        // Handles only the success code, and only results for the current query. A non-empty
        // result refreshes the list and replaces the overlay. An empty or null result shows a
        // toast. Other result codes change nothing.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) {
                if (result.query == query) { // 是否是同一条
                    poiItems = result.pois
                    if (poiItems!!.size > 0) {
                        updateListview(poiItems)// 更新poi列表
                        // 设置搜索到的poi标注
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
                        poiOverlay?.addToMap()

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
     * 更新周边列表
     */
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        // Copies the items into rltPoiItems and gives that same list to the adapter. A null input
        // leaves the list empty.
        rltPoiItems?.clear()
        if (poiItems != null) {
            rltPoiItems?.addAll(poiItems)
        }
        detailTypeRltAdapter?.setData(rltPoiItems)
    }

    /**
     * 周边配套类型Tab点击
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        // The adapter gets the tab index first, then the map and list are rebuilt from the stored
        // facility data of that type.
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * 地图数据加载
     * @param type tab类型：0交通、1教育、2医疗、3公园、4商场
     */
    internal fun initMapData(type:Int){
        // Types 0 to 4 read traffic, school, hospital, park and mall. Null data or any other type
        // leaves the current list and markers as they are.
        var poiItems: ArrayList<PoiItem>
        if(type == 0){
            val data = peripheralData?.traffic
            if (data != null) {
                poiItems = getMapListData(data)
                updateMapListData(poiItems)
            }
        }
        if(type == 1){
            val data = peripheralData?.school
            if (data != null) {
                poiItems = getMapListData(data)
                updateMapListData(poiItems)
            }
        }
        if(type == 2){
            val data = peripheralData?.hospital
            if (data != null) {
                poiItems = getMapListData(data)
                updateMapListData(poiItems)
            }
        }
        if(type == 3){
            val data = peripheralData?.park
            if (data != null) {
                poiItems = getMapListData(data)
                updateMapListData(poiItems)
            }
        }
        if(type == 4){
            val data = peripheralData?.mall
            if (data != null) {
                poiItems = getMapListData(data)
                updateMapListData(poiItems)
            }
        }
    }

    // Each location string is split on the comma and read as "x,y", giving LatLonPoint(y, x). The
    // facility's distance string is stored in the PoiItem's province-name slot.
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem>{
        var poiItems = ArrayList<PoiItem>()
        for(item in dataList){
            val location = item.location
            val strings = location!!.split(",".toRegex()).toTypedArray()
            val latlon = LatLonPoint(strings[1].toDouble(), strings[0].toDouble())
            val poiItemV2 = PoiItem(item.id, latlon, item.name, item.address)
            poiItemV2.setProvinceName(item.distance)
            poiItems.add(poiItemV2)
        }
        return poiItems
    }
    // Refreshes the list, then removes the old overlay before adding the new one, so only the
    // current type's markers show.
    private fun updateMapListData(poiItems: ArrayList<PoiItem>){
        updateListview(poiItems)// 更新poi列表
        // 设置搜索到的poi标注
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
        poiOverlay?.addToMap()
    }

    // Shares the top-map screenshot with the H5 host value, the listing number, the address and a
    // page path that carries the parcel id.
    override fun onMapScreenShot(bitmap: Bitmap?) {
        val miniProgramType = AppConfig.getH5HostUrl()
        val listingNo = landInfo?.listingNo
        val address = landInfo?.address
        WxLoginUtil.shareWxWithOpenApp(miniProgramType, listingNo, address, bitmap, "/pages/landList/landList?id=${landInfo?.landId}")
    }

    override fun onMapScreenShot(p0: Bitmap?, p1: Int) {
    }

    // POI overlay that draws each marker from an inflated layout showing the POI title instead of
    // a default icon.
    class ViewPoiOverlay(context: Context, aMap: AMap?, list: List<PoiItem>?) : PoiOverlay(aMap, list) {
        var context: Context?

        init {
            this.context = context
        }

        /**
         * Selected markers use bold white text on the selected background, and others use normal
         * dark text on the normal background. The view is rendered into the marker bitmap.
         */
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            val inflate = View.inflate(context, R.layout.custom_view, null)
            inflate.setSelected(isSelected)
            val textView = inflate.findViewById<TextView>(R.id.title)
            textView.text = getTitle(index)
            textView.setSelected(isSelected)
            if (isSelected) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                textView.setTextColor(Color.parseColor("#ffffff"))
                textView.setBackground(
                    context?.getDrawable(
                        R.drawable.map_market_bg_sel
                    )
                )
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                textView.setTextColor(Color.parseColor("#333333"))
                textView.setBackground(
                    context?.getDrawable(
                        R.drawable.map_market_bg_nor
                    )
                )
            }
            return BitmapDescriptorFactory.fromView(inflate)
        }

        /**
         * Builds unselected options for every POI and adds them in one addMarkers call, with true
         * asking the map to move its camera to show them. The created markers are kept in
         * mPoiMarks for later removal. Any throwable is only printed.
         */
        override fun addToMap() {
            try {
                val markerOptionlst = java.util.ArrayList<MarkerOptions>()
                for (i in 0 until this.mPois.size) {
                    val markerOption = this.getMarkerOptions(i, false)
                    markerOptionlst.add(markerOption)
                }
                val markers = this.mAMap.addMarkers(markerOptionlst, true)
                mPoiMarks.addAll(markers)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     *    desc   : 取消收藏回调
     */
    class CollectDeleteListener(private val activity:LandLpDetailActivity,private val view:View):HttpCallback<HttpData<String>>(activity) {
        /**
         * Runs only on success. It clears the favorite state, then re-tints for the current scrim
         * state.
         */
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected=false
            activity.updateCollectIc()
        }
    }

    /**
     *    desc   : 收藏回调
     */
    class CollectAddListener(private val activity:LandLpDetailActivity,private val view:View):HttpCallback<HttpData<String>>(activity) {
        /**
         * Runs only on success. It sets the favorite state, and the tint becomes the primary
         * colour.
         */
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected=true
            activity.updateCollectIc()
        }
    }

    /**
     *    desc   : 地块详情回调
     */
    class LandDetailListener(private val activity:LandLpDetailActivity):HttpCallback<HttpData<LandDetailApi.Bean>>(activity) {
        /**
         * A response with null data leaves the page unfilled, and landInfo becomes null.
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
    class ProjectCommentListener(private val activity:LandLpDetailActivity):HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
        /**
         * Each comment row's content becomes one Danmu queued on the barrage view. The title shows
         * the server's total count, which can differ from the number of rows returned.
         */
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultData=result.getData()
            val dmArray:ArrayList<Danmu> =ArrayList()
            for (item in resultData.rows){
                val danmu= Danmu()
                danmu.info=item.content
                dmArray.add(danmu)
            }
            activity.detailCommentDv.enqueueDanMuList(dmArray)
            activity.detailCommentTitleTv.text="真实点评("+resultData.total+"条)"
        }
    }
}
