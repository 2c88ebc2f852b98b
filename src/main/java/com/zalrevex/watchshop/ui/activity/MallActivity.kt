/*
 * Shows shopping-center projects both as a list and as map markers, filtered by a search keyword
 * and four drop-down filters. The search box and each filter popup write into the shared keyword
 * or requirementQueryDTO and then call autoRefresh, which reaches onRefresh and getListData. That
 * request replaces the adapter rows and rebuilds the marker overlay from the same rows. Tapping a
 * list row opens the detail screen, while tapping a marker or the map opens MallMapActivity and
 * passes along the location extras when flag is 22. The MapView is kept in step with the activity
 * by forwarding each lifecycle callback to it.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.XXPermissions
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.api.ProjectPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.other.PermissionCallback
import com.zalrevex.watchshop.ui.adapter.MallAdapter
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

/**
 * Acts as its own refresh listener and list click listener, so onRefresh and onItemClick below are
 * wired up in initView.
 */
class MallActivity : AppActivity(), OnRefreshListener, BaseAdapter.OnItemClickListener {

    private val mSearchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et)}
    private val mMapView by lazy { findViewById<MapView>(R.id.map_view)}
    private val mLocIb by lazy { findViewById<ImageButton>(R.id.loc_ib)}
    private val mFilterBarLl by lazy { findViewById<LinearLayout>(R.id.filter_bar_ll)}
    private val mFilterDistrictTv by lazy { findViewById<TextView>(R.id.filter_district_tv)}
    private val mFilterBusinessTypeTv by lazy { findViewById<TextView>(R.id.filter_business_type_tv)}
    private val mFilterStatusTv by lazy { findViewById<TextView>(R.id.filter_status_tv) }
    private val mFilterScaseTv by lazy { findViewById<TextView>(R.id.filter_scase_tv) }
    private val mNumTv by lazy { findViewById<TextView>(R.id.num_tv)}
    private val mRefreshRl by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_rl) }
    private val mRvList by lazy { findViewById<WrapRecyclerView>(R.id.rv_list) }
    /**
     * Created in initView; the marker click handler and onItemClick read items back from it by
     * position.
     */
    lateinit var mallAdapter: MallAdapter

    /**
     * Set once in initMap from the map view and null until then, so every use goes through a safe
     * call.
     */
    var aMap: AMap? = null
    /**
     * One query object reused for every request: each filter writes only its own field, so earlier
     * filter choices stay in effect across later refreshes and searches.
     */
    var requirementQueryDTO = ProjectPageApi()
    /**
     * Overlay for the rows of the last successful load, kept so the next load can remove its
     * markers before drawing new ones.
     */
    var buyPoiOverlay: MallPoiOverlay? = null
    /**
     * Reset to 1 by onRefresh; with load-more disabled it never advances.
     */
    private var pageIndex: Int = 1;
    /**
     * Because load-more is disabled, only this first page of the given size is ever requested.
     */
    private var pageSize: Int = 1000;
    /**
     * Set from the search box on an editor action and copied into projectName by getListData; it
     * is empty by default.
     */
    private var keyword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_mall
    }

    /**
     * Requests the permissions listed on HomeFragment. Only when all of them are granted does it
     * repeat the camera and location-dot setup from setUpMap, so a partial grant or a denial
     * leaves the map as it was.
     */
    private fun startPermissions() {
        XXPermissions.with(getActivity())
            .permission(*HomeFragment.permissions)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        // Fixed starting point at zoom 14, the same one setUpMap uses.
                        val latLng = LatLng(28.23, 112.94)
                        aMap?.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLng,
                                14f
                            )
                        )
                        // 定位蓝点
                        val myLocationStyle = MyLocationStyle()
                        myLocationStyle.myLocationIcon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.map_market_loc_ic
                            )
                        )
                        // Location updates every 2000 ms, with the same type value as in setUpMap.
                        myLocationStyle.interval(2000)
                        myLocationStyle.myLocationType(5)
                        myLocationStyle.showMyLocation(true)
                        aMap?.setMyLocationStyle(myLocationStyle)
                        aMap?.isMyLocationEnabled = true // 显示定位蓝点并开始定位
                    }
                }
                // Denial is ignored: no message is shown, and tapping the locate button again
                // retries the request.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                }
            })
    }

    override fun initView() {
        // Any editor action, not only search, stores the text as the keyword and triggers a
        // refresh, which goes through onRefresh to getListData. Focus and the keyboard are
        // dropped, and returning true consumes the action.
        mSearchBarEt.setOnEditorActionListener{ v: TextView, actionId: Int, event: KeyEvent? ->
            keyword = mSearchBarEt.text.toString()
            mRefreshRl.autoRefresh();
            mSearchBarEt.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager;
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            true
        };
        mLocIb.setOnClickListener {
            val myLocation = aMap?.myLocation
            // A missing location, or a latitude of zero or below, counts as no fix, so the
            // permission request runs instead of moving the camera.
            if (null == myLocation || myLocation.latitude <= 0){
                startPermissions()
                return@setOnClickListener
            }
            val curLatlng = LatLng(myLocation.latitude, myLocation.longitude);
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14f))
        }
        //区域选择
        val districtsBuilder = FilterAreaPopup.Builder(this)
        // The popup builders are created once in initView and reused; each click reassigns the
        // list and listeners before showing the popup under the filter bar.
        mFilterDistrictTv.setOnClickListener {
            mFilterDistrictTv.isSelected = true
            // Codes line up by position with the ten labels built below, so a confirmed position
            // indexes this array directly and the code is parsed to Int before it goes into
            // districts.
            val typeIds = arrayOf("","430102","430105","430104","430103","430111", "430112","430121","430181","430182")
            // Dismissal, whether by confirm or by tapping outside, clears the selected highlight
            // set on click.
            districtsBuilder.setOnDismissListener {
                mFilterDistrictTv.isSelected = false
            }
            districtsBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas:MutableList<Int> = mutableListOf()
                    positions.forEach {
                        selDatas.add(typeIds[it].toInt())
                    }
                    // Replaces the whole district list; the other filter fields in
                    // requirementQueryDTO are kept.
                    requirementQueryDTO.districts = selDatas
                    mRefreshRl.autoRefresh();
                }
            } )
            val districts: MutableList<FilterMore> = mutableListOf()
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
            districtsBuilder.showAsDropDown(mFilterBarLl,mFilterDistrictTv)
        }
        //商圈类型
        val businssTypeBuilder = FilterAreaPopup.Builder(this)
        mFilterBusinessTypeTv.setOnClickListener {
            mFilterBusinessTypeTv.isSelected = true
            val businssTypes: MutableList<FilterMore> = mutableListOf()
            businssTypes.add(FilterMoreBody("不限"))
            businssTypes.add(FilterMoreBody("购物中心"))
            businssTypes.add(FilterMoreBody("独立百货"))
            businssTypes.add(FilterMoreBody("商业街"))
            businssTypes.add(FilterMoreBody("文旅商业"))
            businssTypeBuilder.setOnDismissListener {
                mFilterBusinessTypeTv.isSelected = false
            }
            businssTypeBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    // The labels themselves are the values sent: confirm reads back the name of
                    // each chosen FilterMoreBody, including "不限" if it is chosen.
                    val selDatas:MutableList<String> = mutableListOf()
                    positions.forEach {
                        selDatas.add((businssTypes.get(it) as FilterMoreBody).name)
                    }
                    requirementQueryDTO.businessTypes = selDatas
                    mRefreshRl.autoRefresh();
                }
            } )
            businssTypeBuilder.setList(businssTypes)
            businssTypeBuilder.showAsDropDown(mFilterBarLl,mFilterBusinessTypeTv)
        }

        //开业状态
        val statusBuilder = FilterAreaPopup.Builder(this)
        mFilterStatusTv.setOnClickListener {
            mFilterStatusTv.isSelected = true
            // Values align with the labels built below: position 0 ("不限") sends an empty string,
            // position 1 sends OPENED, and so on.
            val statusValues: List<String> = listOf("", "OPENED", "NOT_OPENED", "CLOSED")
            statusBuilder.setOnDismissListener {
                mFilterStatusTv.isSelected = false
            }
            statusBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas:MutableList<String> = mutableListOf()
                    positions.forEach {
                        selDatas.add(statusValues.get(it))
                    }
                    // Replaces only the status list, so district, type and area choices stay as
                    // they were.
                    requirementQueryDTO.openStatus = selDatas
                    mRefreshRl.autoRefresh()
                }
            } )

            val statusNames: MutableList<FilterMore> = mutableListOf()
            statusNames.add(FilterMoreBody("不限"))
            statusNames.add(FilterMoreBody("已开业"))
            statusNames.add(FilterMoreBody("未开业"))
            statusNames.add(FilterMoreBody("停业"))
            statusBuilder.setList(statusNames)
            statusBuilder.showAsDropDown(mFilterBarLl,mFilterStatusTv)
        }

        //面积规模
        val areaBuilder = FilterAreaPopup.Builder(this)
        mFilterScaseTv.setOnClickListener {
            mFilterScaseTv.isSelected = true
            // Intervals are in square meters, in the same order as the labels built below minus
            // the leading "不限" entry.
            val areaValues: MutableList<IntervalBean> = mutableListOf()
            areaValues.add(IntervalBean(30000, 50000))
            areaValues.add(IntervalBean(50000, 100000))
            areaValues.add(IntervalBean(100000, 150000))
            areaValues.add(IntervalBean(150000, Integer.MAX_VALUE))

            val areas: MutableList<FilterMore> = mutableListOf()
            areas.add(FilterMoreBody("不限"))
            areas.add(FilterMoreBody("3-5万㎡"))
            areas.add(FilterMoreBody("5-10万㎡"))
            areas.add(FilterMoreBody("10-15万㎡"))
            areas.add(FilterMoreBody("15万㎡以上"))
            areaBuilder.setOnDismissListener {
                mFilterScaseTv.isSelected = false
            }
            areaBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas:MutableList<IntervalBean> = mutableListOf()
                    positions.forEach {
                        // Positions are shifted by one against areaValues; for example, position 3
                        // ("10-15万㎡") picks areaValues[2], which is 100000..150000.
                        selDatas.add(areaValues.get(it-1))
                    }
                    requirementQueryDTO.areas = selDatas
                    mRefreshRl.autoRefresh()
                }
            } )
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(mFilterBarLl,mFilterScaseTv)
        }

        mallAdapter = MallAdapter(this)
        mallAdapter.setOnItemClickListener(this@MallActivity)
        //分割线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (null != drawable) {
            divider.setDrawable(drawable)
        }
        mRvList.addItemDecoration(divider)
        mRvList.adapter = mallAdapter;
        mRefreshRl.setOnRefreshListener(this)
        // Pull-to-refresh only; with paging off, each refresh reloads the first page.
        mRefreshRl.setEnableLoadMore(false)

        // initMap also sends the first request, so the list and markers load without waiting for a
        // pull.
        initMap()
    }

    /**
     * Empty, because loading already starts from initMap inside initView.
     */
    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive the saved state here; the other lifecycle overrides below
        // forward to it in the same way.
        mMapView.onCreate(savedInstanceState) // 此方法必须重写
    }

    private fun initMap() {
        // Guard so the settings and camera from setUpMap are applied only once per activity
        // instance.
        if (aMap == null) {
            aMap = mMapView.map
            setUpMap()
        }
        // Once the map finishes loading, the camera jumps to this fixed point at zoom 16. A
        // finished data load also moves the camera to its first row, so whichever runs last sets
        // the view.
        aMap?.setOnMapLoadedListener {
            val curLatlng = LatLng(28.163208,112.986481);
            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 16f))
        }
        aMap?.setOnMarkerClickListener { marker: Marker ->
            val poiIndex: Int? = buyPoiOverlay?.getPoiIndex(marker)
            if (null != poiIndex) {
                val item: ProjectApi.Bean = mallAdapter.getItem(poiIndex)
                val intent = Intent(getContext(), MallMapActivity::class.java)
                intent.putExtra("keyword", item.projectName)
                //定位进来
                val flag = getInt("flag", 0);
                if (flag == 22) {
                    val latitude = getDouble("latitude");
                    val longitude = getDouble("longitude");
                    intent.putExtra("latitude", latitude)
                    intent.putExtra("longitude", longitude)
                    intent.putExtra("flag", 22)
                }
                startActivity(intent)
            }
            // Returns true for every marker, whether it was handled or not.
            true
        }

        aMap?.setOnMapClickListener {
            val intent = Intent(getContext(), MallMapActivity::class.java)
            // The keyword is empty here, unlike on a marker tap, so the map screen opens without a
            // project name.
            intent.putExtra("keyword", "")
            //定位进来
            val flag = getInt("flag", 0);
            if (flag == 22) {
                val latitude = getDouble("latitude");
                val longitude = getDouble("longitude");
                intent.putExtra("latitude", latitude)
                intent.putExtra("longitude", longitude)
                intent.putExtra("flag", 22)
            }
            startActivity(intent)
        }
        // First load; later loads come from onRefresh.
        getListData(1)
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        // Starting camera at zoom 14 before any fix; startPermissions repeats these values after a
        // grant.
        val latLng = LatLng(28.23, 112.94)
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        // 定位蓝点
         val myLocationStyle = MyLocationStyle()
         myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_market_loc_ic))
         myLocationStyle.interval(2000)
         myLocationStyle.myLocationType(5)
         myLocationStyle.showMyLocation(true)
         aMap?.setMyLocationStyle(myLocationStyle)
         aMap?.isMyLocationEnabled = true // 显示定位蓝点并开始定位

        // Null until aMap is set, so each setting below is skipped by the safe call if the map is
        // missing.
        val mUiSettings = aMap?.uiSettings

        //实例化UiSettings类对象
        mUiSettings?.isZoomControlsEnabled = false //隐藏放大缩小按钮控件
        mUiSettings?.isMyLocationButtonEnabled = false //设置默认定位按钮是否显示，非必需设置。
        mUiSettings?.setGestureScaleByMapCenter(true);//以地图中心点进行手势缩放
        mUiSettings?.isTiltGesturesEnabled = false; // 禁止倾斜手势
        mUiSettings?.isRotateGesturesEnabled = false; // 禁止旋转手势
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        // Forwarded after super, so the map view resumes along with the activity.
        mMapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        // Paired with onResume above; the map view pauses after the activity does.
        mMapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Only the single-Bundle overload below passes state to the map view; this one just calls
        // super.
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved map state comes back through the Bundle that onCreate hands to mMapView.
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        // The map view's resources are released here, after the activity's own teardown.
        mMapView.onDestroy()
    }

    /**
     * Builds the query from the current keyword, the paging fields and whichever filters were last
     * confirmed, then replaces the list and markers with the result. With flag 22 the start
     * location goes into the query and no sort fields are sent; otherwise rows are sorted by level
     * ascending, then by updated_time descending.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.projectName= keyword;
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        // Always queries SHOPPING_CENTER projects; the filters cannot change this.
        requirementQueryDTO.projectType="SHOPPING_CENTER";
        val sortInfos: MutableList<SortInfo?> = java.util.ArrayList()
        //定位进来
        val flag = getInt("flag", 0);
        if (flag == 22) {
            val latitude = getDouble("latitude");
            val longitude = getDouble("longitude");
            requirementQueryDTO.latitude = latitude
            requirementQueryDTO.longitude = longitude
        } else {
            sortInfos.add(SortInfo("level", "asc"))
            sortInfos.add(SortInfo("updated_time", "desc"))
        }
        // Set on every call, so the empty list built for flag 22 replaces any sort fields from an
        // earlier call.
        requirementQueryDTO.orderByFields = sortInfos
        EasyHttp.get(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<ProjectPageApi.Bean?>>(this@MallActivity) {
                override fun onSucceed(result: HttpData<ProjectPageApi.Bean?>) {
                    val resultData = result.getData()
                    // Rows are cleared and replaced, not appended, to match the single-page
                    // request; the count text uses the size of the same list.
                    mallAdapter.clearData()
                    mallAdapter.setData(resultData!!.rows)
                    mNumTv.text = "已为您展示" + resultData!!.rows.size + "个项目"
                    mRefreshRl.finishRefresh()

                    // The old overlay is removed before a new one is built from the same rows as
                    // the adapter, so marker indexes keep matching list positions.
                    runOnUiThread {
                        buyPoiOverlay?.removeFromMap()
                        buyPoiOverlay = MallPoiOverlay(this@MallActivity, aMap, resultData.rows)
                        buyPoiOverlay?.addToMap()
                        // With at least one row, the camera centers on the first row at zoom 13,
                        // after converting its latitude and longitude to Double.
                        if (null != resultData.rows && resultData.rows.isNotEmpty()) {
                            val bean = resultData.rows[0]
                            val doubleValue: Double = bean.latitude?.toDouble()!!
                            val doubleValue1: Double= bean.longitude?.toDouble()!!
                            val latlng = LatLng(
                                doubleValue,
                                doubleValue1
                            )
                            aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13f))
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Stops the refresh spinner on failure; the previous rows and markers stay on
                    // screen.
                    mRefreshRl.finishRefresh()
                }
            })
    }

    /**
     * Opens the detail screen for the tapped row, identified by its projectId.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = mallAdapter.getItem(position)
        val intent = Intent(getContext(), MallDetailActivity::class.java)
        val projectId: Int = item.projectId
        intent.putExtra("projectId", projectId)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Returns to the first page before reloading; every keyword and filter change reaches this
        // method through autoRefresh.
        pageIndex = 1
        getListData(1)
    }
}
