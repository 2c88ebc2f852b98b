/*
 * Shows the detail screen for one project, whose id comes either from the "id" query parameter of
 * an ACTION_VIEW link or from the "projectId" extra; any id of zero or less closes the screen at
 * once. initView wires every click, scroll and banner listener. initData adds the tab labels, sets
 * up the map and then queues a batch of independent HTTP requests. Their callback objects feed
 * results back through methods such as initProjectData, initShopListData, initOutShopListData and
 * setFunListData, and through the shared fields projectInfo, peripheralData and
 * interactionListData. The MapView is driven by forwarding each activity lifecycle call to it. The
 * surroundings tabs turn peripheral rows into PoiItems that fill a result list and a layer of map
 * markers.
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
import android.text.Spanned
import android.text.TextUtils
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
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.demo.ui.adapter.DetailOutShopAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.CompareHistoryApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.LionReportPageApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.api.ProjectListApi
import com.zalrevex.watchshop.http.api.ProjectProgressApi
import com.zalrevex.watchshop.http.api.ProjectProgressSubscribeApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.QrCodeUtil
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailDynamicHorAdapter
import com.zalrevex.watchshop.ui.adapter.DetailDynamicVerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailInfoAdapter
import com.zalrevex.watchshop.ui.adapter.DetailInfoTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailNewsAdapter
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
import com.zalrevex.watchshop.ui.msg.ProjectContentMessage
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.zalrevex.watchshop.widget.tagview2.Tag
import com.zalrevex.watchshop.widget.tagview2.TagView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import q.rorbin.badgeview.Badge

import java.io.Serializable
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 *    desc   : 项目详情
 *
 * The activity is its own listener for the tab list, the toolbar scrim state, POI search results
 * and the type tabs, so those callbacks are methods of this class.
 */
