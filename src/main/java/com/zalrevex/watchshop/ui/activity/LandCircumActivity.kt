/*
 * Shows one land parcel and the parcels around it on an AMap map, plus a detail card for whichever
 * marker the user taps. onCreate forwards creation to the MapView and runs initMap, which takes
 * the map controller into aMap, sets the camera, location dot and gestures, and installs the
 * marker click handler. initData reads the land id and coordinates from the launch extras and asks
 * LionLandCircumListApi for nearby parcels. The success callback draws one marker per parcel,
 * stores the bean on that marker, and adds outline polygons. A marker tap reads the bean back and
 * passes it to loadLandMarketData, which fills the bottom card.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolygonOptions
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LionLandCircumListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.ui.contant.LandTypeContant
import com.zalrevex.watchshop.ui.contant.StatusContant
import com.zalrevex.watchshop.widget.MyFlowLayout
import com.zalrevex.watchshop.R

/**
 * The views are bound lazily, so each lookup runs on first use and needs the layout to be set by
 * then. The request inputs are kept in landId, latitude and longitude.
 */
class LandCircumActivity : AppActivity() {

    private val mapContentRl by lazy { findViewById<RelativeLayout>(R.id.map_content_rl) }
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }
    private val ivHomeMapType by lazy { findViewById<ImageView>(R.id.iv_home_map_type) }
    private val hintBottomTv by lazy { findViewById<TextView>(R.id.hint_bottom_tv) }
    private val bottomLandFl by lazy { findViewById<CardView>(R.id.bottom_land_fl) }
    private val bottomLandContentLl by lazy { findViewById<LinearLayout>(R.id.sdfsfs) }
    private val topMfl by lazy { findViewById<MyFlowLayout>(R.id.top_mfl) }
    private val addressTv by lazy { findViewById<TextView>(R.id.address_tv) }
    private val topNewIv by lazy { findViewById<ImageView>(R.id.top_new_iv) }
    private val areaTv by lazy { findViewById<AppCompatTextView>(R.id.area_tv) }
    private val rjTv by lazy { findViewById<AppCompatTextView>(R.id.rj_tv) }
    private val dateTv by lazy { findViewById<AppCompatTextView>(R.id.date_tv) }
    private val priceTv by lazy { findViewById<AppCompatTextView>(R.id.price_tv) }
    private val xzTv by lazy { findViewById<AppCompatTextView>(R.id.xz_tv) }
    private val landXqTv by lazy { findViewById<TextView>(R.id.land_xq_tv) }
    private val bottomLandCloseIv by lazy { findViewById<ImageView>(R.id.bottom_land_close_iv) }
    /**
     * Map controller taken from mapView in initMap. It stays null until then, and every use goes
     * through a safe call, so map calls made earlier do nothing.
     */
    var aMap: AMap? = null
    /**
     * Id of the parcel this screen is opened for. The bean with the same landId gets the
     * highlighted marker layout, the higher zIndex and its own polygon style.
     */
    var landId = 0
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Holds the last successful response. It is replaced, not appended to, each time the request
     * succeeds.
     */
    var landBeanList: MutableList<LionLandCircumListApi.Bean> =
        mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_land_circum
    }

    override fun initView() {
        // Any map type other than normal switches back to normal, so taps only alternate between
        // normal and satellite.
        ivHomeMapType.setOnClickListener {
            if (aMap?.mapType == AMap.MAP_TYPE_NORMAL) {
                aMap?.mapType = AMap.MAP_TYPE_SATELLITE
            } else {
                aMap?.mapType = AMap.MAP_TYPE_NORMAL
            }
        }
        // Closing only hides the card. Its contents stay until the next marker tap refills them.
        bottomLandCloseIv.setOnClickListener { bottomLandFl.visibility = View.GONE }
    }

    override fun initData() {
        // These extras are the only inputs to the request below. The coordinates are sent as text
        // through toString().
        landId = getInt("landId")
        latitude = getDouble("latitude")
        longitude = getDouble("longitude")
        getLionlandCircum()

    }

    /**
     * Requests the parcels around landId and the given coordinates and turns the reply into map
     * overlays. This method adds markers and polygons without clearing earlier ones, so a second
     * call draws on top of the first. If the list is empty, the camera moves to the device
     * location, but only if the map already has a fix.
     */
    private fun getLionlandCircum() {
        val api = LionLandCircumListApi()
        api.setLandId(landId)
        api.setLatitude(latitude.toString())
        api.setLongitude(longitude.toString())
        EasyHttp.get(this).api(api)
            .request(object : HttpCallback<HttpData<List<LionLandCircumListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpData<List<LionLandCircumListApi.Bean>>) {
                    // toMutableList makes a new list, so landBeanList does not share the
                    // response's list.
                    landBeanList = result.data.toMutableList()
                    if (landBeanList.size > 0) {
                        // isFlag stays true only until the first bean whose landId matches, so the
                        // camera move inside that block runs once.
                        var isFlag = true
                        for (i in 0 until landBeanList.size) {
                            val bean = landBeanList[i]
                            val latLng = LatLng(bean.latitude, bean.longitude)
                            // Default z-order for neighbouring parcels. The matching parcel gets
                            // 1000 so its marker is drawn over any overlapping ones.
                            var zIndex = 1F
                            // Assigned in both branches below, before it is rendered into the
                            // marker icon.
                            lateinit var view: View
                            if (landId == bean.landId) {
                                zIndex = 1000F
                                view =
                                    View.inflate(getContext(), R.layout.land_circum_market, null)
                                val marketTitleTv = view.findViewById<TextView>(R.id.market_title_tv)
                                val marketLineV = view.findViewById<View>(R.id.market_line_v)
                                val marketDesc1Tv = view.findViewById<TextView>(R.id.market_desc_1_tv)
                                val marketDesc2Tv = view.findViewById<TextView>(R.id.market_desc_2_tv)
                                val marketDesc3Tv = view.findViewById<TextView>(R.id.market_desc_3_tv)
                                val marketDesc4Tv = view.findViewById<TextView>(R.id.market_desc_4_tv)
                                if (isFlag) {
                                    aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
                                    isFlag = false
                                }
                                // The matching parcel uses land_circum_market with a tinted
                                // background and white text. The other parcels use
                                // land_circum_market2, left exactly as inflated.
                                view.setBackgroundResource(R.drawable.bg_market_red)
                                view.backgroundTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(this@LandCircumActivity, R.color.common_accent_color)
                                )
                                marketLineV.setBackgroundColor(Color.parseColor("#FFFF8686"))
                                marketTitleTv.setTextColor(Color.WHITE)
                                marketTitleTv.text = bean.listingNo
                                marketDesc1Tv.setTextColor(Color.WHITE)
                                marketDesc2Tv.setTextColor(Color.WHITE)
                                marketDesc3Tv.setTextColor(Color.WHITE)
                                marketDesc4Tv.setTextColor(Color.WHITE)
                                // When landStatus is null, the description lines keep whatever the
                                // inflated layout holds. Status 108 shows project name, land use,
                                // transaction floor price and housing price cap; the name appears
                                // only when non-null, and the two prices fall back to fixed text
                                // when null. Every other status shows land use, starting floor
                                // price and sold area.
                                val landStatus = bean.auctions.landStatus
                                if (landStatus != null) {
                                    when (landStatus.toInt()) {
                                        108 -> {
                                            if (bean.projectName != null) {
                                                marketDesc1Tv.visibility = View.VISIBLE
                                                marketDesc1Tv.text = bean.projectName
                                            }
                                            marketDesc2Tv.text =
                                                "用地性质：" + LandTypeContant.instance.getNameByCode(bean.type)
                                            marketDesc3Tv.text =
                                                "成交楼面价：" + if (bean.auctions.transactionFloorPrice != null) bean.auctions.transactionFloorPrice.toString() + "元/m²" else "-"
                                            marketDesc4Tv.text =
                                                "住宅最高限价：" + if (bean.restrictedHousingSalesPrice != null) bean.restrictedHousingSalesPrice.toString() else "根据开发品质等因素进行价格 监制（不含配建棚改安置房）"
                                        }
                                        else -> {
                                            marketDesc2Tv.text =
                                                "用地性质：" + LandTypeContant.instance.getNameByCode(bean.type)
                                            marketDesc3Tv.text =
                                                "起拍楼面价：" + bean.floorStartingPrice + "元/m²"
                                            marketDesc4Tv.text =
                                                "占地面积：" + bean.soldArea + "m²"
                                        }
                                    }
                                }
                                // Centers the camera on the matching parcel at zoom 14. With a
                                // single match, this repeats the move made in the isFlag block.
                                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
                            } else {
                                view = View.inflate(
                                    getContext(),
                                    R.layout.land_circum_market2,
                                    null
                                )
                            }

                            //设置Marker
                            val markerOptions = MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromView(view))
                                .zIndex(zIndex)
                            // fromView turns the view into the marker's bitmap, so later changes
                            // to the view would not reach the marker.
                            val marker = aMap?.addMarker(markerOptions)
                            // The bean travels with the marker, so the click listener in initMap
                            // can cast it back and fill the card without searching landBeanList.
                            marker?.`object` = bean

                            if (bean.landCoordinates != null) {
                                // landCoordinates holds JSON: a list of rings, each ring a list of
                                // coordinate pairs.
                                val type = object : TypeToken<List<List<List<Double>>>?>() {}.type
                                val latLngList = GsonFactory.getSingletonGson().fromJson(
                                    bean.landCoordinates,
                                    type
                                ) as List<List<List<Double>>>
                                // 绘制多边形
                                for (doubles in latLngList) {
                                    val polygonOptions = PolygonOptions()
                                    // Each pair is stored longitude first, so [a, b] becomes
                                    // LatLng(b, a). Each inner ring becomes its own polygon.
                                    for (latLngArray in doubles) {
                                        polygonOptions.add(
                                            LatLng(
                                                latLngArray[1],
                                                latLngArray[0]
                                            )
                                        )
                                    }

                                    // Every parcel gets the same 1.5 dp stroke, converted to
                                    // pixels with DensityUtil.dip2px. Only the colors differ
                                    // between the matching parcel and its neighbours.
                                    if (landId == bean.landId) {
                                        aMap?.addPolygon(
                                            polygonOptions
                                                .strokeWidth(
                                                    DensityUtil.dip2px(
                                                        this@LandCircumActivity,
                                                        1.5f
                                                    ).toFloat()
                                                ) // 线宽
                                                .strokeColor(Color.parseColor("#FFFF8A35")) // 线颜色
                                                .fillColor(Color.parseColor("#4DFF8A35")) // 填充颜色
                                        )
                                    } else {
                                        aMap?.addPolygon(
                                            polygonOptions
                                                .strokeWidth(
                                                    DensityUtil.dip2px(
                                                        this@LandCircumActivity,
                                                        1.5f
                                                    ).toFloat()
                                                ) // 线宽
                                                .strokeColor(Color.parseColor("#FF1E76FF")) // 线颜色
                                                .fillColor(Color.parseColor("#4D1E76FF")) // 填充颜色
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // No parcels came back, so the camera falls back to the device location
                        // the map already has, if any. newLatLng changes only the center, not the
                        // zoom.
                        val myLocation =
                            aMap?.myLocation
                        if (myLocation != null) {
                            val curLatlng = LatLng(
                                myLocation.latitude,
                                myLocation.longitude
                            )
                            aMap?.moveCamera(CameraUpdateFactory.newLatLng(curLatlng))
                        }
                    }
                }
            })

    }


    /**
     * Runs from onCreate after the MapView has received onCreate. The null check keeps a single
     * controller even if this is called again.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.map
        }
        // Fixed starting view at zoom 14. It stays until a successful response moves the camera to
        // the matching parcel.
        val latLng = LatLng(28.230000, 112.940000)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        //初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        //连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic)) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            .interval(2000) //设置定位类型为根据设备方向旋转
            .myLocationType(5)
            .showMyLocation(true)
        aMap?.myLocationStyle = myLocationStyle //设置定位蓝点的Style
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false //隐藏缩放按钮
        uiSettings?.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示
        uiSettings?.isRotateGesturesEnabled = false //禁止旋转
        aMap?.isMyLocationEnabled = true //设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Every marker added by getLionlandCircum carries its bean, so the cast holds for those
        // markers. Returning true tells the map the click is handled, so its default marker
        // behaviour does not run.
        aMap?.setOnMarkerClickListener {
            val item = it.`object`
            bottomLandFl.visibility = View.VISIBLE
            loadLandMarketData(item as LionLandCircumListApi.Bean)
            true
        }

    }

    /**
     * Rebuilds the bottom card for one parcel. The card views are shared across taps, so every
     * field here is reset or overwritten. The flow layout is emptied and refilled with the title,
     * an optional status icon and the land type icon. Each child gets fresh MarginLayoutParams,
     * all 20 dp tall, with a right margin of 15 dp for the title and 7 dp for the icons.
     */
    private fun loadLandMarketData(item: LionLandCircumListApi.Bean) {
        val landStatus = item.auctions?.landStatus
        topMfl.removeAllViews()
        var params = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            DensityUtil.dip2px(getContext(), 20)
        )
        params.topMargin = DensityUtil.dip2px(getContext(), 7)
        params.rightMargin = DensityUtil.dip2px(getContext(), 15)
        val titleTv = TextView(getContext())
        titleTv.text = item.listingNo
        titleTv.setTextColor(Color.parseColor("#ff333333"))
        titleTv.setTextSize(16F)
        // Gives a fixed two-line height and ends with an ellipsis when the listing number
        // overflows it.
        titleTv.setLines(2)
        titleTv.ellipsize = TextUtils.TruncateAt.END
        titleTv.typeface = Typeface.DEFAULT_BOLD
        topMfl.addView(titleTv, params)

        if (landStatus != null) {
            params = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(), 20)
            )
            params.topMargin = DensityUtil.dip2px(getContext(), 7)
            params.rightMargin = DensityUtil.dip2px(getContext(), 7)
            val statusIv = ImageView(getContext())
            // StatusContant maps the numeric status to an icon resource. Without a status, no icon
            // is added.
            statusIv.setImageResource(StatusContant.instance.getImageByCode(landStatus.toInt()))
            topMfl.addView(statusIv, params)
        }
        params = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            DensityUtil.dip2px(getContext(), 20)
        )
        params.topMargin = DensityUtil.dip2px(getContext(), 7)
        params.rightMargin = DensityUtil.dip2px(getContext(), 7)
        val typeTv = ImageView(getContext())
        typeTv.setImageResource(LandTypeContant.instance.getImageByCode(item.type))
        topMfl.addView(typeTv, params)

        // setCompoundDrawables draws a drawable at its bounds, so each one is given its intrinsic
        // size first. Without bounds, it would have zero size and not show.
        var drawable: Drawable? = ContextCompat.getDrawable(
            getContext(),
            R.drawable.ic_land_fz
        )
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        // The address line shows the first non-empty value of projectName,
        // auctions.enterpriseBrand and auctions.biddingCompany, with the ic_land_fz icon. If all
        // three are empty, it falls back to the plain address with the ic_land_loc icon. For
        // example, an empty projectName and a non-empty enterpriseBrand shows the brand.
        var address = item.address
        if (item.projectName != null && item.projectName.length > 0) {
            address = item.projectName
            addressTv.setCompoundDrawables(drawable, null, null, null)
        } else if (item.auctions != null && item.auctions.enterpriseBrand != null && item.auctions.enterpriseBrand.length > 0) {
            address = item.auctions.enterpriseBrand
            addressTv.setCompoundDrawables(drawable, null, null, null)
        } else if (item.auctions != null && item.auctions.biddingCompany != null && item.auctions.biddingCompany.length > 0) {
            address = item.auctions.biddingCompany
            addressTv.setCompoundDrawables(drawable, null, null, null)
        } else {
            drawable = ContextCompat.getDrawable(
                getContext(),
                R.drawable.ic_land_loc
            )
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            }
            addressTv.setCompoundDrawables(drawable, null, null, null)
        }
        addressTv.text = address
        // These three lines are overwritten on every call, so no text from a previously tapped
        // parcel remains.
        areaTv.text = "占地面积：" + item.soldArea + "m²"
        rjTv.text = "容积率：" + item.plotRatio
        xzTv.text = "用地性质：" + item.purpose
        // When the status matches none of these branches, dateTv and priceTv stay empty.
        dateTv.text = ""
        priceTv.text = ""
        if (landStatus != null) {
            // Each status picks a date and a price. 108 uses the auction's transaction time and
            // total price; 101 and 102 use the notice time and starting price; 103 to 105 use the
            // listing begin time and starting price. 106 uses the supply plan and the expected
            // supply date, with "-" when that date is null. substring(0, 10) keeps the first ten
            // characters of the time text.
            when (landStatus.toInt()) {
                108 -> {
                    val newTime = item.auctions.transactionTime.substring(0, 10)
                    dateTv.text = "成交日期：$newTime"
                    priceTv.text = "成交价：" + item.auctions.transactionTotalPrice + "万元"
                }
                101, 102 -> {
                    val newTime = item.auctions.noticeTime.substring(0, 10)
                    dateTv.text = "公告日期：$newTime"
                    priceTv.text = "起拍价：" + item.startingPrice + "万元"
                }
                103, 104, 105 -> {
                    val newTime = item.auctions.listingBeginTime.substring(0, 10)
                    dateTv.text = "截止日期：$newTime"
                    priceTv.text = "起拍价：" + item.startingPrice + "万元"
                }
                106 -> {
                    dateTv.text = "供地计划：" + item.auctions.supplyPlan
                    val newTime =
                        if (item.auctions.expectedSupplyDate != null) item.auctions.expectedSupplyDate else "-"
                    priceTv.text = "供地时间：$newTime"
                }
            }
        }

        // 查看详情
        landXqTv.setOnClickListener {
            // The listener is replaced on every tap and captures this item and its status; with a
            // null status, the tap does nothing. Status 108 opens LandCjDetailActivity, 106 opens
            // LandNgyDetailActivity, and any other status opens LandLpDetailActivity. Each one
            // gets the parcel's landId under the "id" extra.
            if (landStatus != null) {
                when (landStatus.toInt()) {
                    108 -> {
                        val intent = Intent(this@LandCircumActivity, LandCjDetailActivity::class.java)
                        intent.putExtra("id", item.landId)
                        startActivity(intent)
                    }
                    106 -> {
                        val intent = Intent(this@LandCircumActivity, LandNgyDetailActivity::class.java)
                        intent.putExtra("id", item.landId)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@LandCircumActivity, LandLpDetailActivity::class.java)
                        intent.putExtra("id", item.landId)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState)
    }

    /**
     * The saved state reaches MapView.onCreate before initMap reads mapView.map and configures it.
     * This is the first use of the lazy mapView, so the lookup happens after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
        initMap()
    }
}
