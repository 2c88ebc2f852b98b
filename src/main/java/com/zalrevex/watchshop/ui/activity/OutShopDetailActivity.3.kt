package com.zalrevex.watchshop.ui.activity

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.DanmuView.DanmuView
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.tagview.TagView
import com.youth.banner.Banner

// Shop detail screen. Its views are resolved lazily on first access: the top header, the shop
// detail fields, the project fields and the comment area.
class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    //========================================= Inflate Holder =================================================

    //Top Part-------------------------------------------------------------------------------------
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.detail_top_xtl) }

    /**
     * Like every view here, this is looked up once on first read and then cached, so it must not
     * be read before the layout is set. A lookup made too early is kept for the life of the
     * activity. The default lazy takes a lock on that first read, but the lookup itself belongs on
     * the main thread.
     */
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.detail_top_tb) }

    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.detail_top_rl) }

    private val detailBackIb by lazy { findViewById<ImageView>(R.id.detail_back_ib) }


    /**
     * Not private, so code outside this activity can read it. The first-read rule above holds
     * there too.
     */
    val detailBiIb by lazy { findViewById<ImageView>(R.id.detail_bi_ib) }

    private val detailTuIb by lazy { findViewById<ImageView>(R.id.detail_tu_ib) }

    private val detailCollectIb by lazy { findViewById<ImageView>(R.id.detail_collect_ib) }

    private val detailShareIb by lazy { findViewById<ImageView>(R.id.detail_share_ib) }

    /**
     * The type arguments tie the banner's items to BannerBean and its adapter to
     * DetailBannerAdapter, so any adapter set on it must be of that type.
     */
    private val detailTopBanner by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter>>(R.id.detail_top_banner) }

    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.detail_top_tab_ll) }

    /**
     * Each of these buttons is resolved on its own, so one that is never touched is never looked
     * up.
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
    private val detailPriceDescTv by lazy { findViewById<TextView>(R.id.detail_price_desc_tv) }

    //Comment Part-------------------------------------------------------------------------------------
    val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.detail_comment_title_tv) }
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.detail_comment_more_tv) }
    /**
     * Public like the comment title above. It resolves R.id.detail_comment_dv at its first read,
     * wherever that read happens.
     */
    val detailCommentDv by lazy { findViewById<DanmuView>(R.id.detail_comment_dv) }

    //Tab Part-------------------------------------------------------------------------------------
    private val detailTabRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.detail_tab_rv) }
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.detail_content_ss) }
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.detail_content_ll) }

    //Shop Content Part----------------------------------------------------------------------------
    /*-----------------------------------shop Key Info List💖💖💖💖------------------------------------------------------*/
    private val detailShopHeightTv by lazy { findViewById<TextView>(R.id.detail_shop_height_tv) }
    /**
     * These ids belong to the shop part of the layout. If that part is left out, a read here gets
     * no view back and keeps that result.
     */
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
    /**
     * The project fields follow the same rule. Filling only some of them leaves the rest
     * unresolved.
     */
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
}
