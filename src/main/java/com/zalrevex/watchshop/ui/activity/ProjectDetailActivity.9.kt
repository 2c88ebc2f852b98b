package com.zalrevex.watchshop.ui.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.overlay.PoiOverlay
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,DetailTypeTabAdapter.OnTypeTabListener {

    private var aMap: AMap? = null

    var peripheralData: LandPeripheralDataApi.Bean? = null

    private var poiItems: ArrayList<PoiItem>? = null
    private var poiOverlay: ViewPoiOverlay? = null

    /**
     * A type outside 0 to 4, or a null list for the category, leaves the list and the map
     * unchanged.
     */
    fun initMapData(type:Int){
        //0周边交通   1周边学校   2周边医院   3周边公园   4周边商圈
        if(type==0){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getTraffic()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==1){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getSchool()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==2){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getHospital()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==3){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getPark()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }

        if(type==4){
            val rowDTOS: List<LandPeripheralDataApi.Bean.RowsDTO>? =
                peripheralData?.getMall()
            if (rowDTOS != null) {
                val mapListData = getMapListData(rowDTOS)
                updateMapListData(mapListData)
            }
        }


    }

    private fun getMapListData(dataList: List<LandPeripheralDataApi.Bean.RowsDTO>): ArrayList<PoiItem> {
        val poiItems = ArrayList<PoiItem>()
        for(item in dataList){
            val location = item.getLocation()//经度,纬度
            // The location string is "longitude,latitude" but LatLonPoint takes latitude first, so
            // the parts are swapped: "116.40,39.90" becomes latitude 39.90, longitude 116.40. A
            // null location, a value without a comma, or a non-numeric part throws here.
            val strings = location!!.split(",")
            val latlon = LatLonPoint(
                strings[1].toDouble(),
                strings[0].toDouble()
            )

            val poiItemV2 = PoiItem(item.getId(), latlon, item.getName(), item.getAddress())
            // The distance text is carried in the province-name field of the PoiItem.
            poiItemV2.setProvinceName(item.getDistance())

            poiItems.add(poiItemV2)
        }
        return poiItems
    }
    private fun updateMapListData(poiItems: ArrayList<PoiItem>) {

        updateListview(poiItems)

        // The old overlay's markers are removed before the new one is built, so switching tabs
        // doesn't leave the previous category's markers on the map.
        val poiOverlay1 = poiOverlay
        if (null != poiOverlay1) {
            poiOverlay1.removeFromMap()
        }
        //添加新的marker覆盖物
        poiOverlay = ViewPoiOverlay(context, aMap, poiItems)
        poiOverlay!!.addToMap()
    }

    //自定义标记覆盖物
    class ViewPoiOverlay(context: Context, aMap: AMap?, list: List<PoiItem?>?) :
        PoiOverlay(aMap, list) {

        var context: Context? = context

        //重载父类方法实现自定义标注
        override fun getBitmapDescriptor(index: Int, isSelected: Boolean): BitmapDescriptor {
            // A fresh view is inflated on each call because fromView turns it into a bitmap, so
            // later changes to the view don't reach the marker.
            val view: View = View.inflate(context, R.layout.custom_view, null)

            //定制选中状态
            view.isSelected = isSelected

            //定制文字
            val text = view.findViewById<View>(R.id.title) as TextView
            text.text = getTitle(index)

            //定制状态
            text.isSelected = isSelected

            if (isSelected) {
                text.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                text.setTextColor(Color.parseColor("#ffffff"))
                text.background = context?.getDrawable(R.drawable.map_market_bg_sel)
            } else {
                text.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                text.setTextColor(Color.parseColor("#333333"))
                text.background = context?.getDrawable(R.drawable.map_market_bg_nor)
            }

            return BitmapDescriptorFactory.fromView(view)
        }

        //重写addToMap，批量添加marker
        override fun addToMap() {
            try {
                val oo = ArrayList<MarkerOptions?>()
                // Every marker starts unselected and all are added in one addMarkers call.
                for (i in 0..<this.mPois.size) {
                    val markerOption: MarkerOptions? = getMarkerOptions(i, false)
                    oo.add(markerOption)
                }
                val markerList = mAMap.addMarkers(oo, true)
                mPoiMarks.addAll(markerList)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }



}
