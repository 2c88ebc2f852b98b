/*
 * Shows one shop-for-lease listing. It takes the listing id from a view-intent URI or an extra,
 * and initView wires every click handler. initData then fills the nearby-type tabs, sets up the
 * map and queues the detail request. Each network reply arrives in a nested HttpCallback subclass
 * that keeps the activity as owner, writes into its fields such as projectLeases, peripheralData
 * or interactionListData, then redraws the matching views. Most follow-up actions read
 * requirementData and its projectId, several with !!, so they must not run before the detail has
 * been stored. Scroll position and the section tabs are tied together through anchorList and the
 * isScroll flag, and the MapView gets every lifecycle call forwarded.
 */
package com.zalrevex.watchshop.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeButton
import com.hjq.shape.view.ShapeTextView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.AddCollectApi
import com.zalrevex.watchshop.http.api.CompareHistoryApi
import com.zalrevex.watchshop.http.api.DelCollectApi
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ProjectShopLeaseAroundListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.OneLoginBuilder
import com.zalrevex.watchshop.other.QrCodeUtil
import com.zalrevex.watchshop.other.ScreenShotUtil
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.contant.FloorContant
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import kotlin.jvm.internal.Ref
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.ext.formatNumber
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.msg.ShopContentMessage
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.CircleImageView
import com.zalrevex.watchshop.widget.DanmuView.Danmu
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView
import io.rong.imkit.IMCenter
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.Serializable
import kotlin.math.roundToInt
import q.rorbin.badgeview.Badge

/**
 * Detail screen for a shop listing. It fills its header, banner, price and attribute views from a
 * ShopDetailApi.Bean. The activity is its own callback for the tab adapters, the collapsing
 * toolbar's scrim changes, AMap POI search results and type-tab clicks, so those callbacks run on
 * this instance and can touch its views and state directly.
 */
