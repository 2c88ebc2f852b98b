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
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner

/**
 * Acts as the listener for detail tabs, toolbar scrim changes, map POI search results and type
 * tabs, so those callbacks arrive on this activity.
 */
class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    private val TAG = "AppActivity"
    //topBar
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    /**
     * Each view lookup is lazy and cached on first access, so it must not be read before the
     * content view is set. Before that, findViewById returns null and the non-null property type
     * throws.
     */
    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }
    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }
    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }

    //项目顶部banner和标签
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter> by lazy { findViewById(R.id.detail_top_banner) }
    private val detailTopTabLl: LinearLayout by lazy { findViewById(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt: Button by lazy { findViewById(R.id.detail_top_drone_bt) }
    private val detailTopVrBt: Button by lazy { findViewById(R.id.detail_top_vr_bt) }
    private val detailTopVideoBt: Button by lazy { findViewById(R.id.detail_top_video_bt) }
    private val detailTopImageBt: Button by lazy { findViewById(R.id.detail_top_image_bt) }
    private val detailTopLiveBt: Button by lazy { findViewById(R.id.detail_top_live_bt) }
    private val detailTopTxtBt: Button by lazy { findViewById(R.id.detail_top_txt_bt) }

    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.detail_top_title_tv) }
    private val detailTopLightTv: TextView by lazy { findViewById(R.id.detail_top_light_tv) }
    private val detailTopTelTv: ShapeButton by lazy { findViewById(R.id.detail_top_tel_tv) }
    private val detailTopMsgTv: ShapeButton by lazy { findViewById(R.id.detail_top_msg_tv) }
    private val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.detail_project_comment_more_tv) }
    private val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }
    private val detailSumTv: TextView by lazy { findViewById(R.id.detail_sum_tv) }
    private val detailAreaTv: TextView by lazy { findViewById(R.id.detail_area_tv) }
    private val detailTabRv: RecyclerView by lazy { findViewById(R.id.detail_tab_rv) }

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

    private val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    private val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    private val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_other_rv) }

    //底部区域
    private val detailDuibiBtn: Button by lazy { findViewById(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn: Button by lazy { findViewById(R.id.detail_haibao_btn) }
    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.detail_zixun_ll) }

    /**
     * Banner items start as an empty list and are replaced as a whole, since the field is a var.
     */
    private var detailBannerData: MutableList<BannerBean> = mutableListOf()
    /**
     * Starts empty and is filled at runtime. Nothing is anchored until views are added.
     */
    private val anchorList: MutableList<View> = mutableListOf()
    /**
     * funTitles, funIcs and funTags are parallel arrays of 12 entries each. The same index must
     * describe the same facility in all three, so add, remove or reorder entries in all of them
     * together.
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

    /**
     * Drawable ids in the same order as funTitles. A shorter array here would make lookups by a
     * funTitles index go out of bounds.
     */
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
     * Field keys in the same order as funTitles. Unlike the other two arrays this one is internal,
     * so code elsewhere in the module can read it.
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
     * 0=>交通,1=>教育,2=>医疗,3=>公园,4=>购物中心
     */
    private val items: Array<String> =
        arrayOf("交通", "教育", "医疗", "公园", "购物中心")
    /**
     * The search type starts as the first category of items. It stays one of those five strings as
     * long as it is only assigned from items.
     */
    private var searchType = items[0]
    private val searchKey = ""

    /**
     * Zan, cai and wu counts start at 0 and are set back to 0 each time interactionRunnable runs.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0

    /**
     * Maps a string key to a string value. It starts empty and can be filled while the screen is
     * open.
     */
    private var telMap = mutableMapOf<String, String>()
    /**
     * Paging starts at page 1 with 10 rows per page.
     */
    private var pageIndex = 1
    private var pageSize = 10
    /**
     * Sort field passed as a plain string.
     */
    private var orderBy = "created_time"
    /**
     * addInteractionData() runs before the three counters are cleared, so the zan, cai and wu
     * counts gathered since the previous run are still set while it executes. Swapping the order
     * would leave them at 0 during that call.
     */
    private val interactionRunnable = Runnable {
        addInteractionData()
        zanNum = 0
        caiNum = 0
        wuNum = 0
    }

}
