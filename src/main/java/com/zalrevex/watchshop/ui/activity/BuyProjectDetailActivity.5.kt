package com.zalrevex.watchshop.ui.activity

import android.content.res.ColorStateList
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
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
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    private var aMap: AMap? = null
    private lateinit var detailTopBtMap: Map<Int, Button>
    private var detailBannerData: List<BannerBean> = ArrayList()

    private var tabAdapter: DetailTabAdapter? = null
    private val items = arrayOf<String>()
    private var detailTypeTabAdapter: DetailTypeTabAdapter? = null

    private var projectId = 0
    var projectInfo: ProjectSalesApi.Bean? = null

    //POI搜索数据
    private var resultData: ArrayList<PoiItem>? = null

    var telMap: Map<String, String> = HashMap()

    private var mShown: Boolean = false

    /**
     * 更新收藏图标
     */
    fun updateCollectIc() {
        // A selected icon always takes the primary colour; mShown only decides the colour of an
        // unselected icon.
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) {
            //已选择
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else {
            //未选择
            if (mShown) {
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_icon_color))
            } else {
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            }
        }
    }


    /**
     * bannerview区域选中
     */
    private fun selectBanner(type: Int) {
        //条目选中
        run {
            detailBannerData.forEachIndexed { index, bannerBean ->
                if (type == bannerBean.type) {
                    detailTopBanner.currentItem = index
                    // Leaves only the run block, so the banner stops at the first entry with this
                    // type and the button loop below still runs.
                    return@run
                }
            }
        }
        //Button选中
        for (key in detailTopBtMap.keys) {
            // Exactly the button keyed by type ends up selected; if no key matches, every button
            // is cleared.
            detailTopBtMap[key]?.isSelected = type == key
        }
    }

    override fun initData() {
        tabAdapter?.addItem("项目信息")
        tabAdapter?.addItem("在售商铺")
        tabAdapter?.addItem("物业设施")
        tabAdapter?.addItem("周边配套")
        tabAdapter?.setOnTabListener(this);

        for (item in items) {
            detailTypeTabAdapter?.addItem(item)
        }
        detailTypeTabAdapter?.setOnTypeTabListener(this)

        initMap()


        //初始化网络请求
        post {
            //请求项目售价信息
            getProjectSales(projectId)
            //在售商铺
            getShopListData()
            //物业设施
            getProjectProperty()
            //配比互动
            getInteractionListData(projectId)
            getProjectProperty()
            //可能感兴趣的项目
            getProjectAroundListData(projectId)
            //周边设施
            getProjectPeripheralData(projectId)
            //获取用户评价
            getProjectCommentData()
        }
    }

    private fun initMap() {
        // The map is set up only on the first call, but resultData is replaced with an empty list
        // on every call.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
        //POI搜索数据
        resultData = arrayListOf()
        aMap?.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
            }
        })
    }

    private fun setUpMap() {
        // The camera starts at a fixed point at zoom 14 before any location is known.
        val carLatLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(carLatLng, 14f))

        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(0)
        myLocationStyle.showMyLocation(false)

        aMap?.myLocationStyle = myLocationStyle

        val uiSettings: UiSettings? = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false//放大缩小按钮
        uiSettings?.isMyLocationButtonEnabled = false//定位按钮
        uiSettings?.isGestureScaleByMapCenter = true//默认false：双指滑动的过程中，如果两指的中心点发生变化，地图也会随之移动。
        uiSettings?.isTiltGesturesEnabled = false//是否允许倾斜手势
        uiSettings?.setRotateGesturesEnabled(false)//是否允许旋转手势。

        // The style is assigned before this line so that the hidden location marker is already in
        // effect when the location layer turns on.
        aMap?.isMyLocationEnabled = true//可触发定位并显示定位层


    }


    /**获取项目售价信息 */
    private fun getProjectSales(projectId: Int) {
        EasyHttp
            .get(this)
            .api(ProjectSalesApi().setProjectId(projectId))
            .request(object : HttpCallback<HttpData<ProjectSalesApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<ProjectSalesApi.Bean>) {
                    // projectInfo is written only on success; a failed request leaves its previous
                    // value, which may be null.
                    projectInfo = data.data
                }
            })
    }

    /**
     * 控件置灰并禁用
     */
    fun updateViewColor(view: View) {
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        cm.setScale(1f, 1f, 1f, 0.6f)
        paint.colorFilter = ColorMatrixColorFilter(cm)
        // The paint applies when the hardware layer is drawn, so the filter covers the view and
        // all of its children.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        view.isEnabled = false
    }

}
