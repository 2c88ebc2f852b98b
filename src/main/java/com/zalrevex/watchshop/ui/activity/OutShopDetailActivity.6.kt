package com.zalrevex.watchshop.ui.activity

import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.http.EasyHttp
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    internal lateinit var requirementId: String

    private var detailBannerData: List<BannerBean>? = null
    private var aMap: AMap? = null
    var requirementData: ShopDetailApi.Bean? = null
    private var mShown: Boolean = false

    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    private lateinit var detailTopBtMap: Map<Int, Button>

    private var resultData: ArrayList<PoiItem>? = null

    /**
     * The banner jumps to the first entry whose type matches; with no data or no match it stays
     * where it is.
     */
    private fun selectBanner(type: Int) {
        detailBannerData?.let {
            for ((index, value) in it.withIndex()) {     //Kotlin里面的遍历
                if (type == value.type) {
                    getDetailTopBanner().setCurrentItem(index)
                    break
                }
            }
        }
        // Exactly the button keyed by type ends up selected; every other button is cleared.
        detailTopBtMap.forEach {
            detailTopBtMap[it.key]?.isSelected = type == it.key
        }
    }

    internal fun updateCollectIc() {
        // A selected icon always uses the primary color; otherwise it is white until mShown is
        // set.
        getDetailCollectIb().imageTintList = if (getDetailCollectIb().isSelected) {
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else ColorStateList.valueOf(
            ContextCompat.getColor(this, if (mShown) R.color.common_icon_color else R.color.white)
        )
    }

    private val items = arrayOf(
        resources.getString(R.string.tab_detail_comment),
        resources.getString(R.string.tab_detail_basic),
        resources.getString(R.string.tab_detail_pictures)
    )


    override fun initData() {
        // Tabs are added in the order of items; with no adapter, no tabs or listener are set.
        for (item in items) detailTypeTabAdapter?.addItem(item)
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        // 初始化地图
        initMap()

        // The request is queued rather than sent directly, so it runs only after initData has
        // returned; requirementId must already be set by then.
        post {
            getShopDetail(requirementId)
        }
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The map is taken from the view and configured only once, but resultData is replaced with
        // an empty list on every call.
        if (aMap == null) {
            aMap = getMapView().map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener { }

    }

    /**
     * 设置地图视角、定位样式和手势
     */
    private fun setUpMap() {
        val shopPosition = LatLng(28.23, 112.94)
        aMap?.let {
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(shopPosition, 14f))
            // 定位
            val myLocationStyle = MyLocationStyle()
            myLocationStyle.myLocationType(0)
            // The location layer is enabled below, but its marker stays hidden.
            myLocationStyle.showMyLocation(false)//设置不显示定位小蓝点
            it.myLocationStyle = myLocationStyle

            it.uiSettings?.let { _ui: UiSettings ->
                _ui.isZoomControlsEnabled = false
                _ui.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示，非必需设置。
                _ui.isGestureScaleByMapCenter = true // 设置以后，当在进行手势缩放的时候，地图会以屏幕中心点进行缩放，否则是以用户手势的中心点进行缩放。默认值为false。
                _ui.isTiltGesturesEnabled = false
                _ui.isRotateGesturesEnabled = false
            }
            it.isMyLocationEnabled = true
        }

    }

    /**
     * 获取详情数据
     */
    private fun getShopDetail(id: String) = EasyHttp.get(this).api(ShopDetailApi().setId(id))
        .request(ShopDetailListener(this))

}
