package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.http.EasyHttp
import com.hjq.http.request.GetRequest
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

/**
 *@description 购店详情
 */
class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    companion object {
        const val requirementIdType = "requirementIdType"
        const val requirementType = "requirementType"

        @JvmStatic
        fun start(context: Context, bean: ShopDetailApi.Bean?) {
            val intent = Intent(context, BuyShopDetailActivity::class.java)
            // This overload stores the bean under requirementType, while the id overload uses
            // requirementIdType, so a reader has to check both keys.
            intent.putExtra(requirementType, bean)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, requirementId: String?) {
            val intent = Intent(context, BuyShopDetailActivity::class.java)
            intent.putExtra(requirementIdType, requirementId)
            context.startActivity(intent)
        }
    }


    var requirementId: String? = null
    var requirementData: ShopDetailApi.Bean? = null

    private var aMap: AMap? = null

    private var resultData: ArrayList<PoiItem>? = null


    private lateinit var detailTopBtMap: Map<Int, Button>
    private var detailBannerData: List<BannerBean> = ArrayList()
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    /**
     * Moves the banner to the first entry whose type matches, and stops there. If no entry
     * matches, the banner stays where it is. The loop below still runs, so only the button keyed
     * by type ends up selected, or none if no key matches.
     */
    private fun selectBanner(type: Int) {
        detailBannerData.let {
            for ((index, bannerBean) in it.withIndex()) {
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    break
                }
            }
        }
        for (buttonKey in detailTopBtMap.keys) {
            detailTopBtMap[buttonKey]?.apply { isSelected = type == buttonKey }
        }
    }


    private var mShown = false
    /**
     * A selected icon always uses the primary color. Otherwise it uses the icon color once mShown
     * is true, and white before that.
     */
    fun updateCollectIc() {
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected)
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (mShown) R.color.common_icon_color else R.color.white
                )
            )
    }

    override fun initData() {
        // If detailTypeTabAdapter is still null here, no tabs are added and no listener is set.
        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        initMap()
        post {
            getShopDetail(requirementId)
        }
    }


    /**
     * The array order is the tab order added in initData.
     */
    private val items = arrayOf("概览", "房源", "客源", "委托")

    /**
     * 地图相关
     */
    private fun initMap() {
        // The camera and UI settings are applied only the first time, but resultData is replaced
        // with an empty list on every call.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener {
        }
    }


    private fun setUpMap() {
        // The first view is fixed at 28.23, 112.94 with zoom 14.
        val latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        myLocationStyle.showMyLocation(false)
        aMap?.myLocationStyle = myLocationStyle
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false//禁用缩放控件
        uiSettings?.isMyLocationButtonEnabled = false//禁用定位按钮
        uiSettings?.setGestureScaleByMapCenter(true);
        uiSettings?.isTiltGesturesEnabled = false//禁用倾斜手势
        uiSettings?.isRotateGesturesEnabled = false//禁用旋转手势
        aMap?.isMyLocationEnabled = true //是否显示定位图标
    }

    /**
     * 获取房源需求详情
     * 采用get请求的方式
     * @param id 需求id
     */
    private fun getShopDetail(id: String?) {
        val getRequest = EasyHttp.get(this).api(ShopDetailApi().setId(id)) as GetRequest
        getRequest.request(GetShopDetailListener(this))
    }

}
