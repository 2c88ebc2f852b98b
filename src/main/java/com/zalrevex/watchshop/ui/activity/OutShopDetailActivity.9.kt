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
import com.amap.api.maps.model.Marker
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

class OutShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private var searchLatlonPoint: LatLonPoint? = null

    var mShown: Boolean = false

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        mShown = shown
        // With the scrim shown the bar turns white, so the status bar switches to dark icons. A
        // selected collect button keeps the primary colour either way.
        getStatusBarConfig().statusBarDarkFont(shown).init()
        detailTopTb.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailTabRv?.setBackgroundResource(if (shown) R.color.white else R.color.transparent)
        detailBackIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailBiIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailTuIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailCollectIb.imageTintList = if (detailCollectIb.isSelected) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        else ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
        detailShareIb.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, if (shown) R.color.common_icon_color else R.color.white))
    }


    private var aMap: AMap? = null
    private var poiSearch: PoiSearch? = null
    private var query: PoiSearch.Query? = null
    private var poiItems: ArrayList<PoiItem>? = null
    private var currentPage = 0
    private var poiOverlay: ViewPoiOverlay? = null
    private var detailTypeRltAdapter: DetailTypeRltAdapter? = null
    var peripheralData: LandPeripheralDataApi.Bean? = null
    private var resultData: ArrayList<PoiItem>? = null
    private val searchKey: String = ""

    @Throws(AMapException::class)
    protected fun doSearchQuery() {
        currentPage = 0
        query = PoiSearch.Query(searchKey, searchType, "")

        query?.setCityLimit(true)
        // At most 3 results are returned, taken from page 0.
        query?.pageSize = 3

        query?.pageNum = currentPage
        // Without a centre point no search is started and the current list and markers stay as
        // they are.
        if (searchLatlonPoint != null) {
            poiSearch = PoiSearch(this, query)
            poiSearch?.setOnPoiSearchListener(this)
            // Searches a 1000 m radius around searchLatlonPoint, with results sorted by distance.
            poiSearch?.bound = PoiSearch.SearchBound(searchLatlonPoint, 1000, true)
            poiSearch?.searchPOIAsyn()
        }
    }

    private var searchType: String? = null
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // 1000 is the AMap success code; any other code is dropped without a message.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // Only results for the latest query are used; results from an older query are
                // ignored, because doSearchQuery replaces query each time.
                if (result.getQuery() == query) {
                    poiItems = result.pois
                    if (poiItems!!.size > 0) {
                        updateListview(poiItems)
                        // The old markers are removed before the overlay is replaced, or they
                        // would stay on the map.
                        poiOverlay?.removeFromMap()
                        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
                        poiOverlay!!.addToMap()
                    } else {
                        Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private fun updateListview(results: ArrayList<PoiItem>?) {
        // Replaces the list contents rather than appending, and null results just clear it.
        resultData?.clear()
        results?.let {
            resultData?.addAll(it)
        }
        detailTypeRltAdapter?.setData(resultData)
    }

    //周边类型tab点击
    override fun onTypeTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // The adapter gets the tab type before initMapData hands it new data.
        detailTypeRltAdapter?.setTabType(position)
        initMapData(position)
        return true
    }

    fun initMapData(type: Int) {
        // Tab positions 0 to 4 pick traffic, school, hospital, park and mall. Any other position,
        // or a null category, leaves the map and list unchanged.
        if (type == 0) {
            peripheralData?.traffic?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 1) {
            peripheralData?.school?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 2) {
            peripheralData?.hospital?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 3) {
            peripheralData?.park?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
        if (type == 4) {
            peripheralData?.mall?.let { dataList ->
                updateMapListData(getMapListData(dataList))
            }
        }
    }


    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for (item in dataList) {
            // location is "longitude,latitude" and LatLonPoint takes latitude first, so
            // "116.4,39.9" becomes LatLonPoint(39.9, 116.4). A value without a comma throws here
            // and stops the whole list.
            val point = LatLonPoint(item.location!!.split(",")[1].toDouble(), item.location!!.split(",")[0].toDouble())
            val poiItem = PoiItem(item.id, point, item.name, item.address)
            // The distance is carried in the provinceName field, so anything reading distance from
            // these items has to read provinceName.
            poiItem.provinceName = item.distance
            poiItems.add(poiItem)
        }
        return poiItems
    }

    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {
        updateListview(poiItems)
        poiOverlay?.removeFromMap()
        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
        poiOverlay?.addToMap()
        // Fits the camera to all the new markers. The search path in onPoiSearched does not do
        // this.
        poiOverlay?.zoomToSpan()
    }

    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
    }

    class ViewPoiOverlay : PoiOverlay {
        var context: Context?

        constructor(context: Context, amap: AMap?, pois: List<PoiItem>?) : super(amap, pois) {
            this.context = context
        }

        override fun getBitmapDescriptor(index: Int, isSelect: Boolean): BitmapDescriptor {
            // Each marker is a view rendered to a bitmap: selected markers are bold white text on
            // the selected background, all others are normal dark text.
            val viewBuilder = View.inflate(context, R.layout.custom_view, null)

            viewBuilder.isSelected = isSelect
            val title = viewBuilder.findViewById<View>(R.id.title) as TextView
            title.text = getTitle(index)
            title.isSelected = isSelect
            if (isSelect) {
                title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                title.setTextColor(Color.parseColor("#ffffff"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            }else{
                title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                title.setTextColor(Color.parseColor("#333333"))
                title.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            return BitmapDescriptorFactory.fromView(viewBuilder)
        }

        override fun addToMap() {
            try {
                val markOptionsList: MutableList<MarkerOptions> = ArrayList()
                for (i in 0 until mPois.size) {
                    markOptionsList.add(getMarkerOptions(i, false))
                }
                // The cast holds because the list was created as an ArrayList. The true flag asks
                // AMap to move the camera to the added markers.
                val markerList: MutableList<Marker> = mAMap.addMarkers(markOptionsList as ArrayList<MarkerOptions>, true)
                mPoiMarks.addAll(markerList)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
