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
 * The activity is its own listener for detail tabs, type tabs, toolbar scrim changes and POI
 * search results, so these callbacks are handled in this class.
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Each view is looked up on first access and the result is kept for the activity's life. None
     * of these may be read before the layout is set, or the cached lookup will not find the view.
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
     * The type is given explicitly because Banner is generic over its item and adapter types,
     * which the lookup cannot infer.
     */
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter?>  by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter?>>(R.id.detail_top_banner) }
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
    private val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    private val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }
    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }
    private val detailShopHeightTv by lazy { findViewById<TextView>(R.id.detail_shop_height_tv) }
    private val detailShopReleaseTimeTv by lazy { findViewById<TextView>(R.id.detail_shop_release_time_tv) }
    private val detailShopLeaseTv by lazy { findViewById<TextView>(R.id.detail_shop_lease_tv) }
    private val detailShopWidthTv by lazy { findViewById<TextView>(R.id.detail_shop_width_tv) }
    private val detailShopLenghtTv by lazy { findViewById<TextView>(R.id.detail_shop_lenght_tv) }
    private val detailShopPublicAreaTv by lazy { findViewById<TextView>(R.id.detail_shop_public_area_tv) }
    private val detailShopTypeTv by lazy { findViewById<TextView>(R.id.detail_shop_type_tv) }
    private val detailShopFloorTv by lazy { findViewById<TextView>(R.id.detail_shop_floor_tv) }
    private val detailShopModelTv by lazy { findViewById<TextView>(R.id.detail_shop_model_tv) }
    private val detailShopRentPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_rent_price_tv) }
    private val detailShopPropertyPriceTv by lazy { findViewById<TextView>(R.id.detail_shop_property_price_tv) }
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
     * Interaction counters gathered between runs of interactionRunnable, which resets them to zero
     * after each submit.
     */
    private var caiNum = 0
    private var wuNum = 0
    private var zanNum = 0




    /**
     * Starts empty and holds the banner items for detailTopBanner.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    /**
     * Public and mutable, so code outside this class can add views to it as well.
     */
    val anchorList: MutableList<View> = mutableListOf()

    /**
     * Parallel to funIcs and funTags: entry i in each of the three arrays describes the same
     * facility, so all three must keep 12 entries in the same order. Adding, removing or
     * reordering one without the others pairs labels with the wrong icon or key.
     */
    private val funTitles =
        arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")

    /**
     * Icon for the facility at the same index in funTitles and funTags; the order must match both
     * arrays.
     */
    private val funIcs =
        arrayOf(R.drawable.detail_facility_water_ic, R.drawable.detail_facility_gas_ic,
            R.drawable.detail_facility_ciga_ic, R.drawable.detail_facility_dirt_ic,
            R.drawable.detail_facility_p_ic, R.drawable.detail_facility_outer_ic,
            R.drawable.detail_facility_ele_ic, R.drawable.detail_facility_l_ic,
            R.drawable.detail_facility_mh_ic, R.drawable.detail_facility_380_ic,
            R.drawable.detail_facility_net_ic, R.drawable.detail_facility_kt_ic)

    /**
     * Key for the facility at the same index in funTitles and funIcs. It is public, so code
     * outside this class can rely on this order too.
     */
    val funTags =
        arrayOf("waterSupply","naturalGas","fluePipe","drainContaminationPipe","parkingSpace","outdoorBusinessArea","elevator","terrace","openFlame","threePhaseAlternatingCurrent","network","centralAirConditioning")


    /**
     * Nearby search categories; index 0 is the default.
     */
    private val items = arrayOf("交通", "教育", "医疗", "公园", "购物中心")
    /**
     * Defaults to the first category, so reordering items changes the initial search type.
     */
    private var searchType = items[0]//搜索类型
    private val searchKey = ""//搜索关键字
    var requirementId: String=""
    /**
     * Paging starts at page 1, with 10 items per page.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private var orderBy="created_time"

    // Submits the collected interaction data, then clears the counters
    private val interactionRunnable = Runnable {
        addInteractionData()
        // The counters are cleared only after addInteractionData returns. Clearing them first
        // would zero them before that call runs.
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

}
