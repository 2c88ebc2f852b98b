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
import com.google.android.material.appbar.AppBarLayout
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
import com.zalrevex.watchshop.widget.tagview2.TagView
import com.youth.banner.Banner

/**
 * Detail screen for a single project. It is the listener for toolbar scrim changes, both tab
 * adapters and POI search results, so those callbacks all land on this activity.
 */
class ProjectDetailActivity : AppActivity(),
    XCollapsingToolbarLayout.OnScrimsListener, DetailTabAdapter.OnTabListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    private val TAG = "AppActivity"

    /**
     * Each view is looked up only on first access and then cached. Any first access must therefore
     * come after the layout has been set, or the lookup finds nothing.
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

    private val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.detail_project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.detail_project_comment_more_tv) }
    private val detailCommentDv: DanmuView by lazy { findViewById(R.id.detail_comment_dv) }
    private val detailSumTv: TextView by lazy { findViewById(R.id.detail_sum_tv) }
    private val detailAreaTv: TextView by lazy { findViewById(R.id.detail_area_tv) }
    private val detailTypeTv: TextView by lazy { findViewById(R.id.detail_type_tv) }
    private val detailReleaseTimeTv: TextView by lazy { findViewById(R.id.detail_release_time_tv) }

    private val detailTabRv: RecyclerView by lazy { findViewById(R.id.detail_tab_rv) }
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }

    //1
    private val detailContentCallLl: LinearLayout by lazy { findViewById(R.id.detail_content_call_ll) }
    private val detailContentCallTv: TextView by lazy { findViewById(R.id.detail_content_call_tv) }
    private val detailInfoTabRv: RecyclerView by lazy { findViewById(R.id.detail_info_tab_rv) }
    private val detailInfoRv: RecyclerView by lazy { findViewById(R.id.detail_info_content_rv) }
    private val detailContent1: View by lazy { findViewById(R.id.detail_content_1) }

    //2
    private val detailContent2: View by lazy { findViewById(R.id.detail_content_2) }

    private val detailContent21: View by lazy { findViewById(R.id.detail_content_21) }
    private val detailContent22: View by lazy { findViewById(R.id.detail_content_22) }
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
    private val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    private val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    private val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }

    private val detailContent51: LinearLayout by lazy { findViewById(R.id.detail_content_51) }
    private val detailTabDynamicMoreTv: TextView by lazy { findViewById(R.id.detail_tab_dynamic_more_tv) }
    private val detailDynamicHorRv: RecyclerView by lazy { findViewById(R.id.detail_dynamic_hor_rv) }
    private val detailDynamicVerRv: RecyclerView by lazy { findViewById(R.id.detail_dynamic_ver_rv) }
    private val detailDynamicSubMsgBt: ShapeButton by lazy { findViewById(R.id.detail_dynamic_sub_msg_bt) }
    private val detailContent52: LinearLayout by lazy { findViewById(R.id.detail_content_52) }
    private val detailNewsRv: RecyclerView by lazy { findViewById(R.id.detail_news_rv) }
    private val detailNewsMoreBt: ShapeButton by lazy { findViewById(R.id.detail_news_more_bt) }

    //6
    private val detailContent6: LinearLayout by lazy { findViewById(R.id.detail_content_6) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_other_rv) }
    private val detailDuibiBtn: Button by lazy { findViewById(R.id.detail_duibi_btn) }
    private val detailHaibaoBtn: Button by lazy { findViewById(R.id.detail_haibao_btn) }
    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.detail_zixun_ll) }
    private val detailCallLl: LinearLayout by lazy { findViewById(R.id.detail_call_ll) }

    /**
     * Starts empty, so the banner has nothing to show until this list is replaced.
     */
    private var detailBannerData: List<BannerBean> = ArrayList<BannerBean>()

    private val anchorList: List<View> = ArrayList<View>()
    /**
     * Parallel to funIcs and funTags. Index i in all three arrays describes the same facility, so
     * all three must stay at 12 entries in the same order. Inserting or removing at one index
     * means doing it in every array.
     */
    private val funTitles: Array<String> =
        arrayOf("上下水", "天然气", "有烟道", "排污管道", "停车位", "外摆区", "有电梯", "露台", "可明火", "380V", "网络", "中央空调")
    /**
     * Drawable for the facility at the same index in funTitles. Reordering this array alone shows
     * the wrong icon beside a title.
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
     * Key for the facility at the same index in funTitles and funIcs. For example, index 9 pairs
     * "380V" with detail_facility_380_ic and "threePhaseAlternatingCurrent".
     */
    private val funTags: Array<String> = arrayOf(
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
     * Nearby-search categories. The first entry is the default search type, so reordering changes
     * what is queried first.
     */
    private val items = arrayOf(
        "交通", "教育", "医疗",
        "公园", "购物中心"
    )
    /**
     * Starts as the first category, "交通", until a type tab changes it.
     */
    private var searchType: String = items[0] // 查询类型
    private val searchKey = ""// 查询关键字
    /**
     * Contact entries keyed by string. Putting a key that already exists replaces its earlier
     * value.
     */
    private var telMap: MutableMap<String, String> = mutableMapOf<String, String>() // 联系方式集合
    /**
     * Page numbers start at 1, not 0. The first page is 1 and holds up to pageSize results.
     */
    private var pageIndex = 1 // 查询页码
    private var pageSize: Int = 10 // 查询页码大小

    /**
     * Sort field name passed as a string, with "created_time" as the default.
     */
    private var orderBy = "created_time" // 排序方式

    /**
     * Running interaction tallies. interactionRunnable sets all three back to 0 after each run.
     */
    private var caiNum = 0
    private var wuNum = 0
    private var zanNum = 0

}
