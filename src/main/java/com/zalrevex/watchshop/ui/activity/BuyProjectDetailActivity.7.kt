package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.demo.ui.adapter.DetailBuyShopAdapter
import com.hjq.http.EasyHttp
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.InteractionInsetApi
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.gyroscope.GyroscopeManager

class BuyProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {

    private var aMap: AMap? = null
    private val anchorList: MutableList<View?> = ArrayList<View?>()
    private val funTitles: Array<String?> = // 更多功能列表数据
        arrayOfNulls<String>(6)
    private val funIcs: Array<Int?> = arrayOf<Int?>( // 更多功能列表数据
        R.drawable.ic_chdy,
        R.drawable.ic_gzjd,
        R.drawable.ic_sppc,
        R.drawable.ic_jbbg, R.drawable.ic_yctf, R.drawable.ic_qb
    )
    private var currentPage = 0// 当前页面，从0开始计数
    private var query: PoiSearch.Query? = null// Poi查询条件类
    private var poiSearch: PoiSearch? = null// Poi查询对象
    private var poiOverlay: ViewPoiOverlay? = null// 地图上的Poi标注图层
    private var poiItems: ArrayList<com.amap.api.services.core.PoiItem>? = null// 搜索到的PoiItem
    private var searchType: kotlin.String? = null// 搜索类型
    private val searchKey = "" // 搜索关键字

    var shopListData: SellShopListApi.Bean? = null

    internal fun initShopListData(data: SellShopListApi.Bean) {
        shopListData = data
        // The count comes from the server total, not from the number of rows received.
        getDetailTabShopTitleTv().text = "在售商铺(" + data.total + "个)"
        buyShopAdapter?.setData(data.rows)
    }

    internal var projectId: Int = 0

    internal fun getInteractionListData(projectId: Int) {
        EasyHttp.get(this)
            .api(InteractionListApi().setUniqueId(projectId.toString()))
            .request(InteractionListDataListener(this))
    }

    /**
     * Sends the three current reaction counts together in one request.
     */
    private fun addInteractionData() {
        val api = InteractionInsetApi()
        api.setUniqueId(projectId.toString())
        api.setSatisfied(zanNum)
        api.setDissatisfied(caiNum)
        api.setNotInterested(wuNum)
        EasyHttp.post(this)
            .api(api)
            .request(AddInteractionListener(this))
    }

    internal var peripheralData: LandPeripheralDataApi.Bean? = null

    private fun getProjectProperty() {
        val api = ProjectPropertyApi()
        api.setProjectId(projectId.toString())
        EasyHttp.get(this)
            .api(api)
            .request(ProjectPropertyListener(this))
    }

    /**
     * index must be 0..5, the size of funTitles and funIcs. Adds one map to the given list and
     * returns that same list.
     */
    internal fun setFunListData(
        listData: MutableList<MutableMap<String?, Any?>>,
        index: Int
    ): MutableList<MutableMap<String?, Any?>> {
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map.put("title", funTitles[index])
        map.put("ic", funIcs[index])
        listData.add(map)
        return listData
    }

    private fun getProjectAroundListData(projectId: Int) {
        EasyHttp.get(this)
            .api(ProjectAroundListApi().setProjectId(projectId.toString()))
            .request(ProjectAroundListListener(this))
    }

    private fun getProjectPeripheralData(projectId: Int) {
        EasyHttp.get(this)
            .api(LandPeripheralDataApi().setLandId(projectId.toString()))
            .request(ProjectPeripheralListener(this))
    }

    private fun getProjectCommentData() {
        val api: UserCommentListApi = UserCommentListApi()
        api.setReviewType(0)
        api.setUniqueId(projectId.toString())//业务id
        EasyHttp.get(this)
            .api(api)
            .request(ProjectCommentListener(this))
    }

