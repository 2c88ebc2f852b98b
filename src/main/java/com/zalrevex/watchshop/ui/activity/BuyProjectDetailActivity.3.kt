package com.zalrevex.watchshop.ui.activity

import android.os.Bundle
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
 * The activity is its own callback target for tab clicks, toolbar scrim changes, POI search
 * results and type-tab clicks. Callers register it directly instead of through separate listener
 * objects.
 */
class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private val detailTopXtl by bindView<XCollapsingToolbarLayout>(R.id.detail_top_xtl)
    private val detailTopTb by bindView<Toolbar>(R.id.detail_top_tb)
    private val detailTopRl by bindView<RelativeLayout>(R.id.detail_top_rl)
    private val detailBackIb by bindView<ImageView>(R.id.detail_back_ib)
    private val detailMsgIb by bindView<ImageView>(R.id.detail_msg_ib)
    private val detailCollectIb by bindView<ImageView>(R.id.detail_collect_ib)
    private val detailShareIb by bindView<ImageView>(R.id.detail_share_ib)
    /**
     * The banner's type parameters must match the adapter set on it. Items are BannerBean and the
     * adapter is DetailBannerAdapter.
     */
    private val detailTopBanner by bindView<Banner<BannerBean, DetailBannerAdapter>>(R.id.detail_top_banner)
    private val detailTopTabLl by bindView<LinearLayout>(R.id.detail_top_tab_ll)
    private val detailTopDroneBt by bindView<Button>(R.id.detail_top_drone_bt)
    private val detailTopVrBt by bindView<Button>(R.id.detail_top_vr_bt)
    private val detailTopVideoBt by bindView<Button>(R.id.detail_top_video_bt)
    private val detailTopImageBt by bindView<Button>(R.id.detail_top_image_bt)
    private val detailTopLiveBt by bindView<Button>(R.id.detail_top_live_bt)
    private val detailTopTxtBt by bindView<Button>(R.id.detail_top_txt_bt)
    private val detailTopTitleTv by bindView<TextView>(R.id.detail_top_title_tv)
    private val detailTopLightTv by bindView<TextView>(R.id.detail_top_light_tv)
    private val detailTopTelTv by bindView<ShapeButton>(R.id.detail_top_tel_tv)
    private val detailTopMsgTv by bindView<ShapeButton>(R.id.detail_top_msg_tv)
    /**
     * Internal rather than private so other code in this module can update the comment title. The
     * danmu view and the zan/cai/wu counters below are exposed the same way.
     */
    internal val detailProjectCommentTitleTv by bindView<TextView>(R.id.detail_project_comment_title_tv)
    private val detailProjectCommentMoreTv by bindView<TextView>(R.id.detail_project_comment_more_tv)
    internal val detailCommentDv by bindView<DanmuView>(R.id.detail_comment_dv)
    private val detailSumTv by bindView<TextView>(R.id.detail_sum_tv)
    private val detailAreaTv by bindView<TextView>(R.id.detail_area_tv)
    /**
     * Bound as nullable, unlike the other lists, so code that reads it has to handle a missing
     * view.
     */
    private val detailTabRv by bindView<RecyclerView?>(R.id.detail_tab_rv)
    private val detailContentSs by bindView<NestedScrollView>(R.id.detail_content_ss)
    private val detailContentLl by bindView<LinearLayout>(R.id.detail_content_ll)
    private val projectTimeTv by bindView<TextView>(R.id.project_time_tv)
    private val projectHouseNumTv by bindView<TextView>(R.id.project_house_num_tv)
    private val projectHouseRatioTv by bindView<TextView>(R.id.project_house_ratio_tv)
    private val projectAddressTv by bindView<TextView>(R.id.project_address_tv)
    private val projectAreaTv by bindView<TextView>(R.id.project_area_tv)
    private val projectBusAreaTv by bindView<TextView>(R.id.project_bus_area_tv)
    private val projectYearsTv by bindView<TextView>(R.id.project_years_tv)
    private val projectVolumeTv by bindView<TextView>(R.id.project_volume_tv)
    private val projectCopyrightNameTv by bindView<TextView>(R.id.project_copyright_name_tv)
    private val projectDeveNameTv by bindView<TextView>(R.id.project_deve_name_tv)
    private val projectUseAreaTv by bindView<TextView>(R.id.project_use_area_tv)
    private val projectRealNameTv by bindView<TextView>(R.id.project_real_name_tv)
    private val projectBuildNameTv by bindView<TextView>(R.id.project_build_name_tv)
    private val projectDestTv by bindView<TextView>(R.id.project_dest_tv)
    private val projectReleaseTimeTv by bindView<TextView>(R.id.project_release_time_tv)
    private val projectReleaseAreaTv by bindView<TextView>(R.id.project_release_area_tv)
    private val projectMoreRatioTv by bindView<TextView>(R.id.project_more_ratio_tv)
    private val projectFirstPriceTv by bindView<TextView>(R.id.project_first_price_tv)
    private val projectDetailTv by bindView<TextView>(R.id.project_detail_tv)
    private val detailExpandLl by bindView<LinearLayout>(R.id.detail_expand_ll)
    private val detailExpandBt by bindView<Button>(R.id.detail_expand_bt)
    private val detailContent1 by bindView<View>(R.id.detail_content_1)
    private val detailContent2 by bindView<View>(R.id.detail_content_2)
    private val detailContent3 by bindView<View>(R.id.detail_content_3)
    private val detailContent4 by bindView<View>(R.id.detail_content_4)
    private val detailTabShopTitleTv by bindView<TextView>(R.id.detail_tab_shop_title_tv)
    private val detailTabShopMoreTv by bindView<TextView>(R.id.detail_tab_shop_more_tv)
    private val detailBuyShopRv by bindView<RecyclerView>(R.id.detail_buy_shop_rv)
    private val detailFacilRv by bindView<RecyclerView>(R.id.detail_facil_rv)
    private val mapContainer by bindView<MapLinearlayout>(R.id.map_container)
    private val mapView by bindView<MapView>(R.id.map_view)
    private val detailTypeTabRv by bindView<RecyclerView>(R.id.detail_type_tab_rv)
    private val detailTypeRltRv by bindView<RecyclerView>(R.id.detail_type_rlt_rv)
    internal val projectZanTv by bindView<TextView>(R.id.project_zan_tv)
    internal val projectCaiTv by bindView<TextView>(R.id.project_cai_tv)
    internal val projectWuTv by bindView<TextView>(R.id.project_wu_tv)
    private val detailOtherRv by bindView<RecyclerView>(R.id.detail_other_rv)
    private val detailDuibiBtn by bindView<Button>(R.id.detail_duibi_btn)
    private val detailHaibaoBtn by bindView<Button>(R.id.detail_haibao_btn)
    private val detailZixunLl by bindView<LinearLayout>(R.id.detail_zixun_ll)

    /**
     * Only the map gets lifecycle work here. The other views are bound by delegates and are
     * resolved when first used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs the activity lifecycle passed on to it, starting here with the saved
        // state so it can restore itself. This call stays after super.onCreate because mapView is
        // looked up in the activity's layout, and that layout has to be in place first.
        mapView.onCreate(savedInstanceState)
    }

    /**
     * Every id bound above is looked up in this layout. Removing or renaming one of them there
     * breaks the matching property.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_project_detail
    }

}
