package com.zalrevex.watchshop.ui.activity

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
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
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.CustomRoundAngleImageView
import com.zalrevex.watchshop.widget.DetailView2
import com.zalrevex.watchshop.widget.StrongScrollView
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner
import q.rorbin.badgeview.Badge

/**
 * The activity registers itself as the callback for tab clicks, toolbar scrim changes, AMap POI
 * search results and type-tab clicks, so all of these callbacks run on this one instance and share
 * its state.
 */
class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Taken from the class's simple name, so renaming the class also changes this tag.
     */
    private val TAG = OutShopDetailActivity::class.java.simpleName
    /**
     * Each view is looked up once, on first access, and lazy caches the result. Reading any of
     * these before the layout is set would cache a null for the life of the activity, so they must
     * only be touched after the content view exists.
     */
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }
    private val detailBackIb by lazy { findViewById<ImageButton>(R.id.detail_back_ib) }
    private val detailBiIb by lazy { findViewById<ImageButton>(R.id.detail_bi_ib) }
    private val detailTuIb by lazy { findViewById<ImageButton>(R.id.detail_tu_ib) }
    private val detailCollectIb by lazy { findViewById<ImageButton>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageButton>(R.id.detail_share_ib) }
    private val detailTopBanner by lazy { findViewById<Banner<*, *>>(R.id.detail_top_banner) }
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }
    private val detailTopProjectNameTv by lazy { findViewById<TextView>(R.id.detail_top_project_name_tv) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    private val detailTopTag by lazy { findViewById<RecyclerView>(R.id.detail_top_tag) }
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    private val detailTotalPriceTv by lazy { findViewById<TextView>(R.id.detail_total_price_tv) }
    private val detailPriceTv by lazy { findViewById<TextView>(R.id.detail_price_tv) }
    private val detailPriceDescTv by lazy { findViewById<TextView>(R.id.detail_price_desc_tv) }
    private val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    private val detailCommentDv by lazy { findViewById<DetailView2>(R.id.detail_comment_dv) }
    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<StrongScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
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
    private val projectRealNameTv by lazy { findViewById<TextView>(R.id.project_real_name_tv) }
    private val projectBuildNameTv by lazy { findViewById<TextView>(R.id.project_build_name_tv) }
    private val projectDestTv by lazy { findViewById<TextView>(R.id.project_dest_tv) }
    private val detailExpand1Ll by lazy { findViewById<LinearLayout>(R.id.detail_expand_1_ll) }
    private val detailExpand1Bt by lazy { findViewById<Button>(R.id.detail_expand_1_bt) }
    private val detailExpandLl by lazy { findViewById<LinearLayout>(R.id.detail_expand_ll) }
    private val detailExpandBt by lazy { findViewById<Button>(R.id.detail_expand_bt) }
    private val detailContent1 by lazy { findViewById<LinearLayout>(R.id.detail_content_1_ll) }
    private val detailContent2 by lazy { findViewById<LinearLayout>(R.id.detail_content_2_ll) }
    private val detailContent3 by lazy { findViewById<LinearLayout>(R.id.detail_content_3_ll) }
    private val detailContent4 by lazy { findViewById<LinearLayout>(R.id.detail_content_4_ll) }
    private val detailContent5 by lazy { findViewById<LinearLayout>(R.id.detail_content_5_ll) }
    private val detailContent6 by lazy { findViewById<LinearLayout>(R.id.detail_content_6_ll) }
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }
    private val mapContainer by lazy { findViewById<LinearLayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map) }
    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }
    private val projectZanTv by lazy { findViewById<TextView>(R.id.project_zan_tv) }
    private val projectCaiTv by lazy { findViewById<TextView>(R.id.project_cai_tv) }
    private val projectWuTv by lazy { findViewById<TextView>(R.id.project_wu_tv) }
    private val detailZhoubianOtherTv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other_tv) }
    private val detailZhoubianOtherIv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other_iv) }
    private val detailZhoubianOther2Tv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other2_tv) }
    private val detailZhoubianOther2Iv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other2_iv) }
    private val detailOtherRv by lazy { findViewById<RecyclerView>(R.id.detail_other_rv) }
    private val detailBottomHeadIv by lazy { findViewById<CustomRoundAngleImageView>(R.id.detail_bottom_head_iv) }
    private val detailBottomNameTv by lazy { findViewById<TextView>(R.id.detail_bottom_name_tv) }
    private val detailBottomTypeTv by lazy { findViewById<TextView>(R.id.detail_bottom_type_tv) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }
    private val detailBottomMsgTv by lazy { findViewById<TextView>(R.id.detail_bottom_msg_tv) }
    private val detailBottomCallTv by lazy { findViewById<TextView>(R.id.detail_bottom_call_tv) }
    private var detailBannerAdapter: DetailBannerAdapter? = null
    private var detailBannerData: List<BannerBean>? = null

    private var tabAdapter: DetailTabAdapter? = null
    private var meFunAdapter: MeFunAdapter? = null
    private var currentPage: Int = 0
    private var lastPos: Int = 0
    private var mShown: Boolean = false
    private var isScroll: Boolean = false
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    private var detailTopBtMap: Map<Int, Button>? = null

    // Amap
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var aMap: AMap? = null
    // 状态
    private var msgBadge: Badge? = null
    private val anchorList: MutableList<View> = mutableListOf()
    /**
     * funTitles, funIcs and funTags are parallel arrays, so the entry at one index in each
     * describes the same function item. All three hold five entries. Adding, removing or
     * reordering an item means changing all three at the same index, or titles, icons and tags
     * will fall out of step.
     */
    private val funTitles: Array<String> =
        arrayOf("查看电话", "下载宣传图", "房屋报告", "华广通函", "专业建议")
    /**
     * Same order and length as funTitles.
     */
    private val funIcs: Array<Int> =
        arrayOf(
            R.drawable.shop_detail_tel_icon,
            R.drawable.shop_detail_down_icon,
            R.drawable.shop_detail_house_icon,
            R.drawable.shop_detail_hgtx_icon,
            R.drawable.shop_detail_zylj_icon
        )
    /**
     * Same order and length as funTitles; each tag pairs with the title and icon at its index.
     */
    private val funTags: Array<String> =
        arrayOf(
            FUNC_TEL, FUNC_LOAD, FUNC_REPORT, FUNC_MAIL, FUNC_ADVICE
        )
    // 周边设施
    private val items: Array<String> =
        arrayOf("餐饮设施", "交通枢纽", "休闲娱乐", "商业环境", "公园广场")

    // 兴趣
    private var caiNum = 20
    private var zanNum = 200
    /**
     * Picked once per activity instance, from 0 to 49 inclusive, while caiNum and zanNum start at
     * fixed counts.
     */
    private var wuNum = (0 until 50).random()
    private var isAsc = true
    private var resultData: ArrayList<PoiItem>? = null
    private var poiSearch: PoiSearch? = null
    private var query: PoiSearch.Query? = null
    /**
     * AMap POI search takes several type names separated by '|', so this one query covers both
     * categories.
     */
    private var searchType = "餐饮服务|交通设施"
    private var searchLatlonPoint: LatLonPoint? = null
    private val searchKey = ""
    private var poiItems: ArrayList<PoiItem>? = null // poi返回的结果
    private var poiOverlay: ViewPoiOverlay? = null
    /**
     * This id and the four response beans below all start as null, so any code reading them has to
     * handle null.
     */
    private var requirementId: String? = null
    private var requirementData: ShopDetailApi.Bean? = null
    private var projectLeases: ProjectLeasesApi.Bean? = null
    private var peripheralData: LandPeripheralDataApi.Bean? = null
    private var interactionListData: InteractionListApi.Bean? = null
    /**
     * Paging state starts at page 1 with ten items per page.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "desc"
    private val interactionRunnable = Runnable { }

}
