package com.zalrevex.watchshop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.shape.view.ShapeButton
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.widget.CircleImageView
import com.zalrevex.watchshop.widget.MapLinearlayout
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class OutShopDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    /**
     * Every view below is looked up lazily on first read and then cached. A read before the
     * content view holds these ids finds no view, so none may be touched before onCreate.
     */
    private val projectRealNameTv:TextView by lazy {
        findViewById<TextView>(R.id.project_real_name_tv)
    }
    private val projectBuildNameTv:TextView by lazy {
        findViewById<TextView>(R.id.project_build_name_tv)
    }
    private val projectDestTv:TextView by lazy {
        findViewById<TextView>(R.id.project_dest_tv)
    }
    private val detailExpand1Ll:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_expand1_ll)
    }
    private val detailExpand1Bt:Button by lazy {
        findViewById<Button>(R.id.detail_expand1_bt)
    }
    private val detailExpandLl:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_expand_ll)
    }
    private val detailExpandBt:Button by lazy {
        findViewById<Button>(R.id.detail_expand_bt)
    }
    private val detailContent1 :View by lazy {
        findViewById<View>(R.id.detail_content1)
    }
    private val detailContent2 :View by lazy {
        findViewById<View>(R.id.detail_content2)
    }
    private val detailContent3 :View by lazy {
        findViewById<View>(R.id.detail_content3)
    }
    private val detailContent4 :View by lazy {
        findViewById<View>(R.id.detail_content4)
    }
    private val detailContent5 :View by lazy {
        findViewById<View>(R.id.detail_content5)
    }
    private val detailContent6 :View by lazy {
        findViewById<View>(R.id.detail_content6)
    }
    private val detailFacilRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_facil_rv)
    }
    private val mapContainer: MapLinearlayout by lazy {
        findViewById<MapLinearlayout>(R.id.map_container)
    }

    /**
     * This is the map SDK's own view and must be looked up in onCreate, because its lifecycle
     * calls start there.
     */
    private val mapView:MapView by lazy {
        findViewById<MapView>(R.id.mapView)
    }

    private val detailTypeTabRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_type_tab_rv)
    }

    private val detailTypeRltRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.detail_type_rlt_rv)
    }
    private val projectZanTv:TextView by lazy {
        findViewById<TextView>(R.id.project_zan_tv)
    }
    private val projectCaiTv:TextView by lazy {
        findViewById<TextView>(R.id.project_cai_tv)
    }
    private val projectWuTv:TextView by lazy {
        findViewById<TextView>(R.id.project_wu_tv)
    }
    private val detailZhoubianOtherTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_zhoubian_other_tv)
    }
    private val detailZhoubianOtherIv:ImageView by lazy {
        findViewById<ImageView>(R.id.detail_zhoubian_other_iv)
    }
    private val detailZhoubianOther2Tv:TextView by lazy {
        findViewById<TextView>(R.id.detail_zhoubian_other2_tv)
    }
    private val detailZhoubianOther2Iv:ImageView by lazy {
        findViewById<ImageView>(R.id.detail_zhoubian_other2_iv)
    }
    private val detailOtherRv: RecyclerView by lazy {
        findViewById(R.id.detail_other_rv)
    }
    private val detailBottomHeadIv: CircleImageView by lazy {
        findViewById<CircleImageView>(R.id.detail_bottom_head_iv)
    }
    private val detailBottomNameTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_bottom_name_tv)
    }
    private val detailBottomTypeTv:TextView by lazy {
        findViewById<TextView>(R.id.detail_bottom_type_tv)
    }
    private val detailZixunLl:LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.detail_zixun_ll)
    }
    private val detailBottomMsgTv:ShapeButton by lazy {
        findViewById<ShapeButton>(R.id.detail_bottom_msg_tv)
    }
    private val detailBottomCallTv:ShapeButton by lazy {
        findViewById<ShapeButton>(R.id.detail_bottom_call_tv)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view keeps its own state and does not render until this is forwarded. Passing
        // the saved bundle lets it restore map state after the activity is recreated. This must
        // run after super.onCreate, so the view lookup happens once the activity is set up.
        mapView.onCreate(savedInstanceState)
    }

    /**
     * These ids belong to this layout. Changing the layout without keeping every id causes a
     * failure on the first read of a missing view, not at startup.
     */
    override fun getLayoutId(): Int=R.layout.activity_out_shop_detail
}
