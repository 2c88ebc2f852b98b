/*
 * Lets the user pick a nearby place from an AMap map and hands its name, address and coordinates
 * back to the caller as the activity result. A marker is held at the screen center, and each time
 * the camera stops moving, the target becomes the new search center. That change triggers a
 * pull-to-refresh, which runs a paged, city-limited keyword POI search whose results fill
 * NearbyAdapter. A location client, registered as the map's LocationSource, feeds position fixes
 * to the map's location layer and records the city code. The first successful fix recenters the
 * camera, which in turn starts a search. A vertical fling on the list container resizes the list,
 * and the center marker is then re-pinned.
 */
package com.zalrevex.watchshop.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.permissions.XXPermissions
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.NearbyAdapter
import com.zalrevex.watchshop.ui.fragment.HomeFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 附近的地图信息界面
 */
class NearbyMapActivity : AppActivity(), OnRefreshLoadMoreListener, LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Filled from mapView in initMap and used with !! everywhere else, so it must not be touched
     * before onCreate has run initMap.
     */
    var aMap: AMap? = null
    /**
     * The map's own location callback, supplied in activate and cleared in deactivate; fixes reach
     * the map only while it is non-null.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    //声明AMapLocationClient类对象
    var mlocationClient: AMapLocationClient? = null
    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Every lifecycle override below forwards to this view, so map state follows the activity's
     * create, resume, pause, save and destroy calls.
     */
    private lateinit var mapView: MapView
    lateinit var myLocationStyle: MyLocationStyle
    private lateinit var poiSearch: PoiSearch
    private lateinit var query: PoiSearch.Query
    /**
     * Each view lookup happens on first access, so these must not be read before the layout is in
     * place.
     */
    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }
    private val mRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_refresh) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.project_list_rv) }
    private lateinit var nearbyAdapter: NearbyAdapter
    /**
     * Replaced by the search box text on every edit; doSearchQuery falls back to the same default
     * word when this is blank.
     */
    private var searchKey = "小区"
    private var searchType = ""
    /**
     * Center of the search bound, overwritten with the camera target whenever a camera move
     * finishes; it is only used while the search box is empty.
     */
    private var searchLatlonPoint = LatLonPoint(28.230000, 112.940000)
    /**
     * 1 means the next result replaces the list and ends a refresh; 2 means it is appended and
     * ends a load-more. It is set just before each search and read back in onPoiSearched.
     */
    private var loadType = 1
    /**
     * Page requested by the next search; a refresh resets it to 1 and each load-more adds one.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Assigned only once the map has loaded, which is why expandMapBuyShopListView checks
     * isInitialized before using it.
     */
    private lateinit var locationMarker: Marker //标记
    /**
     * Lets only the first successful fix move the camera, so later fixes do not pull the map away
     * from where the user panned.
     */
    private var isFirst = true
    /**
     * Null until a fix arrives; it is passed to every query, and city limiting is turned on there.
     */
    private var cityCode: String? = null
    /**
     * Set when a list item moves the camera, so the camera-finish handler skips one re-search;
     * that handler clears it after every move.
     */
    var isClickItem = false
    private lateinit var mGestureDetector: GestureDetector //上下滑动手势识别类
    private lateinit var projectListLl: LinearLayout
    private var projectId: String? = null
    private var projectName: String? = null

    /**
     * mapView.onCreate must receive the saved state before initMap asks the view for its map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView = findViewById(R.id.map_view)
        mapView.onCreate(savedInstanceState)

        initMap()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nearby_map
    }

    override fun initView() {
        projectListLl = findViewById(R.id.project_list_ll)
        //返回
        findViewById<View>(R.id.project_close_tv).setOnClickListener {
            finish()
        }
        //确认 选择 地址
        findViewById<View>(R.id.project_confir_tv).setOnClickListener {
            // The position is checked against the adapter size first; a refresh resets the
            // selection to -1, so tapping confirm with nothing chosen just returns.
            val itemPos: Int = nearbyAdapter.getSelectedPosition()
            if (itemPos < 0 || itemPos >= nearbyAdapter.count) {
                return@setOnClickListener
            }
            val item: PoiItem = nearbyAdapter.getItem(itemPos)
            val point = item.latLonPoint
            // The caller reads the result back under the keys name, address, latitude and
            // longitude.
            val intent = Intent()
            intent.putExtra("name", item.title)
            intent.putExtra("address", item.snippet)
            intent.putExtra("latitude", point.latitude)
            intent.putExtra("longitude", point.longitude)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        //地图定位按钮
        findViewById<View>(R.id.map_loc_iv).setOnClickListener {
            // A missing fix, or a latitude of zero or below, counts as no location, so the
            // permission request runs instead of recentering.
            val myLoc = aMap!!.myLocation
            if (myLoc != null && myLoc.latitude > 0) {
                val curLatlng = LatLng(myLoc.latitude, myLoc.longitude)
                aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14f))
            } else {
                startPermissions() //动态获取 地图定位所需要的权限，初始化地图
            }
        }
        //搜索栏
        searchBarEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Every keystroke starts a refresh, which calls onRefresh and then a page-1 search
            // with the new keyword.
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
                nearbyAdapter.setKeyword(searchKey)
                mRefreshLayout.autoRefresh()
            }
        })
        //适配器
        nearbyAdapter = NearbyAdapter(this)
        // Moving the camera here fires the camera-finish handler; setting isClickItem first stops
        // that move from replacing the list that was just tapped.
        nearbyAdapter.setOnListener { _, position ->
            isClickItem = true
            val mapPoi = nearbyAdapter.getItem(position)
            if (mapPoi != null) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mapPoi.latLonPoint.latitude, mapPoi.latLonPoint.longitude), 14f))
            }
            true
        }
        mRecyclerView.adapter = nearbyAdapter
        mRecyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider))
        //上拉下拉
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        //上下滑动手势监听
        mGestureDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {
            override fun onDown(arg0: MotionEvent): Boolean {
                return true
            }

            override fun onShowPress(arg0: MotionEvent) {}
            override fun onSingleTapUp(arg0: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(arg0: MotionEvent?, arg1: MotionEvent, arg2: Float, arg3: Float): Boolean {
                return true
            }

            override fun onLongPress(arg0: MotionEvent) {}
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Vertical checks come first, so a diagonal fling that passes both thresholds
                // resizes the list. For example, a start at y=800 and an end at y=650 gives 150 >
                // 100, which grows the list to 550 dp; the horizontal branches do nothing.
                if ((e1!!.y - e2.y) > 100) { //向上 滑动
                    expandMapBuyShopListView(1)
                    return true
                } else if ((e1.y - e2.y) < -100) { //向下 滑动
                    expandMapBuyShopListView(2)
                    return true
                } else if ((e1.x - e2.x) > 100) { //向左 滑动
                    return true
                } else if ((e1.x - e2.x) < -100) { //向右 滑动
                    return true
                }
                return true
            }
        })
        // The detector's result is returned, and onDown always returns true, so the container
        // keeps receiving the gesture's later events.
        projectListLl.setOnTouchListener { v, event -> mGestureDetector.onTouchEvent(event) }
    }

    /**
     * 动态获取 地图定位所需要的权限，初始化地图
     */
    private fun startPermissions() {
        // Runs only from the locate button when there is no usable fix. Once every permission is
        // granted, it recenters on the default point and re-enables the location layer; a denial
        // changes nothing.
        XXPermissions.with(getActivity())
                .permission(*HomeFragment.permissions)
                .request(object : PermissionCallback() {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            val latLng = LatLng(28.230000, 112.940000)
                            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
                            //初始化定位蓝点样式类
                            myLocationStyle = MyLocationStyle()
                            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic)) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
                            myLocationStyle.interval(2000L) //设置定位类型为根据设备方向旋转模式
                            myLocationStyle.myLocationType(5) //显示（默认true）
                            myLocationStyle.showMyLocation(true) //设置定位蓝点的Style
                            aMap?.setMyLocationStyle(myLocationStyle)
                            aMap?.setMyLocationEnabled(true)
                        }
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {

                    }
                })
    }

    /**
     * 展开屏幕下方列表
     * @param type 1：向上 展开，屏幕下方地图信息列表扩大； 2：向下 展开，屏幕下方地图信息列表缩小
     */
    private fun expandMapBuyShopListView(type: Int) {
        // Type 1 sets the list height to 550 dp and type 2 sets it to 300 dp; any other value
        // leaves the height alone but still re-pins the marker.
        if (type == 1) {
            val params = projectListLl.layoutParams
            params.height = dip2px(550)
            projectListLl.layoutParams = params
        }
        if (type == 2) {
            val params = projectListLl.layoutParams
            params.height = dip2px(300)
            projectListLl.layoutParams = params
        }

        //将列表展开或者关闭，此时定位图中心会跟着发生偏移，需要从新为中心位置marker定位
        postDelayed({
            aMap?.cameraPosition?.target?.takeIf { ::locationMarker.isInitialized }?.let {
                val point = aMap?.projection?.toScreenLocation(it)
                point?.run {
                    locationMarker.setPositionByPixels(point.x, point.y)
                }
            }
        }, 100L)
    }

    /**
     * 根据手机的分辨率dp 转成px(像素)
     */
    private fun dip2px(dp: Int): Int {
        // The fractional part is dropped, so at a density of 3.0, 550 dp becomes 1650 px.
        val pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                context.resources.displayMetrics)
        return pxValue.toInt()
    }

    /**
     * 获取自定义分隔线
     */
    fun getRecyclerViewDivider(drawableId: Int): RecyclerView.ItemDecoration {
        // Divider for the vertical list, drawn with the given drawable resource.
        val divider = DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(drawableId, null))
        return divider
    }

    override fun initData() {
    }

    //检索
    protected fun doSearchQuery() { //第一个参数表示搜索字符串，第二个参数表示poi搜索类型(餐饮服务|商务住宅|生活服务)，第三个参数表示poi搜索区域（空字符串代表全国）
        // If the trimmed keyword is blank, the search uses the default word instead, so a query is
        // never sent empty.
        val latlngStr = if (searchKey.trim().isNotBlank()) {
            searchKey
        } else {
            "小区"
        }
        // The type argument is left empty and the city code may still be null; setCityLimit(true)
        // keeps the results to that city.
        query = PoiSearch.Query(latlngStr, "", cityCode)
        //keyWord表示搜索关键字，cityCode表示城市
        //设置每页最多返回多少条poiitem
        query.setCityLimit(true)
        query.setPageSize(pageSize)
        query.setPageNum(pageIndex)
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // With the box empty, results are bounded to a radius of 100000 around the map center.
        // With text typed, the bound is removed, so the keyword search no longer follows the map
        // position.
        if (searchBarEt.length() <= 0) {
            poiSearch.setBound(PoiSearch.SearchBound(searchLatlonPoint, 100000))
        } else {
            poiSearch.setBound(null)
        }
        // The search runs asynchronously, and its result comes back through onPoiSearched on this
        // activity.
        poiSearch.searchPOIAsyn()
    }

    /**
     * Entered through autoRefresh, from text edits and from camera moves, as well as from a
     * pull-down.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadType = 1
        pageIndex = 1
        doSearchQuery()
    }

    /**
     * The page advances before the search. For example, after a refresh of page 1, the first
     * load-more asks for page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadType = 2
        pageIndex++
        doSearchQuery()
    }

    /**
     * Registering this activity as the location source means enabling the location layer calls
     * activate, which starts the location client.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mapView.map
        }
        val latLng = LatLng(28.230000, 112.940000)
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        aMap!!.setLocationSource(this)
        //初始化定位蓝点样式类
        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic)) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(2000L) //设置定位类型为根据设备方向旋转模式
        myLocationStyle.myLocationType(5) //显示（默认true）
        myLocationStyle.showMyLocation(true) //设置定位蓝点的Style
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.setMyLocationEnabled(true)

        aMap!!.setOnMyLocationChangeListener { }
        // When a pan or zoom stops, its target becomes the new search center, and a search follows
        // unless the move came from a list tap.
        aMap!!.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {}
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) { //获取移动后的该点地址的关键词
                val targetLatlon = cameraPosition.target
                searchLatlonPoint = LatLonPoint(targetLatlon.latitude, targetLatlon.longitude)
                //如果只是点击列表，地图位置不动时，不用查询
                if (!isClickItem) {
                    mRefreshLayout.autoRefresh()
                }
                isClickItem = false
            }
        })

        // The center marker needs a valid projection, so it is only added after the map reports
        // that it has loaded.
        aMap!!.setOnMapLoadedListener { //当地图加载完成后，为中间那个marker定位
            addMarkerInScreenCenter()
        }
    }

    /**
     *设置定位到屏幕中心的marker
     */
    private fun addMarkerInScreenCenter() { //获取地图界面的中心位置
        // The marker is placed by screen pixels at the camera target's projection, which keeps it
        // at the view's center rather than at a fixed coordinate.
        val latLng = aMap!!.cameraPosition.target
        //将GPS位置转换为屏幕像素位置
        val screenPosition = aMap!!.projection.toScreenLocation(latLng)
        locationMarker = aMap!!.addMarker(MarkerOptions()
                .setInfoWindowOffset(0, 70)
                .icon(BitmapDescriptorFactory.fromBitmap((getDrawable(R.drawable.nearby_ic) as BitmapDrawable).bitmap)))
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y)
        // Raised above the map's other overlays so that it stays visible.
        locationMarker.zIndex = 1.0f
    }

    /**
     * 激活定位
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        // The client is built only once. If building it throws, the method returns with the client
        // still null, so a later activate will try again.
        mListener = onLocationChangedListener
        if (mlocationClient == null) { //初始化定位
            try {
                mlocationClient = AMapLocationClient(this)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            //初始化定位参数
            mLocationOption = AMapLocationClientOption() //设置定位监听
            mlocationClient!!.setLocationListener(this) //设置为高精度定位模式
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) //设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption) // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            //启动定位
            mlocationClient!!.startLocation()
        }
    }

    /**
     * 停止定位
     */
    override fun deactivate() {
        // Stops the updates and releases the client, then clears the reference so that the next
        // activate builds a new one.
        mListener = null
        if (mlocationClient != null) {
            mlocationClient!!.stopLocation()
            mlocationClient!!.onDestroy()
        }
        mlocationClient = null
    }

    /**
     * Accessors for the first-fix flag and the city code.
     */
    fun isFirst(): Boolean {
        return isFirst
    }

    fun setFirst(first: Boolean) {
        isFirst = first
    }

    fun getCityCode(): String? {
        return cityCode
    }

    fun setCityCode(cityCode: String?) {
        this.cityCode = cityCode
    }

    /**
     * 定位成功后回调函数
     */
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        // An error code of 0 means success. The fix is forwarded to the map's location layer and
        // the city code is stored for later queries. The first success moves the camera, which
        // finishes a move and so starts a search.
        if (mListener != null) {
            if (aMapLocation != null) {
                if (aMapLocation.errorCode == 0) { //定位成功回调信息，设置相关消息
                    mListener!!.onLocationChanged(aMapLocation)
                    cityCode = aMapLocation.cityCode
                    if (isFirst) {
                        val latlng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14f))
                        isFirst = false
                    }
                } else { //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    // Failed fixes are only logged; the map and the list keep their current state.
                    val errText = "定位失败," + aMapLocation.errorCode + ": " + aMapLocation.errorInfo
                    Log.e("定位AmapErr", errText)
                }
            }
        }
    }

    /**
     * Releases the map view, and the location client if one exists, when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        if (null != mlocationClient) {
            mlocationClient!!.onDestroy()
        }
    }

    /**
     * Map rendering resumes together with the activity.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    /**
     * Map rendering pauses together with the activity.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Saves the map view's state into the same bundle that onCreate later hands back to
     * mapView.onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    //poi回调
    override fun onPoiSearched(poiResult: PoiResult, rCode: Int) {
        // Stays null when the search fails or returns no items, and that null is passed on to the
        // adapter.
        var poiItems: List<PoiItem> ?= null
        if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult.pois.size > 0) {
            poiItems = poiResult.pois
        }

        // A refresh clears the selection and the old items before setting the new page, which is
        // what keeps confirm from returning a stale item.
        if (loadType == 1) {
            nearbyAdapter.setSelectedPosition(-1)
            nearbyAdapter.clearData()
            nearbyAdapter.setData(poiItems)
            mRefreshLayout.finishRefresh()
        }
        // A load-more appends to the existing items and keeps the current selection.
        if (loadType == 2) {
            nearbyAdapter.addData(poiItems)
            mRefreshLayout.finishLoadMore()
        }
    }

    /**
     * Only paged keyword searches are started here, so single-item results are not handled.
     */
    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {

    }
}
