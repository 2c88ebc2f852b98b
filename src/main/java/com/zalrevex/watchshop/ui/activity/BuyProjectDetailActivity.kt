package com.zalrevex.watchshop.ui.activity

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailOtherAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.DashView
import com.zalrevex.watchshop.widget.StatusLayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner
import java.util.ArrayList

/**
 * The activity is itself the callback target for tab clicks, toolbar scrim changes, POI search
 * results and type-tab clicks. Each of those callbacks runs inside this activity.
 */
class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
                                  DetailTypeTabAdapter.OnTypeTabListener {

    /** Log tag used by this activity. */
    private val TAG = this.javaClass.simpleName

    /**
     * Each view is looked up on first access and the result is then cached, so the first read of
     * any of these must come after the layout is set. Otherwise the lookup returns null and that
     * null stays cached for the life of the activity.
     */
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }
    private val detailBackIb by lazy { findViewById<ImageButton>(R.id.detail_back_ib) }
    private val detailMsgIb by lazy { findViewById<ImageButton>(R.id.detail_msg_ib) }
    private val detailCollectIb by lazy { findViewById<ImageButton>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageButton>(R.id.detail_share_ib) }
    private val detailTopBanner by lazy { findViewById<Banner<*, *>>(R.id.detail_top_banner) }
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }
    private val detailTopTxtBt by lazy { findViewById<Button>(R.id.detail_top_txt_bt) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    private val detailTopLightTv by lazy { findViewById<TextView>(R.id.detail_top_light_tv) }
    private val detailTopTelTv by lazy { findViewById<TextView>(R.id.detail_top_tel_tv) }
    private val detailTopMsgTv by lazy { findViewById<TextView>(R.id.detail_top_msg_tv) }
    private val detailProjectCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_project_comment_more_tv) }
    private val detailCommentDv by lazy { findViewById<DashView>(R.id.detail_comment_dv) }
    private val detailSumTv by lazy { findViewById<TextView>(R.id.detail_sum_tv) }
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<StatusLayout>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
    private val projectTimeTv by lazy { findViewById<TextView>(R.id.project_time_tv) }
    private val projectHouseNumTv by lazy { findViewById<TextView>(R.id.project_house_num_tv) }
    private val projectHouseRatioTv by lazy { findViewById<TextView>(R.id.project_house_ratio_tv) }
    private val projectAddressTv by lazy { findViewById<TextView>(R.id.project_address_tv) }
    private val projectAreaTv by lazy { findViewById<TextView>(R.id.project_area_tv) }
    private val projectBusAreaTv by lazy { findViewById<TextView>(R.id.project_bus_area_tv) }
    private val projectYearsTv by lazy { findViewById<TextView>(R.id.project_years_tv) }
    private val projectVolumeTv by lazy { findViewById<TextView>(R.id.project_volume_tv) }
    private val projectCopyrightNameTv by lazy { findViewById<TextView>(R.id.project_copyright_name_tv) }
    private val projectDeveNameTv by lazy { findViewById<TextView>(R.id.project_deve_name_tv) }
    private val projectUseAreaTv by lazy { findViewById<TextView>(R.id.project_use_area_tv) }
    private val projectRealNameTv by lazy { findViewById<TextView>(R.id.project_real_name_tv) }
    private val projectBuildNameTv by lazy { findViewById<TextView>(R.id.project_build_name_tv) }
    private val projectDestTv by lazy { findViewById<TextView>(R.id.project_dest_tv) }
    private val projectReleaseTimeTv by lazy { findViewById<TextView>(R.id.project_release_time_tv) }
    private val projectReleaseAreaTv by lazy { findViewById<TextView>(R.id.project_release_area_tv) }
    private val projectMoreRatioTv by lazy { findViewById<TextView>(R.id.project_more_ratio_tv) }
    private val projectFirstPriceTv by lazy { findViewById<TextView>(R.id.project_first_price_tv) }
    private val projectDetailTv by lazy { findViewById<TextView>(R.id.project_detail_tv) }
    private val detailExpandLl by lazy { findViewById<LinearLayout>(R.id.detail_expand_ll) }
    private val detailExpandBt by lazy { findViewById<Button>(R.id.detail_expand_bt) }
    private val detailContent1 by lazy { findViewById<LinearLayout>(R.id.detail_content_1) }
    private val detailContent2 by lazy { findViewById<LinearLayout>(R.id.detail_content_2) }
    private val detailContent3 by lazy { findViewById<LinearLayout>(R.id.detail_content_3) }
    private val detailContent4 by lazy { findViewById<LinearLayout>(R.id.detail_content_4) }
    private val detailTabShopTitleTv by lazy { findViewById<TextView>(R.id.detail_tab_shop_title_tv) }
    private val detailTabShopMoreTv by lazy { findViewById<TextView>(R.id.detail_tab_shop_more_tv) }
    private val detailBuyShopRv by lazy { findViewById<RecyclerView>(R.id.detail_buy_shop_rv) }
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }
    private val mapContainer by lazy { findViewById<FrameLayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }
    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }
    private val projectZanTv by lazy { findViewById<TextView>(R.id.project_zan_tv) }
    private val projectCaiTv by lazy { findViewById<TextView>(R.id.project_cai_tv) }
    private val projectWuTv by lazy { findViewById<TextView>(R.id.project_wu_tv) }
    private val detailOtherRv by lazy { findViewById<RecyclerView>(R.id.detail_other_rv) }
    private val detailDuibiBtn by lazy { findViewById<Button>(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn by lazy { findViewById<Button>(R.id.detail_haibao_btn) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }

    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException. Code that can run before the data arrives must not
     * touch projectInfo, the adapters or the other lateinit fields.
     */
    private lateinit var projectInfo: ProjectSalesApi.Bean
    internal lateinit var interactionListData: InteractionListApi.Bean //互动数据
    /**
     * All three counts start at zero.
     */
    private var zanNum: Int = 0
    private var caiNum: Int = 0
    private var wuNum: Int = 0
    private var isScroll = false

    private lateinit var detailBannerData: List<BannerBean>
    private lateinit var detailBannerAdapter: DetailBannerAdapter
    private lateinit var tabAdapter: DetailTabAdapter
    /**
     * Holds 0 until a real project id is assigned. It is internal, so other code in the same
     * module can read or set it.
     */
    internal var projectId = 0
    private var mShown = false
    private val anchorList: MutableList<View> = ArrayList()
    private lateinit var funTitles: Array<String>
    /**
     * Entries may be null, so an icon lookup by index can yield null even when the index is in
     * range.
     */
    private lateinit var funIcs: Array<Int?>
    internal lateinit var funTags: Array<String>
    private var lastPos = 0
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * This starts as an empty array rather than lateinit, so it can be read before anything is
     * assigned. Code that reads it must allow for zero entries.
     */
    private var items: Array<String> = arrayOf()

    private lateinit var poiSearch: PoiSearch
    private lateinit var query: PoiSearch.Query
    private lateinit var poiOverlay: ViewPoiOverlay

    /**
     * Both lists stay null until assigned, so every read has to handle null separately from an
     * empty list.
     */
    private var resultData: ArrayList<PoiItem>? = null
    private var poiItems: ArrayList<PoiItem>? = null

    private lateinit var aMap:AMap

    private var searchType = ""
    private val searchKey = ""

    private lateinit var telMap: Map<String, String>


    /**
     * The sort key goes back to "default" before showGoodCommentList(false) is called, so a sort
     * picked earlier does not carry into this call. Swapping the two lines would let the call see
     * the old orderBy.
     */
    private val interactionRunnable = Runnable {
        orderBy = "default"
        showGoodCommentList(false)
    }
    /**
     * Paging starts at index 0 with two entries per page. orderBy and isAsc start as "default" and
     * false, and interactionRunnable restores orderBy to that same "default".
     */
    private var pageIndex: Int = 0
    private var pageSize: Int = 2
    private var orderBy: String = "default"
    private var isAsc: Boolean = false

    private lateinit var buyShopAdapter: DetailBuyShopAdapter
    private lateinit var detailTypeTabAdapter: DetailTypeTabAdapter
    private lateinit var detailTypeRltAdapter: DetailTypeRltAdapter
    private var currentPage = 0
    private lateinit var shopListData: SellShopListApi.Bean //线下商店
    internal lateinit var detailOtherAdapter: DetailOtherAdapter
    internal lateinit var peripheralData: LandPeripheralDataApi.Bean //周边数据
    internal lateinit var meFunAdapter: MeFunAdapter
    /**
     * Stays null until a search point is set, so reads must check for null first.
     */
    private var searchLatlonPoint: LatLonPoint? = null

    private lateinit var detailTopBtMap: MutableMap<Int, Button>

}
