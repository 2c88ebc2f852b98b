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

/**
 * The activity itself is the callback for tab clicks, type-tab clicks, scrim changes of the
 * collapsing toolbar and AMap POI search results.
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Each view below is looked up on first read, not when the activity is built. Read none before
     * the layout is set: lazy keeps its first result, so a lookup that found nothing then stays
     * empty for the life of the activity.
     */
    private val detailTopXtl by lazy { findViewById<XCollapsingToolbarLayout>(R.id.xtl_detail_top) }
    private val detailTopTb by lazy { findViewById<Toolbar>(R.id.tb_detail_top) }
    private val detailTopRl by lazy { findViewById<RelativeLayout>(R.id.rl_detail_top) }
    //返回
    private val detailBackIb by lazy { findViewById<ImageView>(R.id.ib_detail_top_back) }
    /**
     * Unlike its neighbours this field is not private, so code outside the class can read it and
     * trigger the lookup. The same holds for the other public view fields.
     */
    val detailBiIb by lazy { findViewById<ImageView>(R.id.ib_detail_top_bi) }
    private val detailTuIb by lazy { findViewById<ImageView>(R.id.ib_detail_top_tu) }
    //收藏
    val detailCollectIb by lazy { findViewById<ImageView>(R.id.ib_detail_top_collect) }
    //分享
    private val detailShareIb by lazy { findViewById<ImageView>(R.id.ib_detail_top_share) }
    //轮播图片
    private val detailTopBanner by lazy { findViewById<Banner<BannerBean, DetailBannerAdapter>>(R.id.banner_detail_top) }
    private val detailTopTabLl by lazy { findViewById<LinearLayout>(R.id.ll_detail_top_tab) }

    /**
     * These buttons follow the same lazy rule. Each id must exist in this activity's layout, or
     * the first read finds no view and that result is kept.
     */
    private val detailTopDroneBt by lazy { findViewById<Button>(R.id.bt_detail_top_drone) }
    private val detailTopVrBt by lazy { findViewById<Button>(R.id.bt_detail_top_vr) }
    private val detailTopVideoBt by lazy { findViewById<Button>(R.id.bt_detail_top_video) }
    private val detailTopImageBt by lazy { findViewById<Button>(R.id.bt_detail_top_image) }
    private val detailTopLiveBt by lazy { findViewById<Button>(R.id.bt_detail_top_live) }
    //名称
    private val detailTopProjectNameTv by lazy { findViewById<TextView>(R.id.tv_detail_top_project_name) }
    //名称
    private val detailTopTitleTv by lazy { findViewById<TextView>(R.id.tv_detail_top_title) }
    //标签
    private val detailTopTag by lazy { findViewById<TagView>(R.id.tag_detail_top) }

    //面积
    private val detailAreaTv by lazy { findViewById<TextView>(R.id.tv_detail_top_area) }
    //总价
    private val detailTotalPriceTv by lazy { findViewById<TextView>(R.id.tv_detail_top_total_money) }
    //价格
    private val detailPriceTv by lazy { findViewById<TextView>(R.id.tv_detail_top_money) }

    //评价标题
    val detailCommentTitleTv by lazy { findViewById<TextView>(R.id.tv_detail_top_comment_title) }
    //更多
    private val detailCommentMoreTv by lazy { findViewById<TextView>(R.id.tv_detail_top_comment) }
    //展示评价
    val detailCommentDv by lazy { findViewById<DanmuView>(R.id.dv_detail_top_comment) }

    //Tab列表
    private val detailTabRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_detail_top_tab) }
    //内容区
    private val detailContentSs by lazy { findViewById<NestedScrollView>(R.id.ss_detail_content) }
    //内容区
    private val detailContentLl by lazy { findViewById<LinearLayout>(R.id.ll_detail_content) }
    //平均楼层高度
    private val detailShopHeightTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_height) }
    //最新发布时间
    private val detailShopReleaseTimeTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_release_time) }
    //租期
    private val detailShopLeaseTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_lease) }
    //面宽
    private val detailShopWidthTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_width) }
    //进深
    private val detailShopLenghtTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_lenght) }
    //建筑面积
    private val detailShopPublicAreaTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_public_area) }
    //商铺类型
    private val detailShopTypeTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_type) }
    //楼层
    private val detailShopFloorTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_floor) }
    //户型
    private val detailShopModelTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_model) }
    //租金
    private val detailShopRentPriceTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_rent_price) }
    //物业返点
    private val detailShopPropertyPriceTv by lazy { findViewById<TextView>(R.id.tv_detail_shop_property_price) }
    //最新发布时间
    private val projectTimeTv by lazy { findViewById<TextView>(R.id.tv_project_detail_time) }
    //总户数
    private val projectHouseNumTv by lazy { findViewById<TextView>(R.id.tv_project_detail_house_num) }
    //出租率
    private val projectHouseRatioTv by lazy { findViewById<TextView>(R.id.tv_project_detail_house_ratio) }
    //地址
    private val projectAddressTv by lazy { findViewById<TextView>(R.id.tv_project_detail_address) }
    //占地面积
    private val projectAreaTv by lazy { findViewById<TextView>(R.id.tv_project_detail_area) }
    //营业面积
    private val projectBusAreaTv by lazy { findViewById<TextView>(R.id.tv_project_detail_bus_area) }
    //年限
    private val projectYearsTv by lazy { findViewById<TextView>(R.id.tv_project_detail_years) }
    //容量
    private val projectVolumeTv by lazy { findViewById<TextView>(R.id.tv_project_detail_volume) }
    //版权
    private val projectCopyrightNameTv by lazy { findViewById<TextView>(R.id.tv_project_detail_copyright_name) }
    //名称
    private val projectDeveNameTv by lazy { findViewById<TextView>(R.id.tv_project_detail_deve_name) }
    //用地性质
    private val projectUseAreaTv by lazy { findViewById<TextView>(R.id.tv_project_detail_use_area) }
    //姓名
    private val projectRealNameTv by lazy { findViewById<TextView>(R.id.tv_project_detail_real_name) }
    //名称
    private val projectBuildNameTv by lazy { findViewById<TextView>(R.id.tv_project_detail_build_name) }
}
