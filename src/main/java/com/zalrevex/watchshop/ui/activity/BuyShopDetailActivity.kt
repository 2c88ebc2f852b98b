/*
 * Shows one shop listing for sale, found by its requirement id, as a long scrolling page. The page
 * holds a media banner, price and shop facts, project facts, a map of nearby places, interaction
 * counters, other listings, and chat and call buttons. initView reads the id from a view-intent
 * URI or from the extras, then wires every click, scroll and expand handler. initData fills the
 * nearby-type tabs, prepares the map and posts the detail request; the named callback classes
 * handle that result and the other request results, and the init* methods here turn loaded beans
 * into view text. The section tabs, the content scroll listener and the collapsing-toolbar scrim
 * callback share anchorList, isScroll and lastPos to keep the highlighted tab in step with the
 * scroll position. The MapView is passed each matching lifecycle call from the activity.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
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
import android.widget.ImageButton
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
import com.drake.statelayout.StateLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.GetRequest
import com.hjq.shape.view.ShapeButton
import com.hjq.shape.view.ShapeTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.ProjectShopSaleAroundListApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.manager.UserManager
import com.zalrevex.watchshop.other.GpsUtils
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
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.adapter.WonderfulHorizontalAdapter
import com.zalrevex.watchshop.ui.contant.FloorContant
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.dialog.MenuDialog
import com.zalrevex.watchshop.ui.dialog.ShopBottomDialog
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.ext.Ext
import com.zalrevex.watchshop.ui.ext.formatNumber
import com.zalrevex.watchshop.ui.fragment.MeFragment
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.ui.model.PhotoBean
import com.zalrevex.watchshop.ui.msg.ShopContentMessage
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.viewmodel.ProductCenterViewModel
import com.zalrevex.watchshop.widget.CircleImageView
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView
import io.rong.imkit.IMCenter
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import kotlin.math.roundToInt
import q.rorbin.badgeview.Badge

/**
 *@description 购店详情
 * Detail screen for one shop listing for sale, identified by requirementId. It drives the banner,
 * the section tabs, sharing, favourites and contact actions.
 * The activity itself handles tab clicks, scrim changes, POI search results and type-tab clicks,
 * so all of those callbacks read and write the same fields below, and it can be passed directly
 * wherever those callbacks are registered.
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    /**
     * Holds the launch helpers. The bean-taking overload stores the whole bean under
     * requirementType; the other two overloads put only the id, or the id plus a serialized bean,
     * into the intent.
     */
    companion object {
        const val requirementIdType = "requirementIdType"
        const val requirementType = "requirementType"

        @JvmStatic
        fun start(context: Context, bean: ShopDetailApi.Bean?) {
            val intent = Intent(context, BuyShopDetailActivity::class.java)
            // This overload stores the bean under requirementType and its id under "id", the key
            // initView reads.
            intent.putExtra(requirementType, bean)
            // The id goes in even when bean or its requirement is null, in which case the extra
            // holds null.
            intent.putExtra("id", bean?.requirement?.requirementId)
            context.startActivity(intent)
        }

        /**
         * Lightest entry point: only the id travels, and initData later requests everything else
         * for it from the server.
         */
        @JvmStatic
        fun start(context: Context, requirementId: String?) {
            val intent = Intent(context, BuyShopDetailActivity::class.java)
            intent.putExtra("id", requirementId)
            context.startActivity(intent)
        }

        fun start(context: Context, requirementData: ShopDetailApi.Bean, requirementId: String) {
            startActivity(context, Bundle().apply {
                // The Bean is stored under "requirementId" and the id string under "id", the key
                // initView reads.
                putSerializable("requirementId", requirementData)
                putString("id", requirementId)
            }, BuyShopDetailActivity::class.java)
        }

        /**
         * Copies every entry of the bundle into the intent's extras, then launches clazz from the
         * given context.
         */
        private fun startActivity(context: Context, bundle: Bundle, clazz: Class<*>) {
            context.startActivity(Intent(context, clazz).putExtras(bundle))
        }
    }

    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }

    //返回
    private val detailBackIb by lazy { findViewById<ImageView>(R.id.detail_back_ib) }
    val detailBiIb by lazy { findViewById<ImageView>(R.id.detail_bi_ib) }
    private val detailTuIb by lazy { findViewById<ImageView>(R.id.detail_tu_ib) }
    //收藏
    val detailCollectIb by lazy { findViewById<ImageView>(R.id.detail_collect_ib) }
    //分享
    private val detailShareIb by lazy { findViewById<ImageView>(R.id.detail_share_ib) }

    //轮播图片
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter?>  by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter?>>(R.id.detail_top_banner) }//整个banner点

    /**
     * Row that holds the five media-type buttons; initRequirementData hides it when the banner
     * holds at most one distinct media type.
     */
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
    /**
     * Each of these five buttons is keyed in detailTopBtMap by the banner type code it selects,
     * and the click handlers in initView pass that same code to selectBanner.
     */
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }

    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }

    //名称
    private val detailTopProjectNameTv by lazy { findViewById<TextView>(R.id.detail_top_project_name_tv) }
    //名称
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    //标签
    private val detailTopTag by lazy { findViewById<TagView>(R.id.detail_top_tag) }
    //面积
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    //总价
    private val detailTotalPriceTv by lazy { findViewById<TextView>(R.id.detail_total_price_tv) }
    //价格
    private val detailPriceTv by lazy { findViewById<TextView>(R.id.detail_price_tv) }
    //评价标题
    val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    //更多
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }//更多点击
    //展示评价
    val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }//分割线

    //Tab列表
    private val detailTabRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    //内容区
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }//内容的title

    /**
     * Public and mutable, so views can be added here from outside this class as well.
     * The order must match the tab positions, because a tab index is used directly as an index
     * into this list.
     */
    val anchorList: MutableList<View> = ArrayList() //title集合

    //第一条
    //内容区
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
    //平均楼层高度
    private val detailShopHeightTv by lazy { findViewById<TextView>(R.id.detail_shop_height_tv) }
    //最新发布时间
    private val detailShopReleaseTimeTv by lazy { findViewById<TextView>(R.id.detail_shop_release_time_tv) }
    //租期
    private val detailShopLeaseTv by lazy { findViewById<TextView>(R.id.detail_shop_lease_tv) }
    //面宽
    private val detailShopWidthTv by lazy { findViewById<TextView>(R.id.detail_shop_width_tv) }
    //进深
    private val detailShopLenghtTv by lazy { findViewById<TextView>(R.id.detail_shop_lenght_tv) }
    //建筑面积
    private val detailShopPublicAreaTv by lazy { findViewById<TextView>(R.id.detail_shop_public_area_tv) }
    //商铺类型
    private val detailShopTypeTv by lazy { findViewById<TextView>(R.id.detail_shop_type_tv) }
    //楼层
    private val detailShopFloorTv by lazy { findViewById<TextView>(R.id.detail_shop_floor_tv) }
    //户型
    private val detailShopModelTv by lazy { findViewById<TextView>(R.id.detail_shop_model_tv) }
    //租金
    private val detailShopRentPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_rent_price_tv) }
    //物业返点
    private val detailShopPropertyPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_property_price_tv) }

    //第二条
    //最新发布时间
    private val projectTimeTv by lazy { findViewById<TextView>(R.id.project_time_tv) }
    //总户数
    private val projectHouseNumTv by lazy { findViewById<TextView>(R.id.project_house_num_tv) }
    //出租率
    private val projectHouseRatioTv by lazy { findViewById<TextView>(R.id.project_house_ratio_tv) }
    //地址
    private val projectAddressTv by lazy { findViewById<TextView>(R.id.project_address_tv) }
    //占地面积
    private val projectAreaTv by lazy { findViewById<TextView>(R.id.project_area_tv) }
    //营业面积
    private val projectBusAreaTv by lazy { findViewById<TextView>(R.id.project_bus_area_tv) }
    //年限
    private val projectYearsTv by lazy { findViewById<TextView>(R.id.project_years_tv) }
    //容量
    private val projectVolumeTv by lazy { findViewById<TextView>(R.id.project_volume_tv) }
    //版权
    private val projectCopyrightNameTv by lazy { findViewById<TextView>(R.id.project_copyright_name_tv) }
    //名称
    private val projectDeveNameTv by lazy { findViewById<TextView>(R.id.project_deve_name_tv) }
    //用地性质
    private val projectUseAreaTv by lazy { findViewById<TextView>(R.id.project_use_area_tv) }

    //第三条
    //姓名
    private val projectRealNameTv by lazy { findViewById<TextView>(R.id.project_real_name_tv) }
    //名称
    private val projectBuildNameTv by lazy { findViewById<TextView>(R.id.project_build_name_tv) }
    private val projectDestTv by lazy { findViewById<TextView>(R.id.project_dest_tv) }
    private val projectReleaseTimeTv by lazy { findViewById<TextView>(R.id.project_release_time_tv) }
    private val projectReleaseAreaTv by lazy { findViewById<TextView>(R.id.project_release_area_tv) }
    private val projectMoreRatioTv by lazy { findViewById<TextView>(R.id.project_more_ratio_tv) }
    private val projectFirstPriceTv by lazy { findViewById<TextView>(R.id.project_first_price_tv) }
    private val projectDetailTv by lazy { findViewById<TextView>(R.id.project_detail_tv) }

    //第四条
    private val detailExpand1Ll by lazy { findViewById<LinearLayout>(R.id.detail_expand1_ll) }
    private val detailExpand1Bt by lazy { findViewById<Button>(R.id.detail_expand1_bt) }
    private val detailExpandLl by lazy { findViewById<LinearLayout>(R.id.detail_expand_ll) }
    /**
     * Toggles detailExpandLl, while detailExpand1Bt toggles detailExpand1Ll; each button also
     * swaps its own label and arrow.
     */
    private val detailExpandBt by lazy { findViewById<Button>(R.id.detail_expand_bt) }
    val detailContent1 by lazy { findViewById<View>(R.id.detail_content1) }
    val detailContent2 by lazy { findViewById<View>(R.id.detail_content2) }
    val detailContent3 by lazy { findViewById<View>(R.id.detail_content3) }
    val detailContent4 by lazy { findViewById<View>(R.id.detail_content4) }
    val detailContent5 by lazy { findViewById<View>(R.id.detail_content5) }
    val detailContent6 by lazy { findViewById<View>(R.id.detail_content6) }
    /**
     * Facility grid that meFunAdapter fills, laid out in five staggered columns in initView.
     */
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }


    //第五条
    private val mapContainer by lazy { findViewById<MapLinearlayout>(R.id.map_container) }
    /**
     * Its lifecycle methods are called from onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy; its map is read once in initMap.
     */
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }

    /**
     * Holds the overlay that is on the map now, so that the next search or tab switch can remove
     * it before adding a new one; null until the first result arrives.
     */
    private var poiOverlay: ViewPoiOverlay? = null// 用于显示地图上的poi的overlay
    private var searchLatlonPoint: LatLonPoint? = null//新的中心点
    /**
     * doSearchQuery resets it to 0 and passes it as the page number, so every query asks only for
     * the first page.
     */
    private var currentPage = 0// 当前页面，从0开始计数
    /**
     * Starts at -1, which matches no tab, so the first setScrollPos call always pushes a selection
     * to tabAdapter.
     */
    private var lastPos = -1 // 最近的一次点击事件
    /**
     * The poi lists have no empty default. They hold no list at all until a search result (or
     * initMap) assigns them.
     */
    private var poiItems: ArrayList<PoiItem>? = null// poi数据
    /**
     * initMap sets it to a new empty list; updateListview then clears and refills this same
     * instance and hands it to detailTypeRltAdapter.
     */
    private var resultData: ArrayList<PoiItem>? = null
    /**
     * Sent as the asc flag of the same-project listing request, together with orderBy.
     */
    private var isAsc = false

    //第六条
    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }

    //咨询条
    val projectZanTv by lazy { findViewById<TextView>(R.id.project_zan_tv) }
    val projectCaiTv by lazy { findViewById<TextView>(R.id.project_cai_tv) }
    val projectWuTv by lazy { findViewById<TextView>(R.id.project_wu_tv) }

    private val detailZhoubianOtherTv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other_tv) }
    private val detailZhoubianOtherIv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other_iv) }
    private val detailZhoubianOther2Tv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other2_tv) }
    private val detailZhoubianOther2Iv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other2_iv) }
    private val detailOtherRv by lazy { findViewById<RecyclerView>(R.id.detail_other_rv) }
    /**
     * Interaction taps gathered between runs of interactionRunnable, which resets them to zero
     * after each submit. They are added to the server counts for display.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    /**
     * True only after a finger goes down on the content scroll view, and false again after a tab
     * tap. The scroll listener and onGetScrimsSize move the tab highlight only while it is true,
     * so a smooth scroll started by a tab does not re-select tabs as it passes other anchors.
     */
    private var isScroll = false

    //第八条
    private val detailBottomHeadIv by lazy { findViewById<CircleImageView>(R.id.detail_bottom_head_iv) }
    private val detailBottomNameTv by lazy { findViewById<TextView>(R.id.detail_bottom_name_tv) }
    private val detailBottomTypeTv by lazy { findViewById<TextView>(R.id.detail_bottom_type_tv) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }
    private val detailBottomMsgTv by lazy { findViewById<ShapeButton>(R.id.detail_bottom_msg_tv) }
    private val detailBottomCallTv by lazy { findViewById<ShapeButton>(R.id.detail_bottom_call_tv) }


    /**
     * Last scrim state seen by onScrimsStateChange; updateCollectIc reads it to choose the tint of
     * an unselected favourite icon.
     */
    var mShown = false
    /**
     * Fixed keyword list joined by &, passed unchanged as the keyword argument of every POI query
     * that doSearchQuery builds.
     */
    private val searchKey = "jingfang&shangping&zhuzhai&bieshu&yuanlin&gaodishu&waiguan&chehang&nanwang&" +
            "yuanfang&szq&shuimianyang&bianliuxian&shengtaiyuan&gonggongkongjian&fangshechanye&guihuayongdi&" +
            "tianranyihuabao&jijianchanye&jiaoruixingchanye&jiayongdianqi&jiyuanfuwu&gonglu&jiaoyu&gouwu&" +
            "jiaotong&lvyou&xingzheng&linye&fuwuye&gongye&jianzhu&meishu&nongye&qixiang&ningzheng&shengjing&" +
            "sheshi&tushuguan&wenhua&wenti&xiangmu&xinhuashe&xuexiao&yiliao&yiyuan&yujiao&yunye&zhenfu&" +
            "zhongduan&zhongjie"//搜索关键字

    /**
     * Null until the detail has loaded. Most handlers read it with ?., but the project-name click,
     * getShopListData and getShopAroundListData use !!, so they need it loaded first.
     */
    var requirementData: ShopDetailApi.Bean? = null//详情页数据
    /**
     * Set by getProjectSales. Its coordinates and name feed the navigation menu, and its level
     * gates the project-name click.
     */
    var projectSales: ProjectSalesApi.Bean? = null//详情页数据
    /**
     * Read by initMapData. While it is null, switching nearby tabs only tells the result list
     * which tab is active, and the map and list keep their old contents.
     */
    var peripheralData: LandPeripheralDataApi.Bean? = null//详情页数据

    /**
     * Starts empty and holds the banner items for detailTopBanner. The same list instance is
     * handed to DetailBannerAdapter and read in onPageSelected.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()//详情页banner
    /**
     * Server counts; the three interaction buttons show these counts plus the local taps not yet
     * sent.
     */
    var interactionListData: InteractionListApi.Bean? = null
    /**
     * Starts empty and is filled by initView from the intent. It keys the detail, favourite,
     * comment, property and share requests and the chat-card extra.
     */
    var requirementId: String = ""

    private var detailBannerAdapter: DetailBannerAdapter? = null
    // 项目详情Tab适配器
    var tabAdapter: DetailTabAdapter? = null//tab的adapter

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    private var detailBuyShopAdapter: LookBuyShopListAdapter? = null
    /**
     * Taken from mapView once in initMap. initProjectData uses it with !!, and initData runs
     * initMap before it posts the detail request.
     */
    private var aMap: AMap? = null
    /**
     * The last query sent. onPoiSearched drops results whose query differs, so a late answer to an
     * older search cannot replace the current list.
     */
    private var query: PoiSearch.Query? = null
    var msgBadge: Badge? = null
    /**
     * Paging for this list starts at 1, unlike currentPage, which counts from 0. The two counters
     * cannot be swapped without an off-by-one. 10 items per page.
     */
    private var pageIndex = 1
    /**
     * getShopListData always sends pageIndex 1 with this size, so the other-listings section shows
     * at most 10 rows.
     */
    private var pageSize = 10
    /**
     * Field name sent as the only entry of the order list in getShopListData.
     */
    private var orderBy="created_time"
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Rebuilt for every query in doSearchQuery, with this activity as its listener.
     */
    private var poiSearch: PoiSearch? = null

    /**
     * Built in initView. Its keys are the banner type codes 21, 22, 1, 2 and 31, which equal
     * BannerBean.type; page changes, button taps and initRequirementData use them to find the
     * matching button.
     */
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    /**
     * Adapter of the five-column facility grid set up in initView.
     */
    var meFunAdapter: MeFunAdapter? = null
    /**
     * funTitles, funIcs and funTags each hold 12 entries in the same order, so one index names one
     * facility's label, icon and tag string; setFunListData relies on the first two lining up.
     */
    private val funTitles =
        arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")

    private val funIcs =
        arrayOf(R.drawable.detail_facility_water_ic, R.drawable.detail_facility_gas_ic,
            R.drawable.detail_facility_ciga_ic, R.drawable.detail_facility_dirt_ic,
            R.drawable.detail_facility_p_ic, R.drawable.detail_facility_outer_ic,
            R.drawable.detail_facility_ele_ic, R.drawable.detail_facility_l_ic,
            R.drawable.detail_facility_mh_ic, R.drawable.detail_facility_380_ic,
            R.drawable.detail_facility_net_ic, R.drawable.detail_facility_kt_ic)

    /**
     * Public and in the same order as funTitles, so a tag string found at index i describes the
     * facility labelled funTitles[i].
     */
    val funTags =
        arrayOf("waterSupply","naturalGas","fluePipe","drainContaminationPipe","parkingSpace","outdoorBusinessArea","elevator","terrace","openFlame","threePhaseAlternatingCurrent","network","centralAirConditioning")

    /**
     * Nearby search categories; index 0 is the default. The array order is the tab order added in
     * initData.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")
    /**
     * Category argument of the POI query. It starts at the first tab's label, and nothing in this
     * class assigns it again.
     */
    private var searchType = items[0]//搜索类型

    /**
     * Posted 2 s after the last interaction tap. Submits the collected interaction data, then
     * clears the counters.
     */
    private val interactionRunnable = Runnable {
        // addInteractionData copies the three counters into the request before it returns, so
        // zeroing them afterwards does not change what was just sent. If it returns early because
        // no detail has loaded yet, the reset below still drops those taps.
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    private val wonderfulAdapter: WonderfulHorizontalAdapter by lazy { WonderfulHorizontalAdapter() }

    /**
     * Built on first access only; the vertical layout manager is set once, when the dialog is
     * created.
     */
    private val mBottomSheetDialog by lazy {
        ShopBottomDialog(this@BuyShopDetailActivity).apply {
            setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        }
    }

    private lateinit var mDetailTabRecyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private var mTxlHome: XCollapsingToolbarLayout? = null
    private var mStateLayout: StateLayout? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_detail
    }
    private lateinit var mWonderTabRecyclerView: RecyclerView

    //商品相关model
    private lateinit var model: ProductCenterViewModel
    private val mView by lazy(mode = LazyThreadSafetyMode.NONE) {

    }

    /**
     * MapView needs onCreate with the saved state before it can draw; the lifecycle overrides
     * further down forward the matching calls to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
    }

    override fun initView() {
        // A VIEW intent carries the id as the "id" query parameter of its URI; any other launch
        // reads the "id" extra that the start overloads write.
        intent.apply {
            val action = this.action
            if (Intent.ACTION_VIEW == action) {
                val uri = data
                if (uri != null) {
                    this@BuyShopDetailActivity.requirementId = uri.getQueryParameter("id") + ""
                }
            } else {
                this@BuyShopDetailActivity.requirementId = getString("id")
            }
        }
        if (requirementId.isNullOrBlank()) {
            finish()
        }

        detailTopBtMap = mutableMapOf(
            21 to detailTopDroneBt,
            22 to detailTopVrBt,
            1 to detailTopVideoBt,
            2 to detailTopImageBt,
            31 to detailTopLiveBt
        )

        mapContainer.setScrollView(detailContentSs)
        // The order of this menu list is the position that ProjectAddressMenuListener switches on:
        // 0, 1 and 2 open the three navigation apps in the order listed.
        projectAddressTv.setOnClickListener {
            val menuStr = mutableListOf("百度", "高德", "腾讯")
            MenuDialog.Builder(this)
                .setGravity(Gravity.CENTER)
                .setList(menuStr)
                .setListener(ProjectAddressMenuListener(this, this))
                .show()
        }
        detailTopProjectNameTv.setOnClickListener {
            // Level 3 projects only show a toast. Any other level, or no projectSales yet, opens
            // the project page, which needs requirementData loaded because projectId is read with
            // !!.
            if (projectSales?.level != null && projectSales?.level == 3) {
                toast("数据采集中")
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClass(this, ProjectDetailActivity::class.java)
            intent.putExtras(Bundle().apply {
                putInt("projectId", requirementData!!.projectId)
            })
            startActivity(intent)
        }
        detailBackIb.setOnClickListener { finish() }
        // Builds a new share sheet on each tap. requirement is captured now, so the two share
        // handlers use the listing as it was when the sheet opened.
        detailShareIb.setOnClickListener {
            val requirement = requirementData?.requirement
            val bottomSheetView: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_share, FrameLayout(this), false)
            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(bottomSheetView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // First option: loads the first shop image as a Bitmap, and PosterShareTarget
                    // handles the sharing once the image arrives. With no images, the sheet closes
                    // and nothing is shared.
                    val shopImages = requirementData?.shopImages
                    if (!shopImages.isNullOrEmpty()) {
                        Glide.with(this@BuyShopDetailActivity)
                            .asBitmap()
                            .load(shopImages[0])
                            .into(PosterShareTarget(this@BuyShopDetailActivity, requirement))
                    }
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // Second option shares a web link made of the shop page URL with the
                    // requirement id appended, plus the listing's title and description.
                    WxLoginUtil.shareWeb(
                        H5Contant.shopUrl + requirementId,
                        requirement?.title,
                        requirement?.requirementDescribe,
                        "WXSceneTimeline"
                    )
                }
                .setOnClickListener(R.id.poster_share_cancel_tv) { dialog, _ ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .setBackgroundDimAmount(0.5f)
                .show()
        }
        detailCollectIb.setOnClickListener {
            // The icon's selected state mirrors the favourite status: selected sends a delete,
            // unselected sends an add for business type SALE. The state flips only in the success
            // callbacks, so a failed request leaves the icon as it was.
            if (it.isSelected) {
                EasyHttp.delete(this)
                    .api(DelCollectApi().also {
                        it.id = requirementId + ""
                    })
                    .request(DelCollectListener(this))
            } else {
                EasyHttp.post(this)
                    .api(AddCollectApi().apply {
                        setFavoriteId(requirementId + "")
                        setBusinessType("SALE")
                    })
                    .request(AddCollectListener(this))
            }
        }
        // Comparing needs a signed-in user; otherwise a toast is shown and the one-tap login flow
        // starts. The loaded bean, which may be null, is passed under "info".
        detailBiIb.setOnClickListener {
            val userInfo = UserManager.getUser()
            if (userInfo == null) {
                toast("请先登录～～")
                OneLoginBuilder.getInstance().loginAuth(this)
            } else {
                val intent = Intent(this, BuyShopCompareListActivity()::class.java)
                intent.putExtras(Bundle().apply {
                    putSerializable("info", requirementData as Serializable?)
                })
                startActivity(intent)
            }
        }
        // Builds a share poster in a dialog from the loaded detail. The poster can then be shared
        // as an image to two chat targets or saved to the gallery. Each option snapshots
        // posterContentLl at the moment of the tap, so it captures the poster as it is rendered
        // then.
        detailTuIb.setOnClickListener {
            val bottomSheetView: View = LayoutInflater.from(this)
                .inflate(R.layout.dialog_shop_poster, FrameLayout(this), false)
            val posterContentLl: LinearLayout = bottomSheetView.findViewById(R.id.poster_content_ll)
            val posterHeaderIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_header_iv)
            val posterNameTv: AppCompatTextView = bottomSheetView.findViewById(R.id.poster_name_tv)
            val posterTypeTv: ShapeTextView = bottomSheetView.findViewById(R.id.poster_type_tv)
            val posterShopTitleTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_shop_title_tv)
            val posterShopTag: TagView = bottomSheetView.findViewById(R.id.poster_shop_tag)
            val posterShopAddressTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_shop_address_tv)
            val posterShopAreaTv: TextView = bottomSheetView.findViewById(R.id.poster_shop_area_tv)
            val posterShopPriceTv: TextView =
                bottomSheetView.findViewById(R.id.poster_shop_price_tv)
            val posterShopImageIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_shop_image_iv)
            val posterWxAppIv: AppCompatImageView =
                bottomSheetView.findViewById(R.id.poster_wx_app_iv)
            val posterShareBottomDrawer: View =
                bottomSheetView.findViewById(R.id.bottomDrawer)
            val posterShareWxLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_wx_ll)
            val posterSharePyqLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_wx_pyq_ll)
            val posterShareBdLl: LinearLayout =
                bottomSheetView.findViewById(R.id.poster_share_bd_ll)
            val posterShareCancelTv: AppCompatTextView =
                bottomSheetView.findViewById(R.id.poster_share_cancel_tv)

            val requirement = requirementData?.requirement
            // contactGender 1 picks the woman avatar drawable; any other value, or no requirement
            // at all, picks the default head.
            if (requirement != null && requirement.contactGender == 1) {
                posterHeaderIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                posterHeaderIv.setImageResource(R.drawable.me_head_ic)
            }

            posterNameTv.text = requirement?.contactName
            posterTypeTv.text = "${requirement?.contactIdentity}"
            posterShopTitleTv.text = requirement?.title
            val userTag = requirementData?.tags
            // At most four tags reach the poster because the counter stops adding at 4; six tags
            // give the first four. With no tags the tag view is hidden.
            if (!userTag.isNullOrEmpty()) {
                var maxTagNum = 0
                val tagList = mutableListOf<TagInfo>()
                userTag.forEach {
                    if (maxTagNum < 4) {
                        maxTagNum++
                        val tagInfo = TagInfo(it.toString())
                        tagInfo.radius = 1f
                        tagInfo.layoutColor = Color.TRANSPARENT
                        tagInfo.layoutBorderColor = Color.parseColor("#CDCDCD")
                        tagInfo.layoutBorderSize = 0.5f
                        tagInfo.tagTextColor = Color.parseColor("#333333")

                        tagInfo.tagTextSize = 13f

                        tagList.add(tagInfo)
                    }
                }
                posterShopTag.addTags(tagList)
            } else {
                posterShopTag.visibility = View.GONE
            }
            // Builds "位于" plus the district names, then a space and the plate, then a space and
            // the project name. The district and plate parts are skipped when absent, but the last
            // space and projectSales?.projectName are always appended.
            val addressStr = StringBuilder()
            val districts = requirement?.districts
            if (!districts.isNullOrEmpty()) {
                addressStr.append("位于")
                for (i in districts) {
                    // Each district code becomes a name through DistrictEnum, and the names are
                    // joined with no separator.
                    val name = DistrictEnum.getNameByCode(i)
                    addressStr.append(name)
                }
            }
            val plate = requirement?.plate
            if (plate != null) {
                addressStr.append(" ")
                addressStr.append(plate)
            }
            addressStr.append(" ")
            addressStr.append(projectSales?.projectName)
            posterShopAddressTv.text = addressStr
            val area = requirementData?.area
            if (area != null) {
                // The span covers the last two characters, the m² unit, at 75% size; for "120m²"
                // that is indexes 3 to 5.
                val areaStr = "${formatNumber(area)}m²"
                val spannableString = SpannableString(areaStr)
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f),
                    areaStr.length - 2,
                    areaStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                posterShopAreaTv.text = spannableString
            } else {
                posterShopAreaTv.text = "暂无"
            }
            val totalSalesPrice = requirementData?.totalSalesPrice
            if (totalSalesPrice != null) {
                // The price is shown in units of 10,000 through the division, and the span again
                // shrinks the last two characters, which are the unit.
                val areaStr = "${totalSalesPrice / 10000}万元"
                val spannableString = SpannableString(areaStr)
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f),
                    areaStr.length - 2,
                    areaStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                posterShopPriceTv.text = spannableString
            } else {
                posterShopPriceTv.text = "暂无"
            }
            // Stays empty when there are no shop images; otherwise it is the first image, the same
            // one the banner lists first among images.
            var shopImageUrl = ""
            val shopImages = requirementData?.shopImages
            if (!shopImages.isNullOrEmpty()) {
                shopImageUrl = shopImages[0]
            }
            GlideApp.with(context)
                .load(shopImageUrl)
                .error(getImageError(context))
                .placeholder(getImageLoading(context))
                .fallback(getImageError(context))
                .into(posterShopImageIv)

            // 生成二维码
            val bitmap: Bitmap = QrCodeUtil.createQRCodeBitmap(H5Contant.shopUrl + requirementId, 480, 480)
            // The QR code holds the same shop URL that the link share uses, rendered at 480 by 480
            // pixels.
            posterWxAppIv.setImageBitmap(bitmap)

            BaseDialog.Builder<BaseDialog.Builder<*>>(this)
                .setContentView(bottomSheetView)
                .setOnClickListener(R.id.poster_share_wx_ll) { dialog, _ ->
                    dialog?.dismiss()
                    // The second shareImage argument is half the snapshot's width. The third is 0
                    // here and 1 in the next option, which is the only difference between the two
                    // chat shares.
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(sBitmap, (sBitmap.width * 0.5).toInt(), 0)
                }
                .setOnClickListener(R.id.poster_share_wx_pyq_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    WxLoginUtil.shareImage(sBitmap, (sBitmap.width * 0.5).toInt(), 1)
                }
                .setOnClickListener(R.id.poster_share_bd_ll) { dialog, _ ->
                    dialog?.dismiss()
                    val sBitmap: Bitmap = ScreenShotUtil.loadBitmapFromView(posterContentLl)
                    // Saves the same snapshot to the gallery under the listing title, then shows
                    // the toast.
                    ScreenShotUtil.saveBitmap2Gallery(requirement?.title, sBitmap)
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

        // The adapter gets the same detailBannerData instance, so appending to that list in
        // initRequirementData and then calling notifyDataSetChanged is enough to show the new
        // items.
        detailBannerAdapter = DetailBannerAdapter(this, detailBannerData)
        detailTopBanner.apply {
            // The false second argument turns off the banner's endless loop, so page positions
            // equal indexes into detailBannerData; onPageSelected and selectBanner rely on that.
            setAdapter(detailBannerAdapter, false)
            setScrollTime(1200)
            setOnBannerListener { _, position ->
                val bannerData: BannerBean? =
                    detailBannerAdapter?.getData(position)
                // Types 21, 22 and 31 open the item's fileUrl in VrBrowserActivity and stop there.
                // Every other type, such as a video or an image, falls through to the photo list.
                if (bannerData != null && bannerData.type == 21) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                } else if (bannerData != null && bannerData.type == 22) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                } else if (bannerData != null && bannerData.type == 31) {
                    VrBrowserActivity.start(activity, bannerData.fileUrl)
                    return@setOnBannerListener
                }
                // The photo list holds a header and the video if one exists, then a header and one
                // entry per image; one video and three images make six entries. It is built from
                // requirementData, not from the tapped item, so the tapped position is not passed
                // on.
                val photoList = mutableListOf<PhotoBean>()
                requirementData?.shopVideo?.let {
                    if (it.isNotEmpty()) {
                        photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                            content = "视频"
                        })
                        photoList.add(PhotoBean(type = PhotoBean.TYPE_VIDEO).apply {
                            content = it
                            fileUrl = it
                        })
                    }
                }
                requirementData?.shopImages?.let {
                    if (it.isNotEmpty()) {
                        photoList.add(PhotoBean(PhotoBean.VIEW_TYPE_HEADER).apply {
                            content = "图片"
                        })
                        it.forEach { s ->
                            photoList.add(PhotoBean().apply {
                                content = s
                            })
                        }
                    }
                }
                val intent = Intent(this@BuyShopDetailActivity, PhotoListActivity()::class.java)
                intent.putExtras(Bundle().apply {
                    // The cast works because mutableListOf creates an ArrayList, and it lets the
                    // list go into the Bundle as Serializable.
                    putSerializable("photoList", photoList as ArrayList)
                })
                startActivity(intent)
            }
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Highlights only the button whose key equals the type of the shown item, so
                    // swipes and button taps leave the same button state.
                    val bannerData = detailBannerData[position]
                    detailTopBtMap.forEach {
                        it.value.isSelected = bannerData.type == it.key
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // Each media button jumps the banner to the first item of its type; see selectBanner.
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

        // reviewType 1 with the requirement id as uniqueId are the same parameters that
        // getProjectCommentData sends for the preview.
        detailCommentMoreTv.setOnClickListener {
            val intent = Intent(this, UserCommentActivity()::class.java)
            intent.putExtra("reviewType", 1)
            intent.putExtra("uniqueId", requirementId)
            startActivity(intent)
        }

        // 详情头部Tab分类
        tabAdapter = DetailTabAdapter(this)
        // The activity is the tab listener, so tab taps arrive in onTabSelected.
        tabAdapter?.setOnTabListener(this)
        detailTabRv?.adapter = tabAdapter

        // Returns false so the scroll view still handles the touch. A touch-down only records that
        // the user, not a tab tap, now drives the scroll.
        detailContentSs.setOnTouchListener { _, ev ->
            if (ev?.action == MotionEvent.ACTION_DOWN) {
                isScroll = true
            }
            return@setOnTouchListener false
        }

        detailContentSs.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isScroll) {
                // Walks the tabs from last to first and selects the first one whose anchor top
                // lies above scrollY. With anchor tops 0, 800 and 1600, scrollY 900 picks tab 1,
                // while scrollY 0 picks none and keeps the current tab. anchorList needs at least
                // tabAdapter.itemCount entries, or the lookup throws.
                for (i in tabAdapter!!.itemCount - 1 downTo 0) {
                    if (scrollY > anchorList[i].top) {
                        setScrollPos(i)
                        return@setOnScrollChangeListener
                    }
                }
            }
        }
        // Lets ImmersionBar offset the toolbar by the status bar height, so the toolbar sits below
        // it while the page draws under the status bar.
        ImmersionBar.setTitleBar(this, detailTopTb)
        // The activity gets the scrim callbacks, onGetScrimsSize and onScrimsStateChange, from the
        // collapsing header.
        detailTopXtl.setOnScrimsListener(this)

        meFunAdapter = MeFunAdapter(this)
        detailFacilRv.adapter = meFunAdapter
        // Five columns, stacked vertically.
        detailFacilRv.layoutManager = StaggeredGridLayoutManager(
            5,
            RecyclerView.VERTICAL
        )


        // Each tap adds to the local count and shows the server count plus local taps, so a server
        // count of 10 and 3 taps shows 13. The tap also restarts the 2-second timer, so the counts
        // go out only after a 2-second pause following the last tap on any of the three buttons,
        // all in one request.
        projectZanTv.setOnClickListener {
            zanNum += 1
            val currentNum = interactionListData?.satisfied?.plus(zanNum)
            projectZanTv.text = "点赞${currentNum}"

            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectCaiTv.setOnClickListener {
            caiNum += 1
            val currentNum = interactionListData?.dissatisfied?.plus(caiNum)
            projectCaiTv.text = "踩踏${currentNum}"

            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }
        projectWuTv.setOnClickListener {
            wuNum += 1
            val currentNum = interactionListData?.notInterested?.plus(wuNum)
            projectWuTv.text = "无感${currentNum}"

            removeCallbacks(interactionRunnable)
            postDelayed(interactionRunnable, 2000)
        }

        // The type tabs and the result list use separate adapters, and onTypeTabSelected keeps
        // them in step.
        detailTypeTabAdapter = DetailTypeTabAdapter(this)
        detailTypeTabRv.adapter = detailTypeTabAdapter
        detailTypeRltAdapter = DetailTypeRltAdapter(this)
        detailTypeRltRv.adapter = detailTypeRltAdapter

        detailBuyShopAdapter = LookBuyShopListAdapter(this)
        // Tapping another listing opens a new detail screen for it. The row must carry a
        // projectId, because it is read with !!.
        detailBuyShopAdapter!!.setOnItemClickListener { _, _, position ->
            val shopDetailInfo = detailBuyShopAdapter?.getItem(position)
            if (shopDetailInfo != null) {
                val intent = Intent()
                intent.setClass(this, BuyShopDetailActivity::class.java)
                intent.putExtras(Bundle().apply {
                    putString("id", shopDetailInfo.requirement?.requirementId)
                    putInt("projectId", shopDetailInfo.projectId!!)
                })
                startActivity(intent)
            }
        }
        detailOtherRv.adapter = detailBuyShopAdapter
        // If the drawable lookup returns null, the decoration keeps its default divider.
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        drawable?.let { divider.setDrawable(it) }
        detailOtherRv.addItemDecoration(divider)

        // Toggles the first folding block between GONE and VISIBLE and swaps the label and arrow
        // to match. setBounds is needed because setCompoundDrawables draws with the drawable's own
        // bounds, which are empty until they are set.
        detailExpand1Bt.setOnClickListener {
            val expandBt = it as Button
            if (detailExpand1Ll.visibility == View.GONE) {
                expandBt.text = "收起"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_less, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpand1Ll.visibility = View.VISIBLE
            } else {
                expandBt.text = "展开"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_more, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpand1Ll.visibility = View.GONE
            }
        }
        // Same toggle as above, for the second folding block, driven by its own button.
        detailExpandBt.setOnClickListener {
            val expandBt = it as Button
            if (detailExpandLl.visibility == View.GONE) {
                expandBt.text = "收起"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_less, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpandLl.visibility = View.VISIBLE
            } else {
                expandBt.text = "展开"
                val balanceDrawable =
                    resources.getDrawable(R.drawable.detail_expend_more, null)
                //调整右侧图片的大小
                balanceDrawable.setBounds(
                    0,
                    0,
                    balanceDrawable.minimumWidth,
                    balanceDrawable.minimumHeight
                )
                expandBt.setCompoundDrawables(null, null, balanceDrawable, null)
                detailExpandLl.visibility = View.GONE
            }
        }
        // Left tab of the other-listings section: it becomes bold and selected, shows its
        // indicator and loads listings from the same project. The right tab below mirrors this and
        // loads listings around the project; the two handlers must stay symmetric so that exactly
        // one tab looks active.
        detailZhoubianOtherTv.setOnClickListener {
            val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            detailZhoubianOtherTv.typeface = typeface
            detailZhoubianOther2Tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            detailZhoubianOtherTv.isSelected = true
            detailZhoubianOther2Tv.isSelected = false

            detailZhoubianOtherIv.visibility = View.VISIBLE
            detailZhoubianOther2Iv.visibility = View.GONE

            getShopListData()
        }
        detailZhoubianOther2Tv.setOnClickListener {
            detailZhoubianOtherTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            val typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            detailZhoubianOther2Tv.typeface = typeface

            detailZhoubianOtherTv.isSelected = false
            detailZhoubianOther2Tv.isSelected = true

            detailZhoubianOtherIv.visibility = View.GONE
            detailZhoubianOther2Iv.visibility = View.VISIBLE

            getShopAroundListData()
        }

        // Chat needs a signed-in user; otherwise a toast is shown and the user is sent to
        // HomeActivity with MeFragment at position 2.
        detailBottomMsgTv.setOnClickListener {
            if (UserManager.getUser() == null) {
                toast("请先登录～～")
                HomeActivity.start(this, MeFragment::class.java, 2)
                return@setOnClickListener
            }
            // The chat partner is the listing's createdBy; without it, the tap does nothing.
            val targetId = requirementData?.requirement?.createdBy
            if (targetId != null) {
                val requirementDTO = requirementData?.requirement
                val addressStr = StringBuilder()
                val districts = requirementDTO?.districts
                if (!districts.isNullOrEmpty()) {
                    for (i in districts) {
                        val name = DistrictEnum.getNameByCode(i)
                        addressStr.append(name)
                    }
                }
                val plate = requirementDTO?.plate
                if (plate != null) {
                    addressStr.append(" ")
                    addressStr.append(plate)
                }
                var areaStr = "暂无"
                val area = requirementData?.area
                if (area != null) {
                    val sizeArea = "${formatNumber(area)}m²"
                    val spannableString = SpannableString(sizeArea)
                    spannableString.setSpan(
                        RelativeSizeSpan(0.75f),
                        sizeArea.length - 2,
                        sizeArea.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // toString drops the span that was just set, so the card carries plain text
                    // such as "120m²"; "暂无" stays when area is null.
                    areaStr = spannableString.toString()
                }
                // The price text falls back to "-" when there is no total price; otherwise it is
                // the quotient by 10,000 with the unit, again as plain text.
                var priceStr = "-"
                val price = requirementData?.totalSalesPrice
                if (price != null) {
                    val sizePrice = "${price / 10000}万元"
                    val spannableString = SpannableString(sizePrice)
                    spannableString.setSpan(
                        RelativeSizeSpan(0.75f),
                        sizePrice.length - 2,
                        sizePrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    priceStr = spannableString.toString()
                }
                var shopImageUrl = ""
                val shopImages = requirementData?.shopImages
                if (!shopImages.isNullOrEmpty()) {
                    shopImageUrl = shopImages[0]
                }
                // The card fields are the title, the first image URL (empty without images), the
                // project name, the area and price text, and the tags joined by commas.
                val messageContent: ShopContentMessage = ShopContentMessage.obtain(
                    requirementDTO?.title,
                    shopImageUrl,
                    requirementData?.projectName,
                    areaStr,
                    priceStr,
                    requirementData?.tags?.joinToString(",")
                )
                // The extra carries a fixed prefix followed by the requirement id.
                messageContent.setExtra("BUY-DSKPFGX-SHOP-DSKPFGX-$requirementId")
                val msg = Message.obtain(
                    targetId,  //targetId
                    Conversation.ConversationType.PRIVATE,  //会话类型
                    messageContent
                )
                // The card is sent at once, before the conversation screen opens, and the title is
                // passed as both push arguments.
                IMCenter.getInstance()
                    .sendMessage(msg, messageContent.title, messageContent.title, null)

                val intent = Intent(this, MyConversationActivity()::class.java)
                // The conversation type travels as its lower-cased name, alongside the target id
                // and the contact name as title.
                val typeStr: String = Conversation.ConversationType.PRIVATE.getName().lowercase(Locale.getDefault())
                intent.putExtra("ConversationType", typeStr)
                intent.putExtra("targetId", targetId)
                intent.putExtra(
                    "title",
                    requirementData?.requirement?.contactName
                ) // 会话标题
                intent.putExtra("disableSystemEmoji", false) // true 关闭系统表情，false开启系统表情
                startActivity(intent)
            }
        }
        detailBottomCallTv.setOnClickListener {
            val requirement = requirementData?.requirement
            if (requirement != null) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. Before the detail has loaded, the tap does nothing.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:" + requirement.contactNumber)
                intent.data = data
                context.startActivity(intent)
            }
        }
    }

    /**
     * Order matters here. The tabs get their labels in items order, so a tab's position equals the
     * index that initMapData switches on. initMap runs before the detail request, so aMap exists
     * when project data adds its marker. post defers the request until the current message has
     * finished.
     */
    override fun initData() {
        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        initMap()
        post {
            getShopDetail(requirementId)
        }
    }

    /**
     * Moves the banner to the first item of the given type, so type 2 with item types [21, 1, 2,
     * 2] jumps to index 2, and then highlights only that type's button. With no item of that type
     * the banner stays where it is, but the button is still highlighted.
     */
    private fun selectBanner(type: Int) {
        detailBannerData.let {
            for ((index, bannerBean) in it.withIndex()) {
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    break
                }
            }
        }
        for (buttonKey in detailTopBtMap.keys) {
            detailTopBtMap[buttonKey]?.apply { isSelected = type == buttonKey }
        }
    }


    /**
     * A selected icon always uses the primary colour. Otherwise the tint follows the toolbar: the
     * icon colour while the scrim is shown, white over the banner.
     */
    fun updateCollectIc() {
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (mShown) R.color.common_icon_color else R.color.white
                )
            )
    }

    /**
     * 地图相关
     */
    private fun initMap() {
        // The null check keeps the map from being fetched and configured twice. resultData, in
        // contrast, is replaced with a new empty list on every call.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener {
        }
    }


    private fun setUpMap() {
        // The camera starts at a fixed coordinate at zoom 14; the project marker added later in
        // initProjectData does not move it.
        val latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        // With showMyLocation(false), the location layer stays hidden even though
        // isMyLocationEnabled is set to true below.
        myLocationStyle.showMyLocation(false)
        aMap?.myLocationStyle = myLocationStyle
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false//禁用缩放控件
        uiSettings?.isMyLocationButtonEnabled = false//禁用定位按钮
        // Pinch zoom keeps the map centre fixed instead of zooming around the fingers.
        uiSettings?.setGestureScaleByMapCenter(true);
        uiSettings?.isTiltGesturesEnabled = false//禁用倾斜手势
        uiSettings?.isRotateGesturesEnabled = false//禁用旋转手势
        aMap?.isMyLocationEnabled = true //是否显示定位图标
    }

    /**
     * 获取房源需求详情
     * 采用get请求的方式
     * @param id 需求id
     */
    private fun getShopDetail(id: String?) {
        // The detail result is handled by GetShopDetailListener.
        val getRequest = EasyHttp.get(this).api(ShopDetailApi().setId(id)) as GetRequest
        getRequest.request(GetShopDetailListener(this))
    }

    // Fills the detail views from the loaded requirement data
    fun initRequirementData() {
        // A null favorite counts as not collected. Only the collected tint is set here; the
        // unselected tint is left to onScrimsStateChange and updateCollectIc.
        detailCollectIb.isSelected = requirementData?.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        }

        detailTopTitleTv.text = requirementData?.requirement?.title

        // Tags are added to the header tag view only when the list is non-empty, using smaller
        // text and corners than the poster tags.
        requirementData?.tags?.let { list ->
            if (list.isNotEmpty()) {
                val listDate = mutableListOf<TagInfo>()
                list.forEach { name ->
                    TagInfo(name.toString()).apply {
                        radius = 0.5f
                        layoutColor = Color.TRANSPARENT
                        layoutBorderColor = Color.parseColor("#CDCDCD")
                        layoutBorderSize = 0.5f
                        tagTextColor = Color.parseColor("#333333")
                        tagTextSize = 11f
                        listDate.add(this)
                    }
                }
                detailTopTag.addTags(listDate)
            }
        }
        // A non-null area shows as the formatted number plus m², with the unit at 75%; null shows
        // "暂无".
        requirementData?.area?.let { number ->
            val str = number.formatNumber()+"m²"
            detailAreaTv.text = SpannableString(str).apply {
                this.setSpan(RelativeSizeSpan(0.75f), str.length - 2, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } ?: run {
            detailAreaTv.text = "暂无"
        }
        // A price whose Int value is 0 shows a fixed label instead of a number. Otherwise it is
        // shown in units of 10,000, rounded, so 1,234,567 becomes "123万元" with the last two
        // characters at 75%.
        requirementData?.totalSalesPrice?.let { number ->
            if (number.toInt() == 0) {
                detailTotalPriceTv.text = "面议"
            } else {
                val str = "${(number / 10000).roundToInt()}万元"
                detailTotalPriceTv.text = SpannableString(str).apply {
                    this.setSpan(RelativeSizeSpan(0.75f), str.length - 2, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } ?: run {
            detailTotalPriceTv.text = "暂无"
        }
        // Uses the same zero rule as the total price. The span covers the last four characters,
        // the unit "元/m²", instead of two.
        requirementData?.unitPrice?.let { number ->
            if (number.toInt() == 0) {
                detailPriceTv.text = "面议"
            } else {
                val str = "${number.formatNumber()}元/m²"
                detailPriceTv.text = SpannableString(str).apply {
                    this.setSpan(RelativeSizeSpan(0.75f), str.length - 4, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } ?: run {
            detailPriceTv.text = "暂无"
        }
        // Banner items are appended in a fixed order: panorama (21), VR (22), video (1), each
        // image (2) and livestream (31), each only when its source is non-empty. The list is not
        // cleared first, so every call adds to what is already there.
        requirementData.let { bean ->
            bean?.panoramaCover?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 21   //3D视角
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = bean?.panoramaLink
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.virtualRealityCover?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 22   //VR视角
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = bean?.virtualRealityLink
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.shopVideo?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 1   //商家实拍、视频
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = it
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.shopImages?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        val bannerBean = BannerBean()
                        bannerBean.type = 2   //商家实拍、图片
                        bannerBean.coverUrl = it
                        bannerBean.fileUrl = it
                        detailBannerData.add(bannerBean)
                    }
                }
            }
            // A livestream item has an empty cover; only its fileUrl is used, when a tap opens
            // VrBrowserActivity.
            bean?.livestream?.let { stream ->
                if (stream.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 31   //直播间
                    bannerBean.coverUrl = ""
                    bannerBean.fileUrl = stream
                    detailBannerData.add(bannerBean)
                }
            }

            // Collects the distinct types and highlights the first item's button. Item types [1,
            // 2, 2, 2] give {1, 2}: the video button is selected, the drone, VR and live buttons
            // are hidden, and the row shows because two types exist. Images alone give {2} and
            // hide the row.
            val dataSet = mutableSetOf<Int>()
            detailBannerData.forEachIndexed { index, bannerBean ->
                val type = bannerBean.type
                dataSet.add(type)
                if (index == 0) {
                    if (detailTopBtMap.containsKey(type)) {
                        detailTopBtMap[type]?.isSelected = true
                    }
                }
            }

            detailTopBtMap.keys.forEach { key ->
                if (dataSet.contains(key)) {
                    detailTopBtMap[key]?.setVisibility(View.VISIBLE)
                } else {
                    detailTopBtMap[key]?.setVisibility(View.GONE)
                }
            }
            if (dataSet.size <= 1) {
                detailTopTabLl.setVisibility(View.GONE)
            } else {
                detailTopTabLl.setVisibility(View.VISIBLE)
            }

            // One refresh after all appends, so the adapter sees the whole list at once.
            detailBannerAdapter?.notifyDataSetChanged()

            // Height, and width and depth below, are joined to "m" as strings; a null value shows
            // "-".
            detailShopHeightTv.text = if (bean?.height == null) "-" else bean.height + "m"   //层高
            detailShopReleaseTimeTv.text = bean?.deliveryTime ?: "-"   //发布时间

            val leases = bean?.leases
            // Only the first lease is described. Its brand, rent and years are joined with 、 and
            // each part is skipped when blank, so a blank brand, rent "80" and years "5" give
            // "80元/m²/月、5年"; all three blank leave the text empty. An empty or missing list shows
            // the no-lease label.
            if (leases != null && leases.isNotEmpty()) {
                val leassStr = StringBuffer()
                leases[0].let {
                    if (!it.brand.isNullOrBlank()) leassStr.append(it.brand)
                    if (!it.rent.isNullOrBlank()) {
                        if (leassStr.isNotEmpty()) leassStr.append("、")
                        leassStr.append(it.rent).append("元/m²/月")
                    }
                    if (!it.years.isNullOrBlank()) {
                        if (leassStr.isNotEmpty()) leassStr.append("、")
                        leassStr.append(it.years).append("年")
                    }
                }
                detailShopLeaseTv.text = leassStr.toString()
            } else {
                detailShopLeaseTv.text = "无租约"
            }
            detailShopWidthTv.text = if (bean?.width == null) "-" else bean.width + "m"   //开间
            detailShopLenghtTv.text = if (bean?.depth == null) "-" else bean.depth + "m"   //进深
            detailShopPublicAreaTv.text = if (bean?.sharedRate == null) "-" else "${bean.sharedRate}%"   //公摊

            detailShopTypeTv.text = bean?.businessType ?: "-"   //商铺类型
            // The floor is converted to an Int code and looked up in FloorContant; a null floor
            // shows "-".
            detailShopFloorTv.text = if (bean?.floor == null) "-" else FloorContant.instance.getNameByCode(bean.floor!!.toInt())
            // isHasLease true shows the lease label; false or null shows the no-lease label.
            detailShopModelTv.text = if (bean?.isHasLease == true) "有租约" else "无租约"   //业绩类型
            detailShopRentPriceTv.text = if (bean?.surroundingRentReference == null) "-" else bean.surroundingRentReference.toString()   //周边租金
            detailShopPropertyPriceTv.text = if (bean?.propertyManagementFee == null) "-" else "${bean.propertyManagementFee}元/㎡/月"   //物业费

            // Fills the bottom contact bar, with the same gender rule for the avatar as the
            // poster.
            bean?.requirement?.let { requirement ->  //跟进人信息
                if (requirement.contactGender == 1) {
                    detailBottomHeadIv.setImageResource(R.drawable.me_head_woman_ic)
                } else {
                    detailBottomHeadIv.setImageResource(R.drawable.me_head_ic)
                }
                detailBottomNameTv.text = requirement.contactName
                detailBottomTypeTv.text = requirement.contactIdentity
            }
        }
    }

    private fun initShopBaseData() {
       // A missing projectId is sent as 0.
       getProjectSales(requirementData?.projectId ?: 0)
        getProjectCommentData()
    }

    internal fun getProjectSales(projectId:Int){
        EasyHttp.get(this@BuyShopDetailActivity)
            .api(ProjectSalesApi().setProjectId(projectId))
            .request(object : OnHttpListener<HttpData<ProjectSalesApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectSalesApi.Bean>?) {
                    // An empty or failed response leaves projectSales untouched and the project
                    // views at their layout defaults. Success fills those views and then loads
                    // listings around the project.
                    val data = result?.data ?: return
                    projectSales = data
                    initProjectData(data)
                    getShopAroundListData()
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    internal fun initProjectData(bean: ProjectSalesApi.Bean) {
        val projectName = bean.projectName
        // Adds a fixed label before the project name, or shows "-" when there is no name.
        detailTopProjectNameTv.text = if (projectName != null) "所属项目："+projectName else "-"

        projectTimeTv.text = bean.firstOpeningDate ?: "-"
        // 住宅+ 公寓 户
        val sbHouse = StringBuilder()
        // Builds the household text. Residential 200 with apartments 0 gives "住宅200户," and the
        // trailing comma is then removed; residential null with apartments 50 gives "公寓50户"; both
        // missing gives "-".
        if(bean.plannedResidentialNum != null){
            sbHouse.append("住宅").append(bean.plannedResidentialNum).append("户")
            sbHouse.append(",")
        }
        if(bean.plannedApartmentNum == null || bean.plannedApartmentNum <= 0){
            // 小于等于0 删除逗号
            if(sbHouse.isNotEmpty()){
                sbHouse.deleteCharAt(sbHouse.length-1)
            }
        } else {
            sbHouse.append("公寓").append(bean.plannedApartmentNum).append("户")
        }
        if(sbHouse.isEmpty()){
            sbHouse.append("-")
        }
        projectHouseNumTv.text = sbHouse

        // Through the rest of this method, a null field shows "-" and a present one gets its unit
        // or suffix appended.
        projectHouseRatioTv.text = if (bean.businessResidentialRate != null) bean.businessResidentialRate.toString()+"%" else "-"

        projectAddressTv.text = bean.address ?: "-"

        projectAreaTv.text = if (bean.totalBuildingArea != null) Ext.formatNumber(bean.totalBuildingArea) + "m²" else "-"

        projectBusAreaTv.text = if (bean.businessBuildingArea != null) Ext.formatNumber(bean.businessBuildingArea) + "m²" else "-"

        projectYearsTv.text = if (bean.propertyRightsYears != null) bean.propertyRightsYears.toString() + "年" else "-"

        projectVolumeTv.text = if (bean.plotRate != null) bean.plotRate.toString() else "-"

        projectCopyrightNameTv.text = bean.recordName ?: "-"

        projectDeveNameTv.text = bean.developerName ?: "-"

        projectUseAreaTv.text = if (bean.totalSiteArea != null) bean.totalSiteArea.toString() + "m²" else "-"

        // The company name shows only when both the management object and its company name are
        // present.
        projectRealNameTv.text = if (bean.propertyManagement != null &&
                bean.propertyManagement.propertyManagementCompany != null) bean.propertyManagement.propertyManagementCompany else "-"

        projectBuildNameTv.text = bean.constructionCompany ?: "-"

        projectDestTv.text = bean.projectIntroduction ?: "-"
        val latitude = bean.latitude
        val longitude = bean.longitude
        // The marker is drawn from detail_map_market_view labelled with the project name, and only
        // when both coordinates exist. aMap!! relies on initMap having run, which initData does
        // before any request.
        if(latitude != null && longitude != null) {
            val sourcePoint = LatLng(latitude, longitude)
            // 添加标记
            val markerView = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val markerTitle = markerView.findViewById<View>(R.id.title) as TextView
            markerTitle.text = bean.projectName
            aMap!!.addMarker(MarkerOptions().position(sourcePoint).icon(BitmapDescriptorFactory.fromView(markerView)))
        }

    }

    /**
     * Asks for page pageIndex (1) with pageSize rows, ordered by created_time with asc=false and
     * filtered to this listing's project; requirementData must be loaded. The rows replace the
     * adapter's data, and a failure is ignored.
     */
    internal fun getShopListData(){
        val data = SellShopListApi()
        data.setPageIndex(pageIndex)
        data.setPageSize(pageSize)
        data.setAsc(isAsc)
        data.setOrderBy(listOf(orderBy))
        val projectId = Arrays.asList(requirementData!!.projectId)
        data.setProjectIds(projectId)
        EasyHttp.post(this)
            .api(data)
            .request(object : OnHttpListener<HttpData<SellShopListApi.Bean>> {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>?) {
                    val response = result?.data ?: return
                    initShopListData(response.rows)
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Loads listings around this listing's project, which requires requirementData to be loaded;
     * the callback class handles the result.
     */
    private fun getShopAroundListData(){
        EasyHttp.get(this)
            .api(ProjectShopSaleAroundListApi().setProjectId(requirementData!!.projectId))
            .request(BuyShopDetailActivityGetShopAroundListDataCallback(this))
    }

    /**
     * Passes the rows, or null, straight to the adapter, replacing what it showed before.
     */
    internal fun initShopListData(shopDatas: MutableList<SellShopListApi.Bean.RowsDTO>?){
        detailBuyShopAdapter?.setData(shopDatas)
    }

    /**
     * Interaction counts are keyed by project id as a string; the callback class receives them.
     */
    internal fun getInteractionListData(projectId: Int){
        EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString()))
            .request(BuyShopDetailActivityGetInteractionListDataCallback(this))
    }
    private fun addInteractionData(){
        val data = InteractionInsetApi()
        // Taps made before the detail arrives have no project to count for.
        val projectId = requirementData?.projectId ?: return
        // The counters go out as the number of taps since the last submit, keyed by project id
        // rather than requirement id.
        data.setUniqueId(projectId.toString())
        data.setSatisfied(zanNum)
        data.setDissatisfied(caiNum)
        data.setNotInterested(wuNum)
        EasyHttp.post(this)
            .api(data)
            .request(BuyShopDetailActivityAddInteractionDataCallback(this))
    }

    /**
     * Property data is keyed by this listing's requirement id.
     */
    internal fun getShopProperty(){
        val data = ShopPropertyApi()
        data.setShopId(requirementId.toString())
        EasyHttp.get(this)
            .api(data)
            .request(BuyShopDetailActivityGetShopPropertyCallback(this))
    }


    /**
     * Each call appends one map to the given list and returns that same list, so calls can be
     * chained. An index outside funTitles throws.
     */
    internal fun setFunListData(funList: MutableList<MutableMap<String, Any>>, index:Int):MutableList<MutableMap<String, Any>>{
        // Each map has the keys "title" and "ic"; index 4, for example, adds the fifth label with
        // its icon.
        val item = HashMap<String, Any>()
        item["title"] = funTitles[index] // 标题
        item["ic"] = funIcs[index] // 图标
        funList.add(item)
        return funList
    }

    /**
     * The project id is sent as the land id of the peripheral data request.
     */
    internal fun getProjectPeripheralData(projectId: Int){
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(BuyShopDetailActivityGetProjectPeripheralDataCallback(this))
    }

    internal fun getProjectCommentData(){
        val data = UserCommentListApi()
        // reviewType 1 with the requirement id; detailCommentMoreTv opens the full list with the
        // same pair.
        data.setReviewType(1)
        data.setUniqueId(requirementId)
        EasyHttp.get(this)
            .api(data)
            .request(BuyShopDetailActivityGetProjectCommentDataCallback(this))
    }

    private fun getCompareHistoryData(){
        // Skipped for signed-out users. It runs from onResume, so it repeats each time the screen
        // comes back to the foreground.
        if (UserManager.getUser() == null) return

        val data = CompareHistoryApi()
        data.setBusinessType("SALE")
        EasyHttp.get(this)
            .api(data)
            .request(BuyShopDetailActivityGetCompareHistoryDataCallback(this))
    }

    override fun onResume() {
        super.onResume()
        // Gyroscope registration is paired with unregister in onPause, so it is active only while
        // the screen is resumed.
        mapView.onResume()
        GyroscopeManager.getInstance().register(this)
        getCompareHistoryData()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        GyroscopeManager.getInstance().unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Both onSaveInstanceState overloads pass the state Bundle to the map, so either call path
        // keeps the map's state.
        super.onSaveInstanceState(outState, outPersistentState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the map after the activity's own teardown.
        mapView.onDestroy()
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // Clears isScroll before scrolling, so the scroll listener and the scrim handler do not
        // re-select tabs as the smooth scroll passes other anchors. The scroll brings the tab's
        // anchor to the top of the content.
        isScroll = false
        val view = anchorList[position]
        detailContentSs.smoothScrollTo(0, view.top)
        return true
    }

    override fun onGetScrimsSize(collapsingToolbarLayout: XCollapsingToolbarLayout, scrimsSize: Int) {
        // Only user-driven scrolling moves the tab highlight here.
        if (!isScroll) {
            return
        }

        val tabHeight = detailTabRv!!.height
        val scrimTopPos = anchorList[0]
        // scrimsSize is checked against negative limits, so it is more negative the further the
        // header has collapsed. This branch applies once it reaches -(anchorList[0].top + tab
        // height - layout height); a top of 1200, a tab height of 100 and a layout height of 300
        // give -1000.
        if (scrimsSize <= - ((scrimTopPos.top + tabHeight) -collapsingToolbarLayout.height)){
            // moveHeight adds the last anchor's top. The tab list's translationY becomes 0 when
            // moveHeight is negative, scrimsSize - moveHeight / 2 (integer division) when
            // moveHeight is below scrimsSize, and scrimsSize otherwise.
            val moveHeight :Int = if((anchorList.size - 1) > 0){
                scrimsSize + anchorList[anchorList.size - 1].top
            } else {
                scrimsSize + anchorList[0].top
            }
            setScrollPos(anchorList.size -1) // 最后一条数据
            if(moveHeight < 0){
                detailTabRv!!.translationY = 0.0f
            } else if (moveHeight < scrimsSize) {
                detailTabRv!!.translationY = (scrimsSize -moveHeight / 2).toFloat()
            }else {
                detailTabRv!!.translationY = scrimsSize.toFloat()
            }
        } else {
            // Selects the first anchor still below the collapse line. With scrimsSize -500 and
            // tops 0, 400 and 900, the sums are -500, -100 and 400, so tab 2 is chosen; if every
            // sum is 0 or less, the selection is left alone.
            for (i in anchorList.indices){
                val position: Int = anchorList[i].top + scrimsSize
                if (position <= 0) continue
                setScrollPos(i)
                break
            }
        }
    }

    private fun setScrollPos(newPos: Int) {
        // Calls the adapter only when the position changes, so repeated scroll events for the same
        // section do not re-select it.
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    /**
     * 获取屏幕的高度
     */
    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * 获取状态栏的高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // returns 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 获取虚拟导航栏的高度
     */
    private fun getNavigationBarHeight(): Int {
        return resources.getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android"))
    }

    /**
     * Switches between the transparent look over the banner and a white bar with dark icons; the
     * status bar font turns dark when the bar is shown. The favourite icon keeps its primary tint
     * while it is selected, in both states.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        getStatusBarConfig().statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailBiIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailTuIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else {
            detailCollectIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        }
        detailShareIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
    }

    /**
     * 开始进行poi搜索
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // Each query starts again from page 0.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "") // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // With the city limit on and a page size of 3, at most three places come back for the
        // first page.
        query?.setCityLimit(true)
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页
        // Without a centre point the query is still stored in query, but nothing is sent.
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // The bound is a 1000-metre circle around searchLatlonPoint.
            poiSearch?.setBound(PoiSearch.SearchBound(searchLatlonPoint, 1000, true)) // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch?.searchPOIAsyn() // 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        // Only a success code is handled, and any other code shows nothing. A non-empty result
        // refreshes the list and swaps the overlay; an empty one, or a result without a query,
        // shows a toast.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.query != null) { // 搜索poi的结果
                // Results for any query other than the latest one are ignored.
                if (poiResult.query == query) { // 是否是同一条
                    poiItems = poiResult.pois // 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems?.size!! > 0) {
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

    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        // Clearing and refilling resultData keeps the same list instance that the adapter already
        // holds. Before initMap has run, resultData is null, these calls do nothing and the
        // adapter gets null.
        resultData?.clear()
        poiItems?.let { resultData?.addAll(it) }
        detailTypeRltAdapter?.run {
            setData(resultData)
        }
    }

    /**
     * Single-item lookups are not used, so this interface callback is left empty.
     */
    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * The list adapter learns the tab first; initMapData then refills the list and the map for the
     * same position.
     */
    override fun onTypeTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        detailTypeRltAdapter?.run {
            setTabType(position)
        }
        initMapData(position)
        return true
    }

    /**
     * Positions 0 to 4 map to traffic, school, hospital, park and mall in peripheralData, in the
     * same order as items. A missing category leaves the list and the map as they were.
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

    // location is "longitude,latitude"
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val items = ArrayList<PoiItem>()
        dataList.forEach {
            val geos = it.location!!.split(",")
            // Index 1 is the latitude and index 0 the longitude, so "120.5,30.1" gives latitude
            // 30.1 and longitude 120.5. A null location or one without a comma throws.
            val latlon = LatLonPoint(geos[1].toDouble(), geos[0].toDouble())
            val poiItem = PoiItem(it.id, latlon, it.name, it.address)
            // The distance text rides in provinceName, since PoiItem has no distance field of its
            // own.
            poiItem.provinceName = it.distance
            items.add(poiItem)
        }
        return items
    }

    /**
     * Unlike the search path, this also runs for empty lists, clearing the list and replacing the
     * overlay with an empty one.
     */
    private fun updateMapListData(poiItems: ArrayList<PoiItem>?) {
        updateListview(poiItems)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    /**
     * Draws each place as a text label rendered from custom_view. The context argument is copied
     * in init into a nullable property, because the base class does not receive it.
     */
    class ViewPoiOverlay(context: Context, aMap: AMap?, poiItems: List<PoiItem>?) : PoiOverlay(aMap, poiItems) {
        var context: Context? = null

        /**
         * Inflates a new view on every call and sets its label to getTitle(index). Selected labels
         * are bold white on map_market_bg_sel; unselected labels are normal, dark grey, on
         * map_market_bg_nor. The view is then rendered into the marker image.
         */
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            val customView = View.inflate(context, R.layout.custom_view, null)
            customView.isSelected = isSelected
            var title = customView.findViewById(R.id.title) as TextView
            title.text = getTitle(index)
            title.isSelected = isSelected

            if (isSelected) {
                title.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                title.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            val bitmap = BitmapDescriptorFactory.fromView(customView)
            return bitmap
        }
        override fun addToMap() {
            try {
                val makerOptionList = ArrayList<MarkerOptions>()
                // Every place starts as an unselected marker; mPois and mPoiMarks come from
                // PoiOverlay.
                for (i in 0 until mPois.size) {
                    val markerOption = getMarkerOptions(i, false)
                    makerOptionList.add(markerOption)
                }
                // All markers go in through one addMarkers call, and the returned markers are kept
                // in mPoiMarks.
                val markers = mAMap.addMarkers(makerOptionList, true)
                mPoiMarks.addAll(markers)
            } catch (t: Throwable) {
                // Any error is only printed, so the overlay may stay partly or wholly off the map.
                t.printStackTrace()
            }
        }

        init {
            this.context = context
        }
    }

    /**
     * Marks the favourite icon selected only after a successful add, then recolours it; the
     * activity is also handed to the HttpCallback base.
     */
    class AddCollectListener (private val  activity: BuyShopDetailActivity): HttpCallback<HttpData<String>>(activity){
        override fun onSucceed(result: HttpData<String>) {
            activity.detailCollectIb.isSelected=true
            activity.updateCollectIc()
        }
    }

    /**
     * Mirror of AddCollectListener: a successful delete clears the selected state and recolours
     * the icon.
     */
    class DelCollectListener(private val  activity: BuyShopDetailActivity) :
        HttpCallback<HttpData<String>>(activity) {
        override fun onSucceed(result: HttpData<String>) {
            activity.detailCollectIb.isSelected=false
            activity.updateCollectIc()
        }
    }

    /**
     * Where initView creates it, both arguments are the same activity. runActivity supplies the
     * project coordinates and name, and activity is passed to GpsUtils.
     */
    class ProjectAddressMenuListener(private val runActivity: BuyShopDetailActivity,private val activity: BuyShopDetailActivity) :
        MenuDialog.OnListener<String> {
        override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
            val lat = runActivity.projectSales?.latitude
            val lng = runActivity.projectSales?.longitude
            // Without both coordinates, no navigation app is opened.
            if (lat==null||lng==null){
                return
            }

            // Positions follow the menu list built in initView, and each launch passes the project
            // name along with the coordinates.
            if (position==0){
                GpsUtils.gotoBaiduMap(activity,lat, lng, runActivity.projectSales?.projectName)
            }

            if (position==1){
                GpsUtils.gotoGaodeMap(activity, lat, lng, runActivity.projectSales?.projectName)
            }

            if (position==2){
                GpsUtils.gotoTengxunMap(activity, lat, lng, runActivity.projectSales?.projectName)

            }
        }

        /**
         * Cancelling the menu only shows a toast.
         */
        override fun onCancel(dialog: BaseDialog) {
            runActivity.toast("取消了")
        }
    }
}
