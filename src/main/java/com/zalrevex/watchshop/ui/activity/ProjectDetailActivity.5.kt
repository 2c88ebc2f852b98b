package com.zalrevex.watchshop.ui.activity

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private var detailBannerData: List<BannerBean> = ArrayList()
    internal var projectId = 0

    private var mShown = false

    private var tabAdapter: DetailTabAdapter? = null

    private var resultData: ArrayList<PoiItem>? = null

    private val items = arrayOf("周边配套", "配套", "乐居报告", "交通出行")
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    var projectInfo: ProjectDetailApi.Bean? = null
    private var aMap: AMap? = null

    private lateinit var detailTopBtMap: MutableMap<Int, Button>

    var telMap: MutableMap<String, String> = HashMap()

    internal fun updateCollectIc() {
        // A selected icon always uses the primary colour. Otherwise the colour depends on mShown:
        // the icon colour when it is true, white when it is false.
        this@ProjectDetailActivity.detailCollectIb.imageTintList = if (this@ProjectDetailActivity.detailCollectIb.isSelected) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color)) else ColorStateList.valueOf(ContextCompat.getColor(this, if (mShown) R.color.common_icon_color else R.color.white))
    }

    private fun selectBanner(type: Int) {
        // Jump to the first banner page of the selected type
        run banner@{
            detailBannerData.forEachIndexed { index, bannerBean ->
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    return@banner
                }
            }
        }
        // The button states are updated even when no banner matched. Only the button whose key
        // equals type ends up selected.
        this.detailTopBtMap.keys.forEach {
            this.detailTopBtMap[it]?.isSelected = type == it
        }
    }

    override fun initData() {
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("物业设施")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.addItem("项目动态")
        tabAdapter?.setOnTabListener(this)
        items.forEach {
            detailTypeTabAdapter?.addItem(it)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)
        initMap()
        post {
            getProjectSales(this.projectId)
            getShopListData()
            getOutShopListData()
            getProjectProperty()
            getInteractionListData(this.projectId)
            getProjectProperty()
            getProjectAroundListData(this.projectId)
            getProjectPeripheralData(this.projectId)
            getProjectCommentData()
            getProjectDynamicHor(this.projectId)
            getProjectDynamicVer(this.projectId)
            getLionReportPage(this.projectId)
        }
        detailContentCallTv.setOnClickListener {
            it.isSelected = !it.isSelected
            // Toggle every child except the first one
            detailContentCallLl.children.forEachIndexed { index, view ->
                if (index >= 1) {
                    if (view.isVisible) {
                        view.isVisible = false
                    } else {
                        view.isVisible = true
                    }
                }
            }
        }
    }

    private fun initMap() {
        // The map is set up only once, but resultData is replaced with an empty list on every
        // call.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        resultData = ArrayList()
        aMap?.setOnMapLoadedListener {
        }
    }

    private fun setUpMap() {
        // Fixed start centre, shown at zoom level 14.
        val latLng = LatLng(28.230000, 112.940000)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        myLocationStyle.showMyLocation(false)
        aMap?.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        aMap?.uiSettings?.apply {
            this?.isZoomControlsEnabled = false
            this?.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示
            this?.isGestureScaleByMapCenter = true
            this?.isTiltGesturesEnabled = false
            this?.isRotateGesturesEnabled = false
        }
        aMap?.isMyLocationEnabled = true// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    private fun getProjectSales(projectId: Int) {
        EasyHttp.get(this).api(ProjectDetailApi().setProjectId(projectId)).request(object : HttpCallback<HttpData<ProjectDetailApi.Bean?>>(this) {
            override fun onSucceed(data: HttpData<ProjectDetailApi.Bean?>) {
                // projectInfo stays null when the response carries no data, so readers must handle
                // null.
                projectInfo = data.getData()
            }
        })
    }

    fun updateViewColor(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        // Keeps red, green and blue and multiplies alpha by 0.6, so a fully opaque pixel (alpha
        // 255) is drawn at alpha 153.
        cm.setScale(1f, 1f, 1f, .6f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        // A hardware layer with this paint applies the filter to the whole view, children
        // included. Disabling it also stops clicks.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }
}