    override fun onResume() {
        super.onResume()
        // The map view must follow each activity lifecycle step; this and the calls in onPause,
        // onSaveInstanceState and onDestroy keep it in step.
        getMapView().onResume()
        // Registered here and unregistered in onPause, so the sensor listens only while the screen
        // is in front.
        GyroscopeManager.getInstance().register(this) // 注册监听传感器
    }

    /**
     * 在activity执行onPause时执行地图的onPause方法
     */
    override fun onPause() {
        super.onPause()
        getMapView().onPause()
        GyroscopeManager.getInstance().unregister(this) // 注销监听传感器
    }

    /**
     * 在activity执行onSaveInstanceState时执行地图的onSaveInstanceState方法
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        getMapView().onSaveInstanceState(outState)
    }

    /**
     * 在activity执行onDestroy时执行地图的onDestroy方法
     */
    override fun onDestroy() {
        super.onDestroy()
        getMapView().onDestroy()
    }

    private var tabAdapter: DetailTabAdapter? = null

    private var lastPos = 0

    private fun setScrollPos(newPos: Int) {
        // The adapter is told only when the position really changes, but lastPos is always
        // updated.
        if (lastPos != newPos) {
            tabAdapter?.setSelectedPosition(newPos)
        }
        lastPos = newPos
    }

    /**
     * 获取屏幕高度
     */
    private fun getScreenHeight(): Int {
        return resources.getDisplayMetrics().heightPixels
    }

    // 获取状态栏高度
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0 // 获得状态栏高度
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, and the height then stays 0.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    var mShown = false

