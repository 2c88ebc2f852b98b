/*
 * Shows shopping-center projects as markers on an AMap map, in a pull-to-refresh list and in a
 * horizontal image strip, all filled from one ProjectPageApi request. The search box and four
 * filter drop-downs each write one criterion into the shared requirementQueryDTO and then call
 * autoRefresh, which reaches onRefresh and then getListData. Each response replaces both adapters'
 * data and rebuilds the MallPoiOverlay from the same rows. A row therefore has the same index in
 * the list, the strip and the overlay, and marker clicks rely on this to highlight and scroll. The
 * bottom panel opens and closes by fling gestures on its top bar, and the map view is kept running
 * by forwarding the activity's lifecycle callbacks to it.
 */
package com.zalrevex.watchshop.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Display
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.XXPermissions
import com.hjq.shape.layout.ShapeFrameLayout
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.MallAdapter
import com.zalrevex.watchshop.ui.adapter.MallMapImageAdapter
import com.zalrevex.watchshop.ui.fragment.HomeFragment
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.model.SortInfo
import com.zalrevex.watchshop.ui.overlay.MallPoiOverlay
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.ArrayList

/**
 * Serves as the refresh listener for mRefreshRl and the item-click listener for mallAdapter; both
 * are registered in initView.
 */
class MallMapActivity : AppActivity(), OnRefreshListener, BaseAdapter.OnItemClickListener {
    private val mBackIv: AppCompatImageView by lazy { findViewById(R.id.back_iv) }
    private val mDelIv: AppCompatImageView by lazy { findViewById(R.id.del_iv) }
    private val mSearchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }
    private val mMapView: MapView by lazy { findViewById(R.id.map_view) }
    private val mFilterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val mFilterDistrictTv: TextView by lazy { findViewById(R.id.filter_district_tv) }
    private val mFilterBusinessTypeTv: TextView by lazy { findViewById(R.id.filter_business_type_tv) }
    private val mFilterStatusTv: TextView by lazy { findViewById(R.id.filter_status_tv) }
    private val mFilterScaseTv: TextView by lazy { findViewById(R.id.filter_scase_tv) }
    private val mNumTv: TextView by lazy { findViewById(R.id.num_tv) }
    private val mListLl: LinearLayout by lazy { findViewById(R.id.list_ll) }
    private val mListTopLl: LinearLayout by lazy { findViewById(R.id.list_top_ll) }
    private val mLocIb: ImageButton by lazy { findViewById(R.id.loc_ib) }
    private val mSeeMapIb: ImageButton by lazy { findViewById(R.id.see_map_ib) }
    private val mListLineSfl: ShapeFrameLayout by lazy { findViewById(R.id.list_line_sfl) }
    private val mImageListRv: WrapRecyclerView by lazy { findViewById(R.id.image_list_rv) }

    // 地图实例对象
    var aMap: AMap? = null

    //将数据集合的数据添加在覆盖物缓存集合中,并把缓存集合需要展示的覆盖物添加在地图上。
    var buyPoiOverlay: MallPoiOverlay? = null

    /**
     * Created in initView before any request is sent; the response handler fills it with the same
     * rows as mallAdapter.
     */
    lateinit var mallMapImageAdapter: MallMapImageAdapter
    val mRefreshRl: SmartRefreshLayout by lazy { findViewById(R.id.refresh_rl) }
    /**
     * Vertical list whose positions match overlay indices, so a marker click can scroll it with
     * the marker's index.
     */
    private val mRvList: WrapRecyclerView by lazy { findViewById(R.id.list_rv) }


    //当前选中的市场覆盖物下标。
    private var selMarketIndex = 0
    /**
     * Lives as long as the activity, so criteria from earlier filter choices stay in place across
     * later searches and refreshes; each filter replaces only its own field.
     */
    var requirementQueryDTO = ProjectPageApi()
    private var pageIndex = 1
    /**
     * Load-more is disabled, so only this single page of up to 1000 rows is ever fetched;
     * onRefresh resets pageIndex to 1.
     */
    private var pageSize = 1000
    override fun getLayoutId(): Int {
        return R.layout.activity_mall_map
    }

    /**
     * Search term sent as the project name; it is set in initData, on the editor action and when
     * the clear icon is tapped.
     */
    private var keyword = ""
    lateinit var mallAdapter: MallAdapter
    /**
     * Wires every click, filter, list and gesture handler, then calls initMap last, so the map
     * listeners use adapters and lists that already exist.
     */
    override fun initView() {
        mBackIv.setOnClickListener {
            finish()
        }
        mDelIv.setOnClickListener {
            // The text is cleared before it is read back, so keyword becomes empty and the refresh
            // drops the name criterion.
            mSearchBarEt.setText("")
            keyword = mSearchBarEt.text.toString()
            mRefreshRl.autoRefresh()
        }
        mLocIb.setOnClickListener {
            val myLocation = aMap?.myLocation
            // A latitude of zero or below is treated the same as having no fix, so permissions are
            // requested instead of moving the camera there.
            if (myLocation == null||myLocation.latitude<=0) {
                startPermissions()
            } else {
                val curLatlng = LatLng(myLocation.latitude, myLocation.longitude)
                aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14f))
            }

        }
        // Returns true for any editor action, so the action is always consumed here.
        mSearchBarEt.setOnEditorActionListener { v, actionId, event ->
            // 按关键字重新搜索，并关闭软键盘
            keyword = mSearchBarEt.text.toString()
            mRefreshRl.autoRefresh()
            mSearchBarEt.clearFocus()
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            true
        }

        // Each filter builder is created once and reused; every click re-registers its listeners
        // and list before the popup is shown.
        val districtsBuilder = FilterAreaPopup.Builder(this)
        mFilterDistrictTv.setOnClickListener {
            mFilterDistrictTv.isSelected = true
            // Parallel to the district list built below: the confirmed position indexes this
            // array, so position 1 sends 430102 and position 3 sends 430104.
            val typeIds = arrayOf<String>(
                "",
                "430102",
                "430105",
                "430104",
                "430103",
                "430111",
                "430112",
                "430121",
                "430181",
                "430182"
            )
            districtsBuilder.setOnDismissListener {
                mFilterDistrictTv.isSelected = false
            }
            districtsBuilder.setOnAreaConfirmListener(object :
                FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<Int>()
                    for (index in positions) {
                        // Each code string is converted to Int before it is stored.
                        selDatas.add(typeIds[index].toInt())
                    }
                    // Replaces the previous district selection, then reloads through onRefresh.
                    requirementQueryDTO.setDistricts(selDatas)
                    mRefreshRl.autoRefresh()
                }
            })
            var districts = ArrayList<FilterMore>()
            districts.add(FilterMoreBody("不限"))
            districts.add(FilterMoreBody("芙蓉区"))
            districts.add(FilterMoreBody("开福区"))
            districts.add(FilterMoreBody("湘江新区"))
            districts.add(FilterMoreBody("天心区"))
            districts.add(FilterMoreBody("雨花区"))
            districts.add(FilterMoreBody("望城区"))
            districts.add(FilterMoreBody("长沙县"))
            districts.add(FilterMoreBody("浏阳市"))
            districts.add(FilterMoreBody("宁乡市"))
            districtsBuilder.setList(districts)
            districtsBuilder.showAsDropDown(mFilterBarLl, mFilterDistrictTv, 2)
        }
        val businssTypeBuilder = FilterAreaPopup.Builder(this)
        mFilterBusinessTypeTv.setOnClickListener {
            mFilterBusinessTypeTv.isSelected = true
            var businssTypes = ArrayList<FilterMore>()
            businssTypes.add(FilterMoreBody("不限"))
            businssTypes.add(FilterMoreBody("购物中心"))
            businssTypes.add(FilterMoreBody("独立百货"))
            businssTypes.add(FilterMoreBody("商业街"))
            businssTypes.add(FilterMoreBody("文旅商业"))
            businssTypeBuilder.setOnDismissListener {
                mFilterBusinessTypeTv.isSelected = false
            }
            businssTypeBuilder.setOnAreaConfirmListener(object :
                FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    // Business types are sent by their display names, read from the same list the
                    // popup shows.
                    var selDatas = ArrayList<String>()
                    for (index in positions) {
                        var filterMore = businssTypes[index] as FilterMoreBody
                        selDatas.add(filterMore.name)
                    }
                    requirementQueryDTO.setBusinessTypes(selDatas)
                    mRefreshRl.autoRefresh()
                }
            })
            businssTypeBuilder.setList(businssTypes)
            businssTypeBuilder.showAsDropDown(mFilterBarLl, mFilterBusinessTypeTv, 2)
        }

        val statusBuilder = FilterAreaPopup.Builder(this)
        mFilterStatusTv.setOnClickListener {
            mFilterStatusTv.isSelected = true
            // Position n in the status names below sends statusValues[n]; position 1 sends OPENED,
            // and position 0 sends an empty string.
            var statusValues = listOf<String>("", "OPENED", "NOT_OPENED", "CLOSED")
            statusBuilder.setOnDismissListener {
                mFilterStatusTv.isSelected = false
            }
            statusBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<String>()
                    for (index in positions) {
                        selDatas.add(statusValues[index])
                    }
                    requirementQueryDTO.setOpenStatus(selDatas)
                    mRefreshRl.autoRefresh()
                }
            })
            var statusNames = ArrayList<FilterMore>()
            statusNames.add(FilterMoreBody("不限"))
            statusNames.add(FilterMoreBody("已开业"))
            statusNames.add(FilterMoreBody("未开业"))
            statusNames.add(FilterMoreBody("停业"))
            statusBuilder.setList(statusNames)
            statusBuilder.showAsDropDown(mFilterBarLl, mFilterStatusTv, 2)
        }
        val areaBuilder = FilterAreaPopup.Builder(this)
        mFilterScaseTv.setOnClickListener {
            mFilterScaseTv.isSelected = true
            // Interval bounds in square metres; the last band uses Int.MAX_VALUE as an open upper
            // bound.
            var areaValues = ArrayList<IntervalBean>()
            areaValues.add(IntervalBean(30000, 50000))
            areaValues.add(IntervalBean(50000, 100000))
            areaValues.add(IntervalBean(100000, 150000))
            areaValues.add(IntervalBean(150000, Int.MAX_VALUE))
            var areas = ArrayList<FilterMore>()
            areas.add(FilterMoreBody("不限"))
            areas.add(FilterMoreBody("3-5万㎡"))
            areas.add(FilterMoreBody("5-10万㎡"))
            areas.add(FilterMoreBody("10-15万㎡"))
            areas.add(FilterMoreBody("15万㎡以上"))

            areaBuilder.setOnDismissListener {
                mFilterScaseTv.isSelected = false
            }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<IntervalBean>()
                    for (index in positions) {
                        // Popup positions are one ahead of areaValues, so position 2 (5-10万㎡) maps
                        // to areaValues[1], the 50000 to 100000 interval.
                        selDatas.add(areaValues[index - 1])
                    }
                    requirementQueryDTO.setAreas(selDatas)
                    mRefreshRl.autoRefresh()
                }
            })
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(mFilterBarLl, mFilterScaseTv, 2)
        }

        mallAdapter = MallAdapter(this)
        mallAdapter.setOnItemClickListener(this)

        //分割线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The line_divider drawable is applied only when it resolves; otherwise the decoration
        // keeps its default divider.
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        mRvList.addItemDecoration(divider)
        mRvList.setAdapter(mallAdapter)

        mRefreshRl.setOnRefreshListener(this)
        // Only pull-to-refresh is enabled, since every row arrives in the one page.
        mRefreshRl.setEnableLoadMore(false)


        mallMapImageAdapter = MallMapImageAdapter(this)
        mImageListRv.setAdapter(mallMapImageAdapter)
        // Horizontal strip shown in place of the list while see-map mode is on; marker clicks
        // scroll it to the marker's index.
        mImageListRv.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))


        // Turns flings on the panel's top bar into opening or collapsing the bottom panel.
        val mGestureDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {
            private val SWIPE_THRESHOLD = 50
            private val SWIPE_VELOCITY_THRESHOLD = 50
            // Returning true here lets the detector keep receiving the rest of the gesture, which
            // it needs in order to report onFling.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val distanceX = e2.x - e1!!.x
                val distanceY = e2.y - e1.y
                // The horizontal branch needs its distance to exceed the vertical one. For
                // example, dx 120, dy 30, vx 400 is a right swipe, while dx 20, dy -200, vy -900
                // reaches the vertical branch as a top swipe. Thresholds are in pixels and pixels
                // per second.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD
                ) {
                    if (distanceX > 0) onSwipeRight() else onSwipeLeft()
                    return true
                } else if (Math.abs(distanceY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceY > 0) onSwipeBottom() else onSwipeTop()
                    return true
                }
                return false
            }

            // Horizontal swipes are recognised and consumed but change nothing.
            fun onSwipeRight() {}
            fun onSwipeLeft() {}
            // Moves the panel back to its laid-out position, fully open.
            fun onSwipeTop() {
                val animator =
                    ObjectAnimator.ofFloat(mListLl, "translationY", 0f)
                animator.duration = 150
                animator.start()
            }

            fun onSwipeBottom() {
                // Pushes the panel down by a fixed 850 pixels, the same on every screen density.
                var visibleHeight = 850
                val animator = ObjectAnimator.ofFloat(
                    mListLl, "translationY",
                    visibleHeight.toFloat()
                )
                animator.duration = 150
                animator.start()
            }
        })
        // Returns the detector's result, so touches on the top bar are consumed only when the
        // detector handles them.
        mListTopLl.setOnTouchListener { _, event -> mGestureDetector.onTouchEvent(event) }
        mSeeMapIb.setOnClickListener { v: View ->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                // In strip mode every touch on the top bar is consumed without reaching the
                // detector, so the panel cannot be flung.
                mListTopLl.setOnTouchListener { _, _ -> true }
                mListLineSfl.setVisibility(View.GONE)
                mRefreshRl.setVisibility(View.GONE)
                mImageListRv.setVisibility(View.VISIBLE)
            } else {
                mListTopLl.setOnTouchListener { _, event -> mGestureDetector.onTouchEvent(event) }
                mListLineSfl.setVisibility(View.VISIBLE)
                mRefreshRl.setVisibility(View.VISIBLE)
                mImageListRv.setVisibility(View.GONE)
            }

            // Both modes start with the panel fully open at translationY 0.
            val animator =
                ObjectAnimator.ofFloat(mListLl, "translationY", 0f)
            animator.duration = 150
            animator.start()
        }

        initMap()
    }



    /**
     * Plays a 300 ms view animation from one view height below up to the view's place. A
     * TranslateAnimation moves only the drawing, not the layout position or the touch area.
     */
    fun slideUp(view: View) {
        val animate = TranslateAnimation(
            0f,  // fromXDelta 动画开始的点离当前View X坐标上的差值
            0f,  // toXDelta
            view.height.toFloat(),  // fromYDelta
            0f
        ) // toYDelta
        animate.duration = 300
        view.startAnimation(animate)
    }

    /**
     * Reverse of slideUp: draws the view moving down by its own height over 300 ms. Without
     * fillAfter it snaps back when the animation ends.
     */
    fun slideDown(view: View) {
        val animate = TranslateAnimation(
            0f,
            0f,
            0f,
            view.height.toFloat()
        )
        animate.duration = 300 // 设置动画持续时间
        view.startAnimation(animate)
    }

    /**
     * Reads the search term, shows it in the box and sends the first request directly, without the
     * refresh animation.
     */
    override fun initData() {
        keyword = getString("keyword")
        mSearchBarEt.setText(keyword)
        getListData(1)
    }

    /**
     * Passes the saved state to the map view so it can restore itself; the lifecycle overrides
     * below forward to it in the same way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //展示地图。
        mMapView.onCreate(savedInstanceState)
    }

    /**
     * Fetches the map and runs setUpMap only on the first call; the listeners are set on every
     * call.
     */
    private fun initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap()
            setUpMap()
        }
        // Once the map has loaded, the camera moves to a fixed point at zoom 16, replacing the
        // zoom-14 view from setUpMap. A successful data load also moves the camera, and whichever
        // move runs last decides the view.
        aMap?.setOnMapLoadedListener {
            // 设置显示缩放级别
            val curLatlng = LatLng(28.163208, 112.986481)

            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 16f))
        }
        aMap?.setOnMarkerClickListener { marker ->
            // 根据点击的覆盖物取对应的市场下标
            val poiIndex = buyPoiOverlay?.getPoiIndex(marker)
            updateMarketView(poiIndex)
            poiIndex?.let {
                mallAdapter.setSelectedPosition(it)
                mRvList.scrollToPosition(it)
                mImageListRv.scrollToPosition(it)
            }
            // Returning true consumes the click, so the map's default marker handling does not
            // run.
            true
        }

        aMap?.setOnMapClickListener {
        }
    }

    /**
     * 选中市场的时候，更新选中和未选中的覆盖物。
     *
     * @param poiIndex
     */
    private fun updateMarketView(poiIndex: Int?) {
        // For example, with marker 2 highlighted and marker 5 clicked, marker 2 is switched off,
        // selMarketIndex passes through -1 and ends at 5. A null or negative index only clears the
        // highlight. With no overlay nothing changes, not even the stored index.
        if (poiIndex != null && poiIndex >= 0) {
            if (buyPoiOverlay != null) {
                if (selMarketIndex >= 0 && buyPoiOverlay?.getPoiItem(selMarketIndex) != null) {
                    //之前选中的市场，更新未选中状态。
                    buyPoiOverlay?.updateMarket(selMarketIndex, false)
                    selMarketIndex = -1
                }
                //更新点击对应的市场为选中状态。
                buyPoiOverlay?.updateMarket(poiIndex, true)
                selMarketIndex = poiIndex
            }
        } else {
            //poiIndex 为空，取消之前选中市场的选中状态。
            if (buyPoiOverlay != null && selMarketIndex >= 0 && buyPoiOverlay?.getPoiItem(selMarketIndex) != null) {
                buyPoiOverlay?.updateMarket(selMarketIndex, false)
                selMarketIndex = -1
            }
        }
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        // Starting camera at zoom 14, used before any location fix or data arrives.
        val latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory
                .fromResource(R.drawable.map_market_loc_ic)
        ) // 设置小蓝点的图标
        // Together with showMyLocation and isMyLocationEnabled below, this starts continuous
        // location updates with the custom marker icon.
        myLocationStyle.interval(2000) //连续定位的间隔（毫秒）
        myLocationStyle.myLocationType(5)
        myLocationStyle.showMyLocation(true)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.isMyLocationEnabled = true
        val defaultDisplay: Display = getWindowManager().getDefaultDisplay()
        val point = Point()
        defaultDisplay.getSize(point)
        val x: Int = point.x
        val y: Int = point.y
        // Anchors the map's center at half the width and about one third of the height. With
        // integer division, a 1080 by 1920 screen gives x 540, and y is 1920/9 = 213, times 3 =
        // 639.
        aMap?.setPointToCenter(x / 2, y / 9 * 3)
        aMap?.setMyLocationStyle(myLocationStyle)

        // Hides the zoom controls and the default location button, leaving recentering to mLocIb.
        // Pinch zoom scales around the map center, and tilt and rotate gestures are turned off.
        val uiSettings = aMap?.uiSettings
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isMyLocationButtonEnabled = false //隐藏默认的定位按钮
        uiSettings?.setGestureScaleByMapCenter(true)
        uiSettings?.isTiltGesturesEnabled = false //关闭倾斜手势

        uiSettings?.isRotateGesturesEnabled = false
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * Both overloads forward the bundle to the map view, so its state is saved whichever variant
     * the system calls.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view is destroyed after the activity's own teardown.
        mMapView.onDestroy()
        //销毁地图
    }

    /**
     * Builds the query from the keyword, the page, a fixed project type and, depending on flag,
     * either coordinates or a sort order, then replaces all displayed data with the response.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.setProjectName(keyword)
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setProjectType("SHOPPING_CENTER")
        val sortInfos = ArrayList<SortInfo>()
        var flag = getInt("flag", 0)
        // When flag is 22, the latitude and longitude read through getDouble are sent and no sort
        // fields are added. Otherwise rows are ordered by level ascending, then by update time
        // descending.
        if (flag == 22) {

            val latitude = getDouble("latitude")
            val longitude = getDouble("longitude")
            requirementQueryDTO.setLatitude(latitude) //纬度
            requirementQueryDTO.setLongitude(longitude) //经度
        } else {
            sortInfos.add(SortInfo("level", "asc"))
            sortInfos.add(SortInfo("updated_time", "desc"))
        }
        // In the flag-22 case an empty list is still set, which replaces any sort order set
        // earlier.
        requirementQueryDTO.setOrderByFields(sortInfos)
        EasyHttp.get(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<ProjectPageApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean>) {
                    val resultData = result.getData()
                    // Both adapters get the same rows in the same order, so list position, strip
                    // position and overlay index agree.
                    mallAdapter.clearData()
                    mallAdapter.setData(resultData.rows)

                    mallMapImageAdapter.clearData()
                    mallMapImageAdapter.setData(resultData.rows)
                    mRefreshRl.finishRefresh()
                    runOnUiThread(java.lang.Runnable {
                        //移除市场覆盖物地图数据并清除缓存。
                        buyPoiOverlay?.removeFromMap()
                        buyPoiOverlay = MallPoiOverlay(this@MallMapActivity, aMap, resultData.rows)
                        buyPoiOverlay?.addToMap()

                        // Centers on the first returned row at zoom 13; an empty result leaves the
                        // camera where it is.
                        if (resultData.rows != null && resultData.rows.size > 0)
                        {
                            var poi = resultData.rows.get(0)
                            val latitude: Double = poi.latitude
                            val longitude: Double = poi.longitude
                            val latlng = LatLng(latitude, longitude)
                            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13f))
                        }

                    })
                }

                // Stops the refresh spinner so the user can pull again; the current rows and
                // markers are kept.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mRefreshRl.finishRefresh()
                }
            })
    }

    /**
     * Opens the detail screen for the tapped row and passes its projectId as an Int extra.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

        val item = mallAdapter.getItem(position)
        val intent =Intent(context, MallDetailActivity::class.java)
        var projectId: Int = item.projectId
        intent.putExtra("projectId", projectId)
        startActivity(intent)
    }

    /**
     * Reached by pull-to-refresh and by every autoRefresh call from the search box and the
     * filters.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }


    /**
     * Requests the permissions listed in HomeFragment. Only when all of them are granted does it
     * reset the camera to the default point at zoom 14, re-apply the location style and turn
     * location on. A partial grant or a denial changes nothing.
     */
    private fun startPermissions() {
        // 获取定位权限
        XXPermissions.with(getActivity())
            .permission(*HomeFragment.permissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {

                        val latLng = LatLng(28.23, 112.94)
                        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
                        val myLocationStyle = MyLocationStyle()
                        myLocationStyle.myLocationIcon(
                            BitmapDescriptorFactory
                                .fromResource(R.drawable.map_market_loc_ic)
                        ) // 设置小蓝点的图标
                        myLocationStyle.interval(2000) //连续定位的间隔（毫秒）
                        myLocationStyle.myLocationType(5)
                        myLocationStyle.showMyLocation(true)
                        aMap?.setMyLocationStyle(myLocationStyle)
                        aMap?.isMyLocationEnabled = true

                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {}
            })
    }
}