class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private val TAG = OutShopDetailActivity::class.java.simpleName

    //========================================= Inflate Holder =================================================

    //Top Part-------------------------------------------------------------------------------------
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }

    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }

    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }

    private val detailBackIb by lazy { findViewById<ImageView>(R.id.detail_back_ib) }


    val detailBiIb by lazy { findViewById<ImageView>(R.id.detail_bi_ib) }

    private val detailTuIb by lazy { findViewById<ImageView>(R.id.detail_tu_ib) }

    private val detailCollectIb by lazy { findViewById<ImageView>(R.id.detail_collect_ib) }

    private val detailShareIb by lazy { findViewById<ImageView>(R.id.detail_share_ib) }

    private val detailTopBanner by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter>>(R.id.detail_top_banner) }

    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }

    /**
     * Each of these five buttons jumps the banner to the first page of one media type. initView
     * keys them in detailTopBtMap as 21, 22, 1, 2 and 31, and initRequirementData hides the ones
     * whose type has no banner page.
     */
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }

    private val detailTopProjectNameTv by lazy { findViewById<TextView>(R.id.detail_top_project_name_tv) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }

    private val detailTopTag by lazy { findViewById<TagView>(R.id.detail_top_tag) }

    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    private val detailTotalPriceTv by lazy { findViewById<TextView>(R.id.detail_total_price_tv) }
    private val detailPriceTv by lazy { findViewById<TextView>(R.id.detail_price_tv) }
    /**
     * Only changed for a transfer listing (leaseType 1), where initRequirementData sets its text
     * to 转让费; for every other listing the layout's own text stays.
     */
    private val detailPriceDescTv by lazy { findViewById<TextView>(R.id.detail_price_desc_tv) }

    //Comment Part-------------------------------------------------------------------------------------
    val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    /**
     * CommentDataListener queues every comment row's content into this view as a Danmu, in one
     * batch per reply.
     */
    val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }

    //Tab Part-------------------------------------------------------------------------------------
    private val detailTabRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    /**
     * Its scroll offset is compared with anchorList tops to move the tab highlight, and
     * onTabSelected smooth-scrolls it to a tab's anchor.
     */
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }

    //Shop Content Part----------------------------------------------------------------------------
    /*-----------------------------------shop Key Info List💖💖💖💖------------------------------------------------------*/
    private val detailShopHeightTv by lazy { findViewById<TextView>(R.id.detail_shop_height_tv) }
    private val detailShopWidthTv by lazy { findViewById<TextView>(R.id.detail_shop_width_tv) }
    private val detailShopLenghtTv by lazy { findViewById<TextView>(R.id.detail_shop_lenght_tv) }
    private val detailShopTypeTv by lazy { findViewById<TextView>(R.id.detail_shop_type_tv) }
    private val detailShopFloorTv by lazy { findViewById<TextView>(R.id.detail_shop_floor_tv) }
    private val detailShopCateringTv by lazy { findViewById<TextView>(R.id.detail_shop_catering_tv) }
    private val detailShopRentFeeTv by lazy { findViewById<TextView>(R.id.detail_shop_rent_fee_tv) }
    private val detailShopPayTv by lazy { findViewById<TextView>(R.id.detail_shop_pay_tv) }
    private val detailShopPropertyPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_property_price_tv) }
    private val detailShopWaterPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_water_price_tv) }
    private val detailShopElectricPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_electric_price_tv) }


    //Project Content Part------------------------------------------------------------------------
    /*-----------------------------------project Key Info List💖💖💖💖------------------------------------------------------*/
    private val projectBuildNumTv by lazy { findViewById<TextView>(R.id.project_build_num_tv) }
    private val projectHouseNumTv by lazy { findViewById<TextView>(R.id.project_house_num_tv) }
    private val projectAddressTv by lazy { findViewById<TextView>(R.id.project_address_tv) }
    private val projectHouseRatioTv by lazy { findViewById<TextView>(R.id.project_house_ratio_tv) }
    private val projectShopTypeTv by lazy { findViewById<TextView>(R.id.project_shop_type_tv) }
    private val projectBuildingAreaTv by lazy { findViewById<TextView>(R.id.project_building_area_tv) }
    private val projectInvestmentTv by lazy { findViewById<TextView>(R.id.project_investment_tv) }
    private val projectReleaseTimeTv by lazy { findViewById<TextView>(R.id.project_release_time_tv) }
    private val projectParkingSpaceTv by lazy { findViewById<TextView>(R.id.project_parking_space_tv) }
    private val projectPropertyFeeTv by lazy { findViewById<TextView>(R.id.project_property_fee_tv) }
    private val projectCopyrightNameTv by lazy { findViewById<TextView>(R.id.project_copyright_name_tv) }
    private val projectDeveNameTv by lazy { findViewById<TextView>(R.id.project_deve_name_tv) }
    private val projectRealNameTv:TextView by lazy {
        findViewById<TextView>(R.id.project_real_name_tv)
    }
    private val projectBuildNameTv:TextView by lazy {
        findViewById<TextView>(R.id.project_build_name_tv)
    }
    private val projectDestTv:TextView by lazy {
        findViewById<TextView>(R.id.project_dest_tv)
    }
    private val detailExpand1Ll:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_expand1_ll)
    }
    private val detailExpand1Bt:Button by lazy {
        findViewById<Button>(R.id.detail_expand1_bt)
    }
    private val detailExpandLl:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_expand_ll)
    }
    private val detailExpandBt:Button by lazy {
        findViewById<Button>(R.id.detail_expand_bt)
    }
    internal val detailContent1 :View by lazy {
        findViewById<View>(R.id.detail_content_1)
    }
    internal val detailContent2 :View by lazy {
        findViewById<View>(R.id.detail_content_2)
    }
    internal val detailContent3 :View by lazy {
        findViewById<View>(R.id.detail_content_3)
    }
    internal val detailContent4 :View by lazy {
        findViewById<View>(R.id.detail_content_4)
    }
    internal val detailContent5 :View by lazy {
        findViewById<View>(R.id.detail_content_5)
    }
    internal val detailContent6 :View by lazy {
        findViewById<View>(R.id.detail_content_6)
    }
    private val detailFacilRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_facil_rv)
    }
    private val mapContainer: MapLinearlayout by lazy {
        findViewById<MapLinearlayout>(R.id.map_container)
    }

    /**
     * Needs create, resume, pause, save-state and destroy forwarded by this activity; initMap
     * takes its AMap from here once.
     */
    private val mapView:MapView by lazy {
        findViewById<MapView>(R.id.map_view)
    }

    private val detailTypeTabRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_type_tab_rv)
    }

    private val detailTypeRltRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_type_rlt_rv)
    }
    private val projectZanTv:TextView by lazy {
        findViewById<TextView>(R.id.project_zan_tv)
    }
    private val projectCaiTv:TextView by lazy {
        findViewById<TextView>(R.id.project_cai_tv)
    }
    private val projectWuTv:TextView by lazy {
        findViewById<TextView>(R.id.project_wu_tv)
    }
    private val detailZhoubianOtherTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_zhoubian_other_tv)
    }
    private val detailZhoubianOtherIv:ImageView by lazy {
        findViewById<ImageView>(R.id.detail_zhoubian_other_iv)
    }
    private val detailZhoubianOther2Tv:TextView by lazy {
        findViewById<TextView>(R.id.detail_zhoubian_other2_tv)
    }
    private val detailZhoubianOther2Iv:ImageView by lazy {
        findViewById<ImageView>(R.id.detail_zhoubian_other2_iv)
    }
    /**
     * ShopListListener replaces its adapter on every reply; the divider is added once in initView.
     */
    internal val detailOtherRv: RecyclerView by lazy {
        findViewById(R.id.detail_other_rv)
    }
    private val detailBottomHeadIv: CircleImageView by lazy {
        findViewById<CircleImageView>(R.id.detail_bottom_head_iv)
    }
    private val detailBottomNameTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_bottom_name_tv)
    }
    private val detailBottomTypeTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_bottom_type_tv)
    }
    private val detailZixunLl:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_zixun_ll)
    }
    private val detailBottomMsgTv:ShapeButton by lazy {
        findViewById<ShapeButton>(R.id.detail_bottom_msg_tv)
    }
    private val detailBottomCallTv:ShapeButton by lazy {
        findViewById<ShapeButton>(R.id.detail_bottom_call_tv)
    }

    /**
     * Created in initView over detailBannerData; null before that, which is why every use goes
     * through ?.
     */
    private var detailBannerAdapter: DetailBannerAdapter? = null
    /**
     * Banner pages in display order: panorama (21), virtual reality (22), video (1), one per shop
     * image (2), then livestream (31), as initRequirementData appends them. onPageSelected indexes
     * this list by banner position, so it must stay in the order the adapter shows.
     */
    private var detailBannerData = ArrayList<BannerBean>()

    /**
     * Section tabs. Their item count bounds the anchor loop in the scroll listener, so anchorList
     * must have at least that many views.
     */
    var tabAdapter: DetailTabAdapter? = null
    var meFunAdapter: MeFunAdapter? = null
    /**
     * Page number for doSearchQuery; reset to 0 at every search.
     */
    private var currentPage: Int = 0
    /**
     * Last tab position pushed by setScrollPos. Starting at 0 means a first scroll into section 0
     * does not rewrite the selection.
     */
    private var lastPos: Int = 0
    /**
     * True while the collapsing toolbar shows its scrim. Set only in onScrimsStateChange and read
     * by updateCollectIc to pick the icon tint.
     */
    var mShown: Boolean = false
        private set
    /**
     * Set on each finger-down in the content scroll view and cleared by onTabSelected. A scroll
     * started by a tab tap therefore does not move the highlight; only scrolling after the next
     * touch does.
     */
    private var isScroll: Boolean = false
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    // Top tab buttons keyed by banner type
    private lateinit var detailTopBtMap: MutableMap<Int, Button>

    // Amap
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Taken from mapView once in initMap. setUpMap, the overlays and initProjectData use it, and
     * initProjectData dereferences it with !!, so initMap must have run first.
     */
    private var aMap: AMap? = null
    // 状态
    internal var msgBadge: Badge? = null
    /**
     * One view per section tab, in tab order. The scroll listener and onTabSelected both index it
     * by tab position, so it must be filled before either can run.
     */
    val anchorList: MutableList<View> = mutableListOf()
    /**
     * Sort direction for getShopListData; false together with orderBy created_time asks for
     * descending order.
     */
    private var isAsc = false
    /**
     * Backing list for detailTypeRltAdapter. It is created in initMap and cleared and refilled by
     * updateListview.
     */
    private var resultData: ArrayList<PoiItem>? = null
    private var poiSearch: PoiSearch? = null
    /**
     * The query most recently built by doSearchQuery; onPoiSearched drops any result whose query
     * is not this same object.
     */
    private var query: PoiSearch.Query? = null
    /**
     * funTitles, funIcs and funTags each hold 12 entries. setFunListData reads funTitles and
     * funIcs at the same index, so the arrays must keep the same order and length.
     */
    private val funTitles = arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")
    private val funIcs = arrayOf(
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
        R.drawable.detail_facility_kt_ic
    )
    /**
     * Same index order as funTitles and funIcs.
     */
    internal val funTags = arrayOf(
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
     * Labels for the nearby-type tabs, added in initData. Tab index n here is the type n that
     * initMapData maps to traffic, school, hospital, park and mall, in that order.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")

    /**
     * Category string passed as the POI search type; starts at the first label.
     */
    private var searchType = items[0]
    /**
     * Centre of doSearchQuery's 1000 m search bound; the search is skipped while this is null.
     */
    private var searchLatlonPoint: LatLonPoint? = null
    private val searchKey = ""
    private var poiItems: ArrayList<PoiItem>? = null // poi返回的结果
    /**
     * The only POI overlay on the map. Every new result removes this one before its replacement is
     * added.
     */
    private var poiOverlay: ViewPoiOverlay? = null
    /**
     * Taken from the deep-link query or the id extra. The detail, collect, property, comment and
     * share requests all use it.
     */
    var requirementId: String? = null
    /**
     * Read by nearly every handler. The ones that take projectId with !! must not run before this
     * is set.
     */
    var requirementData: ShopDetailApi.Bean? = null
    var projectLeases: ProjectLeasesApi.Bean? = null//项目信息
    var peripheralData: LandPeripheralDataApi.Bean? = null
    /**
     * Server counts of the three reactions. The tap handlers add the pending local counts on top
     * of these for display.
     */
    var interactionListData: InteractionListApi.Bean? = null
    /**
     * getShopListData always asks for page 1 with 10 rows; ShopListListener keeps at most 3 of
     * those after skipping this listing.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "created_time"
    // 兴趣
    /**
     * Counts of like, dislike and the third reaction gathered since the last time
     * interactionRunnable ran. They are added on top of the server counts in interactionListData.
     */
    private var caiNum = 0//点踩数量
    private var zanNum = 0//点赞数量
    private var wuNum = 0//秒否数量
    /**
     * Posted 2000 ms after the latest reaction tap, so a burst of taps is sent as one insert.
     * Example: three quick taps on projectZanTv send satisfied 3 once, then all three counters
     * return to 0. The counters are zeroed even when addInteractionData returns early because no
     * project is known yet.
     */
    private val interactionRunnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    /**
     * mapView.onCreate gets the saved bundle so the map can restore itself; both
     * onSaveInstanceState overrides write into that same bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int=R.layout.activity_out_shop_detail

    /**
     * Reads the listing id, then only wires listeners and adapters; no data request starts here. A
     * view intent carries the id as a URI query parameter, so a URI ending in ?id=42 gives 42. Any
     * other launch reads the id extra.
     */
    override fun initView() {
        if (Intent.ACTION_VIEW == getIntent().action) {
            val uri = intent.data
            if (uri != null) {
                requirementId = uri.getQueryParameter("id")
            }
        } else {
            requirementId = getString("id")
        }
        if (requirementId.isNullOrBlank()) {
            finish()
        }

        // Keys are banner types. onPageSelected, selectBanner and initRequirementData all look
        // buttons up here, so the map must be filled before any banner data arrives.
        detailTopBtMap = mutableMapOf()
        detailTopBtMap[21] = detailTopDroneBt
        detailTopBtMap[22] = detailTopVrBt
        detailTopBtMap[1] = detailTopVideoBt
        detailTopBtMap[2] = detailTopImageBt
        detailTopBtMap[31] = detailTopLiveBt

        mapContainer.setScrollView(detailContentSs);

        // Offers three map choices in a centred MenuDialog; MenuSelectListener receives this
        // activity as both of its arguments.
        projectAddressTv.setOnClickListener {
            var list = mutableListOf<String>()
            list.add("百度")
            list.add("高德")
            list.add("腾讯")
            MenuDialog.Builder(this@OutShopDetailActivity)
                .setGravity(Gravity.CENTER)
                .setList(list)
                .setListener(MenuSelectListener(this@OutShopDetailActivity, this@OutShopDetailActivity))
                .show()
        }
        //点击项目名查看项目详情
        detailTopProjectNameTv.setOnClickListener {
            // A project at level 3 only shows a toast. Any other level opens ProjectDetailActivity
            // with the listing's projectId, which requires requirementData to be set.
            if (projectLeases?.level != null && (projectLeases?.level == 3)) {
                toast("数据采集中")
            } else {
                val intent = Intent()
                intent.setClass(this, ProjectDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("projectId", requirementData!!.projectId)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }
        //返回
        detailBackIb.setOnClickListener { this.finish() }
        //分享
        detailShareIb.setOnClickListener {
            // Read once when the dialog opens, so both share buttons use the requirement as it was
            // at that moment.
            val requirement = requirementData?.requirement

            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share, FrameLayout(this), false)

            //弹出弹框
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(inflate)
                .setOnClickListener(R.id.poster_share_wx_ll, { dialog, view ->
                    dialog?.dismiss()
                    // The image share needs at least one shop image; with none, the button only
                    // closes the dialog.
                    val shopImages = requirementData?.shopImages
                    if (shopImages != null && shopImages.isNotEmpty()) {
                        val shopImageUrl = shopImages[0]
                        Glide.with(this@OutShopDetailActivity).asBitmap()
                            .load(shopImageUrl)
                            // The share starts only once the first shop image has loaded. If the load
                            // fails, the target never runs and nothing is shared.
                            .into(ShareImageTarget(this@OutShopDetailActivity,
                                Ref.ObjectRef<ShopDetailApi.Bean.RequirementDTO?>().apply { element = requirement }))
                    }
                })
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, view ->
                    dialog?.dismiss()
                    // The link share needs no image. It sends the H5 shop URL plus requirementId
                    // together with the title and description, either of which may be null.
                    val shareUrl = H5Contant.shopUrl + this.requirementId
                    WxLoginUtil.shareWeb(
                        shareUrl, requirement?.title, requirement?.requirementDescribe,
                        "WXSceneTimeline"
                    )
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, view ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()
        }
        //收藏
        detailCollectIb.setOnClickListener { view ->
            if (view.isSelected) {
                // The icon's selected state stands for the favourite state. It flips only in
                // onSucceed, so a failed request leaves it as it was.
                EasyHttp.delete(this)
                    .api(DelCollectApi().apply { id = requirementId.toString() })
                    .request(object : HttpCallback<HttpData<Any>>(this) {
                        override fun onSucceed(result: HttpData<Any>?) {
                            toast("取消收藏成功")
                            view.isSelected = false
                        }
                    })
            } else {
                // Adds a favourite of business type LEASE_OUT for this id.
                EasyHttp.post(this)
                    .api(AddCollectApi().apply {
                        setFavoriteId(requirementId.toString())
                        setBusinessType("LEASE_OUT")
                    }).request(object : HttpCallback<HttpData<Any>>(this) {
                        override fun onSucceed(result: HttpData<Any>?) {
                            toast("收藏成功")
                            view.isSelected = true
                        }
                    })
            }
        }
        //对比
        detailBiIb.setOnClickListener {
            // Without a logged-in user the one-login flow starts. Otherwise
            // OutShopCompareListActivity opens with the whole detail bean as the serializable info
            // extra.
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, OutShopCompareListActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("info", requirementData as Serializable?)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        //海报
        detailTuIb.setOnClickListener {

            // Builds a new poster layout each time the button is tapped. The share buttons later
            // snapshot posterContentLl, so only what is drawn inside that view ends up in the
            // image.
            val inflate: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_shop_poster, FrameLayout(this), false)
            val posterContentLl = inflate.findViewById<LinearLayout>(R.id.poster_content_ll)
            val posterHeaderIv = inflate.findViewById<AppCompatImageView>(R.id.poster_header_iv)
            val posterNameTv = inflate.findViewById<AppCompatTextView>(R.id.poster_name_tv)
            val posterTypeTv = inflate.findViewById<ShapeTextView>(R.id.poster_type_tv)
            val posterShopTitleTv = inflate.findViewById<AppCompatTextView>(R.id.poster_shop_title_tv)
            val posterShopTag = inflate.findViewById<TagView>(R.id.poster_shop_tag)
            val posterShopAddressTv = inflate.findViewById<AppCompatTextView>(R.id.poster_shop_address_tv)
            val posterShopAreaTv = inflate.findViewById<TextView>(R.id.poster_shop_area_tv)
            val posterShopPriceTv = inflate.findViewById<TextView>(R.id.poster_shop_price_tv)
            val posterShopPriceUnitTv = inflate.findViewById<TextView>(R.id.poster_shop_price_unit_tv)
            val posterShopImageIv = inflate.findViewById<AppCompatImageView>(R.id.poster_shop_image_iv)
            val posterWxAppIv = inflate.findViewById<AppCompatImageView>(R.id.poster_wx_app_iv)
            val bottomDrawer = inflate.findViewById<View>(R.id.bottomDrawer)
            val posterShareWxLl = inflate.findViewById<LinearLayout>(R.id.poster_share_wx_ll)
            val posterShareWxPyqLl = inflate.findViewById<LinearLayout>(R.id.poster_share_wx_pyq_ll)
            val posterShareBdLl = inflate.findViewById<LinearLayout>(R.id.poster_share_bd_ll)
            val posterShareCancelTv = inflate.findViewById<AppCompatTextView>(R.id.poster_share_cancel_tv)
            val requirement = requirementData?.requirement

            if (requirement?.contactGender == 1) {
                posterHeaderIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                posterHeaderIv.setImageResource(R.drawable.me_head_ic)
            }
            posterNameTv.text = requirement?.contactName

            val contactType = requirement?.contactIdentity.toString()
            posterTypeTv.text = contactType

            posterShopTitleTv.text = requirement?.title
            //标签
            val tags = requirementData?.tags
            if (tags != null && tags.isNotEmpty()) {
                // At most the first four tags go on the poster; with no tags the tag view is
                // hidden.
                val tagList = mutableListOf<TagInfo>()
                tags.forEachIndexed { index, item ->
                    if (index < 4) {
                        var tag = TagInfo(item)
                        tag.setRadius(1F)
                        tag.layoutColor = 0
                        tag.layoutBorderColor = Color.parseColor("#CDCDCD")
                        tag.layoutBorderSize = 0.5F
                        tag.tagTextColor = Color.parseColor("#333333")
                        tag.tagTextSize = 13F
                        tagList.add(tag)
                    }
                }
                posterShopTag.addTags(tagList)
            } else {
                posterShopTag.visibility = View.GONE
            }
            // The address line is 位于 plus every district name joined with no separator, then the
            // plate and the project name, each after a space. Example: two districts named A and
            // B, plate P and project X give 位于AB P X.
            var sb = StringBuilder()
            var districts = requirement?.districts
            if (districts != null && districts.isNotEmpty()) {
                sb.append("位于")
                districts.forEach { item ->
                    val name = DistrictEnum.getNameByCode(item)
                    sb.append(name)
                }
            }
            val plate = requirement?.plate
            if (plate!=null){
                sb.append(" ").append(plate)
            }
            sb.append(" ").append(projectLeases?.projectName)
            posterShopAddressTv.text = sb

            // The last two characters, m², are drawn at 0.75 size.
            val area = requirementData?.area
            if (area != null) {
                var formatArea = area.formatNumber() + "m²"
                val areaSpan = SpannableString(formatArea)
                areaSpan.setSpan(RelativeSizeSpan(0.75f), formatArea.length - 2, formatArea.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                posterShopAreaTv.text = areaSpan
            } else {
                posterShopAreaTv.text = "暂无"
            }
            //租金
            val rent = requirementData?.rent
            // A rent whose whole-number part is 0 shows 面议. Any other rent shows its truncated
            // whole number plus 元, with 元 shrunk. Example: 3500.8 shows 3500元, and 0.6 shows 面议.
            if (rent != null) {
                var formatArea = ""
                if (rent.toInt() == 0) {
                    formatArea = "面议"
                    posterShopPriceTv.text = formatArea
                } else {
                    formatArea = rent.toInt().toString() + "元"
                    val priceSpan = SpannableString(formatArea)
                    priceSpan.setSpan(RelativeSizeSpan(0.75f), formatArea.length - 1, formatArea.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    posterShopPriceTv.text = priceSpan
                }
            } else {
                posterShopPriceTv.text = "暂无"
            }
            //封面
            var shopImageUrl = ""
            // The first shop image is the cover; the error, placeholder and fallback drawables
            // come from getImageError and getImageLoading.
            val shopImages = requirementData?.shopImages
            if (shopImages != null && shopImages.isNotEmpty()) {
                shopImageUrl = shopImages[0]
            }
            GlideApp.with(this.getContext()).load(shopImageUrl)
                .error(getImageError(this@OutShopDetailActivity, this.getContext()))
                .placeholder(getImageLoading(this@OutShopDetailActivity, this.getContext()))
                .fallback(getImageError(this@OutShopDetailActivity, this.getContext()))
                .into(posterShopImageIv);

            //二维码
            val shareUrl = H5Contant.shopUrl + this.requirementId
            // The QR code encodes the same link that the link share sends, at 480 by 480 pixels.
            val qrBitmap = QrCodeUtil.createQRCodeBitmap(shareUrl, 480, 480)
            posterWxAppIv.setImageBitmap(qrBitmap)

            // The image-share buttons pass the same snapshot and half its width to shareImage and
            // differ only in the last argument.
            var builder2 = BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(inflate)
                .setOnClickListener(R.id.poster_share_wx_ll, { dialog, view ->
                    dialog?.dismiss()
                    // The snapshot is taken at tap time, so it holds whatever the cover view shows
                    // at that moment, placeholder included.
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 0)
                }).setOnClickListener(R.id.poster_share_wx_pyq_ll, { dialog, view ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(bitmap, (bitmap.width * 0.5).toInt(), 1)
                }).setOnClickListener(R.id.poster_share_bd_ll, { dialog, view ->
                    dialog?.dismiss()
                    val bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    ScreenShotUtil.saveBitmap2Gallery(requirement?.title, bitmap)
                    toast("保存成功")
                }).setOnClickListener(R.id.poster_share_cancel_tv, { dialog, view ->
                    dialog?.dismiss()
                }).setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
            builder2.show()
        }

        // false turns off endless looping, so banner positions match detailBannerData indexes one
        // to one. setScrollTime sets the page-change duration in milliseconds.
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.setAdapter(detailBannerAdapter, false);
        detailTopBanner.setScrollTime(1200)
        // Types 21, 22 and 31 all open VrBrowserActivity with the banner's fileUrl. Any other type
        // opens PhotoListActivity over all of the listing's media, not just the tapped page.
        detailTopBanner.setOnBannerListener { data, position ->
            val bannerBean = detailBannerAdapter?.getData(position)
            if (bannerBean != null && bannerBean?.type == 21) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else if (bannerBean != null && bannerBean?.type == 22) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else if (bannerBean != null && bannerBean?.type == 31) {
                VrBrowserActivity.start(getActivity(), bannerBean.fileUrl);
            } else {
                // Example: one video and two images give header 视频, the video, header 图片, then
                // both images, five rows in all.
                var photoList = mutableListOf<PhotoBean>()

                val shopVideo = requirementData?.shopVideo
                if (shopVideo != null && shopVideo.isNotEmpty()) {
                    // Each section opens with a header row. The video section comes before the
                    // images, and an empty section is left out entirely.
                    var titlePhoto = PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                        content = "视频"
                    }
                    photoList.add(titlePhoto)
                    var bean = PhotoBean(type = PhotoBean.TYPE_VIDEO).apply {
                        content = shopVideo
                        fileUrl = shopVideo
                    }
                    photoList.add(bean)
                }
                val shopImages = requirementData?.shopImages
                if (shopImages != null && shopImages.isNotEmpty()) {
                    var titlePhoto = PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                        content = "图片"
                    }
                    photoList.add(titlePhoto)
                    for (image in shopImages) {
                        var bean = PhotoBean().apply {
                            content = image
                        }
                        photoList.add(bean)
                    }
                }
                val intent = Intent(this, PhotoListActivity::class.java)
                var bundle = Bundle()
                bundle.putSerializable("photoList", photoList as Serializable)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        detailTopBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The button whose key equals this page's type is selected and all others are
                // cleared; a page type with no button leaves none selected.
                val bannerBean = detailBannerData[position]
                detailTopBtMap.keys.forEach { type ->
                    val button = detailTopBtMap[type]
                    if (button != null) {
                        button.isSelected = (bannerBean.type == type)
                    }
                }

            }
        })
        // Each button jumps to the first banner page of its type.
        detailTopDroneBt.setOnClickListener { selectBanner(21) }
        detailTopVrBt.setOnClickListener { selectBanner(22) }
        detailTopVideoBt.setOnClickListener { selectBanner(1) }
        detailTopImageBt.setOnClickListener { selectBanner(2) }
        detailTopLiveBt.setOnClickListener { selectBanner(31) }

        // Opens the full comment list with review type 1 and this listing's id, the same pair
        // getProjectCommentData queries.
        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity::class.java)
            intent.putExtra("reviewType", 1)
            intent.putExtra("uniqueId", requirementId)
            startActivity(intent)
        }
        // tab设置
        tabAdapter = DetailTabAdapter(this)
        // Tab taps come back to this activity through onTabSelected.
        tabAdapter?.setOnTabListener(this)
        detailTabRv?.setAdapter(tabAdapter)

        //滚动锚点定位
        detailContentSs.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only a real touch re-enables tab tracking. Returning false lets the scroll view
                // still handle the event itself.
                isScroll = true
            }
            return@OnTouchListener false
        })

        // Walks the anchors from last to first and highlights the first one whose top lies
        // strictly above the scroll offset. Example: anchor tops 0, 800 and 1500 with scrollY 1000
        // pick tab 1. At scrollY 0 no top is smaller, so the highlight stays as it was.
        detailContentSs.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isScroll) {
                var size = tabAdapter!!.getItemCount()
                for (i in size - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@OnScrollChangeListener
                    }
                }
            }
        })

        // ImmersionBar offsets the toolbar by the status bar height.
        ImmersionBar.setTitleBar(this, detailTopTb)
        // Scrim changes of the collapsing layout arrive in onScrimsStateChange.
        detailTopXtl.setOnScrimsListener(this)
        //设施列表
        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.setAdapter(meFunAdapter)
        // Facility items are laid out five per row.
        detailFacilRv.setLayoutManager(
            StaggeredGridLayoutManager(
                5,
                StaggeredGridLayoutManager.VERTICAL
            )
        )

        // Each tap raises the pending count, shows the server count plus the pending count and
        // restarts the 2000 ms timer. Example: satisfied 10 and two quick taps show 11 and then
        // 12, followed by one insert carrying 2. The other two reaction buttons work the same way.
        projectZanTv.setOnClickListener {
            zanNum++
            val szNum = interactionListData?.satisfied?.plus(zanNum)
            projectZanTv.text = "点赞" + szNum
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum++
            val cnNum = interactionListData?.dissatisfied?.plus(caiNum)
            projectCaiTv.text = "踩踏" + cnNum
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum++
            val wnNum = interactionListData?.notInterested?.plus(wuNum)
            projectWuTv.text = "无感" + wnNum
            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }

        //商机动态
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.setAdapter(detailTypeTabAdapter)

        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.setAdapter(detailTypeRltAdapter)


        //同类物业
        var itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The divider drawable is applied only if it resolves.
        val line_divider_green = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (line_divider_green != null) {
            itemDecoration.setDrawable(line_divider_green)
        }
        detailOtherRv.addItemDecoration(itemDecoration);

        //收起展开
        detailExpand1Bt.setOnClickListener { v ->
            val bt = v as Button
            // Both expand buttons toggle their panel between GONE and VISIBLE and swap the label
            // and the right arrow. Bounds are set by hand because setCompoundDrawables draws
            // nothing without them.
            if (detailExpand1Ll.getVisibility() == View.GONE) {
                bt.setText("收起")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_less, null)
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight())
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpand1Ll.setVisibility(View.VISIBLE)
            } else {
                bt.setText("展开")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_more, null)
                drawableRight.setBounds(
                    0,
                    0,
                    drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight()
                )
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpand1Ll.setVisibility(View.GONE);
            }
        }

        detailExpandBt.setOnClickListener { v ->
            val bt = v as Button
            if (detailExpandLl.getVisibility() == View.GONE) {
                bt.setText("收起")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_less, null)
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight())
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpandLl.setVisibility(View.VISIBLE)
            } else {
                bt.setText("展开")
                val drawableRight = getResources()
                    .getDrawable(R.drawable.detail_expend_more, null)
                drawableRight.setBounds(
                    0,
                    0,
                    drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight()
                )
                bt.setCompoundDrawables(null, null, drawableRight, null)
                detailExpandLl.setVisibility(View.GONE)
            }
        }

        // The two neighbour tabs exclude each other: each selects itself, shows only its own
        // indicator and loads its list. This one loads listings in the same project, the other
        // nearby listings.
        detailZhoubianOtherTv.setOnClickListener {
            detailZhoubianOtherTv.isSelected = true
            detailZhoubianOther2Tv.isSelected = false
            detailZhoubianOtherIv.visibility = View.VISIBLE
            detailZhoubianOther2Iv.visibility = View.GONE
            getShopListData()
        }
        detailZhoubianOther2Tv.setOnClickListener {
            detailZhoubianOtherTv.isSelected = false
            detailZhoubianOther2Tv.isSelected = true
            detailZhoubianOtherIv.visibility = View.GONE
            detailZhoubianOther2Iv.visibility = View.VISIBLE
            getShopAroundListData()
        }
        // Without a logged-in user the home screen opens on MeFragment. Otherwise a shop card is
        // sent to the listing's creator and the private chat opens; nothing happens when the
        // creator id is missing.
        detailBottomMsgTv.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
            } else {
                val userId = requirementData?.requirement?.createdBy
                if (userId != null) {
                    val requirement = requirementData?.requirement
                    //area
                    var areaStr = "暂无"
                    val temp = requirementData?.area
                    if (temp != null) {
                        areaStr = temp.formatNumber() + "m²"
                    }
                    //price
                    var priceStr = "面议"
                    // Unlike the poster, which shows the truncated whole number, this keeps rent's
                    // own toString form; a rent of 0 still gives 面议.
                    val rent = requirementData?.rent
                    if (rent != null) {
                        if (rent.toInt() == 0) {
                            priceStr = "面议"
                        } else {
                            priceStr = rent.toString() + "元"
                        }
                    }
                    //封面
                    var shopImageUrl = ""
                    val shopImages = requirementData?.shopImages
                    if (shopImages != null && shopImages.isNotEmpty()) {
                        shopImageUrl = shopImages[0]
                    }
                    val conType = Conversation.ConversationType.PRIVATE
                    val tags = requirementData?.tags
                    // Tags are sent as one comma-joined string, or null when the listing has none.
                    val shopTags = tags?.joinToString(",")
                    val shopMsg = ShopContentMessage.obtain(
                        requirement?.title,
                        shopImageUrl,
                        requirementData?.projectName,
                        areaStr, priceStr, shopTags
                    )
                    // The extra is a fixed prefix followed by this listing's id.
                    shopMsg.extra = "OUT-DSKPFGX-SHOP-DSKPFGX-" + requirementId
                    val message: Message = Message.obtain(userId, conType, shopMsg)
                    // The message is sent with no callback, and the conversation opens right after
                    // without waiting for the send.
                    IMCenter.getInstance().sendMessage(message, shopMsg.title, shopMsg.title, null)
                    RouteUtils.routeToConversationActivity(
                        this,
                        Conversation.ConversationType.PRIVATE,
                        userId
                    )
                }
            }
        }
        // ACTION_DIAL only fills in the dialer and places no call; nothing happens while
        // requirement is null.
        detailBottomCallTv.setOnClickListener {
            val requirement = requirementData?.requirement
            if (requirement != null) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.setData(Uri.parse("tel:" + requirement.contactNumber))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Jumps to the first banner whose type matches and marks only that type's button. Example:
     * types [21, 2, 2] and type 2 move to index 1. If no banner has the type, the page stays where
     * it is but the buttons still change.
     */
    private fun selectBanner(type: Int) {
        detailBannerData?.let {
            for ((index, value) in it.withIndex()) {     //Kotlin里面的遍历
                if (type == value.type) {
                    detailTopBanner.setCurrentItem(index)
                    break
                }
            }
        }
        detailTopBtMap.forEach {
            detailTopBtMap[it.key]?.isSelected = type == it.key
        }
    }

    /**
     * Same rule as the collect icon in onScrimsStateChange: primary colour while selected,
     * otherwise icon grey when the scrim shows and white when it does not.
     */
    internal fun updateCollectIc() {
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) {
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else ColorStateList.valueOf(
            ContextCompat.getColor(this, if (mShown) R.color.common_icon_color else R.color.white)
        )
    }

    override fun initData() {
        // Adds the labels in items order, so a tab's position equals the type number initMapData
        // expects.
        for (item in items) detailTypeTabAdapter?.addItem(item)
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        // 初始化地图
        initMap()

        // The detail request is queued to run after initData returns, with the id passed as text;
        // its reply goes to ShopDetailListener.
        post {
            getShopDetail(requirementId.toString())
        }
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The AMap is fetched and configured only once. Later calls only reset resultData and the
        // load listener.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener { }

    }

    /**
     * 设置地图视角、定位样式和手势
     */
    private fun setUpMap() {
        // The camera starts on a fixed point at zoom 14 until zoomToSpan moves it.
        val shopPosition = LatLng(28.23, 112.94)
        aMap?.let {
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(shopPosition, 14f))
            // 定位
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(0)
            myLocationStyle.showMyLocation(false)//设置不显示定位小蓝点
            it.myLocationStyle = myLocationStyle

            // Zoom buttons, the location button, tilt and rotation are turned off, and pinch zoom
            // centres on the screen.
            it.uiSettings?.let { _ui: UiSettings ->
                _ui.isZoomControlsEnabled = false
                _ui.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示，非必需设置。
                _ui.isGestureScaleByMapCenter = true // 设置以后，当在进行手势缩放的时候，地图会以屏幕中心点进行缩放，否则是以用户手势的中心点进行缩放。默认值为false。
                _ui.isTiltGesturesEnabled = false
                _ui.isRotateGesturesEnabled = false
            }
            // Location is enabled while the style set above hides the location dot.
            it.isMyLocationEnabled = true
        }

    }

    /**
     * 获取详情数据
     */
    private fun getShopDetail(id: String) = EasyHttp.get(this).api(ShopDetailApi().setId(id))
        .request(ShopDetailListener(this))

    /**
     * Renders everything that comes straight from requirementData: favourite state, title and
     * tags, area and prices, banner pages with their type buttons, shop attributes and the contact
     * bar. Banners are appended to detailBannerData before the adapter is notified.
     */
    internal fun initRequirementData() {
        // A missing favourite flag counts as not favourited. The tint is set here only for the
        // favourited case; onScrimsStateChange and updateCollectIc choose it otherwise.
        detailCollectIb.isSelected = requirementData?.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, R.color.common_primary_color
                )
            )
        }

        detailTopTitleTv.text = requirementData?.requirement?.title
        // Detail tags use a smaller text size and radius than the poster tags and are not limited
        // to four.
        if (!requirementData?.tags.isNullOrEmpty()) {
            val tags = ArrayList<TagInfo>()
            for (item in requirementData?.tags!!) {
                val lable = TagInfo("$item")
                lable.radius = 0.5f
                lable.layoutColor = 0
                lable.layoutBorderColor = Color.parseColor("#CDCDCD")
                lable.layoutBorderSize = 0.5f
                lable.tagTextColor = Color.parseColor("#333333")
                lable.tagTextSize = 11f
                tags.add(lable)
            }
            detailTopTag.addTags(tags)
        }

        // Both the area and the monthly rent get their unit shrunk to 0.75 size: the last two
        // characters of the area and the last character of the rent.
        if (requirementData?.area != null) {
            val areaStr = "${requirementData?.area?.formatNumber()}m²"
            val areaSpan = SpannableString(areaStr)
            areaSpan.setSpan(
                RelativeSizeSpan(0.75f),
                areaStr.length - 2,
                areaStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailAreaTv.text = areaSpan
        } else {
            detailAreaTv.text = "暂无"
        }


        // A rent whose Int value is 0 shows 面议.
        if (requirementData?.rent != null) {
            if (requirementData?.rent?.toInt() == 0) {
                detailTotalPriceTv.text = "面议"
            } else {
                var priceSpan = SpannableString("${requirementData?.rent?.formatNumber()}元/月")
                priceSpan.setSpan(
                    RelativeSizeSpan(0.75f),
                    priceSpan.length - 1,
                    priceSpan.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                detailTotalPriceTv.text = priceSpan
            }
        } else {
            detailTotalPriceTv.text = "暂无"
        }

        // A listing whose leaseType is not 1 shows rent per square metre per month. leaseType 1
        // shows the transfer fee instead and relabels the description.
        if (requirementData?.leaseType != 1) {
            if (requirementData?.area != null && requirementData?.rent != null) {
                var price = requirementData?.rent?.div(requirementData?.area!!)!!
                // A per-unit price that rounds to 0, or is not a number (rent 0 over area 0), shows
                // "面议". For example, a rent of 20 over an area of 50 gives 0.4, which rounds to 0.
                if (price.isNaN() || price.roundToInt() == 0) {
                    detailPriceTv.text = "面议"
                } else {
                    // The shrunk span is the last four characters, m²/月. Example: a rent of 7120
                    // over an area of 200 gives 35.6, shown as 36元/m²/月.
                    var priceSpan = SpannableString("${price.roundToInt()}元/m²/月")
                    priceSpan.setSpan(
                        RelativeSizeSpan(0.75f),
                        priceSpan.length - 4,
                        priceSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    detailPriceTv.text = priceSpan
                }
            } else {
                detailPriceTv.text = "暂无"
            }
        } else {
            // The transfer fee is rounded to the nearest whole number, and a fee that rounds to 0
            // shows 面议.
            if (requirementData?.transferFee != null) {
                if (requirementData?.transferFee?.roundToInt() == 0) {
                    detailPriceTv.text = "面议"
                } else {
                    var priceSpan = SpannableString("${requirementData?.transferFee?.roundToInt()}元")
                    priceSpan.setSpan(
                        RelativeSizeSpan(0.75f),
                        priceSpan.length - 1,
                        priceSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    detailPriceTv.text = priceSpan
                }
            } else {
                detailPriceTv.text = "暂无"
            }

            detailPriceDescTv.text = "转让费"
        }

        // Banner pages are appended in a fixed order: one each for panorama, virtual reality and
        // video, one per shop image, then one for livestream.
        if (!requirementData?.panoramaCover.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 21
            bean.coverUrl = requirementData?.panoramaCover
            bean.fileUrl = requirementData?.panoramaLink
            detailBannerData.add(bean)

        }

        if (!requirementData?.virtualRealityCover.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 22
            bean.coverUrl = requirementData?.virtualRealityCover
            bean.fileUrl = requirementData?.virtualRealityLink
            detailBannerData.add(bean)

        }

        if (!requirementData?.shopVideo.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 1
            bean.coverUrl = requirementData?.shopVideo
            bean.fileUrl = requirementData?.shopVideo
            detailBannerData.add(bean)

        }

        if (!requirementData?.shopImages.isNullOrEmpty()) {
            for (item in requirementData?.shopImages!!) {
                val bean = BannerBean()
                bean.type = 2
                bean.coverUrl = item
                bean.fileUrl = item
                detailBannerData.add(bean)
            }
        }

        if (!requirementData?.livestream.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 31
            bean.coverUrl = ""
            bean.fileUrl = requirementData?.livestream
            detailBannerData.add(bean)

        }

        // Collect the banner types present; the first banner's tab starts selected
        val typeSets = mutableSetOf<Int>()
        // Only the first banner's button starts selected, matching the page the banner shows
        // first.
        detailBannerData.forEachIndexed { index, bannerBean ->

            typeSets.add(bannerBean.type)
            if (index == 0) {

                if (detailTopBtMap.containsKey(bannerBean.type)) {
                    detailTopBtMap[bannerBean.type]?.isSelected = true
                }
            }
        }
        // A type button is shown only if some banner has its type.
        detailTopBtMap.forEach { item ->

            item.value.visibility = if (typeSets.contains(item.key)) View.VISIBLE else View.GONE
        }

        // With one type or none, the whole button row is hidden. Example: a listing with only
        // images gives the set {2} and no row.
        if (typeSets.size <= 1) {
            detailTopTabLl.visibility = View.GONE
        } else {
            detailTopTabLl.visibility = View.VISIBLE
        }

        // The adapter is notified once, after all banner pages have been added.
        detailBannerAdapter?.notifyDataSetChanged()

        detailShopHeightTv.text =
            if (requirementData?.height != null) "${requirementData?.height}m" else "-"

        detailShopWidthTv.text = if (requirementData?.width != null) "${requirementData?.width}m" else "-"

        detailShopLenghtTv.text = if (requirementData?.depth != null) "${requirementData?.depth}m" else "-"

        detailShopTypeTv.text = if (requirementData?.businessType != null) "${requirementData?.businessType}" else "-"

        // The floor code is converted to Int and named through FloorContant.
        detailShopFloorTv.text =
            if (requirementData?.floor != null) FloorContant.instance.getNameByCode(requirementData?.floor!!.toInt())
                .toString() else "-"

        detailShopCateringTv.text = if (requirementData?.catering ?: "-" == true) "是" else "否"

        detailShopRentFeeTv.text = if (requirementData?.rentFreePeriod ?: "-" == true) "有" else "无"

        // Deposit and payment months are shown only when both exist. Example: 1 and 3 give 押1付3.
        detailShopPayTv.text = if (requirementData?.depositMonths != null && requirementData?.paymentMonths != null) {
            "押${requirementData?.depositMonths}付${requirementData?.paymentMonths}"
        } else {
            "-"
        }

        detailShopPropertyPriceTv.text =
            if (requirementData?.propertyManagementFee != null) "${requirementData?.propertyManagementFee}元/㎡/月" else  "-"

        detailShopWaterPriceTv.text = if (requirementData?.waterFee != null) "${requirementData?.waterFee}元/吨" else "-"

        detailShopElectricPriceTv.text =
            if (requirementData?.electricityFee != null) "${requirementData?.electricityFee}元/度" else "-"

        // The contact bar uses the woman avatar only for gender 1; any other or missing value gets
        // the default avatar.
        requirementData?.requirement?.also {

            if (it.contactGender == 1) {
                detailBottomHeadIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                detailBottomHeadIv.setImageResource(R.drawable.me_head_ic)
            }

            detailBottomNameTv.text = it.contactName
            detailBottomTypeTv.text = it.contactIdentity

        }
    }

    /**
     * The reply goes to ProjectLeasesListener, which stores projectLeases and calls
     * initProjectData.
     */
    fun getProjectLeases(projectId: Int) {
        EasyHttp.get(this).api(
            ProjectLeasesApi()
                .setProjectId(projectId)
        ).request(ProjectLeasesListener(this))
    }

    /**
     * Fills the project section and places one marker for the project on the map. The project-name
     * row is made visible only here, so it keeps its layout state until a project reply arrives.
     */
    @SuppressLint("SetTextI18n")
    fun initProjectData(projectInfo: ProjectLeasesApi.Bean) {

        detailTopProjectNameTv.visibility = View.VISIBLE
        detailTopProjectNameTv.text = if (projectInfo.projectName != null) "所属项目："+projectInfo.projectName else "-"
        projectBuildNumTv.text = if (projectInfo.totalBuildingsNum != null) projectInfo.totalBuildingsNum.toString() + "栋" else "-"

        // The residential count is shown whenever it is present, even 0, while apartments need a
        // count above 0. The two parts are joined by a comma, and an empty result shows -.
        // Example: 300 and 0 give 住宅300户.
        val houseNumStr = StringBuilder()
        if (projectInfo.plannedResidentialNum != null) {
            houseNumStr.append("住宅${projectInfo.plannedResidentialNum}户")
        }
        if (projectInfo.plannedApartmentNum != null && projectInfo.plannedApartmentNum>0) {
            if (houseNumStr.isNotEmpty()) houseNumStr.append(",")
            houseNumStr.append("公寓${projectInfo.plannedApartmentNum}户")
        }
        houseNumStr.ifEmpty { houseNumStr.append("-") }
        projectHouseNumTv.text =  houseNumStr
        projectAddressTv.text = if (projectInfo.address != null) projectInfo.address else "-"
        projectHouseRatioTv.text = if (projectInfo.businessResidentialRate != null) projectInfo.businessResidentialRate.toString() + "%" else "-"
        projectShopTypeTv.text = if (projectInfo.businessType != null) projectInfo.businessType.joinToString(",") else "-"
        projectBuildingAreaTv.text = if (projectInfo.businessBuildingArea != null) projectInfo.businessBuildingArea.toString() + "m²" else "-"
        projectInvestmentTv.text = if (projectInfo.investmentFormat != null) projectInfo.investmentFormat else "-"
        projectReleaseTimeTv.text = if (projectInfo.residenceDeliverTime != null) projectInfo.residenceDeliverTime.toString() else "-"
        projectParkingSpaceTv.text = if (projectInfo.parkingSpaceDescription != null) projectInfo.parkingSpaceDescription else "-"
        projectPropertyFeeTv.text = if (projectInfo.propertyManagement != null && projectInfo.propertyManagement.propertyManagementFee!=null) projectInfo.propertyManagement.propertyManagementFee.toString()+ "元/㎡/月" else "-"
        projectCopyrightNameTv.text = if (projectInfo.projectName != null) projectInfo.projectName else "-"
        projectDeveNameTv.text = if (projectInfo.developerBrand != null) projectInfo.developerBrand else "-"
        projectRealNameTv.text = if (projectInfo.propertyManagement != null && projectInfo.propertyManagement.propertyManagementCompany!=null) projectInfo.propertyManagement.propertyManagementCompany else "-"
        projectBuildNameTv.text = if (projectInfo.businessManagementCompany != null) projectInfo.businessManagementCompany else "-"
        projectDestTv.text = if (projectInfo.projectIntroduction != null) projectInfo.projectIntroduction else "-"

        // The marker is drawn only when both coordinates exist. Its icon is the inflated view,
        // rendered with the project name as its title.
        val lat = projectInfo.latitude
        val lon = projectInfo.longitude
        if (lat != null && lon != null) {
            val projectLatLng = LatLng(lat.toDouble(), lon.toDouble())
            val customMarketView =  View.inflate(context, R.layout.detail_map_market_view, null)
            val titleTv = customMarketView.findViewById<TextView>(R.id.title)
            titleTv.text = projectInfo.projectName
            val markerOptions: MarkerOptions = MarkerOptions().position(projectLatLng).icon(BitmapDescriptorFactory.fromView(customMarketView))
            aMap!!.addMarker(markerOptions)
        }
    }

    /**
     * Asks for page 1 of listings in the same project, sorted by created_time descending;
     * ShopListListener filters the reply. Needs requirementData.
     */
    fun getShopListData() {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.setOrderBy(listOf(orderBy))

        requirementQueryDTO.setProjectIds(listOf(requirementData!!.projectId))

        EasyHttp.post(this).api(
            requirementQueryDTO
        ).request(ShopListListener(this))
    }

    /**
     * Nearby listings for the project; this request also needs requirementData.
     */
    private fun getShopAroundListData() {
        EasyHttp.get(this).api(
            ProjectShopLeaseAroundListApi()
                .setProjectId(requirementData!!.projectId)
        ).request(ShopAroundListListener(this))
    }

    //查询点赞，采，否列表信息
    fun getInteractionListData(projectId: Int) {
        // The reply goes to InteractionListListener, which replaces the three reaction texts.
        EasyHttp.get(this).api(
            InteractionListApi().setUniqueId(projectId.toString())
        ).request(InteractionListListener(this))
    }

    //添加点赞，采，否
    private fun addInteractionData() {
        // Sends the pending counts of all three reactions in one request; a reaction that was not
        // tapped is sent as 0.
        val interactionInsetApi = InteractionInsetApi()
        // Taps made before the detail arrives have no project to count for.
        val projectId = requirementData?.projectId ?: return
        interactionInsetApi.setUniqueId(projectId.toString())
        interactionInsetApi.setSatisfied(zanNum)
        interactionInsetApi.setDissatisfied(caiNum)
        interactionInsetApi.setNotInterested(wuNum)

        EasyHttp.post(this).api(
            interactionInsetApi
        ).request(InteractionInsertListener(this))
    }

    /**
     * Asks for this shop's properties by requirementId; ShopPropertyListener handles the reply.
     */
    fun getShopProperty(){
        val shopPropertyApi = ShopPropertyApi()
        shopPropertyApi.setShopId(requirementId.toString())
        EasyHttp.get(this).api(
             shopPropertyApi
        ).request(ShopPropertyListener(this))
    }



    /**
     * position must be between 0 and 11 to index both arrays. The passed list is changed in place
     * and then returned, not copied.
     */
    fun setFunListData(titleList: MutableList<MutableMap<String, Any>>,position: Int):MutableList<MutableMap<String, Any>>{
        // Example: position 0 appends a map with title funTitles[0] and ic funIcs[0] to the end of
        // titleList.
        val map1: MutableMap<String, Any> = HashMap()
        map1["title"] = funTitles[position]
        map1["ic"] = funIcs[position]
        titleList.add(map1)
        return titleList
    }

    /**
     * 获取周边信息
     */
    fun getProjectPeripheralData(projectId: Int){
        // The project id is sent as the land id. PeripheralDataListener stores the reply and shows
        // category 0.
        EasyHttp.get(this).api(
            LandPeripheralDataApi().setLandId(projectId.toString())
        ).request(PeripheralDataListener(this))
    }

    /**
     * 获取项目标签评论信息
     */
    fun getProjectCommentData(){
        // Review type 1 with this listing's id, the same pair the more-comments screen is opened
        // with.
        val userCommentListApi = UserCommentListApi()
        userCommentListApi.setReviewType(1)
        userCommentListApi.setUniqueId(requirementId)

        EasyHttp.get(this).api(
            userCommentListApi
        ).request(CommentDataListener(this))
    }

    /**
     * Skipped without a logged-in user. It runs on every resume, so the history refreshes after
     * returning from another screen.
     */
    private fun getCompareHistoryData() {
        if (UserManager.getUser() == null) {
            return
        }

        val compareHistoryApi = CompareHistoryApi()
        compareHistoryApi.setBusinessType("LEASE_OUT")

        EasyHttp.get(this).api(
            compareHistoryApi
        ).request(CompareHistoryListener(this))
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // The gyroscope listener is registered here and unregistered in onPause, so it runs only
        // while this screen is in front.
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Both save overloads forward to the map, so map state is saved whichever one the system
     * calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The map is destroyed after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }


    /******************************************tab*********************************************************/
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        // Clearing isScroll first stops the smooth scroll from moving the highlight through each
        // section it passes. Returning true accepts the tap.
        isScroll = false
        val targetHeight = anchorList[position].top
        detailContentSs.smoothScrollTo(0, targetHeight)
        return true
    }
    /**
     * Writes to the adapter only when the position changes, so repeated scroll events within one
     * section do nothing.
     */
    private fun setScrollPos(newPos: Int) {
        if (lastPos != newPos) {
            tabAdapter?.selectedPosition = newPos
        }
        lastPos = newPos
    }
    /******************************************获取屏幕信息*********************************************************/
    /**
     * 获取手机屏幕的高度
     */
    private fun getScreenHeight(): Int {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

    /**
     * 状态栏高度;
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 导航栏高度;
     */
    private fun getNavigationBarHeight(): Int {
        val resources = resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * shown is true once the toolbar has collapsed far enough for the scrim. Then the toolbar and
     * tabs turn white, the status bar text goes dark and the icons turn grey. Otherwise the
     * backgrounds are transparent and the icons white. The collect icon keeps the primary colour
     * while it is selected.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        mShown = shown
        getStatusBarConfig().statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailBiIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailTuIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailShareIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
    }

    /**
     * Starts a new page-0 search for up to 3 POIs of searchType within 1000 m of
     * searchLatlonPoint, limited to the city. Without a point, only query is replaced and no
     * search runs. Results come back to onPoiSearched.
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")

        query?.setCityLimit(true)
        query?.pageSize = 3

        query?.pageNum = currentPage
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.bound = PoiSearch.SearchBound(searchLatlonPoint, 1000, true)
            poiSearch?.searchPOIAsyn()
        }
    }

    /**
     * Only a success code is handled. A result for an older query object is ignored. Otherwise the
     * list and overlay are replaced, or a toast reports no results; a null result or query shows
     * the same toast.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery() == query) {
                    poiItems = result.pois
                    if (poiItems!!.size > 0) {
                        updateListview(poiItems)
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Copies the items into resultData rather than handing the given list on. Before initMap
     * creates resultData, the adapter receives null.
     */
    private fun updateListview(results: ArrayList<PoiItem>?) {
        resultData?.clear()
        results?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    //周边类型tab点击
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // The result list switches its tab type before new data arrives. If peripheralData or that
        // category is null, the map and list keep the previous markers.
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * Types 0 to 4 pick traffic, school, hospital, park and mall; any other value does nothing.
     */
    fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 1) {
            peripheralData?.school?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 3) {
            peripheralData?.park?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 4) {
            peripheralData?.mall?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
    }


    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for (item in dataList) {
            // location must read longitude,latitude: part 1 becomes the latitude and part 0 the
            // longitude. Example: 120.15,30.28 gives LatLonPoint(30.28, 120.15).
            val point = LatLonPoint(item.location!!.split(",")[1].toDouble(), item.location!!.split(",")[0].toDouble())
            val poiItem = PoiItem(item.id, point, item.name, item.address)
            // The distance string is carried in the POI's provinceName field.
            poiItem.provinceName = item.distance
            poiItems.add(poiItem)
        }
        return poiItems
    }

    /**
     * Unlike onPoiSearched, this path also zooms so that all the new markers fit.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
        poiOverlay?.addToMap()
        poiOverlay?.zoomToSpan()
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
    }

    /**
     * Replaces the default POI markers with a labelled view per POI whose style depends on
     * selection.
     */
    class ViewPoiOverlay : PoiOverlay {
        var context: Context?

        constructor(context: Context, amap: AMap?, pois: List<PoiItem>?) : super(amap, pois) {
            this.context = context
        }

        /**
         * Inflates a fresh custom_view for each marker and renders it to a bitmap. Selected
         * markers get bold white text on the selected background; others get normal dark text on
         * the normal one.
         */
        override fun getBitmapDescriptor(index: Int, isSelect: Boolean): BitmapDescriptor {
            val viewBuilder = View.inflate(context, R.layout.custom_view, null)

            viewBuilder.isSelected = isSelect
            val title = viewBuilder.findViewById<View>(R.id.title) as TextView
            title.text = getTitle(index)
            title.isSelected = isSelect
            if (isSelect) {
                title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            }else{
                title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            return BitmapDescriptorFactory.fromView(viewBuilder)
        }

        /**
         * All markers start unselected and are added in one call, then kept in mPoiMarks so
         * removeFromMap can take them off again. Any throwable is printed and not rethrown.
         */
        override fun addToMap() {
            try {
                val markOptionsList: MutableList<MarkerOptions> = ArrayList()
                for (i in 0 until mPois.size) {
                    markOptionsList.add(getMarkerOptions(i, false))
                }
                val markerList: MutableList<Marker> = mAMap.addMarkers(markOptionsList as ArrayList<MarkerOptions>, true)
                mPoiMarks.addAll(markerList)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the project reply on the activity and renders it only when data is present.
     */
    class ProjectLeasesListener: HttpCallback<HttpData<ProjectLeasesApi.Bean>> {
        private val owner:OutShopDetailActivity
        constructor(activity: OutShopDetailActivity) : super(activity) {
            owner = activity
        }

        override fun onSucceed(result: HttpData<ProjectLeasesApi.Bean>) {
            val resultData = result.data
            owner.projectLeases = resultData
            if (owner.projectLeases != null) {
                owner.initProjectData(owner.projectLeases!!)
            }

        }
    }

    class ShopListListener : HttpCallback<HttpData<OutShopListApi.Bean>> {
        private val owner:OutShopDetailActivity
        constructor(activity: OutShopDetailActivity) : super(activity) {
            owner = activity
        }

        /**
         * Keeps at most 3 listings and skips the one whose requirementId equals this screen's id.
         * Example: rows A, this listing, B, C, D give A, B, C. An empty or missing reply installs
         * an empty adapter.
         */
        override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
            var tempDatas: MutableList<OutShopListApi.Bean.RowsDTO> = ArrayList<OutShopListApi.Bean.RowsDTO>()

            if (result.data != null
                && result.data.rows != null
                && result.data.rows!!.size > 0) {
                val resultData = result.data.rows!!.toMutableList()
                for (item in resultData) {
                    if (item.requirement.requirementId.equals(owner.requirementId)) {
                        continue
                    }
                    tempDatas.add(item)
                    if (tempDatas.size >= 3) {
                        break
                    }
                }
            }
            // A new adapter and click listener are built for each reply and replace the previous
            // adapter.
            val outShopListAdapter = LookOutShopListAdapter(owner)
            outShopListAdapter.setData(tempDatas)
            // A tap opens another detail screen for that listing with its id and projectId extras;
            // projectId is dereferenced with !!.
            outShopListAdapter.setOnItemClickListener { list, child, position ->
                val item: OutShopListApi.Bean.RowsDTO? =
                    outShopListAdapter.getItem(position) as OutShopListApi.Bean.RowsDTO?

                if (item != null) {
                    val intent = Intent()
                    intent.setClass(owner, OutShopDetailActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("id", item.requirement?.requirementId)
                    bundle.putInt("projectId", item.projectId!!)
                    intent.putExtras(bundle)
                    owner.startActivity(intent)
                }
            }

            owner.detailOtherRv.adapter = outShopListAdapter
        }
    }

    /*
     * 获取项目互动数据
     */
    class InteractionListListener(owner:OutShopDetailActivity) :HttpCallback<HttpData<InteractionListApi.Bean>>(owner){
        val owner = owner
        /**
         * Replaces the stored counts and shows them without any pending local taps.
         */
        override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
            val resultData = result.data
            owner.interactionListData = resultData
            owner.projectZanTv.setText("点赞${owner.interactionListData?.satisfied}")
            owner.projectCaiTv.setText("踩踏${owner.interactionListData?.dissatisfied}")
            owner.projectWuTv.setText("无感${owner.interactionListData?.notInterested}")
        }
    }

    class InteractionInsertListener(owner: OutShopDetailActivity):
        HttpCallback<HttpData<Boolean>>(owner) {
        val owner = owner

        override fun onSucceed(result: HttpData<Boolean>) {
            val data = result.data
            // After a successful insert the counts are read from the server again, so the shown
            // numbers settle on the server totals.
            owner.getInteractionListData(owner.requirementData!!.projectId!!)
        }
    }

    class PeripheralDataListener : HttpCallback<HttpData<LandPeripheralDataApi.Bean>> {
        private val owner:OutShopDetailActivity

        constructor(owner: OutShopDetailActivity) : super(owner) {
            this.owner = owner
        }

        /**
         * The reply is stored before initMapData(0) runs, because initMapData reads
         * peripheralData.
         */
        override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
            val resultData = result.data
            owner.peripheralData = resultData
            owner.initMapData(0)
        }
    }

    class CommentDataListener : HttpCallback<HttpData<UserCommentListApi.Bean>> {
        private val owner:OutShopDetailActivity
        constructor(owner: OutShopDetailActivity) : super(owner) {
            this.owner = owner
        }

        /**
         * Each comment row's content becomes one Danmu, and all are queued as one batch. The title
         * then uses the reply's total rather than the number of rows received.
         */
        override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
            val resultData = result.data
            val dmArray: ArrayList<Danmu> = ArrayList<Danmu>()

            for (item in resultData!!.rows!!) {
                val danmu = Danmu()
                danmu.info = item.content
                dmArray.add(danmu)
            }
            owner.detailCommentDv.enqueueDanMuList(dmArray)
            owner.detailCommentTitleTv.text = "真实点评(${resultData.total}条)"

        }
    }
}
