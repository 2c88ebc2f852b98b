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
 * The activity itself acts as the listener for tab clicks, toolbar scrim changes, POI search
 * results and type-tab clicks.
 */
public class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Each lazy block runs findViewById once, on first read, and keeps the result for later reads.
     * The lookups therefore cost nothing until a view is actually used.
     */
    private val appBarLayout: AppBarLayout by lazy { findViewById(R.id.appbar_layout) }
    private val detailTopXtl: XCollapsingToolbarLayout by lazy { findViewById(R.id.detail_top_xtl) }
    private val detailTopTb: Toolbar by lazy { findViewById(R.id.detail_top_tb) }


    private val detailTopRl: RelativeLayout by lazy { findViewById(R.id.detail_top_rl) }
    private val detailBackIb: ImageView by lazy { findViewById(R.id.detail_back_ib) }
    private val detailMsgIb: ImageView by lazy { findViewById(R.id.detail_msg_ib) }
    private val detailCollectIb: ImageView by lazy { findViewById(R.id.detail_collect_ib) }
    private val detailShareIb: ImageView by lazy { findViewById(R.id.detail_share_ib) }
    /**
     * The generic arguments are not checked at runtime. A mismatch between the layout's view and
     * Banner<BannerBean, DetailBannerAdapter> only surfaces when items or the adapter are used.
     */
    private val detailTopBanner: Banner<BannerBean, DetailBannerAdapter> by lazy { findViewById(R.id.top_detail_banner) }
    private val detailTopTabLl: LinearLayout by lazy { findViewById(R.id.top_detail_tab_ll) }
    private val detailTopDroneBt: Button by lazy { findViewById(R.id.top_detail_drone_bt) }
    private val detailTopVrBt: Button by lazy { findViewById(R.id.top_detail_vr_bt) }
    private val detailTopVideoBt: Button by lazy { findViewById(R.id.top_detail_video_bt) }
    private val detailTopImageBt: Button by lazy { findViewById(R.id.top_detail_image_bt) }
    private val detailTopLiveBt: Button by lazy { findViewById(R.id.top_detail_live_bt) }
    private val detailTopTxtBt: Button by lazy { findViewById(R.id.top_detail_txt_bt) }

    private val detailTopTitleTv: TextView by lazy { findViewById(R.id.top_detail_title_tv) }
    private val detailTopTag: TagView by lazy { findViewById(R.id.top_detail_tag) }
    private val detailTopLightTv: TextView by lazy { findViewById(R.id.top_detail_light_tv) }
    /**
     * Public, so code outside the activity can read this view. The layout must already be set when
     * that code first reads it.
     */
    public val detailProjectCommentTitleTv: TextView by lazy { findViewById(R.id.project_comment_title_tv) }
    private val detailProjectCommentMoreTv: TextView by lazy { findViewById(R.id.project_comment_more_tv) }
    public val detailCommentDv: DanmuView by lazy { findViewById(R.id.project_comment_dv) }
    private val detailSumTv: TextView by lazy { findViewById(R.id.project_detail_sum_tv) }
    private val detailAreaTv: TextView by lazy { findViewById(R.id.project_detail_area_tv) }
    private val detailTypeTv: TextView by lazy { findViewById(R.id.project_detail_type_current_tv) }
    private val detailReleaseTimeTv: TextView by lazy { findViewById(R.id.project_detail_time_tv) }

    /**
     * This property is declared nullable, so a layout without detail_tab_rv yields null here
     * instead of throwing. Callers must handle that null case.
     */
    private val detailTabRv: RecyclerView? by lazy { findViewById(R.id.detail_tab_rv) }
    private val detailContentSs: NestedScrollView by lazy { findViewById(R.id.detail_content_ss) }
    private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }
    private val detailContentCallLl: LinearLayout by lazy { findViewById(R.id.detail_content_call_ll) }
    private val detailContentCallTv: TextView by lazy { findViewById(R.id.detail_content_call_tv) }
    private val detailInfoTabRv: RecyclerView by lazy { findViewById(R.id.detail_content_tab_rv) }
    private val detailInfoRv: RecyclerView by lazy { findViewById(R.id.detail_content_rv) }

    private val detailContent1: View by lazy { findViewById(R.id.detail_content_1) }
    private val detailContent2: View by lazy { findViewById(R.id.detail_content_2) }
    private val detailContent21: View by lazy { findViewById(R.id.detail_content_2_1) }
    private val detailContent22: View by lazy { findViewById(R.id.detail_content_2_2) }
    private val detailContent3: View by lazy { findViewById(R.id.detail_content_3) }
    private val detailContent4: View by lazy { findViewById(R.id.detail_content_4) }
    private val detailTabShopTitleTv: TextView by lazy { findViewById(R.id.detail_content_tab_buy_title_tv) }
    private val detailTabShopMoreTv: TextView by lazy { findViewById(R.id.detail_content_tab_buy_more_tv) }
    private val detailBuyShopRv: RecyclerView by lazy { findViewById(R.id.detail_content_buy_rv) }
    private val detailTabOutShopTitleTv: TextView by lazy { findViewById(R.id.detail_content_tab_out_title_tv) }
    private val detailTabOutShopMoreTv: TextView by lazy { findViewById(R.id.detail_content_tab_out_more_tv) }
    private val detailOutShopRv: RecyclerView by lazy { findViewById(R.id.detail_content_out_rv) }
    private val detailFacilRv: RecyclerView by lazy { findViewById(R.id.detail_content_facil_rv) }
    private val mapContainer: MapLinearlayout by lazy { findViewById(R.id.top_detail_map_container) }
    /**
     * The map view needs the activity's lifecycle forwarded to it, starting with onCreate in this
     * activity's onCreate.
     */
    private val mapView: MapView by lazy { findViewById(R.id.top_detail_map) }

    private val detailTypeTabRv: RecyclerView by lazy { findViewById(R.id.detail_type_tab_rv) }
    private val detailTypeRltRv: RecyclerView by lazy { findViewById(R.id.detail_type_result_rv) }
    /**
     * These three counters are public for the same reason, and follow the same rule about first
     * access.
     */
    public val projectZanTv: TextView by lazy { findViewById(R.id.project_zan_tv) }
    public val projectCaiTv: TextView by lazy { findViewById(R.id.project_cai_tv) }
    public val projectWuTv: TextView by lazy { findViewById(R.id.project_wu_tv) }
    public val detailContent51: LinearLayout by lazy { findViewById(R.id.detail_content_5_1) }
    private val detailTabDynamicMoreTv: TextView by lazy { findViewById(R.id.detail_content_tab_dynamic_more_tv) }
    private val detailDynamicHorRv: RecyclerView by lazy { findViewById(R.id.detail_content_dynamic_rv) }
    private val detailDynamicVerRv: RecyclerView by lazy { findViewById(R.id.detail_content_dynamic_vertical_rv) }
    private val detailDynamicSubMsgBt: ShapeButton by lazy { findViewById(R.id.detail_content_sub_msg_bt) }
    public val detailContent52: LinearLayout by lazy { findViewById(R.id.detail_content_5_2) }
    private val detailNewsRv: RecyclerView by lazy { findViewById(R.id.detail_content_news_rv) }
    private val detailNewsMoreBt: ShapeButton by lazy { findViewById(R.id.detail_content_news_more_bt) }
    private val detailContent6:LinearLayout by lazy { findViewById(R.id.detail_content_6) }
    private val detailOtherRv: RecyclerView by lazy { findViewById(R.id.detail_content_other_rv) }
    public val detailDuibiBtn:Button by lazy { findViewById(R.id.top_detail_button5_bt) }
    private val detailHaibaoBtn:Button by lazy { findViewById(R.id.top_detail_button4_bt) }

    private val detailZixunLl: LinearLayout by lazy { findViewById(R.id.zixun_ll) }
    private val detailCallLl: LinearLayout by lazy { findViewById(R.id.call_ll) }

    /**
     * Every view property here resolves through findViewById on first access, so no property may
     * be read before the layout from getLayoutId is in place. A lookup made earlier returns null,
     * and a non-null property would then throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState)

    }

    /**
     * This layout must contain every id looked up by the properties above. A missing id makes the
     * first read of that non-null property throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_project_detail
    }

}
