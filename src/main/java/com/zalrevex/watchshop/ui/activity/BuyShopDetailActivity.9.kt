package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeRltAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {
    var peripheralData: LandPeripheralDataApi.Bean? = null
    var mShown = false
    private var currentPage = 0
    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null

    private var poiOverlay: ViewPoiOverlay? = null
    private var poiItems: ArrayList<PoiItem>? = null
    private var searchLatlonPoint: LatLonPoint? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    private val searchKey: String
    private var searchType: String? = null

    private var resultData: ArrayList<PoiItem>? = null

    private var aMap: AMap? = null

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout, shown: Boolean) {
        mShown = shown
        // A dark status bar font is used while the toolbar is white.
        getStatusBarConfig().statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailBiIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailTuIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        // A collected item keeps the primary tint whether or not the scrim is shown.
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        } else {
            detailCollectIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        }
        detailShareIb.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
    }

    /**
     * 开始进行poi搜索
     */
    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        // A new search always starts again from page 0.
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "") // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query?.setCityLimit(true)
        query?.setPageSize(3) // 设置每页最多返回多少条poiitem
        query?.setPageNum(currentPage) // 设置查第一页
        // Without a centre point the query is built but no search is sent.
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.setBound(PoiSearch.SearchBound(searchLatlonPoint, 1000, true)) // 设置搜索区域为以searchLatlonPoint为圆心，其周围1000米范围
            poiSearch?.searchPOIAsyn() // 异步搜索
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        // Only result code 1000 is handled; any other code shows neither results nor a message.
        if (resultCode == 1000) {
            if (poiResult != null && poiResult.query != null) { // 搜索poi的结果
                // Results are only used if they belong to the latest query, so a reply to an
                // earlier search is dropped.
                if (poiResult.query == query) { // 是否是同一条
                    poiItems = poiResult.pois // 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems?.size!! > 0) {
                        updateListview(poiItems)
                        // The previous overlay is removed first so markers from earlier results do
                        // not pile up on the map.
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateListview(poiItems: ArrayList<PoiItem>?) {
        // The same list object is cleared and refilled, then handed to the adapter.
        resultData?.clear()
        poiItems?.let { resultData?.addAll(it) }
        detailTypeRltAdapter?.run {
            setData(resultData)
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    override fun onTypeTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        detailTypeRltAdapter?.run {
            setTabType(position)
        }
        // The tab position is passed straight through as the data type index.
        initMapData(position)
        return true
    }

    /**
     * Index mapping is 0 traffic, 1 school, 2 hospital, 3 park, 4 mall; any other index or a null
     * list leaves the list and map unchanged.
     */
    internal fun initMapData(type: Int) {
        if (type == 0) {
            peripheralData?.traffic?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 1) {
            peripheralData?.school?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 3) {
            peripheralData?.park?.run {
                updateMapListData(getMapListData(this))
            }
        }
        if (type == 4) {
            peripheralData?.mall?.run {
                updateMapListData(getMapListData(this))
            }
        }


    }

    // location is "longitude,latitude"
    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val items = ArrayList<PoiItem>()
        dataList.forEach {
            // A null location throws here, and a value without a comma fails on geos[1].
            val geos = it.location!!.split(",")
            // The location string is "longitude,latitude" but LatLonPoint takes latitude first, so
            // "116.4,39.9" becomes latitude 39.9, longitude 116.4.
            val latlon = LatLonPoint(geos[1].toDouble(), geos[0].toDouble())
            val poiItem = PoiItem(it.id, latlon, it.name, it.address)
            // The distance text is carried in provinceName, so readers of these items must take it
            // from there.
            poiItem.provinceName = it.distance
            items.add(poiItem)
        }
        return items
    }

    private fun updateMapListData(poiItems: ArrayList<PoiItem>?) {
        updateListview(poiItems)
        // The old overlay is cleared before the new list is drawn, as in onPoiSearched.
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(getContext(), aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    /**
     * The context is kept because every marker icon is inflated from a layout.
     */
    class ViewPoiOverlay(context: Context, aMap: AMap?, poiItems: List<PoiItem>?) : PoiOverlay(aMap, poiItems) {
        var context: Context? = null

        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            val customView = View.inflate(context, R.layout.custom_view, null)
            customView.isSelected = isSelected
            var title = customView.findViewById(R.id.title) as TextView
            title.text = getTitle(index)
            title.isSelected = isSelected

            if (isSelected) {
                title.typeface = (Typeface.defaultFromStyle(Typeface.BOLD))
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                title.typeface = (Typeface.defaultFromStyle(Typeface.NORMAL))
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            // A fresh view is inflated and turned into a bitmap on each call, so the selected
            // state is baked into the icon.
            val bitmap = BitmapDescriptorFactory.fromView(customView)
            return bitmap
        }
        override fun addToMap() {
            try {
                val makerOptionList = ArrayList<MarkerOptions>()
                // Every marker is added in its unselected style.
                for (i in 0 until mPois.size) {
                    val markerOption = getMarkerOptions(i, false)
                    makerOptionList.add(markerOption)
                }
                val markers = mAMap.addMarkers(makerOptionList, true)
                mPoiMarks.addAll(markers)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        init {
            this.context = context
        }
    }
}