    /**
     * 底部导航栏高度
     */
    private fun getNavigationBarHeight(): Int {
        return resources.getDimensionPixelSize(
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        )
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // isScroll is cleared before the scroll this tap starts.
        this.isScroll = false
        // The target is the anchor's top within its parent. anchorList must be indexed like the
        // tabs; a missing or null entry throws here.
        val offset = anchorList.get(position)!!.top
        getDetailContentSs().smoothScrollTo(0, offset)
        return true
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        mShown = shown
        // Dark status-bar text goes with the white toolbar shown under the scrim; light text goes
        // with the transparent one.
        getStatusBarConfig().statusBarDarkFont(shown).init()
        getDetailTopTb().setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        getDetailTabRv()?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        getDetailBackIb()
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
            )
        getDetailMsgIb()
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
            )
        // A selected collect icon keeps the primary colour whether or not the scrim is shown; only
        // unselected icons follow the scrim.
        getDetailCollectIb().setImageTintList(
            if (getDetailCollectIb().isSelected)
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
            else
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
        )
        getDetailShareIb()
            .setImageTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        this,
                        if (shown) R.color.common_icon_color else R.color.white
                    )
                )
            )
    }

    /**
     * 开始进行poi搜索
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // Each new search starts again from the first page.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "") // 第一个参数表示搜索字符串，第二个参数表示搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true) // 设置是否只搜索指定区域，true代表是
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页
        // Without a search point the query is built but never sent, and no callback follows.
        searchLatlonPoint?.let {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // Searches within 1000 metres of the point; true sorts results by distance.
            poiSearch?.setBound(PoiSearch.SearchBound(it, 1000, true)) // 设置搜索区域（点周围1000米）
            poiSearch?.searchPOIAsyn()
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(result: PoiResult?, rcode: Int) {
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // doSearchQuery replaces query on every call, so a reply whose query differs
                // belongs to an earlier search and is dropped.
                if (result.getQuery() == query) { // 是否是同一条
                    poiItems = result.getPois() // 取得搜索到的poiitems
                    // The local copy pins the list just stored, so the list view and the overlay
                    // both get the same items.
                    val poiItems = poiItems
                    val size = poiItems!!.size
                    if (size > 0) {
                        //设置界面
                        updateListview(poiItems)
                        // The old overlay is removed before the new one is built; otherwise its
                        // markers would stay on the map beside the new ones.
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(this.context, aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this@BuyProjectDetailActivity, "无搜索结果", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else {
                Toast.makeText(this@BuyProjectDetailActivity, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * resultData is cleared and refilled in place, so the adapter sees only the newest items; a
     * null list leaves it empty.
     */
    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        resultData?.clear()
        poiItems?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    /**
     * POI条目信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rcode: Int) {
    }

    class ViewPoiOverlay(context: Context, amap: AMap?, pois: List<PoiItem>?) :
        PoiOverlay(amap, pois) {
        var context: Context? = null

        init {
            this.context = context
        }

        /**
         * Each marker is drawn from an inflated view: selected is bold white on the selected
         * background, unselected is normal dark text on the plain one.
         */
        override fun getBitmapDescriptor(markerIndex: Int, isSelect: Boolean): BitmapDescriptor {
            val view = View.inflate(context, R.layout.custom_view, null)
            view.isSelected = isSelect
            val title = view.findViewById<TextView>(R.id.title)
            title.text = getTitle(markerIndex)
            title.isSelected = isSelect
            if (isSelect) {
                title.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                title.typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }
            val des: BitmapDescriptor = BitmapDescriptorFactory.fromView(view)
            return des
        }

        /**
         * All markers are added in one batch. true lets the map re-centre on them. Any failure is
         * printed and swallowed, leaving the overlay without markers.
         */
        override fun addToMap() {
            try {
                val markerOptions: ArrayList<MarkerOptions?> = ArrayList<MarkerOptions?>()
                for (i in 0..<mPois.size) {
                    val markerOption = getMarkerOptions(i, false)
                    markerOptions.add(markerOption)
                }
                val markers: MutableList<Marker?> = mAMap.addMarkers(markerOptions, true)
                mPoiMarks.addAll(markers)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    /**
     * type 0..4 picks traffic, school, hospital, park or mall. Any other value, or a missing
     * category, leaves the current list and markers as they are.
     */
    internal fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 1) {
            peripheralData?.school?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 3) {
            peripheralData?.park?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
        if (type == 4) {
            peripheralData?.mall?.let {
                val mapListData = this.getMapListData(it)
                this.updateMapListData(mapListData)
            }
        }
    }

    private var resultData: ArrayList<com.amap.api.services.core.PoiItem>? = null
    private var searchLatlonPoint: LatLonPoint? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null

    // location 格式为 "经度,纬度"
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<com.amap.api.services.core.PoiItem> {
        val mapListData: ArrayList<com.amap.api.services.core.PoiItem> =
            ArrayList<com.amap.api.services.core.PoiItem>()
        var latlon: LatLonPoint
        var poiItem: com.amap.api.services.core.PoiItem
        for (item in dataList) {
            val location = item.location!!
            val localArray: List<String> = location.split(",")
            // location is "longitude,latitude" but LatLonPoint takes latitude first, so the parts
            // are swapped: "116.40,39.90" gives LatLonPoint(39.90, 116.40). A null location, fewer
            // than two parts or a non-numeric part throws, and the whole list is lost.
            latlon = LatLonPoint(localArray.get(1).toDouble(), localArray.get(0).toDouble())
            poiItem = com.amap.api.services.core.PoiItem(
                item.id,
                latlon,
                item.name,
                item.address
            )
            // The distance string is stored in the province-name field, so readers of these items
            // find distance there, not a province.
            poiItem.setProvinceName(item.distance)
            mapListData.add(poiItem)
        }
        return mapListData
    }

    private fun updateMapListData(mapListData: ArrayList<com.amap.api.services.core.PoiItem>) {
        updateListview(mapListData)
        // The previous overlay is removed first so switching tabs never leaves markers from the
        // last category.
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(this.context, this.aMap, mapListData)
        poiOverlay!!.addToMap()
    }

    private var zanNum = 0
    private var caiNum = 0
    private var wuNum = 0
    private var buyShopAdapter: DetailBuyShopAdapter? = null
    private var isScroll = false

}
