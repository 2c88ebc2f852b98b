/*
 * Shows one sales project. initView reads projectId from the launch extras and finishes at once
 * when it is not positive; otherwise it binds every click, scroll and banner handler. initData
 * then adds the section tabs and the surrounding-category tabs, sets up the map and posts the
 * network requests. Result callbacks write into shared fields such as projectInfo,
 * interactionListData, peripheralData and shopListData, and they fill the adapters.
 * initProjectData turns a ProjectSalesApi.Bean into phone entries, banner pages, fact text and a
 * map marker. initMapData turns one peripheral category into PoiItems that ViewPoiOverlay draws.
 * The order matters: initView, then initData, then the callbacks, because handlers and callbacks
 * use adapters and aMap created in the first two steps.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeButton
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.RequirementPurchaseApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.http.model.PageBean
import com.zalrevex.watchshop.http.model.ToastHttpCallback
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailOtherAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import java.util.Arrays
import java.util.Locale

/**
 * Project detail screen. It fills the banner, phone list, project facts and map marker from a
 * ProjectSalesApi.Bean, and wires every view handler in initView.
 *
 * The activity is itself the callback target for tab clicks, toolbar scrim changes, POI search
 * results and type-tab clicks. Callers register it directly instead of through separate listener
 * objects, so each of those callbacks runs inside this activity.
 */
