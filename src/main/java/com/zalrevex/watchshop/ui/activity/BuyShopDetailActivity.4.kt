package com.zalrevex.watchshop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.services.poisearch.PoiSearch
import com.drake.statelayout.StateLayout
import com.hjq.shape.view.ShapeButton
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.adapter.WonderfulHorizontalAdapter
import com.zalrevex.watchshop.ui.dialog.ShopBottomDialog
import com.zalrevex.watchshop.viewmodel.ProductCenterViewModel
import com.zalrevex.watchshop.widget.CircleImageView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The Activity is itself the listener for detail tabs, toolbar scrim changes, POI search results
 * and type tabs, so it can be passed directly wherever those callbacks are registered.
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    /**
     * Each adapter is created on first access and the same instance is kept afterwards.
     */
    private val wonderfulAdapter: WonderfulHorizontalAdapter by lazy { WonderfulHorizontalAdapter() }
    private val detailTabAdapter: DetailTabAdapter by lazy { DetailTabAdapter() }
    private val detailTypeTabAdapter: DetailTypeTabAdapter by lazy { DetailTypeTabAdapter() }

    /**
     * Built on first use, then reused for the rest of the Activity's life; its list is set to a
     * vertical layout once, at creation.
     */
    private val mBottomSheetDialog by lazy {
        ShopBottomDialog(this@BuyShopDetailActivity).apply {
            setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        }
    }

    /**
     * lateinit: reading these before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDetailTabRecyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Nullable rather than lateinit, so reads must handle the unset case.
     */
    private var mTxlHome: XCollapsingToolbarLayout? = null
    private var mStateLayout: StateLayout? = null
    /**
     * Layout resource the base Activity uses for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_detail
    }
    private lateinit var mWonderTabRecyclerView: RecyclerView

    //商品相关model
    private lateinit var model: ProductCenterViewModel
    private val mView by lazy(mode = LazyThreadSafetyMode.NONE) {

    }
    private val projectDestTv: TextView by mBind(R.id.projectDestTv)
    private val projectReleaseTimeTv: TextView by mBind(R.id.projectReleaseTimeTv)
    private val projectReleaseAreaTv: TextView by mBind(R.id.projectReleaseAreaTv)
    private val projectMoreRatioTv: TextView by mBind(R.id.projectMoreRatioTv)
    private val projectFirstPriceTv: TextView by mBind(R.id.projectFirstPriceTv)
    private val projectDetailTv: TextView by mBind(R.id.projectDetailTv)
    private val detailExpand1Ll: LinearLayout by mBind(R.id.detailExpand1Ll)
    private val detailExpand1Bt: Button by mBind(R.id.detailExpand1Bt)
    private val detailExpandLl: LinearLayout by mBind(R.id.detailExpandLl)
    private val detailExpandBt: Button by mBind(R.id.detailExpandBt)
    val detailContent1: View by mBind(R.id.detailContent1)
    val detailContent2: View by mBind(R.id.detailContent2)
    val detailContent3: View by mBind(R.id.detailContent3)
    val detailContent4: View by mBind(R.id.detailContent4)
    val detailContent5: View by mBind(R.id.detailContent5)
    val detailContent6: View by mBind(R.id.detailContent6)
    private val detailFacilRv: RecyclerView by mBind(R.id.detailFacilRv)
    private val mapContainer: MapLinearlayout by mBind(R.id.mapContainer)
    private val mapView: MapView by mBind(R.id.mapView)
    private val detailTypeTabRv: RecyclerView by mBind(R.id.detailTypeTabRv)
    private val detailTypeRltRv: RecyclerView by mBind(R.id.detailTypeRltRv)
    val projectZanTv: TextView by mBind(R.id.projectZanTv)
    val projectCaiTv: TextView by mBind(R.id.projectCaiTv)
    val projectWuTv: TextView by mBind(R.id.projectWuTv)
    private val detailZhoubianOtherTv: TextView by mBind(R.id.detailZhoubianOtherTv)
    private val detailZhoubianOtherIv: ImageView by mBind(R.id.detailZhoubianOtherIv)
    private val detailZhoubianOther2Tv: TextView by mBind(R.id.detailZhoubianOther2Tv)
    private val detailZhoubianOther2Iv: ImageView by mBind(R.id.detailZhoubianOther2Iv)
    private val detailOtherRv: RecyclerView by mBind(R.id.detailOtherRv)
    private val detailBottomHeadIv: CircleImageView by mBind(R.id.detailBottomHeadIv)
    private val detailBottomNameTv: TextView by mBind(R.id.detailBottomNameTv)
    private val detailBottomTypeTv: TextView by mBind(R.id.detailBottomTypeTv)
    private val detailZixunLl: LinearLayout by mBind(R.id.detailZixunLl)
    private val detailBottomMsgTv: ShapeButton by mBind(R.id.detailBottomMsgTv)
    private val detailBottomCallTv: ShapeButton by mBind(R.id.detailBottomCallTv)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AMap's MapView must be handed the Activity's lifecycle calls, starting here with the
        // saved bundle so map state can be restored. It follows super.onCreate so the layout named
        // by getLayoutId is in place before mapView is first used.
        mapView.onCreate(savedInstanceState)
    }


}