class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    private val TAG = javaClass.simpleName
    /**
     * Set once in initView, from the link's "id" query parameter or from the "projectId" extra.
     * Any value of zero or less makes initView call finish() and makes initData return early, so
     * every request below is sent with a positive id.
     */
    var projectId: Int = 0

    /**
     * Each view is looked up once, on first access, and the result is cached, so no view property
     * may be read before the layout is set; an early read would cache null, and later use would
     * fail.
     *
     * Each lazy block runs findViewById once, on first read, and keeps the result for later reads.
     * The lookups therefore cost nothing until a view is actually used.
     */
    private val appBarLayout: AppBarLayout by lazy { findViewById(R.id.detail_top_appbar) }
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }
    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }

    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }

    /**
     * The type arguments must match the adapter and data attached to this banner, BannerBean items
     * shown through DetailBannerAdapter.
     *
     * The generic arguments are not checked at runtime. A mismatch between the layout's view and
     * Banner<BannerBean, DetailBannerAdapter> only surfaces when items or the adapter are used.
     */
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter> by lazy { findViewById(R.id.detail_top_banner) }
    private val detailTopTabLl: LinearLayout by lazy { findViewById(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt: Button by lazy { findViewById(R.id.detail_top_drone_bt) }
    private val detailTopVrBt: Button by lazy { findViewById(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt: Button by lazy { findViewById(R.id.detail_top_video_bt) }
    private val detailTopImageBt: Button by lazy { findViewById(R.id.detail_top_image_bt) }
    private val detailTopLiveBt: Button by lazy { findViewById(R.id.detail_top_live_bt) }
    private val detailTopTxtBt: Button by lazy { findViewById(R.id.detail_top_txt_bt) }

    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.detail_top_title_tv) }
    private val detailTopTag: TagView by lazy { findViewById(R.id.detail_top_tag) }
    private val detailTopLightTv: TextView by lazy { findViewById(R.id.detail_top_light_tv) }

    public val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.detail_project_comment_more_tv) }
    public val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }
    private val detailSumTv: TextView by lazy { findViewById(R.id.detail_sum_tv) }
    private val detailAreaTv: TextView by lazy { findViewById(R.id.detail_area_tv) }
    private val detailTypeTv: TextView by lazy { findViewById(R.id.detail_type_tv) }
    private val detailReleaseTimeTv: TextView by lazy { findViewById(R.id.detail_release_time_tv) }

    private val detailTabRv: RecyclerView? by lazy { findViewById(R.id.detail_tab_rv) }
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }

    //1
    private val detailContentCallLl: LinearLayout by lazy { findViewById(R.id.detail_content_call_ll) }
    private val detailContentCallTv: TextView by lazy { findViewById(R.id.detail_content_call_tv) }
    private val detailInfoTabRv: RecyclerView by lazy { findViewById(R.id.detail_info_tab_rv) }
    private val detailInfoRv: RecyclerView by lazy { findViewById(R.id.detail_info_rv) }
    private val detailContent1: View by lazy { findViewById(R.id.detail_content_1) }

    //2
    private val detailContent2: View by lazy { findViewById(R.id.detail_content_2) }

    private val detailContent21: View by lazy { findViewById(R.id.detail_content_2_1) }
    private val detailContent22: View by lazy { findViewById(R.id.detail_content_2_2) }
    private val detailContent3: View by lazy { findViewById(R.id.detail_content_3) }
    private val detailContent4: View by lazy { findViewById(R.id.detail_content_4) }

    private val detailTabShopTitleTv: TextView by lazy { findViewById(R.id.detail_tab_shop_title_tv) }
    private val detailTabShopMoreTv: TextView by lazy { findViewById(R.id.detail_tab_shop_more_tv) }

    private val detailBuyShopRv: RecyclerView by lazy { findViewById(R.id.detail_buy_shop_rv) }
    private val detailTabOutShopTitleTv: TextView by lazy { findViewById(R.id.detail_tab_out_shop_title_tv) }
    private val detailTabOutShopMoreTv: TextView by lazy { findViewById(R.id.detail_tab_out_shop_more_tv) }
    private val detailOutShopRv: RecyclerView by lazy { findViewById(R.id.detail_out_shop_rv) }
    private val detailFacilRv: RecyclerView by lazy { findViewById(R.id.detail_facil_rv) }
    private val mapContainer: MapLinearlayout by lazy { findViewById(R.id.map_container) }
    private val mapView: MapView by lazy { findViewById(R.id.map_view) }
    private val detailTypeTabRv: RecyclerView by lazy { findViewById(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv: RecyclerView by lazy { findViewById(R.id.detail_type_rlt_rv) }

    //5
    public val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    public val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    public val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }

    public val detailContent51: LinearLayout by lazy { findViewById(R.id.detail_content_5_1) }
    private val detailTabDynamicMoreTv: TextView by lazy { findViewById(R.id.detail_tab_dynamic_more_tv) }
    private val detailDynamicHorRv: RecyclerView by lazy { findViewById(R.id.detail_dynamic_hor_rv) }
    private val detailDynamicVerRv: RecyclerView by lazy { findViewById(R.id.detail_dynamic_ver_rv) }
    private val detailDynamicSubMsgBt: ShapeButton by lazy { findViewById(R.id.detail_dynamic_sub_msg_bt) }
    public val detailContent52: LinearLayout by lazy { findViewById(R.id.detail_content_5_2) }
    private val detailNewsRv: RecyclerView by lazy { findViewById(R.id.detail_news_rv) }
    private val detailNewsMoreBt: ShapeButton by lazy { findViewById(R.id.detail_news_more_bt) }

    //6
    private val detailContent6: LinearLayout by lazy { findViewById(R.id.detail_content_6) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_other_rv) }
    public val detailDuibiBtn: Button by lazy { findViewById(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn: Button by lazy { findViewById(R.id.detail_haibao_btn) }
    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.detail_zixun_ll) }
    private val detailCallLl: LinearLayout by lazy { findViewById(R.id.detail_call_ll) }

    var projectInfo: ProjectDetailApi.Bean? = null
    // Renamed getters avoid a clash with getShopListData() / getOutShopListData()
    @get:JvmName("getShopListData_2")
    var shopListData: SellShopListApi.Bean? = null
    @get:JvmName("getOutShopListData_2")
    var outShopListData: OutShopListApi.Bean? = null
    /**
     * Holds the section views that the tab strip scrolls to. Index i belongs to the i-th label
     * that initData adds to tabAdapter, so the four views are added in the same order as the four
     * tab labels. Both onTabSelected and the scroll listener index this list with tab positions,
     * so the tab count must not be more than its size.
     */
    private val anchorList = mutableListOf<View>()
    var peripheralData: LandPeripheralDataApi.Bean? = null
    var interactionListData: InteractionListApi.Bean? = null
    /**
     * Used as the POI page number. doSearchQuery resets it to 0 before it builds a query, so every
     * search asks for the first page.
     */
    private var currentPage = 0// 当前页面，从0开始计数
    /**
     * caiNum, wuNum and zanNum count the taps made since the last flush of interactionRunnable.
     * Each label shows the server total plus its counter, and the runnable sets all three back to
     * zero after it sends them.
     */
    private var caiNum = 0
    private var wuNum = 0
    private var zanNum = 0

    // 页面适配器
    private var detailBannerAdapter: DetailBannerAdapter? = null
    private var tabAdapter: DetailTabAdapter? = null
    private lateinit var detailInfoTabAdapter: DetailInfoTabAdapter
    private lateinit var detailInfoAdapter: DetailInfoAdapter
    private var buyShopAdapter: DetailBuyShopAdapter? = null
    private var outShopAdapter: DetailOutShopAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    lateinit var detailDynamicHorAdapter: DetailDynamicHorAdapter
    lateinit var detailDynamicVerAdapter: DetailDynamicVerAdapter
    lateinit var detailNewsAdapter: DetailNewsAdapter
    var detailOtherAdapter: DetailOtherAdapter? = null
    var meFunAdapter: MeFunAdapter? = null

    /**
     * Maps a banner type code to its top button. The keys are the same codes that initProjectData
     * writes into BannerBean.type. This lateinit map is filled in initView, and selectBanner,
     * onPageSelected and initProjectData read it afterwards.
     */
    private lateinit var detailTopBtMap: Map<Int, Button>
    var msgBadge: Badge? = null
    /**
     * Stays null in this class.
     */
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Sort direction for the for-sale shop request. Together with pageIndex, pageSize and orderBy
     * below it forms the query that getShopListData sends.
     */
    private var isAsc = false
    /**
     * Set to true on the first finger-down in the content scroll view, and set to false by
     * onTabSelected. While it is false, scroll changes do not move the tab selection, so the
     * smooth scroll started by a tab tap does not fight the tab that was tapped.
     */
    private var isScroll = false
    /**
     * Last scrim state reported by onScrimsStateChange. updateCollectIc reads it to choose between
     * the dark and the white tint for an uncollected icon.
     */
    private var mShown = false
    /**
     * Last tab index that the scroll listener produced. setScrollPos compares against it so the
     * adapter is only told about real changes.
     */
    private var lastPos = 0

    // 地图与周边搜索
    private var aMap: AMap? = null// 地图对象
    /**
     * Assigned only in doSearchQuery. onPoiSearched compares each result's query with it by
     * equality, so results from a query that has since been replaced are ignored.
     */
    private lateinit var query: PoiSearch.Query// Poi查询条件类
    private lateinit var poiSearch: PoiSearch
    /**
     * doSearchQuery sends a search only while this point is non-null. It is the center of the 1000
     * m search circle.
     */
    private var searchLatlonPoint: LatLonPoint? = null// 地图当前点的坐标
    private var poiItems: ArrayList<PoiItem>? = null// poi数据
    /**
     * Created empty by initMap. updateListview clears and refills this one list object and hands
     * it to detailTypeRltAdapter each time, so the adapter always receives the same instance.
     */
    private var resultData: ArrayList<PoiItem>? = null
    /**
     * Marker layer for the current surroundings list. The layer that is already on the map is
     * removed before a new one replaces it, so markers from two categories never show together.
     */
    private var poiOverlay: ViewPoiOverlay? = null

    /**
     * The same list object is given to DetailBannerAdapter in initView. initProjectData only
     * appends to it and then calls notifyDataSetChanged, and onPageSelected and selectBanner index
     * it by banner position. Nothing here clears it, so the banner content relies on
     * initProjectData running once per screen.
     */
    private val detailBannerData: MutableList<BannerBean> = mutableListOf()
    /**
     * funTitles and funIcs are parallel arrays of 12 entries each: setFunListData reads the same
     * index from both to build one facility cell. Adding a facility means adding to both arrays at
     * the same position.
     */
    private val funTitles: Array<String> =
        arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")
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
     * Twelve keys listed in the same order as funTitles and funIcs, so one index names the same
     * facility in all three arrays.
     */
    val funTags: Array<String> = arrayOf(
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
     * Five category labels for the surroundings tabs. initData adds them in this order, and a
     * tab's position is the type that initMapData switches on (0 to 4).
     */
    private val items = arrayOf(
        "交通", "教育", "医疗",
        "公园", "购物中心"
    )
    private var searchType: String = items[0] // 查询类型
    private val searchKey = ""// 查询关键字
    /**
     * mutableMapOf keeps insertion order, so call rows appear in this order: sales center,
     * investment, property, sales contact. Each key is "label:number" and its value is the bare
     * number, so one label with the same number yields a single row.
     *
     * Contact entries keyed by string. Putting a key that already exists replaces its earlier
     * value.
     */
    private val telMap = mutableMapOf<String, String>() // 联系方式集合
    /**
     * pageIndex and pageSize set the page of the for-sale shop request. They stay at page 1 with
     * 10 rows because nothing in this class changes them.
     */
    private var pageIndex = 1 // 查询页码
    private var pageSize: Int = 10 // 查询页码大小

    /**
     * Sort column for the for-sale shop request, wrapped in a one-item list when it is sent.
     */
    private var orderBy = "created_time" // 排序方式
    /**
     * The Runnable is held as one instance because Handler.removeCallbacks matches by identity;
     * only this same object can cancel a post of it.
     *
     * Runs addInteractionData() before clearing the counters, so anything it reads from zanNum,
     * caiNum and wuNum is the tally gathered since the previous run. Swapping the order would make
     * it always see zero.
     */
    private val interactionRunnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    /**
     * mapView is read only after super.onCreate has returned. As the lazy-view note says, reading
     * it earlier would cache a failed lookup. The saved state is passed on so the map can restore
     * itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState)

    }

    /**
     * The base class uses this layout for the screen. Every lazy view id above must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_project_detail
    }

    override fun initView() {
        val action = intent.action
        // A link launch takes the id from the URI's "id" query parameter. A link without that
        // parameter leaves projectId at 0, and the check below then closes the screen.
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                // 完整的url信息
                val id = uri.getQueryParameter("id")
                if (id != null) {
                    projectId = id.toInt()
                }
            }
        } else {
            //正常启动
            projectId = getInt("projectId")
        }
        // Closes the screen for a missing or non-positive id. The return skips all listener
        // wiring, and initData checks the same condition so that it sends no requests either.
        if (projectId <= 0) {
            finish()
            return
        }
        // Keys are banner type codes: 21 drone, 22 VR, 1 video, 2 image, 31 live and 3 text, going
        // by the button each code is paired with. onPageSelected and selectBanner select a button
        // by comparing its key with BannerBean.type.
        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt,
            3 to detailTopTxtBt
        )
        mapContainer.setScrollView(detailContentSs)
        detailTabDynamicMoreTv.setOnClickListener {
            val intent = Intent(this, ProjectDynamicListActivity::class.java)
            val bundle = Bundle()
            // This requires the project details to be loaded; while projectInfo or its projectId
            // is null, the tap does nothing.
            val dynamicProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", dynamicProjectId)
            bundle.putString("projectName", projectInfo?.projectName)
            bundle.putSerializable("projectInfo", projectInfo)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Same guard as the dynamics link: the tap does nothing until projectInfo carries a
        // projectId. Unlike the dynamics screen, this one is not passed the whole projectInfo.
        detailNewsMoreBt.setOnClickListener {
            val intent = Intent(this, ProjectNewsListActivity::class.java)
            val bundle = Bundle()
            val newsProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", newsProjectId)
            bundle.putString("projectName", projectInfo?.projectName)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailBackIb.setOnClickListener {
            finish()
        }
        detailMsgIb.setOnClickListener {
            RouteUtils.routeToConversationListActivity(getActivity(), "")
        }
        // The share dialog has two share targets and a cancel row. Each handler dismisses the
        // dialog first and then reads projectInfo when it is tapped, so it uses whatever detail
        // data has loaded by then.
        detailShareIb.setOnClickListener {
            val view =
                LayoutInflater.from(this).inflate(R.layout.dialog_share, FrameLayout(this), false)
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(view)
                .setOnClickListener(R.id.poster_share_wx_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    // Gathers every image URL, category by category, in a fixed order: homepage,
                    // house plan, location, real scene, rendering, sand table, site plan, other.
                    // Only the first URL collected is used. For example, with no homepage images
                    // the first house-plan image becomes the shared picture.
                    val imageList = mutableListOf<String>()
                    projectInfo?.multimedia?.apply {
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            images.homepageImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            images.housePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            images.locationMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            images.realMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            images.renderingImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            images.sandTableImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            images.sitePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            images.otherImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                    }
                    // When the project has no images, nothing is loaded and the tap only closes
                    // the dialog. Otherwise the first image is decoded as a bitmap and handed to
                    // PosterWxTarget.
                    if (imageList.isNotEmpty()) {
                        Glide.with(this)
                            .asBitmap()
                            .load(imageList[0])
                            .into(PosterWxTarget(this))
                    }
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    // Shares a web page whose URL is H5Contant.projectUrl followed by the numeric
                    // id, for example projectUrl + 42 for project 42, with the project name as the
                    // title and the address as the description.
                    WxLoginUtil.shareWeb(
                        H5Contant.projectUrl + projectId,
                        projectInfo?.projectName,
                        projectInfo?.address,
                        "WXSceneTimeline"
                    )
                })
                .setOnClickListener(R.id.poster_share_cancel_tv, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                })
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()

        }
        // The icon's selected state stands for "collected" and chooses the request: a DELETE by
        // project id when selected, a POST with business type "PROJECT" otherwise. The tapped view
        // is given to the callback, so the next tap's branch depends on how the callback leaves
        // isSelected.
        detailCollectIb.setOnClickListener {
            if (it.isSelected) {
                val delCollectApi = DelCollectApi()
                delCollectApi.setId(projectId.toString())
                EasyHttp.delete(this)
                    .api(delCollectApi)
                    .request(DelCollectCallback(this, it))
            } else {
                val addCollectApi = AddCollectApi()
                addCollectApi.setFavoriteId(projectId.toString())
                addCollectApi.setBusinessType("PROJECT")
                EasyHttp.post(this)
                    .api(addCollectApi)
                    .request(AddCollectCallback(this, it))
            }
        }
        // 头部banner
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        // The banner and detailBannerData share one list, so filling that list and calling
        // notifyDataSetChanged is all it takes to update the pages. The false argument turns off
        // the banner's infinite loop.
        detailTopBanner.setAdapter(detailBannerAdapter, false)
        // Page-turn animation time, in milliseconds.
        detailTopBanner.setScrollTime(1200)
        // Types 21 and 22 both open VrBrowserActivity with the page's fileUrl, and 31 opens
        // AppBrowserActivity. Every other type, including video, image and text pages, opens the
        // grouped photo list below, built again from projectInfo on each tap.
        detailTopBanner.setOnBannerListener { data, position ->
            val bannerBean = detailBannerAdapter?.getData(position)
            if (bannerBean?.type == 21) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else if (bannerBean?.type == 22) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else if (bannerBean?.type == 31) {
                AppBrowserActivity.start(getActivity(), bannerBean.fileUrl)
            } else {
                // Each group starts with a header PhotoBean(VIEW_TYPE_HEADER) whose content is the group title,
                // followed by its items. The video group's item is also contentType 0: it carries
                // the cover in content and the video URL in fileUrl. For example, one video plus
                // two homepage images gives: "视频" header, cover, "首页" header, image, image.
                val photoList = mutableListOf<PhotoBean>()
                projectInfo?.multimedia?.apply {
                    // 视频
                    if (videos != null && videos.video != null && videos.video.isNotBlank()) {
                        var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                        photoBean.content = "视频"
                        photoList.add(photoBean)
                        photoBean = PhotoBean(type = PhotoBean.TYPE_VIDEO)
                        photoBean.content = videos.videoCover
                        photoBean.fileUrl = videos.video
                        photoList.add(photoBean)
                    }
                    // 图片
                    if (images != null) {
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "首页"
                            photoList.add(photoBean)
                            images.homepageImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "效果图"
                            photoList.add(photoBean)
                            images.renderingImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "户型图"
                            photoList.add(photoBean)
                            images.housePlanImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "区位图"
                            photoList.add(photoBean)
                            images.locationMapImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "实景图"
                            photoList.add(photoBean)
                            images.realMapImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "沙盘图"
                            photoList.add(photoBean)
                            images.sandTableImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "规划图"
                            photoList.add(photoBean)
                            images.sitePlanImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                            photoBean.content = "其他"
                            photoList.add(photoBean)
                            images.otherImages.forEach {
                                photoBean = PhotoBean()
                                photoBean.content = it
                                photoList.add(photoBean)
                            }
                        }
                    }
                    // 文章
                    if (articles != null && articles.article != null && articles.article.isNotBlank()) {
                        var photoBean = PhotoBean(PhotoBean.VIEW_TYPE_HEADER)
                        photoBean.content = "文章"
                        photoList.add(photoBean)
                        photoBean = PhotoBean()
                        photoBean.content = articles.article
                        photoList.add(photoBean)
                    }
                }
                val intent = Intent(this, PhotoListActivity::class.java)
                val bundle = Bundle()
                // mutableListOf returns an ArrayList, which is Serializable, so this cast works
                // and the list can go into the Bundle.
                bundle.putSerializable("photoList", photoList as Serializable)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the top buttons in step with a swipe: only the button whose key equals the new
            // page's type is selected, and all the others are cleared. Example: landing on a
            // type-2 page selects the image button and clears the video, VR and other buttons.
            override fun onPageSelected(position: Int) {
                val bannerBean = detailBannerData[position]
                for (key in detailTopBtMap.keys) {
                    val button = detailTopBtMap[key]
                    button?.isSelected = bannerBean.type == key
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The six buttons all go through selectBanner with their own code. That method both moves
        // the banner and updates the selection, so a tap on a button for a type with no page still
        // changes which button looks selected.
        detailTopDroneBt.setOnClickListener {
            selectBanner(21)
        }
        detailTopVrBt.setOnClickListener {
            selectBanner(22)
        }
        detailTopVideoBt.setOnClickListener {
            selectBanner(1)
        }
        detailTopImageBt.setOnClickListener {
            selectBanner(2)
        }
        detailTopLiveBt.setOnClickListener {
            selectBanner(31)
        }
        detailTopTxtBt.setOnClickListener {
            selectBanner(3)
        }
        // Lists the telMap keys, each a "label:number" text, and dials the number stored under the
        // key that was picked. ACTION_DIAL opens the dialer with the number filled in and does not
        // place the call. initProjectData disables this view when telMap is empty.
        detailCallLl.setOnClickListener {
            MenuDialog.Builder(this)
                .setList(telMap.keys.toList())
                .setListener(MenuDialog.OnListener<String> { dialog, position, string ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    val tel = "tel:" + telMap[string]
                    intent.data = Uri.parse(tel)
                    startActivity(intent)
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show()
        }
        detailTopTitleTv.setOnClickListener {

        }
        // Opens the full comment list with reviewType 0 and the project id as a string, the same
        // pair that getProjectCommentData uses to load the preview.
        detailProjectCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 0)
            intent.putExtra("uniqueId", projectId.toString())
            startActivity(intent)
        }
        tabAdapter = DetailTabAdapter(this)
        detailTabRv?.adapter = tabAdapter
        // The four anchors match the tab labels added in initData: project info, property
        // facilities, surroundings and dynamics. Changing either list means changing both in the
        // same order.
        anchorList.add(detailContent1)
        anchorList.add(detailContent3)
        anchorList.add(detailContent4)
        anchorList.add(detailContent51)
        // Returns false so the scroll view still handles the touch itself. The listener only
        // records that the user started this scroll.
        detailContentSs.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //手指按下的时候
                isScroll = true
            }
            false
        }
        detailContentSs
            .setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                // 如果是手指触摸的滚动，就触发tab的移动
                if (isScroll) {
                    // Walks the anchors from the last one up and picks the first whose top is
                    // above scrollY. Example: with tops 0, 800, 1500 and 2300, scrollY 1600
                    // selects tab 2. At scrollY 0 no anchor matches, because 0 > 0 is false, so
                    // the selection stays as it was.
                    for (index in tabAdapter!!.itemCount - 1 downTo 0) {
                        if (scrollY > anchorList[index].top) {
                            setScrollPos(index)
                            break
                        }
                    }
                }
            }
        // 设置沉浸式
        ImmersionBar.setTitleBar(this, detailTopTb)
        // 设置标题栏的渐变
        detailTopXtl.setOnScrimsListener(this)
        // 周边招商
        detailTabShopMoreTv.setOnClickListener {
            val intent = Intent(this, BuyShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            val shopProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", shopProjectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        buyShopAdapter = DetailBuyShopAdapter(this)
        // Opens the shop detail for the tapped row, passing the row's own requirementId and
        // projectId instead of this screen's projectId.
        buyShopAdapter?.setOnItemClickListener { _, _, position ->
            val item: SellShopListApi.Bean.RowsDTO = buyShopAdapter!!.getItem(position)
            val intent = Intent(this, BuyShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", item.requirement.requirementId)
            bundle.putInt("projectId", item.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailBuyShopRv.adapter = buyShopAdapter
        detailTabOutShopMoreTv.setOnClickListener {
            val intent = Intent(this, OutShopNearbyActivity::class.java)
            val bundle = Bundle()
            bundle.putString("projectName", projectInfo?.projectName)
            val outShopProjectId = projectInfo?.projectId ?: return@setOnClickListener
            bundle.putInt("projectId", outShopProjectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        outShopAdapter = DetailOutShopAdapter(this)
        outShopAdapter?.setOnItemClickListener { _, _, position ->
            val item: OutShopListApi.Bean.RowsDTO = outShopAdapter!!.getItem(position)
            val intent = Intent(this, OutShopDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", item.requirement.requirementId)
            bundle.putInt("projectId", item.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailOutShopRv.adapter = outShopAdapter
        //配套
        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        // Facility cells are laid out in 5 columns. The 1 is StaggeredGridLayoutManager.VERTICAL.
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(5, 1)
        // Each tap adds one locally and shows the server count plus the local count. All three
        // buttons cancel and re-post the same runnable, so one request goes out 2 s after the last
        // tap on any of them. Example: two likes and one dislike within two seconds send satisfied
        // 2, dissatisfied 1 and notInterested 0 together.
        projectZanTv.setOnClickListener {
            zanNum++
            projectZanTv.text = "点赞" + (interactionListData?.satisfied?.plus(zanNum))
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        projectCaiTv.setOnClickListener {
            caiNum++
            projectCaiTv.text = "踩踏" + interactionListData?.dissatisfied?.plus(caiNum)
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        projectWuTv.setOnClickListener {
            wuNum++
            projectWuTv.text = "无感" + interactionListData?.notInterested?.plus(wuNum)
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000L)
        }
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter
        detailOtherAdapter = DetailOtherAdapter(this)
        // Opens another instance of this same activity for the tapped project. This screen stays
        // on the back stack underneath.
        detailOtherAdapter?.setOnItemClickListener { _, _, position ->
            val item = detailOtherAdapter!!.getItem(position)
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("projectId", item.project.projectId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        detailOtherRv.adapter = detailOtherAdapter
        // This one divider instance is added to the other-projects list here and to the news list
        // further down.
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider11)
        drawable?.let { itemDecoration.setDrawable(it) }
        detailOtherRv.addItemDecoration(itemDecoration)
        detailDuibiBtn.visibility = View.VISIBLE
        // Comparing needs a logged-in user. Without one, a toast is shown and the one-tap login
        // flow starts. With one, the tap still does nothing until projectInfo has a projectId.
        detailDuibiBtn.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, ProjectCompareListActivity::class.java)
                val bundle = Bundle()
                bundle.putString("projectName", projectInfo?.projectName)
                val compareProjectId = projectInfo?.projectId ?: return@setOnClickListener
                bundle.putInt("projectId", compareProjectId)
                bundle.putSerializable("projectInfo", projectInfo)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        // Builds a poster in a fresh dialog from the current projectInfo. Later share or save taps
        // capture poster_content_ll as a bitmap at that moment, so what was shown on screen,
        // including the loaded image and QR code, is what gets shared.
        detailHaibaoBtn.setOnClickListener {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_project_poster2, FrameLayout(this), false)
            val contentLl: LinearLayout = view.findViewById(R.id.poster_content_ll)
            val titleTv: AppCompatTextView = view.findViewById(R.id.poster_project_title_tv)
            val tagTv: AppCompatTextView = view.findViewById(R.id.poster_project_tag_tv)
            val ratioTv: AppCompatTextView = view.findViewById(R.id.poster_house_ratio_tv)
            val typeTv: AppCompatTextView = view.findViewById(R.id.poster_shop_type_tv)
            val ttAreaTv: TextView = view.findViewById(R.id.poster_shop_tt_area_tv)
            val areaTv: TextView = view.findViewById(R.id.poster_shop_area_tv)
            val imageIv: AppCompatImageView = view.findViewById(R.id.poster_shop_image_iv)
            val addressTv: AppCompatTextView = view.findViewById(R.id.poster_shop_address_tv)
            val wxmAppIv: AppCompatImageView = view.findViewById(R.id.poster_wx_app_iv)
            val line: View = view.findViewById(R.id.bottomDrawer)
            val wxLl: LinearLayout = view.findViewById(R.id.poster_share_wx_ll)
            val wxPyqLl: LinearLayout = view.findViewById(R.id.poster_share_wx_pyq_ll)
            val bdLl: LinearLayout = view.findViewById(R.id.poster_share_bd_ll)
            val cancelTv: AppCompatTextView = view.findViewById(R.id.poster_share_cancel_tv)

            titleTv.text = projectInfo?.projectName
            tagTv.text = projectInfo?.slogan
            ratioTv.text = projectInfo?.businessResidentialRate.toString()
            typeTv.text = projectInfo?.businessType?.joinToString(",") ?: "-"
            // Converts the commercial building area into units of ten thousand with one decimal.
            // Example: 125000 gives "12.5". A null area shows "0". String.format uses the default
            // locale, so the decimal separator follows the device language.
            val ttArea: String =
                if (projectInfo?.businessBuildingArea != null) (projectInfo?.businessBuildingArea!! / 10000.0).let {
                    String.format(
                        "%.1f",
                        it
                    )
                } else "0"
            ttAreaTv.text = ttArea
            // Shows a "min-max" range only when both ends are present and above zero. For example,
            // 50 and 0 fall back to "暂无".
            if (projectInfo?.rangeMinArea != null && projectInfo?.rangeMinArea!! > 0 && projectInfo?.rangeMaxArea != null && projectInfo?.rangeMaxArea!! > 0) {
                val s: String = projectInfo?.rangeMinArea.toString() + "-" + projectInfo?.rangeMaxArea
                areaTv.text = s
            } else {
                areaTv.text = "暂无"
            }
            // Only homepage images feed the poster. Without any, imageIv keeps whatever image the
            // layout gives it.
            val imageList = mutableListOf<String>()
            projectInfo?.multimedia?.apply {
                if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                    images.homepageImages.forEach {
                        imageList.add(it!!)
                    }
                }
            }
            if (imageList.isNotEmpty()) {
                GlideApp.with(this.context).load(imageList[0]).error(
                    getImageError(
                        this,
                        this.context
                    )
                ).placeholder(
                    getImageLoading(
                        this,
                        this.context
                    )
                ).fallback(getImageError(this, this.context)).into(imageIv)
            }
            // The QR code encodes the same project URL that the timeline share uses, drawn as a
            // 480 by 480 bitmap.
            val wxmAppBitmap = QrCodeUtil.createQRCodeBitmap(
                H5Contant.projectUrl + projectId,
                480,
                480
            )
            wxmAppIv.setImageBitmap(wxmAppBitmap)
            val addressStr = StringBuilder()
            addressStr.append(DistrictEnum.getNameByCode(projectInfo?.district))
            addressStr.append(" ")
            addressStr.append(projectInfo?.address)
            addressTv.text = addressStr

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(view)
                .setOnClickListener(R.id.poster_share_wx_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // Shares the captured poster. The second argument is half the bitmap's width
                    // (a 720 px capture gives 360), and the third argument is 0 here and 1 in the
                    // next handler to pick the share scene.
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 0)
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 1)
                })
                .setOnClickListener(R.id.poster_share_bd_ll, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(contentLl)
                    // Saves the captured poster to the gallery under the project name. The toast
                    // is shown straight after the call, whatever the save returns.
                    ScreenShotUtil.saveBitmap2Gallery(projectInfo?.projectName, bitmap)
                    toast("保存成功")
                })
                .setOnClickListener(R.id.poster_share_cancel_tv, BaseDialog.OnClickListener<View> { dialog, _ ->
                    dialog?.dismiss()
                })
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .show()
        }
        // Without a user, the tap shows a toast and opens the home screen on the MeFragment tab,
        // index 2. With a user, a project card is sent to createdBy and the chat opens, but only
        // when createdBy is known and the project has at least one image, because the card uses
        // the first image.
        detailZixunLl.setOnClickListener {
            if (UserManager.getUser() == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
            } else {
                val createdBy = projectInfo?.createdBy
                if (createdBy !== null) {
                    val imageList = mutableListOf<String>()
                    projectInfo?.multimedia?.apply {
                        if (images.homepageImages != null && images.homepageImages.isNotEmpty()) {
                            images.homepageImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.housePlanImages != null && images.housePlanImages.isNotEmpty()) {
                            images.housePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.locationMapImages != null && images.locationMapImages.isNotEmpty()) {
                            images.locationMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.realMapImages != null && images.realMapImages.isNotEmpty()) {
                            images.realMapImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.renderingImages != null && images.renderingImages.isNotEmpty()) {
                            images.renderingImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sandTableImages != null && images.sandTableImages.isNotEmpty()) {
                            images.sandTableImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.sitePlanImages != null && images.sitePlanImages.isNotEmpty()) {
                            images.sitePlanImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                        if (images.otherImages != null && images.otherImages.isNotEmpty()) {
                            images.otherImages.forEach {
                                imageList.add(it!!)
                            }
                        }
                    }
                    if (imageList.isNotEmpty()) {
                        val positionStr = StringBuilder()
                        val dis = projectInfo?.district
                        if (dis != null) {
                            positionStr.append(DistrictEnum.getNameByCode(dis))
                        }
                        // 板块
                        val address = projectInfo?.plate
                        if (address != null) {
                            positionStr.append("-")
                            positionStr.append(address)
                        }
                        //价格
                        var priceStr = "暂无"
                        if (projectInfo?.rangeMinPrice != null && projectInfo?.rangeMinPrice!! > 0 && projectInfo?.rangeMaxPrice != null && projectInfo?.rangeMaxPrice!! > 0) {
                            val price =
                                "" + projectInfo?.rangeMinPrice + "-" + projectInfo?.rangeMaxPrice + "万元"
                            // The span is built and then dropped: toString on a SpannableString
                            // returns plain text, so priceStr and areaStr carry only the
                            // characters into the message.
                            val spannableString = SpannableString(price)
                            val relativeSizeSpan = RelativeSizeSpan(0.75f)
                            spannableString.setSpan(
                                relativeSizeSpan,
                                price.length - 2,
                                price.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            priceStr = spannableString.toString()
                        }
                        //面积
                        var areaStr = "暂无"
                        if (projectInfo?.rangeMinArea != null && projectInfo?.rangeMinArea!! > 0 && projectInfo?.rangeMaxArea != null && projectInfo?.rangeMaxArea!! > 0) {
                            val price =
                                "" + projectInfo?.rangeMinArea + "-" + projectInfo?.rangeMaxArea + "m²"
                            val spannableString = SpannableString(price)
                            val relativeSizeSpan = RelativeSizeSpan(0.75f)
                            spannableString.setSpan(
                                relativeSizeSpan,
                                price.length - 2,
                                price.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            areaStr = spannableString.toString()
                        }
                        val conversationType: Conversation.ConversationType =
                            Conversation.ConversationType.PRIVATE
                        // The card carries the name, first image, "district-plate" position, area
                        // and price texts. For example, district and plate both present give
                        // "<district name>-<plate>". A missing plate leaves just the district
                        // name, and a missing district leaves "-<plate>".
                        val content = ProjectContentMessage.obtain(
                            projectInfo?.projectName,
                            imageList[0],
                            positionStr.toString(),
                            areaStr,
                            priceStr
                        )
                        content.extra =
                            "PROJECT-DSKPFGX-PROJECT-DSKPFGX-" + projectInfo?.projectId.toString()
                        val message = Message.obtain(
                            createdBy,
                            conversationType,
                            content
                        )
                        // Sends the card as a private message to createdBy. The title is passed as
                        // both push arguments, and the send result is not watched.
                        IMCenter.getInstance().sendMessage(
                            message,
                            content.title,
                            content.title,
                            null
                        )
                        // 跳转
                        val intent = Intent(this, MyConversationActivity::class.java)
                        // The conversation type name is lowercased with the default locale and
                        // passed as the "ConversationType" extra, next to the target id and the
                        // project nickname as the title.
                        intent.putExtra(
                            "ConversationType",
                            Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                        )
                        intent.putExtra("targetId", createdBy)
                        intent.putExtra("title", projectInfo?.nickname)
                        intent.putExtra("disableSystemEmoji", false)
                        startActivity(intent)
                    }
                }
            }
        }
        // The four tab labels map to updateInfoVisibility positions 0 to 3. initProjectData
        // removes the land tab when there are no lands, which leaves positions 0 to 2.
        detailInfoTabRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        detailInfoTabAdapter = DetailInfoTabAdapter(context)
        detailInfoTabAdapter.addItem("销售信息")
        detailInfoTabAdapter.addItem("招商信息")
        detailInfoTabAdapter.addItem("基本信息")
        detailInfoTabAdapter.addItem("土地信息")
        // Records the tapped position on the adapter and rebuilds the row list for that tab.
        detailInfoTabAdapter.setOnItemClickListener { _, _, position ->
            detailInfoTabAdapter.mSelectedPosition = position
            updateInfoVisibility(position)
        }
        detailInfoTabRv.adapter = detailInfoTabAdapter
        detailInfoRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        detailInfoAdapter = DetailInfoAdapter(context)
        // Only a row that has "tag" set to 2 reacts to a tap. updateInfoVisibility gives that tag
        // only to the address row. The tap opens a centered three-entry menu whose choice
        // MapNavListener handles.
        detailInfoAdapter.setOnItemClickListener { _, _, position ->
            val item: MutableMap<String, Any> =
                (detailInfoAdapter.getItem(position) as MutableMap<String, Any>)
            if (item.containsKey("tag") && item["tag"] as Int == 2) {
                val data = mutableListOf<String>("百度","高德","腾讯")
                MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(data)
                    .setListener(MapNavListener(this,this))
                    .show()
            }
        }
        detailInfoRv.adapter = detailInfoAdapter
        detailDynamicHorAdapter = DetailDynamicHorAdapter(context)
        detailDynamicHorRv.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        detailDynamicHorRv.adapter = detailDynamicHorAdapter
        detailDynamicVerAdapter = DetailDynamicVerAdapter(context)
        detailDynamicVerRv.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        detailDynamicVerRv.adapter = detailDynamicVerAdapter
        detailNewsAdapter = DetailNewsAdapter(context)
        detailNewsAdapter.setOnItemClickListener { _, _, position ->
            val item = detailNewsAdapter.getItem(position)
            AppBrowserActivity.start(
                getActivity(),
                H5Contant.circleDetailUrl + item.id
            )
        }
        detailNewsRv.addItemDecoration(itemDecoration)
        detailNewsRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        detailNewsRv.adapter = detailNewsAdapter
        // The button's current text decides the request: the exact "项目有新消息时提醒我" text sends an add
        // (POST), and any other text sends a cancel (DELETE). initProjectData sets the text from
        // projectInfo.subscribe. The button is wrapped in a Ref.ObjectRef so the callback can
        // reach it.
        detailDynamicSubMsgBt.setOnClickListener {
            val subApi = ProjectProgressSubscribeApi()
            subApi.setProjectId(projectId)
            if ((it as Button).text.equals("项目有新消息时提醒我")) {
                subApi.setAdd(true)
                EasyHttp.post(this)
                    .api(subApi)
                    .request(SubscribeAddCallback(this, Ref.ObjectRef<Button>().apply { element = it }))
            } else {
                subApi.setAdd(false)
                EasyHttp.delete(getContext() as LifecycleOwner)
                    .api(subApi)
                    .request(SubscribeCancelCallback(Ref.ObjectRef<Button>().apply { element = it }))
            }
        }
    }

    /**
     * Uses the same tint rule as the collect icon in onScrimsStateChange: the primary color when
     * collected, otherwise the icon color if the scrim is shown and white if not.
     */
    internal fun updateCollectIc() {
        this@ProjectDetailActivity.detailCollectIb.imageTintList = if (this@ProjectDetailActivity.detailCollectIb.isSelected) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color)) else ColorStateList.valueOf(ContextCompat.getColor(this, if (mShown) R.color.common_icon_color else R.color.white))
    }

    /**
     * Moves the banner to the first page whose type equals the code. The labeled run lets
     * return@banner stop the scan at that first match. The buttons are then re-selected to match
     * the code even when no page has that type and the banner did not move.
     */
    private fun selectBanner(type: Int) {
        // Jump to the first banner page of the selected type
        run banner@{
            detailBannerData.forEachIndexed { index, bannerBean ->
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    return@banner
                }
            }
        }
        this.detailTopBtMap.keys.forEach {
            this.detailTopBtMap[it]?.isSelected = type == it
        }
    }

    /**
     * The tab labels must be added in the same order as anchorList. initMap must run before the
     * requests so that aMap exists when the detail result adds its marker. post queues the
     * requests to run after the current work on the main thread instead of sending them during
     * initData.
     */
    override fun initData() {
        // initView finished the screen for a missing id; nothing is loaded for it.
        if (projectId <= 0) {
            return
        }
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("物业设施")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.addItem("项目动态")
        tabAdapter?.setOnTabListener(this)
        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        initMap()
        post {
            getProjectDetail(this.projectId)
            getShopListData()
            getOutShopListData()
            getProjectProperty()
            getInteractionListData(this.projectId)
            getProjectProperty()
            getProjectAroundListData(this.projectId)
            getProjectPeripheralData(this.projectId)
            getProjectCommentData()
            getProjectDynamicHor(this.projectId)
            getProjectDynamicVer(this.projectId)
            getLionReportPage(this.projectId)
        }
        // Tapping the call header flips its own selected state and shows or hides every child from
        // index 1 on. initProjectData adds the call rows with all but the first hidden, so one tap
        // reveals them and a second tap hides them again.
        detailContentCallTv.setOnClickListener {
            it.isSelected = !it.isSelected
            // Toggle every child except the first one
            detailContentCallLl.children.forEachIndexed { index, view ->
                if (index >= 1) {
                    if (view.isVisible) {
                        view.isVisible = false
                    } else {
                        view.isVisible = true
                    }
                }
            }
        }
    }

    /**
     * Only the first call gets the map from mapView and configures it. resultData is replaced with
     * a new empty list on every call.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener {
        }
    }

    private fun setUpMap() {
        // Puts the camera on a fixed point at zoom level 14. Adding the project marker later does
        // not move the camera.
        val latLng = LatLng(28.230000, 112.940000)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        // The location layer is turned on below, but showMyLocation(false) hides the location dot.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        myLocationStyle.showMyLocation(false)
        aMap?.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        // Turns off the zoom buttons, the location button, tilt and rotation, and makes pinch zoom
        // pivot on the map center.
        aMap?.uiSettings?.apply {
            this?.isZoomControlsEnabled = false
            this?.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示
            this?.isGestureScaleByMapCenter = true
            this?.isTiltGesturesEnabled = false
            this?.isRotateGesturesEnabled = false
        }
        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Starts the detail request. ProjectDetailCallback receives the result.
     */
    private fun getProjectDetail(projectId: Int) {
        EasyHttp.get(this).api(ProjectDetailApi().setProjectId(projectId)).request(ProjectDetailCallback(this))
    }

    /**
     * Greys out a view and disables it. Saturation 0 turns its colors into gray tones, and the
     * chained scale keeps red, green and blue but multiplies alpha by 0.6, so a fully opaque pixel
     * ends at about 153 of 255. The filter is applied through a hardware layer paint, so it covers
     * the view and all its children.
     */
    fun updateViewColor(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        cm.postConcat(ColorMatrix().apply { setScale(1f, 1f, 1f, .6f) })
        paint.colorFilter = ColorMatrixColorFilter(cm)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

    /**
     * The parameter has the same name as the projectInfo field and hides it. updateInfoVisibility,
     * called near the end, reads the field and returns without adding rows while the field is
     * null.
     */
    internal fun initProjectData(projectInfo: ProjectDetailApi.Bean) {

        //拨打提示
        projectInfo.salesCenterTel.takeIf { !it.isNullOrEmpty() }?.let {
            // Keys are "label:number" and values are the bare number. One label with the same
            // number replaces the earlier entry instead of adding a second one. Only non-empty
            // numbers are kept.
            telMap["售楼部:$it"] = it
        }
        projectInfo.investmentTel.takeIf { !it.isNullOrEmpty() }?.let {
            telMap["招商电话:$it"] = it
        }
        projectInfo.propertyManagement?.propertyManagementTel?.takeIf { it.isNotEmpty() }?.let {
            telMap["物业电话:$it"] = it
        }
        val contactUser = projectInfo.salesContactUser
        if (contactUser != null) {
            val mobile = contactUser.mobile
            if (!mobile.isNullOrEmpty()) {
                telMap["销售电话:$mobile"] = mobile
            }
        }

        // With no numbers at all, the bottom call button is greyed out and disabled, and the
        // inline call list and its header are hidden.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailCallLl)
            detailContentCallLl.visibility = View.GONE
            detailContentCallTv.visibility = View.GONE
        } else {
            detailContentCallLl.visibility = View.VISIBLE
            detailContentCallTv.visibility = View.VISIBLE

            // Each key becomes a row whose title and value come from splitting at ":". Example:
            // "招商电话:12345" gives the title "招商电话" and the value "12345". Tapping a row opens the
            // dialer with the value shown in that row.
            telMap.keys.toList().forEachIndexed { index, item ->

                val inflate =
                    LayoutInflater.from(this).inflate(
                        R.layout.item_detail_call,
                        LinearLayout(this),
                        false
                    )
                // Inflating against a throwaway LinearLayout, without attaching to it, gives the
                // row LinearLayout.LayoutParams, so this cast works and the height and margin can
                // be set before addView.
                val layoutParams = inflate.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = resources.getDimension(R.dimen.dp_45).toInt()
                layoutParams.topMargin = resources.getDimension(R.dimen.dp_7).toInt()

                detailContentCallLl.addView(inflate)
                val callTitle: TextView = inflate.findViewById(R.id.detail_call_title_tv)
                val callValue: TextView = inflate.findViewById(R.id.detail_call_value_tv)
                callTitle.text = item.split(":")[0]
                callValue.text = item.split(":")[1]
                // Only the first number shows at first. The header toggle in initData reveals the
                // rest.
                if (index > 0) {
                    inflate.visibility = View.GONE
                }
                inflate.setOnClickListener {
                    //系统拨号
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${callValue.text}")
                    startActivity(intent)
                }
            }
        }

        // Sets the selected state that the collect tap handler reads. Only the collected case is
        // tinted here. The uncollected tint comes from the scrim callback.
        detailCollectIb.isSelected = projectInfo.favorite
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        }


        // A missing subscribe value is treated as "not subscribed". The texts set here are
        // compared by the subscribe button handler, so they must stay identical to the text that
        // handler checks.
        val subscribe = projectInfo.subscribe
        if (subscribe != null) {
            if (subscribe) {
                detailDynamicSubMsgBt.text = "取消该项目消息提醒"
                detailDynamicSubMsgBt.isSelected = true
            } else {
                detailDynamicSubMsgBt.text = "项目有新消息时提醒我"
                detailDynamicSubMsgBt.isSelected = false
            }
        } else {
            detailDynamicSubMsgBt.text = "项目有新消息时提醒我"
            detailDynamicSubMsgBt.isSelected = false
        }

        detailTopTitleTv.text = projectInfo.projectName
        detailTopLightTv.text = projectInfo.slogan
        //项目状态
        if (projectInfo.status != null) {
            //标签装载
            val tags = ArrayList<Tag>()
            // Status code "1" maps to 在售 and "2" to 待售. Any other code keeps the default 在租. Each
            // code becomes one red-bordered tag with an 8 dp corner radius.
            for (i in projectInfo.status) {
                var name = "在租"
                if (i == "1") {
                    name = "在售"
                }
                if (i == "2") {
                    name = "待售"
                }
                val tag = Tag(name)
                tag.radius = DensityUtil.dip2px(this, 8F).toFloat()
                tag.layoutColor = Color.parseColor("#FFF1F1")
                tag.layoutBorderColor = Color.parseColor("#F42523")
                tag.layoutBorderSize = 0.5f
                tag.tagTextColor = Color.parseColor("#F42523")
                tag.tagTextSize = 10f
                tags.add(tag)
            }

            tags.apply {
                if (size > 0) {
                    detailTopTag.visibility = View.VISIBLE
                } else {
                    detailTopTag.visibility = View.GONE
                }
                detailTopTag.addTags(this)
            }
        }
        //banner信息
        projectInfo.multimedia?.let { multimedia ->


            multimedia.videos?.takeIf { !it.videoCover.isNullOrBlank() }?.let { itt ->
                detailBannerData.add(BannerBean().apply {
                    type = 1
                    coverUrl = itt.videoCover
                    fileUrl = itt.video
                })
            }
            multimedia.images?.let {
                //homepageImages 首页图片
                it.homepageImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2 //图片类型
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //项目效果图片
                it.renderingImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //户型图片
                it.housePlanImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //位置图片
                it.locationMapImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //其他图片
                it.otherImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //实景图片
                it.realMapImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //沙盘图片
                it.sandTableImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //总平面图片
                it.sitePlanImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //直播
                it.livestream?.takeIf { !it.isNullOrEmpty() }?.run {
                    detailBannerData.add(BannerBean().apply {
                        type = 31
                        coverUrl =
                            it.homepageImages?.takeIf { itt -> itt.size > 0 }?.get(0)
                                ?: "http://www.placeholder.example"
                        fileUrl = H5Contant.videoUrl + this@run
                    })
                }
                //虚拟现实
                it.virtualRealityCover?.takeIf { !it.isNullOrEmpty() }?.run {
                    // The VR page and then the panorama page are both inserted at index 0. When
                    // both exist, the panorama page (21) comes first and the VR page (22) second,
                    // ahead of the video and images.
                    detailBannerData.add(0, BannerBean().apply {
                        type = 22
                        coverUrl = this@run
                        fileUrl = multimedia.multimediaConfig?.virtualRealityLink
                    })
                }
                //全景图
                it.panoramaCover?.takeIf { !it.isNullOrEmpty() }?.run {
                    detailBannerData.add(0, BannerBean().apply {
                        type = 21
                        coverUrl = this@run
                        fileUrl = multimedia.multimediaConfig?.panoramaLink
                    })
                }

            }



            // The text page goes last, with the article text as both cover and file.
            multimedia.articles?.takeIf { !it.article.isNullOrBlank() }?.let { itt ->
                detailBannerData.add(BannerBean().apply {
                    type = 3
                    coverUrl = itt.article
                    fileUrl = itt.article
                })
            }


        }

        // Collects the distinct page types. Only page 0's button is selected at first, buttons are
        // hidden for types with no page, and the whole button row is hidden when there are fewer
        // than two types. Example: one video plus three images gives {1, 2}, so the row shows only
        // the video and image buttons.
        val typeMaps: MutableSet<Int> = mutableSetOf()
        //自动选择
        detailBannerData.forEachIndexed { index, it ->
            typeMaps.add(it.type)
            //自动切换第一个
            if (index == 0) {
                if (detailTopBtMap.containsKey(it.type)) {
                    detailTopBtMap[it.type]?.isSelected = true
                }
            }
        }
        //没有对应内容的页签按钮隐藏
        detailTopBtMap.keys.forEach {
            if (typeMaps.contains(it)) {
                detailTopBtMap[it]?.visibility = View.VISIBLE
            } else {
                detailTopBtMap[it]?.visibility = View.GONE
            }
        }

        //只有一种内容时隐藏页签栏
        if (typeMaps.size <= 1) {
            detailTopTabLl.visibility = View.GONE

        } else {
            detailTopTabLl.visibility = View.VISIBLE

        }


        detailBannerAdapter?.notifyDataSetChanged()

        // The range ends with the two-character unit "万元", so the span over the last two
        // characters shrinks just the unit to 75%. Example: "50-80万元" has length 7, so the span
        // covers indices 5 to 7. A missing or zero end shows "暂无".
        if (projectInfo.rangeMinPrice != null && projectInfo.rangeMinPrice > 0 && projectInfo.rangeMaxPrice != null && projectInfo.rangeMaxPrice > 0) {
            val str = "${projectInfo.rangeMinPrice}-${projectInfo.rangeMaxPrice}万元"
            val ss = SpannableString(str)
            ss.setSpan(
                RelativeSizeSpan(0.75f),
                str.length - 2,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailSumTv.text = ss
        } else {
            detailSumTv.text = "暂无"
        }

        // The same two-character rule applies to "m²", so only the unit is drawn smaller.
        if (projectInfo.rangeMinArea != null && projectInfo.rangeMinArea > 0 && projectInfo.rangeMaxArea != null && projectInfo.rangeMaxArea > 0) {
            val str = "${projectInfo.rangeMinArea}-${projectInfo.rangeMaxArea}m²"
            val ss = SpannableString(str)
            ss.setSpan(
                RelativeSizeSpan(0.75f),
                str.length - 2,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailAreaTv.text = ss
        } else {
            detailAreaTv.text = "暂无"
        }



        if (!projectInfo.businessType.isNullOrEmpty()) {
            detailTypeTv.text =
                "${projectInfo.businessType.joinToString("、")}"
        } else {
            detailTypeTv.text = "-"
        }
        if (!projectInfo.firstOpeningDate.isNullOrEmpty()) {
            detailReleaseTimeTv.text = "${projectInfo.firstOpeningDate}"
        } else {
            detailReleaseTimeTv.text = "-"
        }
        //默认选择
        updateInfoVisibility(0)
        //土地信息有无
        projectInfo.lands.takeIf { !it.isNullOrEmpty() }?.apply {

        } ?: run {
            detailInfoTabAdapter.removeItem("土地信息")
        }


        //地图
        val latitude = projectInfo.latitude
        val longitude = projectInfo.longitude
        // Adds a marker drawn from a view that shows the project name, at the project's
        // coordinates. It is skipped when either coordinate is missing.
        if (latitude != null && longitude != null) {
            val marker = LatLng(latitude, longitude)

            val markerView =
                View.inflate(context, R.layout.detail_map_market_view, null)
            markerView.findViewById<TextView>(R.id.title).text = projectInfo.projectName
            aMap!!.addMarker(
                MarkerOptions().position(marker)
                    .icon(BitmapDescriptorFactory.fromView(markerView))
            )
        }
    }

    // Refills the info list with the rows of the selected tab
    private fun updateInfoVisibility(position: Int) {
        // Without loaded detail data the method returns before clearing, so the rows shown before
        // stay as they are.
        val bean = projectInfo ?: return
        detailInfoAdapter.clearData()
        // Each row is a map with "title" and "value", and a missing field shows "-". Position 0
        // shows sales figures, 1 investment and property management, 2 basic planning data and 3
        // one block of rows per land record, matching the tab labels.
        if (position == 0) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺总栋数",
                    "value" to if (bean.businessBuildingsNum != null) "${bean.businessBuildingsNum}栋" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺总面积",
                    "value" to if (bean.businessBuildingArea != null) "${bean.businessBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺占比",
                    "value" to if (bean.businessResidentialRate != null) "${bean.businessResidentialRate}%" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "本期商铺面积",
                    "value" to if (bean.currentBusinessBuildingArea != null) "${bean.currentBusinessBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺首开时间",
                    "value" to (bean.businessOpeningDate ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺交付时间",
                    "value" to (bean.businessDeliverTime ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "产权年限",
                    "value" to if (bean.propertyRightsYears != null) "${bean.propertyRightsYears}年" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目介绍",
                    "value" to (bean.projectIntroduction ?: "-")
                )
            )
        }
        if (position == 1) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "招商业态",
                    "value" to (bean.investmentFormat ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺停车位",
                    "value" to (bean.parkingSpaceDescription ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "物业公司",
                    "value" to if (bean.propertyManagement?.propertyManagementCompany != null) bean.propertyManagement?.propertyManagementCompany.orEmpty() else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "物业费",
                    "value" to if (bean.propertyManagement?.propertyManagementFee != null) "${bean.propertyManagement?.propertyManagementFee}" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商管公司",
                    "value" to (bean.businessManagementCompany ?: "-")
                )
            )
        }
        if (position == 2) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目别名",
                    "value" to (bean.nickname ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "占地面积",
                    "value" to if (bean.totalSiteArea != null) "${bean.totalSiteArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "建筑面积",
                    "value" to if (bean.totalBuildingArea != null) "${bean.totalBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "容积率",
                    "value" to if (bean.plotRate != null) "${bean.plotRate}" else "-"
                )
            )
            //规划栋数
            val buildNumStr = StringBuilder()
            // Joins the known parts with "，" and then drops a trailing comma. Total 10 and
            // commercial 3 give "总栋数10栋，商铺3栋". Total 10 with commercial missing or zero gives
            // "总栋数10栋". Only commercial 3 gives "商铺3栋". Neither gives "-".
            if (bean.totalBuildingsNum != null) {
                buildNumStr.apply {
                    append("总栋数${bean.totalBuildingsNum}栋")
                    append("，")
                }
            }
            if (bean.businessBuildingsNum != null && bean.businessBuildingsNum!! > 0) {
                buildNumStr.append("商铺${bean.businessBuildingsNum}栋")
            } else {
                if (buildNumStr.isNotEmpty()) {
                    buildNumStr.deleteCharAt(buildNumStr.lastIndex)
                }
            }
            if (buildNumStr.isEmpty()) {
                buildNumStr.append("-")
            }
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "规划栋数",
                    "value" to buildNumStr
                )
            )
            //规划户数
            val houseNumStr = StringBuilder()
            // The same joining rule for households: residential 200 and apartments 0 give
            // "住宅200户". Both missing give "-".
            if (bean.plannedResidentialNum != null) {
                houseNumStr.apply {
                    append("住宅${bean.plannedResidentialNum}户")
                    append("，")
                }
            }
            if (bean.plannedApartmentNum != null && bean.plannedApartmentNum!! > 0) {
                houseNumStr.append("公寓${bean.plannedApartmentNum}户")
            } else {
                if (houseNumStr.isNotEmpty()) {
                    houseNumStr.deleteCharAt(houseNumStr.lastIndex)
                }
            }
            if (houseNumStr.isEmpty()) {
                houseNumStr.append("-")
            }
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "规划户数",
                    "value" to houseNumStr
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "住宅交付时间",
                    "value" to if (bean.residenceDeliverTime != null) "${bean.residenceDeliverTime}" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "开发商名称",
                    "value" to (bean.developerName ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "施工单位",
                    "value" to (bean.constructionCompany ?: "-")
                )
            )
            // The "tag" 2 marks the address row as the one whose tap opens the navigation menu.
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目地址",
                    "value" to (bean.address ?: "-"),
                    "tag" to 2
                )
            )
        }
        // Each land record adds four rows (number, deal time, floor price, price limit), so two
        // lands give eight rows in a row.
        if (position == 3) {
            bean.lands?.forEach {
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "土地编号",
                        "value" to (it.listingNo ?: "-")
                    )
                )
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "成交时间",
                        "value" to (it.auctions?.transactionTime ?: "-")
                    )
                )
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "成交楼面价",
                        "value" to if (it.auctions?.transactionFloorPrice != null) "${it.auctions?.transactionFloorPrice}元/m²" else "-"
                    )
                )
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "住宅限价",
                        "value" to (it.restrictedHousingSalesPrice ?: "-")
                    )
                )
            }
        }
    }

    /**
     * Asks for the first page of shops for sale in this project. A failure and an empty data
     * payload are both ignored, so the section keeps its layout default.
     */
    private fun getShopListData() {
        val requirementQueryDTO = SellShopListApi()
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        requirementQueryDTO.setProjectIds(listOf(projectId))
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : OnHttpListener<HttpData<SellShopListApi.Bean>> {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    if (null != result.getData()) {
                        initShopListData(result.getData())
                    }
                }

                override fun onFail(e: Exception) {

                }

            })
    }

    /**
     * detailContent2 is only ever set visible, here and in initOutShopListData. It stays shown
     * if either list had rows, and an empty list hides only its own section.
     */
    internal fun initShopListData(shopData: SellShopListApi.Bean) {
        // The header shows the server's total, which can be larger than the page of at most 10
        // rows the list receives.
        shopListData = shopData
        detailTabShopTitleTv.text = "在售商铺(${shopData.total}个)"
        buyShopAdapter?.setData(shopData.getRows())
        if (shopData.rows.isNotEmpty()) {
            detailContent2.setVisibility(View.VISIBLE)
            detailContent21.setVisibility(View.VISIBLE)
        } else {
            detailContent21.setVisibility(View.GONE)
        }
    }

    /**
     * Sends the same request shape as getShopListData, but with literal values instead of the sort
     * and page fields.
     */
    private fun getOutShopListData() {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.setPageIndex(1)
        requirementQueryDTO.setPageSize(10)
        requirementQueryDTO.setAsc(false)
        requirementQueryDTO.setOrderBy(listOf("created_time"))
        requirementQueryDTO.setProjectIds(listOf(projectId))
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : OnHttpListener<HttpData<OutShopListApi.Bean>> {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    if (null != result.getData()) {
                        initOutShopListData(result.getData())
                    }
                }

                override fun onFail(e: Exception) {

                }

            })

    }

    /**
     * Same pattern as initShopListData. An empty list hides the rented section and its list but
     * leaves detailContent2 as it was.
     */
    internal fun initOutShopListData(shopData: OutShopListApi.Bean) {
        outShopListData = shopData
        detailTabOutShopTitleTv.text = "在租商铺(${shopData.total}个)"
        outShopAdapter?.setData(shopData.getRows())
        if (shopData.rows.isNotEmpty()) {
            detailContent2.setVisibility(View.VISIBLE)
            detailContent22.setVisibility(View.VISIBLE)
            detailOutShopRv.setVisibility(View.VISIBLE)
        } else {
            detailContent22.setVisibility(View.GONE)
            detailOutShopRv.setVisibility(View.GONE)
        }
    }

    /**
     * Loads the three interaction totals for this project. InteractionListDataCallback handles the
     * result, and the tap handlers add their local counts to those totals when they show a count.
     */
    @Suppress("FunctionName")
    internal fun getInteractionListData(projectId:Int) {
         EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString() + ""))
            .request(InteractionListDataCallback(this))
    }

    // Shows the three counters on their labels
    private fun showSetCount() {
        projectZanTv.text = "点赞$zanNum"
        projectCaiTv.text = "踩踏$caiNum"
        projectWuTv.text = "无感$wuNum"
    }


    /**
     * Sends the counts as they stand, including zeros for untapped buttons. interactionRunnable
     * calls this and then resets the counters.
     */
    private fun addInteractionData() {
        val interactionInsetApi = InteractionInsetApi()
        interactionInsetApi.setUniqueId(projectId.toString())
        interactionInsetApi.setSatisfied(zanNum)
        interactionInsetApi.setDissatisfied(caiNum)
        interactionInsetApi.setNotInterested(wuNum)
         EasyHttp.post(this)
            .api(interactionInsetApi)
            .request(AddInteractionDataCallback(this))
    }

    /**
     * ProjectPropertyCallback receives the result of this request.
     */
    private fun getProjectProperty() {
        val projectPropertyApi = ProjectPropertyApi()
        projectPropertyApi.setProjectId(projectId.toString())
         EasyHttp.get(this)
            .api(projectPropertyApi)
            .request(ProjectPropertyCallback(this))
    }

    /**
     * Appends one facility cell, holding the title and icon at the given index, to the list passed
     * in and returns that same list, so calls can be chained. The index must be within 0 to 11, or
     * the array read throws.
     */
    internal fun setFunListData(
        funList:MutableList<MutableMap<String, Any?>>,
        index:Int
    ):MutableList<MutableMap<String, Any?>> {
        val item = HashMap<String, Any?>()
        item["title"] = funTitles.get(index)
        item["ic"] = funIcs.get(index)
        funList.add(item)
        return funList
    }

    /**
     * Loads the other-projects list for this project through ProjectAroundListDataCallback.
     */
    @Suppress("FunctionName")
    private fun getProjectAroundListData(projectId:Int) {
         EasyHttp.get(this)
            .api(ProjectAroundListApi().setProjectId(projectId.toString()))
            .request(ProjectAroundListDataCallback(this))
    }

    /**
     * Sends the project id as the landId parameter. ProjectPeripheralDataCallback handles the
     * result, which initMapData later reads from peripheralData.
     */
    @Suppress("FunctionName")
    private fun getProjectPeripheralData(projectId:Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(ProjectPeripheralDataCallback(this))
    }


    /**
     * Loads comments with reviewType 0 and the project id as a string, the same pair passed to
     * UserCommentActivity.
     */
    private fun getProjectCommentData() {
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(0)
        userCommentListApi.setUniqueId(projectId.toString())
         EasyHttp.get(this)
            .api(userCommentListApi)
            .request(ProjectCommentDataCallback(this))
    }

    /**
     * Asks for pinned progress entries for the horizontal strip, one page of up to 1000.
     */
    @Suppress("FunctionName")
    private fun getProjectDynamicHor(projectId:Int) {
        val projectProgressApi = ProjectProgressApi()
        projectProgressApi.setProjectId(projectId)
        projectProgressApi.setPageIndex(1)
        projectProgressApi.setPageSize(1000)
        projectProgressApi.setTopping(true)
         EasyHttp.post(this)
            .api(projectProgressApi)
            .request(ProjectDynamicHorCallback(this))
    }

    /**
     * Asks for the first 10 progress entries for the vertical list, without the pinned filter.
     */
    @Suppress("FunctionName")
    private fun getProjectDynamicVer(projectId:Int) {
        val projectProgressApi = ProjectProgressApi()
        projectProgressApi.setProjectId(projectId)
        projectProgressApi.setPageIndex(1)
        projectProgressApi.setPageSize(10)
         EasyHttp.post(this)
            .api(projectProgressApi)
            .request(ProjectDynamicVerCallback(this))
    }


    /**
     * Sends type 4, page 1 with 10 items. The project id is set only when it is positive, which
     * holds whenever initData sends requests.
     */
    @Suppress("FunctionName")
    private fun getLionReportPage(projectId:Int) {
         val requestDTO:LionReportPageApi = LionReportPageApi()
        if (projectId > 0) {
            requestDTO.setProjectId(projectId)
        }
        requestDTO.setType(4)
        requestDTO.setPageIndex(1)
        requestDTO.setPageSize(10)

         EasyHttp.post(this).api(requestDTO)
            .request(LionReportPageCallback(this))
    }

    /**
     * Only runs with a logged-in user. Because onResume calls it, coming back to this screen after
     * logging in reloads the history.
     */
    private fun getCompareHistoryData() {
        if (UserManager.getUser() == null) return
        val api = CompareHistoryApi()
        api.setBusinessType("PROJECT")
        EasyHttp.get(this)
            .api(api)
            .request(CompareHistoryDataCallback(this))
    }

    /**
     * The map's resume and pause follow the activity's. The gyroscope registration here is undone
     * in onPause, so it only stays active while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    /**
     * Both overloads forward to the map, so its state is saved whichever one the system calls.
     */
    override fun onSaveInstanceState(outState:Bundle, outPersistentState:PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The map is destroyed together with the activity, matching the mapView.onCreate call in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * Tells the adapter only about a new index, so steady scrolling inside one section does not
     * refresh the tabs on every scroll event.
     */
    private fun setScrollPos(newPos:Int) {
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }


    private fun getScreenHeight(): Int {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * Looks up the platform's status bar height dimension and returns 0 when that resource is not
     * found.
     */
    private fun getStatusBarHeight(context:Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun getNavigationBarHeight(): Int {
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Clears isScroll first, so the programmatic scroll that follows does not reselect tabs
     * through the scroll listener. Then it scrolls to the anchor's top. The position must be a
     * valid anchorList index.
     */
    override fun onTabSelected(recyclerView:RecyclerView?, position:Int):Boolean {
        isScroll = false
        val top = anchorList.get(position).top
        detailContentSs.smoothScrollTo(0, top)
        return true
    }

    /**
     * When the scrim shows, the status bar gets dark text, the toolbar and tab strip turn white
     * and the icons switch to the icon color. When it hides, everything goes transparent with
     * white icons. A collected icon keeps the primary color in both states, and mShown stores the
     * state for updateCollectIc.
     */
    override fun onScrimsStateChange(layout:XCollapsingToolbarLayout?, shown:Boolean) {
        this.mShown = shown
        statusBarConfig.statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(
            if (shown) R.color.white else R.color.transparent
        )
        detailTabRv?.setBackgroundResource(
            if (shown) R.color.white else R.color.transparent
        )
        detailBackIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        detailMsgIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        detailCollectIb.setImageTintList(if (detailCollectIb.isSelected())
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.common_primary_color
                )
            )
        else
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
        detailShareIb.setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (shown) R.color.common_icon_color
                    else R.color.white
                )
            )
        )
    }
    /**
     * Builds a query for the current searchType, 3 results per page starting at page 0, limited to
     * the city, and searches asynchronously within 1000 m of searchLatlonPoint. While that point
     * is null, the query is built but not sent.
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true)
        query?.setPageSize(3)
        query?.setPageNum(currentPage)
        searchLatlonPoint?.let {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // 设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch?.setBound(
                PoiSearch.SearchBound(
                    searchLatlonPoint,
                    1000,
                    true
                )
            )
            poiSearch?.searchPOIAsyn()// 异步搜索
        }
    }

    /**
     * POI信息查询回调
     */
    override fun onPoiSearched(result:PoiResult?, rCode:Int) {
        // Codes other than success are ignored without a message. With success, a missing result
        // or query shows "无搜索结果". A result whose query differs from the current one is dropped.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) {
                if (result.query == query) {// 是否是同一条
                    poiItems = result.pois// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems?.size!! > 0) {
                        updateListview(poiItems)
                        // 如果搜索到了数据，就在地图上标记出搜索点
                        //添加marker标签
                        poiOverlay?.removeFromMap()
                        poiOverlay =
                            ViewPoiOverlay(context, aMap, poiItems)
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
     * Empties resultData and copies the given items into it before passing it to the adapter. A
     * null list therefore leaves the adapter with an empty list.
     */
    private fun updateListview(items:java.util.ArrayList<PoiItem>?) {
        resultData?.let {
            it.clear()
        }
        items?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    /**
     * Single-item lookups are not used, so this callback does nothing.
     */
    override fun onPoiItemSearched(item:PoiItem?, rCode:Int) {
    }

    /**
     * Tells the result adapter the tab type and loads that category into the list and the map.
     */
    override fun onTypeTabSelected(recyclerView:RecyclerView?, position:Int):Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * Type numbers follow the order of items: 0 traffic, 1 education, 2 medical, 3 park, 4
     * shopping. When peripheralData or the category list is null, the list and markers from the
     * previous category stay.
     */
    fun initMapData(type:Int){
        //0周边交通   1周边学校   2周边医院   3周边公园   4周边商圈
        if(type==0){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getTraffic()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==1){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getSchool()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==2){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getHospital()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==3){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getPark()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==4){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getMall()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }


    }

    /**
     * Each row's location text is "longitude,latitude", so the parts are swapped into
     * LatLonPoint(latitude, longitude). Example: "120.5,30.2" becomes latitude 30.2, longitude
     * 120.5. The distance text is stored in the province-name slot, so readers of these items find
     * the distance there.
     */
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for(item in dataList){
            val location = item.getLocation()//经度,纬度
            val strings = location!!.split(",")
            val latlon = LatLonPoint(
                strings[1].toDouble(),
                strings[0].toDouble()
            )

            val poiItemV2 = PoiItem(item.getId(), latlon, item.getName(), item.getAddress())
            poiItemV2.setProvinceName(item.getDistance())

            poiItems.add(poiItemV2)
        }
        return poiItems
    }
    /**
     * Fills the result list and then swaps the marker layer: the old overlay leaves the map before
     * the new one is built from the same items and added.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {

        updateListview(poiItems)

        val poiOverlay1 = poiOverlay
        if (null != poiOverlay1) {
            poiOverlay1.removeFromMap()
        }
        //添加新的marker覆盖物
        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    //自定义标记覆盖物
    class ViewPoiOverlay(context: Context, aMap: AMap?, list: List<PoiItem?>?) :
        PoiOverlay(aMap, list) {

        /**
         * Holds the context that getBitmapDescriptor uses to inflate and style each marker view.
         */
        var context: Context? = context

        //重载父类方法实现自定义标注
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            // Inflates a new marker view for each call and styles it by selection: bold white text
            // on the selected background, or normal dark text on the normal background. The view
            // is then turned into a bitmap for the map.
            val view: View = View.inflate(context, R.layout.custom_view, null)

            //定制选中状态
            view.isSelected = isSelected

            //定制文字
            val text = view.findViewById<View>(R.id.title) as TextView
            text.text = getTitle(index)

            //定制状态
            text.isSelected = isSelected

            if (isSelected) {
                text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                text.setTextColor(Color.parseColor("#ffffff"))
                text.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                text.setTextColor(Color.parseColor("#333333"))
                text.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            return BitmapDescriptorFactory.fromView(view)
        }

        //重写addToMap，批量添加marker
        override fun addToMap() {
            // Builds unselected marker options for every POI and adds them in one call, with the
            // true flag asking the map to move so the markers are in view. The added markers are
            // recorded in mPoiMarks. Any exception is printed and swallowed, so a failure leaves
            // no markers recorded.
            try {
                val oo = ArrayList<MarkerOptions?>()
                for (i in 0..<this.mPois.size) {
                    val markerOption: MarkerOptions? = getMarkerOptions(i, false)
                    oo.add(markerOption)
                }
                val markerList = mAMap.addMarkers(oo, true)
                mPoiMarks.addAll(markerList)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }



}
