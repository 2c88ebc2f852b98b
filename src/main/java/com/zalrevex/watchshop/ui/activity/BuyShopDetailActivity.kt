package com.zalrevex.watchshop.ui.activity

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import q.rorbin.badgeview.Badge

/**
 * The activity itself handles tab clicks, scrim changes, POI search results and type-tab clicks,
 * so all of those callbacks read and write the same fields below.
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Each lazy view lookup runs once, on first access, and keeps that result. Touching any of
     * these before the layout is set caches null for the life of the activity.
     */
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }
    private val detailTopTb by lazy { findViewById<View>(R.id.detail_top_tb) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }

    private val detailBackIb by lazy { findViewById<ImageButton>(R.id.detail_back_ib) }
    private val detailBiIb by lazy { findViewById<ImageButton>(R.id.detail_bi_ib) }
    private val detailTuIb by lazy { findViewById<ImageButton>(R.id.detail_tu_ib) }
    private val detailCollectIb by lazy { findViewById<ImageButton>(R.id.detail_collect_ib) }
    private val detailShareIb by lazy { findViewById<ImageButton>(R.id.detail_share_ib) }

    private val detailTopBanner by lazy { findViewById<View>(R.id.detail_top_banner) }//整个banner点

    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.detail_top_drone_bt) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.detail_top_vr_bt) }

    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.detail_top_video_bt) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.detail_top_image_bt) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.detail_top_live_bt) }

    private val detailTopProjectNameTv by lazy { findViewById<TextView>(R.id.detail_top_project_name_tv) }
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.detail_top_title_tv) }
    private val detailTopTag by lazy { findViewById<View>(R.id.detail_top_tag) }
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.detail_area_tv) }
    private val detailTotalPriceTv by lazy { findViewById<TextView>(R.id.detail_total_price_tv) }
    private val detailPriceTv by lazy { findViewById<TextView>(R.id.detail_price_tv) }
    private val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }//更多点击
    private val detailCommentDv by lazy { findViewById<View>(R.id.detail_comment_dv) }//分割线

    private val detailTabRv by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<View>(R.id.detail_content_ss) }//内容的title

    /**
     * Public and mutable, so views can be added here from outside this class as well.
     */
    val anchorList: MutableList<View> = ArrayList() //title集合

    //第一条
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

    //第二条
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

    //第三条
    private val projectRealNameTv by lazy { findViewById<TextView>(R.id.project_real_name_tv) }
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
    private val detailExpandBt by lazy { findViewById<Button>(R.id.detail_expand_bt) }
    private val detailContent1 by lazy { findViewById<TextView>(R.id.detail_content1) }
    private val detailContent2 by lazy { findViewById<TextView>(R.id.detail_content2) }
    private val detailContent3 by lazy { findViewById<TextView>(R.id.detail_content3) }
    private val detailContent4 by lazy { findViewById<TextView>(R.id.detail_content4) }
    private val detailContent5 by lazy { findViewById<TextView>(R.id.detail_content5) }
    private val detailContent6 by lazy { findViewById<TextView>(R.id.detail_content6) }
    private val detailFacilRv by lazy { findViewById<RecyclerView>(R.id.detail_facil_rv) }


    //第五条
    private val mapContainer by lazy { findViewById<LinearLayout>(R.id.map_container) }
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }

    private lateinit var poiOverlay: ViewPoiOverlay// 用于显示地图上的poi的overlay
    private lateinit var searchLatlonPoint: LatLonPoint//新的中心点
    private var currentPage = 0// 当前页面，从0开始计数
    /**
     * -1 is never a valid list index, so it marks that nothing has been picked yet.
     */
    private var lastPos = -1 // 最近的一次点击事件
    /**
     * The poi lists are lateinit, so they have no empty default. They hold no list at all until a
     * search result assigns them.
     */
    private lateinit var poiItems: ArrayList<PoiItem>// poi数据
    private lateinit var resultData: ArrayList<PoiItem>
    private var isAsc = false

    //第六条
    private val detailTypeTabRv by lazy { findViewById<RecyclerView>(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv by lazy { findViewById<RecyclerView>(R.id.detail_type_rlt_rv) }

    //咨询条
    private val projectZanTv by lazy { findViewById<TextView>(R.id.project_zan_tv) }
    private val projectCaiTv by lazy { findViewById<TextView>(R.id.project_cai_tv) }
    private val projectWuTv by lazy { findViewById<TextView>(R.id.project_wu_tv) }

    private val detailZhoubianOtherTv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other_tv) }
    private val detailZhoubianOtherIv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other_iv) }
    private val detailZhoubianOther2Tv by lazy { findViewById<TextView>(R.id.detail_zhoubian_other2_tv) }
    private val detailZhoubianOther2Iv by lazy { findViewById<ImageView>(R.id.detail_zhoubian_other2_iv) }
    private val detailOtherRv by lazy { findViewById<RecyclerView>(R.id.detail_other_rv) }
    /**
     * These counts start at 0 and stay there until the interaction data is shown.
     */
    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    private var isScroll = false
    private var searchType = ""

    //第八条
    private val detailBottomHeadIv by lazy { findViewById<ImageView>(R.id.detail_bottom_head_iv) }
    private val detailBottomNameTv by lazy { findViewById<TextView>(R.id.detail_bottom_name_tv) }
    private val detailBottomTypeTv by lazy { findViewById<TextView>(R.id.detail_bottom_type_tv) }
    private val detailZixunLl by lazy { findViewById<LinearLayout>(R.id.detail_zixun_ll) }
    private val detailBottomMsgTv by lazy { findViewById<TextView>(R.id.detail_bottom_msg_tv) }
    private val detailBottomCallTv by lazy { findViewById<TextView>(R.id.detail_bottom_call_tv) }


    private var mShown = false
    /**
     * The keys are joined with '&' into one string, and every piece but the last ends with '&'. A
     * new piece needs the separator at its join, or two keys run together into one.
     */
    private val searchKey = "jingfang&shangping&zhuzhai&bieshu&yuanlin&gaodishu&waiguan&chehang&nanwang&" +
            "yuanfang&szq&shuimianyang&bianliuxian&shengtaiyuan&gonggongkongjian&fangshechanye&guihuayongdi&" +
            "tianranyihuabao&jijianchanye&jiaoruixingchanye&jiayongdianqi&jiyuanfuwu&gonglu&jiaoyu&gouwu&" +
            "jiaotong&lvyou&xingzheng&linye&fuwuye&gongye&jianzhu&meishu&nongye&qixiang&ningzheng&shengjing&" +
            "sheshi&tushuguan&wenhua&wenti&xiangmu&xinhuashe&xuexiao&yiliao&yiyuan&yujiao&yunye&zhenfu&" +
            "zhongduan&zhongjie"

    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException. Code that can run before the data arrives must not
     * read these.
     */
    private lateinit var requirementData: ShopDetailApi.Bean//详情页数据
    private lateinit var projectSales: ProjectSalesApi.Bean//详情页数据
    lateinit var peripheralData: LandPeripheralDataApi.Bean//详情页数据

    private lateinit var detailBannerData: List<BannerBean>//详情页banner
    lateinit var interactionListData: InteractionListApi.Bean
    lateinit var requirementId: String

    private lateinit var detailBannerAdapter: DetailBannerAdapter
    lateinit var tabAdapter: DetailTabAdapter//tab的adapter

    private lateinit var detailTypeTabAdapter: DetailTypeTabAdapter
    private lateinit var detailTypeRltAdapter: DetailTypeRltAdapter
    private lateinit var detailBuyShopAdapter: LookBuyShopListAdapter
    private lateinit var aMap: AMap
    private lateinit var query: PoiSearch.Query
    lateinit var msgBadge: Badge
    /**
     * Paging for this list starts at 1, unlike currentPage, which counts from 0. The two counters
     * cannot be swapped without an off-by-one.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private lateinit var orderBy: String
    /**
     * A global layout listener fires on every layout pass until it is removed from the
     * ViewTreeObserver, not only once.
     */
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    private lateinit var poiSearch: PoiSearch

    /**
     * Buttons are keyed by an Int, so each key maps to at most one button, and a repeated key
     * replaces the earlier entry.
     */
    private lateinit var detailTopBtMap: MutableMap<Int, Button>
    lateinit var meFunAdapter: MeFunAdapter
    /**
     * funTitles, funIcs and funTags are read by the same index, so entry i of each describes one
     * item. All three must keep the same length and order.
     */
    private val funTitles = arrayOf("我的资产", "线下广告资源")
    private val funIcs =
        arrayOf(R.drawable.ic_my_asset_rav, R.drawable.ic_offline_rav)
    val funTags = arrayOf("ASSET", "PC")

    /**
     * Every label starts with a space that is part of the text, so any lookup or comparison by
     * label has to include it.
     */
    private val items = arrayOf(" 房产", " 商铺", " 写字楼", " 别墅", " 投资项目", " 车行", " 产业园", " 电站")

    private val interactionRunnable: Runnable
}