class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    /** Log tag used by this activity. */
    private val TAG = this.javaClass.simpleName
    //topBar
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    /**
     * ImmersionBar pads this toolbar below the status bar in initView, and onScrimsStateChange
     * recolors it as the header collapses.
     */
    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }
    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }
    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    /**
     * Its selected state stands for the project being a favorite. The click handler chooses delete
     * or add from it, and both tint paths, updateCollectIc and onScrimsStateChange, keep the
     * primary color while it is selected.
     */
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }

    //项目顶部banner和标签
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter> by lazy { findViewById(R.id.detail_top_banner) }
    /**
     * Row holding the six media-type buttons. initProjectData hides the whole row when the banner
     * holds fewer than two distinct page types.
     */
    private val detailTopTabLl: LinearLayout by lazy { findViewById(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt: Button by lazy { findViewById(R.id.detail_top_drone_bt) }
    private val detailTopVrBt: Button by lazy { findViewById(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt: Button by lazy { findViewById(R.id.detail_top_video_bt) }
    private val detailTopImageBt: Button by lazy { findViewById(R.id.detail_top_image_bt) }
    private val detailTopLiveBt: Button by lazy { findViewById(R.id.detail_top_live_bt) }
    private val detailTopTxtBt: Button by lazy { findViewById(R.id.detail_top_txt_bt) }

    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.detail_top_title_tv) }
    private val detailTopLightTv: TextView by lazy { findViewById(R.id.detail_top_light_tv) }
    /**
     * Opens a bottom menu built from the telMap labels. initProjectData grays and disables it when
     * telMap is empty.
     */
    private val detailTopTelTv: ShapeButton by lazy { findViewById(R.id.detail_top_tel_tv) }
    private val detailTopMsgTv: ShapeButton by lazy { findViewById(R.id.detail_top_msg_tv) }
    /**
     * Internal, like detailCommentDv, so that ProjectCommentListener can write the review total
     * here and push comment danmu into the view.
     */
    internal val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.detail_project_comment_more_tv) }
    internal val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }
    private val detailSumTv: TextView by lazy { findViewById(R.id.detail_sum_tv) }
    private val detailAreaTv: TextView by lazy { findViewById(R.id.detail_area_tv) }
    /**
     * Declared nullable, so every use goes through a safe call, and nothing is attached when the
     * layout lacks this view.
     */
    private val detailTabRv: RecyclerView? by lazy { findViewById(R.id.detail_tab_rv) }

    /**
     * Its scroll position drives tab selection in initView's scroll listener, and onTabSelected
     * scrolls it to a section anchor.
     */
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }

    //项目基础信息> 展开收起
    private val projectTimeTv: TextView by lazy { findViewById(R.id.project_time_tv) }
    private val projectHouseNumTv: TextView by lazy { findViewById(R.id.project_house_num_tv) }
    private val projectHouseRatioTv: TextView by lazy { findViewById(R.id.project_house_ratio_tv) }
    private val projectAddressTv: TextView by lazy { findViewById(R.id.project_address_tv) }
    private val projectAreaTv: TextView by lazy { findViewById(R.id.project_area_tv) }
    private val projectBusAreaTv: TextView by lazy { findViewById(R.id.project_bus_area_tv) }
    private val projectYearsTv: TextView by lazy { findViewById(R.id.project_years_tv) }
    private val projectVolumeTv: TextView by lazy { findViewById(R.id.project_volume_tv) }
    private val projectCopyrightNameTv: TextView by lazy { findViewById(R.id.project_copyright_name_tv) }
    private val projectDeveNameTv: TextView by lazy { findViewById(R.id.project_deve_name_tv) }
    private val projectUseAreaTv: TextView by lazy { findViewById(R.id.project_use_area_tv) }
    private val projectRealNameTv: TextView by lazy { findViewById(R.id.project_real_name_tv) }
    private val projectBuildNameTv: TextView by lazy { findViewById(R.id.project_build_name_tv) }
    private val projectDestTv: TextView by lazy { findViewById(R.id.project_dest_tv) }
    private val projectReleaseTimeTv: TextView by lazy { findViewById(R.id.project_release_time_tv) }
    private val projectReleaseAreaTv: TextView by lazy { findViewById(R.id.project_release_area_tv) }
    private val projectMoreRatioTv: TextView by lazy { findViewById(R.id.project_more_ratio_tv) }
    private val projectFirstPriceTv: TextView by lazy { findViewById(R.id.project_first_price_tv) }
    private val projectDetailTv: TextView by lazy { findViewById(R.id.project_detail_tv) }
    /**
     * Collapsible block toggled by detailExpandBt. GONE means collapsed, and the button handler
     * tests exactly that to pick the next state.
     */
    private val detailExpandLl: LinearLayout by lazy { findViewById(R.id.detail_expand_ll) }
    private val detailExpandBt: Button by lazy { findViewById(R.id.detail_expand_bt) }

    //项目描述
    private val detailContent1 by lazy { findViewById<View>(R.id.detail_content_1) }
    private val detailContent2 by lazy { findViewById<View>(R.id.detail_content_2) }
    private val detailContent3 by lazy { findViewById<View>(R.id.detail_content_3) }
    private val detailContent4 by lazy { findViewById<View>(R.id.detail_content_4) }

    //项目热门购物
    private val detailTabShopTitleTv: TextView by lazy { findViewById(R.id.detail_tab_shop_title_tv) }
    private val detailTabShopMoreTv: TextView by lazy { findViewById(R.id.detail_tab_shop_more_tv) }
    private val detailBuyShopRv: RecyclerView by lazy { findViewById(R.id.detail_buy_shop_rv) }

    //项目设施
    private val detailFacilRv: RecyclerView by lazy { findViewById(R.id.detail_facil_rv) }

    //地图定位
    private val mapContainer: MapLinearlayout by lazy { findViewById(R.id.map_container) }
    private val mapView: MapView by lazy { findViewById(R.id.map_view) }
    private val detailTypeTabRv: RecyclerView by lazy { findViewById(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv: RecyclerView by lazy { findViewById(R.id.detail_type_rlt_rv) }

    /**
     * The three interaction labels are internal so the interaction callbacks can refresh them.
     * Each click adds to a pending count that is shown on top of the loaded total.
     */
    internal val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    internal val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    internal val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_other_rv) }

    //底部区域
    private val detailDuibiBtn: Button by lazy { findViewById(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn: Button by lazy { findViewById(R.id.detail_haibao_btn) }
    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.detail_zixun_ll) }

    /**
     * Latest project record. It stays null until ProjectSalesApi succeeds, and many click handlers
     * read it through safe calls.
     */
    var projectInfo: ProjectSalesApi.Bean? = null
    internal var interactionListData: InteractionListApi.Bean? = null //互动数据
    /**
     * Taps not yet sent. interactionRunnable posts these three counts and then resets them to
     * zero.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    /**
     * True only after the user touches the scroll view. onTabSelected clears it, so the smooth
     * scroll it starts does not feed back into tab selection.
     */
    private var isScroll = false

    /**
     * Backing list of the banner adapter. initProjectData appends to it, and onPageSelected and
     * selectBanner index into it, so list order is page order.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    private var detailBannerAdapter: DetailBannerAdapter? = null
    private var tabAdapter: DetailTabAdapter? = null
    /**
     * Set from the launch extra in initView. Every request and the share link use it.
     */
    internal var projectId = 0
    /**
     * Mirrors the last scrim state so that updateCollectIc can pick the tint for an unselected
     * icon.
     */
    var mShown = false
    /**
     * Section views in tab order. The scroll listener and onTabSelected index it by tab position,
     * so it must hold at least as many views as tabAdapter has items.
     */
    private val anchorList: MutableList<View> = mutableListOf()
    /**
     * funTitles, funIcs and funTags are parallel arrays: index i in each one describes the same
     * facility. setFunListData reads the first two at the index found in the third.
     */
    private val funTitles: Array<String> = arrayOf(
        "上下水",
        "天然气",
        "有烟道",
        "排污管道",
        "停车位",
        "外摆区",
        "有电梯",
        "露台",
        "可明火",
        "380V",
        "网络",
        "中央空调",
    )

    private val funIcs: Array<Int> = arrayOf(
        R.drawable.detail_facility_water_ic,
        R.drawable.detail_facility_gas_ic,
        R.drawable.detail_facility_ciga_ic,
        R.drawable.detail_facility_dirt_ic,
        R.drawable.detail_facility_p_ic,
        R.drawable.detail_facility_outer_ic,
        R.drawable.detail_facility_ele_ic,
        R.drawable.detail_facility_l_ic,
        R.drawable.detail_facility_mh_ic,
        R.drawable.detail_facility_380_ic,
        R.drawable.detail_facility_net_ic,
        R.drawable.detail_facility_kt_ic,
    )
    /**
     * ProjectPropertyListener looks up each flag name here with indexOf. A name missing from this
     * array gives -1, and setFunListData would then fail when it uses -1 as an array index.
     */
    internal val funTags: Array<String> = arrayOf(
        "waterSupply",
        "naturalGas",
        "fluePipe",
        "drainContaminationPipe",
        "parkingSpace",
        "outdoorBusinessArea",
        "elevator",
        "terrace",
        "openFlame",
        "threePhaseAlternatingCurrent",
        "network",
        "centralAirConditioning"
    )
    /**
     * Tab last chosen by scrolling. setScrollPos compares against it so the adapter is told only
     * when the section changes.
     */
    private var lastPos = 0
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * 0=>交通,1=>教育,2=>医疗,3=>公园,4=>购物中心
     */
    private val items: Array<String> =
        arrayOf("交通", "教育", "医疗", "公园", "购物中心")

    /**
     * doSearchQuery resets this to 0 and passes it as the query's page number.
     */
    private var currentPage = 0// 当前页面，从0开始计数
    /**
     * onPoiSearched compares each result's query with this reference, so results of an older
     * search are ignored.
     */
    private var query: PoiSearch.Query? = null// Poi查询条件类
    private var poiSearch: PoiSearch? = null// Poi查询对象
    /**
     * Only one overlay is kept. Each new set of results removes the old overlay's markers before a
     * new overlay is drawn.
     */
    private var poiOverlay: ViewPoiOverlay? = null// 地图上的Poi标注图层

    /**
     * Both lists stay null until assigned, so every read has to handle null separately from an
     * empty list.
     */
    //POI搜索数据
    private var resultData: ArrayList<PoiItem>? = null
    private var poiItems: ArrayList<PoiItem>? = null// 搜索到的PoiItem

    /**
     * Null until initMap takes it from mapView. initProjectData dereferences it with !!, so
     * project data must not be applied before initData has run.
     */
    private var aMap: AMap? = null

    /**
     * Starts as the first entry of items and is passed as the category of the query in
     * doSearchQuery.
     */
    private var searchType = items[0]// 搜索类型
    private val searchKey = "" // 搜索关键字

    /**
     * Maps a string key to a string value. It starts empty and can be filled while the screen is
     * open.
     */
    // 显示文字 -> 电话号码
    private var telMap = mutableMapOf<String, String>()
    /**
     * Paging and sort settings for the shop list request: page 1, 10 rows, ordered by created_time
     * with isAsc false.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "created_time"
    private var isAsc = false
    /**
     * Debounced sender. Each interaction click removes this runnable and re-posts it with a 2000
     * ms delay, so a burst of taps produces one request with the summed counts. For example, three
     * likes and one dislike within two seconds send 3, 1 and 0. The counts are reset only after
     * addInteractionData has read them into the api object.
     */
    private val interactionRunnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    private var buyShopAdapter: DetailBuyShopAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    /**
     * Set by initShopListData. The poster reads its total for the shop count.
     */
    var shopListData: SellShopListApi.Bean? = null //线下商店
    var detailOtherAdapter: DetailOtherAdapter? = null
    /**
     * Surrounding-facility data. initMapData reads one category list from it for each type tab,
     * and it changes nothing while this is null.
     */
    internal var peripheralData: LandPeripheralDataApi.Bean? = null //周边数据
    var meFunAdapter: MeFunAdapter? = null
    /**
     * Center of the 1000-metre search bound. While it is null, doSearchQuery builds a query but
     * starts no search.
     */
    private var searchLatlonPoint: LatLonPoint? = null

    // banner 类型 -> 顶部切换按钮
    private lateinit var detailTopBtMap: Map<Int, Button>

    /**
     * mapView is found lazily with findViewById, so MapView.onCreate can run only after the
     * content view is set. The saved state is passed on so the map can restore itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_project_detail
    }

    override fun initView() {
        // getInt reads the launch extra. A missing or non-positive id closes the screen before any
        // handler is set.
        projectId = getInt("projectId")
        if (projectId <= 0) {
            finish()
            return
        }

        // Maps each banner type to its top button. The same six numbers appear in the button
        // clicks below, in onPageSelected and in initProjectData, so adding a type means updating
        // all of them.
        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt,
            3 to detailTopTxtBt
        )

        mapContainer.setScrollView(detailContentSs)

        // Tapping the address offers three external map apps. ProjectAddressMenuListener acts on
        // the chosen position and does nothing while the coordinates are unknown.
        projectAddressTv.setOnClickListener {
            val mapNameList = mutableListOf("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(mapNameList)
                .setListener(ProjectAddressMenuListener(this, this))
                .show()
        }

        detailBackIb.setOnClickListener { finish() }
        // Opens the conversation list screen of the IM kit.
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(activity, "")
        }
        // Shares a web link made of H5Contant.projectUrl followed by the id, with the project name
        // as title and the address as description. Both are null until projectInfo loads.
        detailShareIb.setOnClickListener { view ->
            val shareUrl = H5Contant.projectUrl + projectId
            val shareTitle = projectInfo?.projectName
            val shareContent = projectInfo?.address
            WxLoginUtil.shareWeb(shareUrl, shareTitle, shareContent, "WXSceneSession")
        }
        // The icon's selected flag decides the call: selected sends DelCollectApi, and unselected
        // sends AddCollectApi with business type PROJECT. The flag and the tint change only in the
        // listeners' onSucceed, so a failed request leaves the icon as it was.
        detailCollectIb.setOnClickListener { view ->
            if (view.isSelected) {
                EasyHttp.delete(this).api(DelCollectApi().apply { setId(projectId.toString()) }).request(CollectDeleteListener(this, view))
            } else {
                EasyHttp.post(this).api(AddCollectApi().apply {
                    setFavoriteId(projectId.toString())
                    setBusinessType("PROJECT")
                }).request(CollectAddListener(this, view))
            }
        }

        // The adapter shares detailBannerData, so banner pages are added by appending to that list
        // and calling notifyDataSetChanged.
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.setAdapter(detailBannerAdapter, false)
        detailTopBanner.setScrollTime(1200)
        // Clicking a page opens the browser activity for types 21, 22 and 31. Any other type opens
        // PhotoListActivity with every project medium grouped under header rows.
        detailTopBanner.setOnBannerListener { data: Any?, position: Int ->
            val bannerBean = detailBannerAdapter?.getData(position)
            // Types 21, 22 and 31 all open VrBrowserActivity with the page's fileUrl, so these two
            // checks lead to the same call.
            if (bannerBean?.type == 21) {
                VrBrowserActivity.start(activity, bannerBean.fileUrl)
                return@setOnBannerListener
            }
            if (bannerBean?.type == 22 || bannerBean?.type == 31) {
                VrBrowserActivity.start(activity, bannerBean.fileUrl)
                return@setOnBannerListener
            }
            // The list is built from projectInfo, not from the banner, so it is the same whichever
            // page was tapped. Each non-empty group adds one header row and then its items, in
            // this order: video, homepage, house plan, location, real, rendering, sand table, site
            // plan, other, article. Null or empty groups add nothing.
            val list = mutableListOf<PhotoBean>()
            if(projectInfo?.multimedia != null) {
                if(projectInfo?.multimedia?.videos != null && !projectInfo?.multimedia?.videos?.video.isNullOrBlank()) {
                    // The video group has a single entry whose content is the cover and whose
                    // fileUrl is the video.
                    list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "视频" })
                    list.add(
                        PhotoBean(type = PhotoBean.TYPE_VIDEO).apply {
                            content = projectInfo?.multimedia?.videos?.videoCover
                            fileUrl = projectInfo?.multimedia?.videos?.video
                        }
                    )
                }
                if(projectInfo?.multimedia?.images != null) {
                    if (!projectInfo?.multimedia?.images?.homepageImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "首页" })
                        projectInfo?.multimedia?.images?.homepageImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.housePlanImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "户型图" })
                        projectInfo?.multimedia?.images?.housePlanImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.locationMapImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "区位图" })
                        projectInfo?.multimedia?.images?.locationMapImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.realMapImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "实景图" })
                        projectInfo?.multimedia?.images?.realMapImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.renderingImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "效果图" })
                        projectInfo?.multimedia?.images?.renderingImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.sandTableImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "沙盘图" })
                        projectInfo?.multimedia?.images?.sandTableImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.sitePlanImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "规划图" })
                        projectInfo?.multimedia?.images?.sitePlanImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                    if (!projectInfo?.multimedia?.images?.otherImages.isNullOrEmpty()) {
                        list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "其他" })
                        projectInfo?.multimedia?.images?.otherImages?.forEach {
                            list.add(
                                PhotoBean().apply { content = it }
                            )
                        }
                    }
                }
                if(projectInfo?.multimedia?.articles != null && !projectInfo?.multimedia?.articles?.article.isNullOrBlank()) {
                    list.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply { content = "文章" })
                    list.add(
                        PhotoBean().apply { content = projectInfo?.multimedia?.articles?.article }
                    )
                }
            }
            // The list is wrapped in an ArrayList so it can go into the bundle as a Serializable,
            // which needs PhotoBean to be serializable when the bundle is written.
            val intent = Intent(this@BuyProjectDetailActivity, PhotoListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("photoList", ArrayList(list))
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // none
            }

            // Keeps the top buttons in step with swiping: only the button whose type equals the
            // shown page's type is selected. The position indexes detailBannerData directly, so
            // the banner must report positions within that list.
            override fun onPageSelected(position: Int) {
                val pBanner = detailBannerData[position]
                detailTopBtMap.keys.forEach {
                    detailTopBtMap[it]?.isSelected = pBanner.type == it
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // none
            }
        })
        // Each button jumps through selectBanner to the first page of its type, using the same
        // type numbers as detailTopBtMap.
        detailTopDroneBt.setOnClickListener { selectBanner(21) }
        detailTopVrBt.setOnClickListener { selectBanner(22) }
        detailTopVideoBt.setOnClickListener { selectBanner(1) }
        detailTopImageBt.setOnClickListener { selectBanner(2) }
        detailTopLiveBt.setOnClickListener { selectBanner(31) }
        detailTopTxtBt.setOnClickListener { selectBanner(3) }

        // Lists telMap's labels. The tapped label is looked up in telMap again to get the bare
        // number for a dial intent, which opens the dialer and does not place the call.
        detailTopTelTv.setOnClickListener {
            MenuDialog.Builder(this)
                .setList(telMap.keys.toList())
                .setListener { _: BaseDialog?, _: Int, item: String? ->
                    val intent = Intent()
                    intent.action = Intent.ACTION_DIAL
                    intent.data = Uri.parse("tel:" + telMap[item])
                    startActivity(intent)
                }
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }

        // Chatting with the sales contact needs a signed-in user. Without one, it shows a toast
        // and opens HomeActivity on MeFragment with 2 as the last argument.
        detailTopMsgTv.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }

            // Nothing happens when the sales contact has no user id. Otherwise it first sends a
            // private text message with the project name, carrying BUY, PROJECT and the project id
            // joined by commas as its extra, and then opens the conversation screen for that user.
            val myTargetId = projectInfo?.salesContactUser?.userId
            if (myTargetId != null) {
                val type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
                val txtContent: TextMessage = TextMessage.obtain(projectInfo?.projectName + "-->>点击此消息可查看详情")
                txtContent.setExtra("BUY,PROJECT," + projectInfo?.projectId.toString())
                val sendMqSg: Message = Message.obtain(myTargetId, type, txtContent)
                IMCenter.getInstance().sendMessage(sendMqSg, null, null, null)

                // 跳转到聊天界面
                val intent = Intent(this, MyConversationActivity::class.java)
                // conversationType 对应 {@link Conversation#getConversationType}
                intent.putExtra("ConversationType", type.getName().lowercase(Locale.getDefault()))
                // targetId 对应 {@link Conversation#getTargetId}
                intent.putExtra("targetId", myTargetId)
                // title 对应 {@link Conversation#getConversationTitle}
                intent.putExtra("title", projectInfo?.salesContactUser?.username)
                intent.putExtra("disableSystemEmoji", false)
                startActivity(intent)
            }
        }

        detailTopTitleTv.setOnClickListener {
        }

        // Opens the full review list with reviewType 0 and the project id as uniqueId, the same
        // pair that getProjectCommentData sends.
        detailProjectCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", projectId.toString())
            startActivity(intent)
        }

        // The tabs and the tab listener are added later, in initData.
        tabAdapter = DetailTabAdapter(this)
        detailTabRv?.adapter = tabAdapter
        anchorList.add(detailContent1)
        anchorList.add(detailContent2)
        anchorList.add(detailContent3)
        anchorList.add(detailContent4)
        // Only a finger-down marks scrolling as user-driven. Returning false lets the scroll view
        // handle the touch as usual.
        detailContentSs.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            false
        }
        // Walks the tabs from last to first and selects the first one whose anchor top is above
        // scrollY. Example: with tops 0, 500, 1200 and 2000 and scrollY 900, tabs 3 and 2 are
        // skipped and tab 1 is selected. With scrollY 0 no anchor is strictly above, so the
        // selection stays. The loop bound comes from tabAdapter, so anchorList must hold at least
        // that many views.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScroll) {
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@OnScrollChangeListener
                    }
                }
            }
        })

        // Pads the toolbar by the status bar height and registers this activity as the scrim
        // listener, so onScrimsStateChange recolors the top bar as the header collapses.
        ImmersionBar.setTitleBar(this, detailTopTb)
        detailTopXtl.setOnScrimsListener(this)

        detailTabShopMoreTv.setOnClickListener {
            val intent = Intent(this, BuyShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            // This requires projectInfo and its projectId to be loaded; otherwise the tap does nothing.
            val shopProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", shopProjectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        buyShopAdapter = DetailBuyShopAdapter(this)
        // Each shop row opens BuyShopDetailActivity with the requirement id and the row's own
        // projectId, not this screen's projectId.
        buyShopAdapter!!.setOnItemClickListener { adapter, _, position ->
            val shopDetail = buyShopAdapter!!.getItem(position)
            val intent = Intent(this, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", shopDetail.requirement.requirementId)
            bundle.putInt("projectId", shopDetail.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailBuyShopRv.adapter = buyShopAdapter

        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        // Facilities are laid out five per row in a vertical staggered grid.
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)

        // Shows the loaded satisfied count plus the pending taps, then restarts the 2000 ms timer.
        // The other two labels work the same way for dissatisfied and notInterested. Example: a
        // loaded total of 10 and two taps show 12.
        projectZanTv.setOnClickListener {
            zanNum += 1
            projectZanTv.text = "点赞" + (interactionListData?.satisfied?.plus(zanNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum += 1
            projectCaiTv.text = "踩踏" + (interactionListData?.dissatisfied?.plus(caiNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum += 1
            projectWuTv.text = "无感" + (interactionListData?.notInterested?.plus(wuNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter
        detailOtherAdapter = DetailOtherAdapter(this)
        // Tapping a related project opens another instance of this activity for that project's id.
        // The !! throws for a row without an id.
        detailOtherAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = detailOtherAdapter!!.getItem(position)
            val intent = Intent()
            intent.setClass(this, BuyProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", item.project.projectId!!)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailOtherRv.adapter = detailOtherAdapter
        // Divider between related projects. It uses line_divider when that drawable resolves and
        // keeps the default divider otherwise.
        val dividerItemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        val lineDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (lineDrawable != null) {
            dividerItemDecoration.setDrawable(lineDrawable)
        }
        detailOtherRv.addItemDecoration(dividerItemDecoration)

        // Toggles the block of extra facts. setBounds is needed because setCompoundDrawables uses
        // each drawable's own bounds, unlike the WithIntrinsicBounds variant.
        detailExpandBt.setOnClickListener {
            val bt = it as Button
            if (detailExpandLl.visibility == View.GONE) {
                bt.text = "收起"
                val less = resources.getDrawable(R.drawable.detail_expend_less, null)
                less.setBounds(0, 0, less.getMinimumWidth(), less.getMinimumHeight())
                bt.setCompoundDrawables(null, null, less, null)
                detailExpandLl.visibility = View.VISIBLE
            } else {
                bt.text = "展开"
                val less = resources.getDrawable(R.drawable.detail_expend_more, null)
                less.setBounds(0, 0, less.getMinimumWidth(), less.getMinimumHeight())
                bt.setCompoundDrawables(null, null, less, null)
                detailExpandLl.visibility = View.GONE
            }
        }


        // Opens the comparison list seeded with this project. The tap is ignored until projectInfo
        // has a projectId.
        detailDuibiBtn.setOnClickListener {
            val intent = Intent(this, ProjectCompareListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            val compareProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", compareProjectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }


        // Builds a share poster from the current project and shop data and shows it in a scaling
        // dialog whose buttons share or save a bitmap of contentLl.
        detailHaibaoBtn.setOnClickListener {

            // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's
            // layout params resolve without adding the view anywhere.
            val posterDialogView: View = LayoutInflater.from(this).inflate(R.layout.dialog_project_poster, FrameLayout(this), false)
            val contentLl: LinearLayout = posterDialogView.findViewById(R.id.poster_content_ll)
            val projectTitleTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_project_title_tv)
            val projectTagTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_project_tag_tv)
            val houseRatioTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_house_ratio_tv)
            val shopNumTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_shop_num_tv)
            val shopPriceTv: TextView = posterDialogView.findViewById(R.id.poster_shop_price_tv)
            val shopAreaTv: TextView = posterDialogView.findViewById(R.id.poster_shop_area_tv)
            val shopImageIv: AppCompatImageView = posterDialogView.findViewById(R.id.poster_shop_image_iv)
            val projectAddressTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_shop_address_tv)
            val projectWxAppIv: AppCompatImageView = posterDialogView.findViewById(R.id.poster_wx_app_iv)
            val socialDrawerLayout: View = posterDialogView.findViewById(R.id.bottomDrawer)
            val socialWxLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_wx_ll)
            val socialPyqLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_wx_pyq_ll)
            val socialBdLl: LinearLayout = posterDialogView.findViewById(R.id.poster_share_bd_ll)
            val socialCancelTv: AppCompatTextView = posterDialogView.findViewById(R.id.poster_share_cancel_tv)


            projectTitleTv.text = projectInfo?.projectName
            projectTagTv.text = projectInfo?.slogan
            // The empty-string prefix makes the whole expression a string concatenation.
            houseRatioTv.text = "" + projectInfo?.businessResidentialRate + "%"
            shopNumTv.text = "" + shopListData?.total
            // Prices are divided by 10000, the same as in detailSumTv. When max is missing or not
            // positive, the poster shows the placeholder 暂无 instead.
            if ((projectInfo?.priceRange?.max ?: 0) > 0) {
                shopPriceTv.text = "" + (projectInfo?.priceRange?.min?.div(10000)) + "-" + (projectInfo?.priceRange?.max?.div(10000))
            } else {
                shopPriceTv.text = "暂无"
            }
            if ((projectInfo?.areaRange?.max ?: 0) > 0) {
                shopAreaTv.text = "" + (projectInfo?.areaRange?.min) + "-" + (projectInfo?.areaRange?.max)
            } else {
                shopAreaTv.text = "暂无"
            }
            // Only the first homepage image is drawn on the poster. With no homepage images, the
            // image view keeps its layout default.
            val list = mutableListOf<String>()
            if(projectInfo?.multimedia != null) {
                if (!projectInfo?.multimedia?.images?.homepageImages.isNullOrEmpty()) {
                    projectInfo?.multimedia?.images?.homepageImages?.forEach {
                        list.add(it)
                    }
                }
            }
            if (list.isNotEmpty()) {
                GlideApp.with(context)
                    .load(list[0])
                    .error( getImageError(this, context))
                    .placeholder(getImageLoading(this, context))
                    .fallback(getImageError(this, context))
                    .into(shopImageIv)
            }

            // The address line is the district name from DistrictEnum, a space, and then the
            // street address.
            val strAddress = StringBuilder()
            strAddress.append(DistrictEnum.getNameByCode(projectInfo?.district))
            strAddress.append(" ")
            strAddress.append(projectInfo?.address)
            projectAddressTv.text = strAddress

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(posterDialogView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // Each button renders contentLl, the poster card, into a bitmap. The two share
                    // buttons pass half the bitmap width and differ only in the last shareImage
                    // argument, 0 here and 1 below.
                    val shareBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    WxLoginUtil.shareImage(shareBit, (shareBit.width * 0.5).toInt(), 0)
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val shareBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    WxLoginUtil.shareImage(shareBit, (shareBit.width * 0.5).toInt(), 1)
                }
                .setOnClickListener(R.id.poster_share_bd_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // Saves the same rendered card to the gallery under the project name, then
                    // confirms with a toast.
                    val saveBit = ScreenShotUtil.loadBitmapFromView(contentLl)
                    ScreenShotUtil.saveBitmap2Gallery(projectInfo?.projectName, saveBit)
                    toast("保存成功")
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .show()
        }

        // Same flow as detailTopMsgTv, except that the message goes to the project's createdBy
        // user and the chat is titled with nickname.
        detailZixunLl.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }

            val myTargetId = projectInfo?.createdBy
            if (myTargetId != null) {
                val type: Conversation.ConversationType = Conversation.ConversationType.PRIVATE
                val txtContent: TextMessage = TextMessage.obtain(projectInfo?.projectName + "-->>点击此消息可查看详情")
                txtContent.setExtra("BUY,PROJECT," + projectInfo?.projectId.toString())
                val sendMqSg: Message = Message.obtain(myTargetId, type, txtContent)
                IMCenter.getInstance().sendMessage(sendMqSg, null, null, null)

                // 跳转到聊天界面
                val intent = Intent(this, MyConversationActivity::class.java)
                // conversationType 对应 {@link Conversation#getConversationType}
                intent.putExtra("ConversationType", type.getName().lowercase(Locale.getDefault()))
                // targetId 对应 {@link Conversation#getTargetId}
                intent.putExtra("targetId", myTargetId)
                // title 对应 {@link Conversation#getConversationTitle}
                intent.putExtra("title", projectInfo?.nickname)
                intent.putExtra("disableSystemEmoji", false)
                startActivity(intent)
            }
        }
    }


    /**
     * 更新收藏图标
     */
    fun updateCollectIc() {
        // The tint depends on two states. A selected icon always uses the primary color. An
        // unselected icon follows the toolbar: common_icon_color when mShown says the scrim is
        // shown, white over the banner otherwise.
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) {
            //已选择
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else {
            //未选择
            if (mShown) {
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_icon_color))
            } else {
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            }
        }
    }


    /**
     * bannerview区域选中
     */
    private fun selectBanner(type: Int) {
        //条目选中
        run {
            // The run label lets the return stop the loop at the first page of that type, so with
            // two image pages the banner goes to the earlier one. A type with no page leaves the
            // banner where it is but still moves the button selection.
            detailBannerData.forEachIndexed { index, bannerBean ->
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    return@run
                }
            }
        }
        //Button选中
        for (key in detailTopBtMap.keys) {
            detailTopBtMap[key]?.isSelected = type == key
        }
    }

    override fun initData() {
        // initView finished the screen for a missing id; nothing is loaded for it.
        if (projectId <= 0) {
            return
        }
        // These four tabs line up with detailContent1 to detailContent4 in anchorList, so their
        // order must match.
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("在售商铺")
        tabAdapter?.addItem("物业设施")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this);

        // The type tabs follow items, so a tab's position is the index that initMapData switches
        // on.
        for (item in items) {
            detailTypeTabAdapter?.addItem(item)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        // initMap runs before the requests, so aMap exists by the time a result needs it. The
        // requests are posted so that they start after the current setup pass.
        initMap()


        //初始化网络请求
        post {
            //请求项目售价信息
            getProjectSales(projectId)
            //在售商铺
            getShopListData()
            //物业设施
            getProjectProperty()
            //配比互动
            getInteractionListData(projectId)
            getProjectProperty()
            //可能感兴趣的项目
            getProjectAroundListData(projectId)
            //周边设施
            getProjectPeripheralData(projectId)
            //获取用户评价
            getProjectCommentData()
        }
    }

    /**
     * Takes the map from mapView and configures it only once, then gives resultData an empty list
     * so POI results can be copied into it.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        //POI搜索数据
        resultData = arrayListOf()
        aMap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
            }
        })
    }

    private fun setUpMap() {
        // Starts the camera at a fixed point at zoom 14. The project marker added later does not
        // move the camera.
        val carLatLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 14f))

        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        myLocationStyle.showMyLocation(false)

        aMap?.myLocationStyle = myLocationStyle

        // Turns off the zoom and location buttons and the tilt and rotate gestures. Pinch zoom
        // stays centered on the map center.
        val uiSettings: UiSettings? = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false//放大缩小按钮
        uiSettings?.isMyLocationButtonEnabled = false//定位按钮
        uiSettings?.isGestureScaleByMapCenter = true//默认false：双指滑动的过程中，如果两指的中心点发生变化，地图也会随之移动。
        uiSettings?.isTiltGesturesEnabled = false//是否允许倾斜手势
        uiSettings?.setRotateGesturesEnabled(false)//是否允许旋转手势。

        aMap?.isMyLocationEnabled = true//可触发定位并显示定位层


    }


    /**获取项目售价信息 */
    private fun getProjectSales(projectId: Int) {
        // On success the bean replaces projectInfo, which the click handlers read.
        EasyHttp
            .get(this)
            .api(ProjectSalesApi().setProjectId(projectId))
            .request(object : HttpCallback<HttpData<ProjectSalesApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<ProjectSalesApi.Bean>) {
                    projectInfo = data.data
                }
            })
    }

    /**
     * 控件置灰并禁用
     */
    fun updateViewColor(view: View) {
        // Saturation 0 makes the view grayscale, and the alpha row is then scaled to 0.6 so the
        // view also fades. The paint is applied through a hardware layer, and disabling the view
        // stops it from taking clicks.
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        cm.postConcat(ColorMatrix().apply { setScale(1f, 1f, 1f, 0.6f) })
        paint.colorFilter = ColorMatrixColorFilter(cm)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    private fun getShopListData() {
        // Requests one page of shops limited to this project's id, using the paging and sort
        // fields.
        val requirementQueryDTO = SellShopListApi()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.orderBy = listOf(orderBy)
        requirementQueryDTO.isAsc =  isAsc
        requirementQueryDTO.projectIds = Arrays.asList(projectId)
        EasyHttp.post(this).api(requirementQueryDTO).request(object:ToastHttpCallback<HttpData<PageBean<RequirementPurchaseApi.Bean?>>>(this@BuyProjectDetailActivity){
            override fun onSucceed(result: HttpData<PageBean<RequirementPurchaseApi.Bean?>>) {
                super.onSucceed(result)
            }
        })
    }


    /**
     * Applies one project record to the screen: phone menu, favorite state, title, banner pages
     * and top buttons, price and area summary, the fact list and a map marker. telMap and
     * detailBannerData are appended to and never cleared, so each call adds its entries again.
     */
    fun initProjectData(projectInfo: ProjectSalesApi.Bean) {
        // Each label joins a prefix with the number, so two sources with the same number still get
        // separate entries. A null number adds nothing.
        projectInfo.salesCenterTel?.let { telMap["售楼部:${it}"] = it }
        projectInfo.investmentTel?.let { telMap["招商电话:${it}"] = it }
        projectInfo.propertyManagement?.propertyManagementTel?.let { telMap["物业电话:${it}"] = it }
        projectInfo.salesContactUser?.mobile?.let { telMap["销售电话:${it}"] = it }

        // With no phone number at all, the button is grayed and disabled instead of opening an
        // empty menu.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailTopTelTv)
        }

        // A null favorite counts as not collected. The tint is set here only for the selected
        // case; the unselected tint is left to onScrimsStateChange.
        detailCollectIb.isSelected = projectInfo.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this,R.color.common_primary_color))
        }

        detailTopTitleTv.text = projectInfo.projectName
        detailTopLightTv.text = projectInfo.slogan


        // banner 图
        val multimediaDTO = projectInfo.multimedia
        // Page order is built in steps: the video cover first, then each image group in the order
        // below, then the livestream. After that the type-22 and type-21 covers are inserted at
        // index 0, and the article goes last. Example: a video, two homepage images and a panorama
        // cover give panorama, video, image, image.
        multimediaDTO?.videos?.videoCover?.let {
            if (it.isNotBlank()) {
                BannerBean().apply {
                    type = 1
                    coverUrl = multimediaDTO.videos!!.videoCover!!
                    fileUrl = multimediaDTO.videos!!.video
                }.run { detailBannerData.add(this) }
            }
        }
        multimediaDTO?.images?.let { imageDTO ->
            imageDTO.homepageImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.housePlanImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }


            imageDTO.locationMapImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }


            imageDTO.otherImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.realMapImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.renderingImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.sandTableImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.sitePlanImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            // The livestream page has no cover and uses the livestream value itself as fileUrl.
            imageDTO.livestream?.run ret@{
                if (isNullOrEmpty()) return@ret
                BannerBean().apply { type = 31; coverUrl = ""; fileUrl = this@ret }
                    .run { detailBannerData.add(this) }
            }
            // VR 与全景放在最前面
            imageDTO.virtualRealityCover?.run ret@{
                if (isNullOrEmpty()) return@ret
                BannerBean().apply {
                    type = 22
                    coverUrl = this@ret
                    fileUrl = multimediaDTO.multimediaConfig?.virtualRealityLink
                }.run { detailBannerData.add(0,this) }
            }
            // Inserted at 0 after the type-22 page, so when both exist the type-21 page comes
            // first and the type-22 page second.
            imageDTO.panoramaCover?.run ret@{
                if (isNullOrEmpty()) return@ret
                BannerBean().apply {
                    type = 21
                    coverUrl = this@ret
                    fileUrl = multimediaDTO.multimediaConfig?.panoramaLink
                }.run { detailBannerData.add(0,this) }
            }
        }

        // The article text serves as both cover and file of the type-3 page.
        multimediaDTO?.articles?.article?.let {
            if (it.isNotBlank()) {
                BannerBean().apply {
                    type = 3
                    coverUrl = multimediaDTO.articles!!.article!!
                    fileUrl = multimediaDTO.articles!!.article!!
                }.run { detailBannerData.add(this) }
            }
        }

        // Collects the distinct types, selects the button for the first page's type, shows only
        // the buttons whose type has a page, and hides the whole row when there are zero or one
        // distinct types. Example: types 21, 1, 2, 2 give three visible buttons, with the 21
        // button selected.
        run typeTabLoop@ {
            val typeSets = mutableSetOf<Int>()
            detailBannerData.forEachIndexed { index, bannerBean ->
                bannerBean.type.run {
                    typeSets.add(this)
                    if (index == 0) {
                        if (detailTopBtMap.containsKey(this)) {
                            detailTopBtMap[this]?.isSelected = true
                        }
                    }
                }
            }
            detailTopBtMap.keys.forEach {
                if (typeSets.contains(it)) {
                    detailTopBtMap[it]?.visibility = View.VISIBLE
                } else {
                    detailTopBtMap[it]?.visibility = View.GONE
                }
            }
            if (typeSets.size <= 1) {
                detailTopTabLl.visibility = View.GONE
            } else {
                detailTopTabLl.visibility = View.VISIBLE
            }
        }
        // One refresh after all pages have been added.
        detailBannerAdapter?.notifyDataSetChanged()

        // 项目详情
        val priceRange = projectInfo.priceRange
        // Example: min 1500000 and max 3000000 put the quotients 150 and 300 before the
        // two-character suffix, and the span shrinks only that suffix to 75 percent. A missing
        // range or a max of 0 or less shows the placeholder instead.
        if (priceRange != null && priceRange.max > 0) {
            val suffix = "万元"
            val sum = "${priceRange.min / 10000}-${priceRange.max / 10000}${suffix}"
            val sumSpannable = SpannableString(sum)
            sumSpannable.setSpan(
                RelativeSizeSpan(0.75f),
                sum.length - suffix.length,
                sum.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailSumTv.text = sumSpannable
        } else {
            detailSumTv.text = "暂无"
        }
        val areaRange = projectInfo.areaRange
        // Same pattern for area, without division. Min 50 and max 200 give the two bounds joined
        // by a dash, with the shrunken m² suffix after them.
        if (areaRange != null && areaRange.max > 0) {
            val suffix = "m²"
            val area = "${areaRange.min}-${areaRange.max}${suffix}"
            val areaSpannable = SpannableString(area)
            areaSpannable.setSpan(
                RelativeSizeSpan(0.75f),
                area.length - suffix.length,
                area.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            detailAreaTv.text = areaSpannable
        } else {
            detailAreaTv.text = "暂无"
        }
        projectTimeTv.text = projectInfo.firstOpeningDate ?: "-"
        // Builds the households line. Residential 100 and apartments 20 give 住宅100户,公寓20户.
        // Residential 100 and apartments 0 drop the trailing comma, giving 住宅100户. Apartments
        // alone give 公寓20户, and neither gives a dash.
        val houseNumStr = StringBuilder()
        projectInfo.plannedResidentialNum?.let {
            houseNumStr.append("住宅${projectInfo.plannedResidentialNum}户")
            houseNumStr.append(",")
        }
        val apartmentNum = projectInfo.plannedApartmentNum
        if (apartmentNum != null && apartmentNum > 0) {
            houseNumStr.append("公寓${projectInfo.plannedApartmentNum}户")
        } else {
            // 没有公寓时去掉末尾的逗号
            if (houseNumStr.isNotEmpty()) {
                houseNumStr.deleteCharAt(houseNumStr.length - 1)
            }
        }
        if (houseNumStr.isEmpty()) {
            houseNumStr.append("-")
        }
        projectHouseNumTv.text = houseNumStr
        // Each fact falls back to a dash when its field is null. Numeric fields get their unit
        // appended.
        projectHouseRatioTv.text = projectInfo.businessResidentialRate?.run { "${this}%" } ?: "-"
        projectAddressTv.text = projectInfo.address ?: "-"
        projectAreaTv.text = projectInfo.totalBuildingArea?.run { "${this}m²" } ?: "-"
        projectBusAreaTv.text = projectInfo.businessBuildingArea?.run { "${this}m²" } ?: "-"
        projectYearsTv.text = projectInfo.propertyRightsYears?.run { "${this}年" } ?: "-"
        projectVolumeTv.text = projectInfo.plotRate?.run { "${this}" } ?: "-"
        projectCopyrightNameTv.text = projectInfo.recordName ?: "-"
        projectDeveNameTv.text = projectInfo.developerName ?: "-"
        projectUseAreaTv.text = projectInfo.totalSiteArea?.run { "${this}m²" } ?: "-"
        projectRealNameTv.text = projectInfo.propertyManagement?.propertyManagementCompany ?: "-"
        projectBuildNameTv.text = projectInfo.constructionCompany ?: "-"
        projectDestTv.text = projectInfo.projectIntroduction ?: "-"



        val lat = projectInfo.latitude
        val lon = projectInfo.longitude
        // The marker is drawn from an inflated view that shows the project name. aMap must already
        // be set by initMap, because the !! throws otherwise.
        if (lat != null && lon != null) {
            val latLng = LatLng(lat, lon)

            // 地图标记显示项目名称
            val root = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val title = root.findViewById<TextView>(R.id.title)
            title.text = projectInfo.projectName
            aMap!!.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(root)))
        }


    }

    /**
     * Stores the page for the poster, shows its total in the section title and hands the rows to
     * the shop adapter.
     */
    internal fun initShopListData(data: SellShopListApi.Bean) {
        shopListData = data
        detailTabShopTitleTv.text = "在售商铺(" + data.total + "个)"
        buyShopAdapter?.setData(data.rows)
    }


    /**
     * Loads the interaction totals for this project. The listener gets the activity so it can
     * update fields and labels.
     */
    internal fun getInteractionListData(projectId: Int) {
        EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString()))
            .request(InteractionListDataListener(this))
    }

    /**
     * Sends the three pending tap counts for this project in one POST.
     */
    private fun addInteractionData() {
        val api = InteractionInsetApi()
        api.setUniqueId(projectId.toString())
        api.setSatisfied(zanNum)
        api.setDissatisfied(caiNum)
        api.setNotInterested(wuNum)
        EasyHttp.post(this)
            .api(api)
            .request(AddInteractionListener(this))
    }


    /**
     * ProjectPropertyListener turns the reply into facility icons.
     */
    private fun getProjectProperty() {
        val api = ProjectPropertyApi()
        api.setProjectId(projectId.toString())
        EasyHttp.get(this)
            .api(api)
            .request(ProjectPropertyListener(this))
    }

    /**
     * index must be 0..11, the size of funTitles and funIcs. Adds one map to the given list and
     * returns that same list.
     */
    internal fun setFunListData(
        listData: MutableList<MutableMap<String?, Any?>>,
        index: Int
    ): MutableList<MutableMap<String?, Any?>> {
        // Example: index 6 adds the title 有电梯 with detail_facility_ele_ic.
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map.put("title", funTitles[index])
        map.put("ic", funIcs[index])
        listData.add(map)
        return listData
    }

    private fun getProjectAroundListData(projectId: Int) {
        EasyHttp.get(this)
            .api(ProjectAroundListApi().setProjectId(projectId.toString()))
            .request(ProjectAroundListListener(this))
    }

    /**
     * The project id is sent as the land id of LandPeripheralDataApi.
     */
    private fun getProjectPeripheralData(projectId: Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(ProjectPeripheralListener(this))
    }

    /**
     * Sends review type 0 with the project id as uniqueId. ProjectCommentListener shows the rows
     * as danmu and the total in the title.
     */
    private fun getProjectCommentData() {
        val api: UserCommentListApi = UserCommentListApi()
        api.setReviewType(0)
        api.setUniqueId(projectId.toString())//业务id
        EasyHttp.get(this)
            .api(api)
            .request(ProjectCommentListener(this))
    }

    /**
     * The map view and the gyroscope listener follow the activity: they are resumed and registered
     * here and paused and unregistered in onPause, so the two calls always come in pairs.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        GyroscopeManager.getInstance().register(this) // 注册监听传感器
    }

    /**
     * 在activity执行onPause时执行地图的onPause方法
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this) // 注销监听传感器
    }

    /**
     * 在activity执行onSaveInstanceState时执行地图的onSaveInstanceState方法
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Both overloads forward to the map, so its state is saved whichever one the system calls.
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * 在activity执行onDestroy时执行地图的onDestroy方法
     */
    override fun onDestroy() {
        // The map view is destroyed together with the screen.
        super.onDestroy()
        mapView.onDestroy()
    }



    /**
     * Only a change of section reaches the adapter, so scrolling within one section does not
     * reselect its tab.
     */
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    /**
     * 获取屏幕高度
     */
    private fun getScreenHeight(): Int {
        return resources.getDisplayMetrics().heightPixels
    }

    // 获取状态栏高度
    private fun getStatusBarHeight(context: Context): Int {
        // Looks the system dimension up by name. When the platform lacks it, the id is 0 and the
        // height stays 0.
        var result = 0 // 获得状态栏高度
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }


    /**
     * 底部导航栏高度
     */
    private fun getNavigationBarHeight(): Int {
        // The dimension must exist, because a zero id makes getDimensionPixelSize throw
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        )
    }

    /**
     * Clears isScroll first, so the programmatic scroll to the anchor's top does not move the tab
     * selection as it passes other anchors.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        this.isScroll = false
        val offset = anchorList.get(position)!!.top
        detailContentSs.smoothScrollTo(0, offset)
        return true
    }

    /**
     * Runs when the collapsing header shows or hides its scrim. Shown gives a white toolbar and
     * tab bar, dark status-bar text and common_icon_color icons; hidden gives transparent bars and
     * white icons. The collect icon keeps the primary color while it is selected, and mShown
     * records the state for updateCollectIc.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        mShown = shown
        getStatusBarConfig().statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
            )
        detailMsgIb
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
            )
        detailCollectIb.setImageTintList(
            if (detailCollectIb.isSelected)
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
            else
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
        )
        detailShareIb
            .setImageTintList(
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
        // Starts a first-page search for at most three items of searchType, limited to the city,
        // within 1000 metres of searchLatlonPoint. Results arrive in onPoiSearched, and without a
        // point no search is made.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "") // 第一个参数表示搜索字符串，第二个参数表示搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true) // 设置是否只搜索指定区域，true代表是
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页
        searchLatlonPoint?.let {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.setBound(PoiSearch.SearchBound(it, 1000, true)) // 设置搜索区域（点周围1000米）
            poiSearch?.searchPOIAsyn()
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        // Only a success code is handled; any other code is ignored without a message. A reply
        // whose query is not the current one is dropped, so a late answer from an earlier search
        // cannot replace newer results.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery() == query) { // 是否是同一条
                    poiItems = result.getPois() // 取得搜索到的poiitems
                    val poiItems = poiItems
                    val size = poiItems!!.size
                    if (size > 0) {
                        //设置界面
                        updateListview(poiItems)
                        // The previous overlay's markers are removed first, so only the latest set
                        // is shown.
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(this.context, aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this@BuyProjectDetailActivity, "无搜索结果", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else {
                Toast.makeText(this@BuyProjectDetailActivity, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        // resultData is reused: it is cleared and refilled, and the adapter receives that same
        // list object.
        resultData?.clear()
        poiItems?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    /**
     * POI条目信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rcode: Int) {
    }

    /**
     * Overlay that draws each POI as an inflated label view instead of a default pin, and holds
     * the context needed for that inflation.
     */
    class ViewPoiOverlay(context: Context, amap: AMap?, pois: List<PoiItem>?) :
        PoiOverlay(amap, pois) {
        var context: Context? = null

        init {
            this.context = context
        }

        /**
         * Selected markers get bold white text on map_market_bg_sel; others get normal #333333
         * text on map_market_bg_nor. The inflated view then becomes the marker bitmap.
         */
        override fun getBitmapDescriptor(markerIndex: Int, isSelect: Boolean): BitmapDescriptor {
            val view = View.inflate(context, R.layout.custom_view, null)
            view.isSelected = isSelect
            val title = view.findViewById<TextView>(R.id.title)
            title.text = getTitle(markerIndex)
            title.isSelected = isSelect
            if (isSelect) {
                title.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                title.typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }
            val des: BitmapDescriptor = BitmapDescriptorFactory.fromView(view)
            return des
        }

        /**
         * Adds all markers unselected in one addMarkers call. The true argument asks the map to
         * frame the new markers, and their handles are kept in mPoiMarks. Any error is printed,
         * and the overlay is left without those markers.
         */
        override fun addToMap() {
            try {
                val markerOptions: ArrayList<MarkerOptions?> = ArrayList<MarkerOptions?>()
                for (i in 0..<mPois.size) {
                    val markerOption = getMarkerOptions(i, false)
                    markerOptions.add(markerOption)
                }
                val markers: MutableList<Marker?> = mAMap.addMarkers(markerOptions, true)
                mPoiMarks.addAll(markers)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches the result list to the tab's type and redraws the map for that category.
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * type is a position in items: 0, 1, 2, 3 and 4 read the traffic, school, hospital, park and
     * mall lists of peripheralData. Any other value, a null peripheralData or a null list leaves
     * both the list and the map unchanged.
     */
    internal fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 1) {
            peripheralData?.school?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 3) {
            peripheralData?.park?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 4) {
            peripheralData?.mall?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
    }


    // location 格式为 "经度,纬度"
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<com.amap.api.services.core.PoiItem> {
        // Example: location 120.5,30.2 gives LatLonPoint(30.2, 120.5), with latitude first. A null
        // location, a value without a comma or a part that is not a number throws, and that stops
        // the whole conversion. The distance is stored in the PoiItem's province-name field.
        val mapListData: ArrayList<com.amap.api.services.core.PoiItem> =
            ArrayList<com.amap.api.services.core.PoiItem>()
        var latlon: LatLonPoint
        var poiItem: com.amap.api.services.core.PoiItem
        for (item in dataList) {
            val location = item.location!!
            val localArray: List<String> = location.split(",")
            latlon = LatLonPoint(localArray.get(1).toDouble(), localArray.get(0).toDouble())
            poiItem = com.amap.api.services.core.PoiItem(
                item.id,
                latlon,
                item.name,
                item.address
            )
            poiItem.setProvinceName(item.distance)
            mapListData.add(poiItem)
        }
        return mapListData
    }

    private fun updateMapListData(mapListData: ArrayList<com.amap.api.services.core.PoiItem>) {
        // Shows the converted items in the list, then swaps the overlay so only this category's
        // markers stay on the map.
        updateListview(mapListData)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(this.context, this.aMap, mapListData)
        poiOverlay!!.addToMap()
    }

    /**
     * Menu callback for the address dialog. Positions 0, 1 and 2 open the first, second and third
     * map apps listed in initView through GpsUtils, passing the project's coordinates and name.
     * Without coordinates a choice does nothing, and cancelling shows a toast. Both constructor
     * arguments are the activity: one is used for data and the other as the launching context.
     */
    class ProjectAddressMenuListener(private val activity: BuyProjectDetailActivity, private val context: BuyProjectDetailActivity) : MenuDialog.OnListener<String?> {
        override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
            val latitude = activity.projectInfo?.latitude
            val longitude = activity.projectInfo?.longitude

            if (latitude != null && longitude != null) {
                if (position == 0) {
                    GpsUtils.gotoBaiduMap(context, latitude, longitude, activity.projectInfo?.projectName)
                }

                if (position == 1) {
                    GpsUtils.gotoGaodeMap(context, latitude, longitude, activity.projectInfo?.projectName)
                }

                if (position == 2) {
                    GpsUtils.gotoTengxunMap(context, latitude, longitude, activity.projectInfo?.projectName)
                }

            }
        }

        override fun onCancel(dialog: BaseDialog) {
            activity.toast("取消了")
        }
    }

    /**
     * After a successful add, marks the icon selected and retints it. The icon changes only here,
     * so a failed add leaves it as it was.
     */
    class CollectAddListener(private val activity: BuyProjectDetailActivity, private val view: View): HttpCallback<HttpData<String>>(activity) {
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = true
            activity.updateCollectIc()
        }
    }

    /**
     * Counterpart of CollectAddListener for removal: a successful delete unselects the icon and
     * retints it.
     */
    class CollectDeleteListener(private val activity: BuyProjectDetailActivity, private val view: View): HttpCallback<HttpData<String>>(activity) {
        override fun onSucceed(result: HttpData<String>) {
            view.isSelected = false
            activity.updateCollectIc()
        }
    }

    /**
     * Turns the facility flags in the reply into icon entries in funTags order and replaces the
     * facility grid's data. A null reply returns before the grid is touched. Only a flag equal to
     * 1 adds its entry; for example, waterSupply 1 and elevator 1 give two entries, 上下水 and then
     * 有电梯.
     */
    class ProjectPropertyListener(
        private val activity: BuyProjectDetailActivity
    ) : HttpCallback<HttpData<ProjectPropertyApi.Bean>>(activity) {

        override fun onSucceed(result: HttpData<ProjectPropertyApi.Bean>) {
            val resultData = result.getData() ?: return
            val supportingFacilities = resultData.supportingFacilities
            val funList = mutableListOf<MutableMap<String?, Any?>>()
            if (supportingFacilities.waterSupply == 1) {
                activity.setFunListData(funList, activity.funTags.indexOf("waterSupply"))
            }
            if (supportingFacilities.naturalGas == 1) {
                activity.setFunListData(funList, activity.funTags.indexOf("naturalGas"))
            }
            if (supportingFacilities.fluePipe == 1) {
                activity.setFunListData(funList, activity.funTags.indexOf("fluePipe"))
            }
            if (supportingFacilities.drainContaminationPipe == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("drainContaminationPipe")
                )
            }
            if (supportingFacilities.parkingSpace == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("parkingSpace")
                )
            }
            if (supportingFacilities.outdoorBusinessArea == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("outdoorBusinessArea")
                )
            }
            if (supportingFacilities.elevator == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("elevator")
                )
            }
            if (supportingFacilities.terrace == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("terrace")
                )
            }
            if (supportingFacilities.openFlame == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("openFlame")
                )
            }
            if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("threePhaseAlternatingCurrent")
                )
            }
            if (supportingFacilities.network == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("network")
                )
            }
            if (supportingFacilities.centralAirConditioning == 1) {
                activity.setFunListData(
                    funList,
                    activity.funTags.indexOf("centralAirConditioning")
                )
            }
            activity.meFunAdapter?.setData(funList)
        }
    }

    /**
     * Queues one danmu per review row, in row order, using the review content, and shows the total
     * in the section title.
     */
    class ProjectCommentListener(
        private val activity: BuyProjectDetailActivity
    ) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultData = result.getData()
            val dmArray = ArrayList<Danmu>()
            for (item in resultData.rows) {
                val danmuList = Danmu()
                danmuList.info = item.content
                dmArray.add(danmuList)
            }
            activity.detailCommentDv.enqueueDanMuList(dmArray)
            activity.detailProjectCommentTitleTv.text = "真实点评(${resultData.total}条)"
        }
    }

}
