package com.zalrevex.watchshop.ui.activity

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.google.android.material.appbar.AppBarLayout
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.demo.ui.adapter.DetailOutShopAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.api.SellShopListApi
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
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.DividerView
import com.zalrevex.watchshop.widget.ShaderTextView
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner
import q.rorbin.badgeview.Badge

/**
 * The activity is its own listener for the tab list, the toolbar scrim state, POI search results
 * and the type tabs, so those callbacks are methods of this class.
 */
class ProjectDetailActivity : AppActivity (),
    DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    private val TAG = javaClass.simpleName
    var projectId = -1
    /**
     * Each view is looked up once, on first access, and the result is cached, so no view property
     * may be read before the layout is set; an early read would cache null, and later use would
     * fail.
     */
    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.app_bar) }
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }
    private val detailBackIb by lazy { findViewById<View>(R.id.detail_back_ib) }
    private val detailMsgIb by lazy { findViewById<ImageButton>(R.id.detail_msg_ib) }
    private val detailCollectIb by lazy { findViewById<ImageButton>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageButton>(R.id.detail_share_ib) }
    /**
     * The banner's type arguments are not fixed here, so without a cast only members that do not
     * depend on them can be used.
     */
    private val detailTopBanner by lazy { findViewById<Banner<*, *>>(R.id.detail_top_banner) }
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }
    private val detailTopTxtBt by lazy { findViewById<Button>(R.id.detail_top_txt_bt) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    private val detailTopTag by lazy { findViewById<TextView>(R.id.detail_top_tag) }
    private val detailTopLightTv by lazy { findViewById<TextView>(R.id.detail_top_light_tv) }
    private val detailProjectCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_project_comment_title) }
    private val detailProjectCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_project_comment_more_tv) }
    private val detailCommentDv by lazy { findViewById<DividerView>(R.id.detail_comment_dv) }
    private val detailSumTv by lazy { findViewById<TextView>(R.id.detail_sum_tv) }
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    private val detailTypeTv by lazy { findViewById<TextView>(R.id.detail_type_tv) }
    private val detailReleaseTimeTv by lazy { findViewById<TextView>(R.id.detail_release_time_tv) }
    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
    private val detailContentCallLl by lazy { findViewById<LinearLayout>(R.id.detail_content_call_ll) }
    private val detailContentCallTv by lazy { findViewById<TextView>(R.id.detail_content_call_name_tv) }
    private val detailInfoTabRv by lazy { findViewById<RecyclerView>(R.id.detail_info_tab_rv) }
    private val detailInfoRv by lazy { findViewById<RecyclerView>(R.id.detail_info_rv) }

    private val detailContent1 by lazy { findViewById<CardView>(R.id.detail_content_1) }
    private val detailContent2 by lazy { findViewById<CardView>(R.id.detail_content_2) }
    private val detailContent21 by lazy { findViewById<CardView>(R.id.detail_content_2_1) }
    private val detailContent22 by lazy { findViewById<CardView>(R.id.detail_content_2_2) }
    private val detailContent3 by lazy { findViewById<CardView>(R.id.detail_content_3) }
    private val detailContent4 by lazy { findViewById<CardView>(R.id.detail_content_4) }

    private val detailTabShopTitleTv by lazy { findViewById<TextView>(R.id.detail_tab_shop_title_tv) }
    private val detailTabShopMoreTv by lazy { findViewById<TextView>(R.id.detail_tab_shop_more_tv) }
    private val detailBuyShopRv by lazy { findViewById<RecyclerView>(R.id.detail_buy_shop_rv) }
    private val detailTabOutShopTitleTv by lazy { findViewById<TextView>(R.id.detail_tab_out_shop_title_tv) }
    private val detailTabOutShopMoreTv by lazy { findViewById<TextView>(R.id.detail_tab_out_shop_more_tv) }
    private val detailOutShopRv by lazy { findViewById<RecyclerView>(R.id.detail_out_shop_rv) }
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }

    private val mapContainer by lazy { findViewById<LinearLayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map) }

    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }
    private val projectZanTv by lazy { findViewById<ShaderTextView>(R.id.project_zan_tv) }
    private val projectCaiTv by lazy { findViewById<ShaderTextView>(R.id.project_cai_tv) }
    private val projectWuTv by lazy { findViewById<ShaderTextView>(R.id.project_wu_tv) }

    private val detailContent51 by lazy { findViewById<CardView>(R.id.detail_content_5_1) }
    private val detailTabDynamicMoreTv by lazy { findViewById<TextView>(R.id.detail_tab_dynamic_more_tv) }
    private val detailDynamicHorRv by lazy { findViewById<RecyclerView>(R.id.detail_dynamic_hor_rv) }
    private val detailDynamicVerRv by lazy { findViewById<RecyclerView>(R.id.detail_dynamic_ver_rv) }
    private val detailDynamicSubMsgBt by lazy { findViewById<Button>(R.id.detail_dynamic_sub_msg_bt) }

    private val detailContent52 by lazy { findViewById<CardView>(R.id.detail_content_5_2) }
    private val detailNewsRv by lazy { findViewById<RecyclerView>(R.id.detail_news_rv) }
    private val detailNewsMoreBt by lazy { findViewById<Button>(R.id.detail_news_more_bt) }

    private val detailContent6 by lazy { findViewById<CardView>(R.id.detail_content_6) }
    private val detailOtherRv by lazy { findViewById<RecyclerView>(R.id.detail_other_rv) }

    private val detailDuibiBtn by lazy { findViewById<Button>(R.id.detail_duibi_bt) }
    private val detailHaibaoBtn by lazy { findViewById<Button>(R.id.detail_haibao_bt) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }
    private val detailCallLl by lazy { findViewById<LinearLayout>(R.id.detail_call_ll) }

    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException, so any code that reads them must run after the
     * assignment.
     */
    private lateinit var projectInfo: ProjectDetailApi.Bean
    private lateinit var shopListData: SellShopListApi.Bean
    private lateinit var outShopListData: OutShopListApi.Bean
    private val anchorList = mutableListOf<View>()
    lateinit var peripheralData: LandPeripheralDataApi.Bean
    lateinit var interactionListData: InteractionListApi.Bean
    var currentPage = 0
    var wuNum=0
    var caiNum=0
    var zanNum=0

    // 页面适配器
    private lateinit var detailBannerAdapter: DetailBannerAdapter
    private lateinit var tabAdapter: DetailTabAdapter
    private lateinit var detailInfoTabAdapter: DetailInfoTabAdapter
    private lateinit var detailInfoAdapter: DetailInfoAdapter
    private lateinit var buyShopAdapter: DetailBuyShopAdapter
    private lateinit var outShopAdapter: DetailOutShopAdapter
    private lateinit var detailTypeTabAdapter: DetailTypeTabAdapter
    private lateinit var detailTypeRltAdapter: DetailTypeRltAdapter
    lateinit var detailDynamicHorAdapter: DetailDynamicHorAdapter
    lateinit var detailDynamicVerAdapter: DetailDynamicVerAdapter
    lateinit var detailNewsAdapter: DetailNewsAdapter
    lateinit var detailOtherAdapter: DetailOtherAdapter
    lateinit var meFunAdapter: MeFunAdapter

    /**
     * It must be assigned before any lookup, and get returns null for an Int key with no entry.
     */
    private lateinit var detailTopBtMap: Map<Int, Button>
    lateinit var msgBadge: Badge
    /**
     * This stays null until a layout listener is created.
     */
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isAsc = false
    private var isScroll = false
    private var mShown = false
    private var lastPos = 0

    // 地图与周边搜索
    private var aMap: AMap? = null
    /**
     * Both of these must be assigned before a search is started, or reading them throws.
     */
    private lateinit var query: PoiSearch.Query
    private lateinit var poiSearch: PoiSearch
    /**
     * The search point and both PoiItem lists stay null until assigned, so readers must check them
     * first.
     */
    private var searchLatlonPoint: LatLonPoint? = null
    private var poiItems: ArrayList<PoiItem>? = null
    private var resultData: ArrayList<PoiItem>? = null
    private var poiOverlay: ViewPoiOverlay? = null

    /**
     * This starts as an empty list rather than lateinit, so it can be read safely before any
     * banner data has been assigned.
     */
    private var detailBannerData: List<BannerBean> = ArrayList()
    private val funTitles: Array<String> = arrayOf()
    private val funIcs: Array<Int> = arrayOf()
    val funTags: Array<String> = arrayOf()

    private val items = arrayOf("地图找房","附近配套")

    private var searchType = ""
    private val searchKey = ""
    /**
     * Typed as a read-only Map and starting empty, it is replaced as a whole rather than edited in
     * place, and a lookup for a missing key returns null.
     */
    private var telMap: Map<String, String> = HashMap()
    private var pageIndex = 0
    private var pageSize = 0
    private var orderBy = ""
    /**
     * The Runnable is held as one instance because Handler.removeCallbacks matches by identity;
     * only this same object can cancel a post of it.
     */
    private val interactionRunnable = Runnable { access_interaction_list() }

}
