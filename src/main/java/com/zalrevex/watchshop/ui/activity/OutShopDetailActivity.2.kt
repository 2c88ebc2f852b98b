package com.zalrevex.watchshop.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.shape.view.ShapeButton
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.CircleImageView
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.tagview.TagView
import com.youth.banner.Banner

/**
 * Detail screen for a shop listing. The activity is its own callback for the tab adapters, the
 * collapsing toolbar's scrim changes and POI search results, so those callbacks run on this
 * instance and can touch its views and state directly.
 */
class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    /**
     * Each view is looked up on first access and the result is kept for the activity's lifetime.
     * Touching any of these before the layout is set would cache a null for good, so first access
     * must come after the content view exists.
     */
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }

    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }
    private val detailBackIb by lazy { findViewById<ImageView>(R.id.detail_back_ib) }
    private val detailBiIb by lazy { findViewById<ImageView>(R.id.detail_bi_ib) }
    private val detailTuIb by lazy { findViewById<ImageView>(R.id.detail_tu_ib) }
    private val detailCollectIb by lazy { findViewById<ImageView>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageView>(R.id.detail_share_ib) }

    /**
     * The generic types must match the bean and adapter handed to this banner, or the cast only
     * fails when the banner is used.
     */
    private val detailTopBanner by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter>>(R.id.detail_top_banner) }
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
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
    private val detailPriceDescTv by lazy { findViewById<TextView>(R.id.detail_price_desc_tv) }
    private val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    private val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }
    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }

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
    private val detailExpand1Ll by lazy { findViewById<LinearLayout>(R.id.detail_expand1_ll) }
    private val detailExpand1Bt by lazy { findViewById<Button>(R.id.detail_expand1_bt) }
    private val detailExpandLl by lazy { findViewById<LinearLayout>(R.id.detail_expand_ll) }
    private val detailExpandBt by lazy { findViewById<Button>(R.id.detail_expand_bt) }

    private val detailContent1 by lazy { findViewById<View>(R.id.detail_content_1) }
    private val detailContent2 by lazy { findViewById<View>(R.id.detail_content_2) }
    private val detailContent3 by lazy { findViewById<View>(R.id.detail_content_3) }
    private val detailContent4 by lazy { findViewById<View>(R.id.detail_content_4) }
    private val detailContent5 by lazy { findViewById<View>(R.id.detail_content_5) }
    private val detailContent6 by lazy { findViewById<View>(R.id.detail_content_6) }
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }
    private val mapContainer by lazy { findViewById<MapLinearlayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }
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

    private val detailBottomHeadIv by lazy { findViewById<CircleImageView>(R.id.detail_bottom_head_iv) }
    private val detailBottomNameTv by lazy { findViewById<TextView>(R.id.detail_bottom_name_tv) }
    private val detailBottomTypeTv by lazy { findViewById<TextView>(R.id.detail_bottom_type_tv) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }

    private val detailBottomMsgTv by lazy { findViewById<ShapeButton>(R.id.detail_bottom_msg_tv) }
    private val detailBottomCallTv by lazy { findViewById<ShapeButton>(R.id.detail_bottom_call_tv) }
    /**
     * Backing list for the top banner; it is reassigned as a whole, not only refilled.
     */
    private var detailBannerData = ArrayList<BannerBean>()
    internal val anchorList = ArrayList<View>()


    /**
     * funTitles, funIcs and funTags are parallel arrays: index i in each describes the same
     * facility, so all three must keep the same length and order. For example, index 0 is the
     * water supply title, the water icon and the "waterSupply" tag; inserting into one array alone
     * shifts every later entry out of step.
     */
    private val funTitles = arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")
    /**
     * Icons in the same order as funTitles.
     */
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
     * Field keys in the same order as funTitles. Internal so other code in the module can map a
     * facility key back to its index.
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
     * Surrounding-area categories offered for the POI search; searchType always holds one of these
     * strings.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")

    /**
     * The first category is selected until the user picks another.
     */
    private var searchType = items[0]

    private val searchKey = ""

    internal var requirementId = ""
    /**
     * Paging starts at 1, not 0, and fetches 10 items per page.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy = "created_time"
    /**
     * Counts of like, dislike and the third reaction gathered since the last time
     * interactionRunnable ran.
     */
    private var caiNum = 0
    private var zanNum = 0
    private var wuNum = 0
    /**
     * addInteractionData runs first, while the counters still hold everything gathered since the
     * previous run. Only then are they cleared, so the next batch starts from zero. Clearing them
     * before the call would drop the counts for this round.
     */
    private val interactionRunnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

    private val TAG: String = "AppActivity"
}
