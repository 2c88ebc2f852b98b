/*
 * Lets the user pick a nearby place from an AMap POI keyword search and returns the place's title
 * and coordinates to the calling screen. Typing in the search bar or pulling down calls onRefresh,
 * and pulling up calls onLoadMore; both set loadType and pageIndex, then call doSearchQuery. The
 * asynchronous result arrives in onPoiSearched, which reads loadType to decide whether to replace
 * or append the list. The first successful location fix in onLocationChanged moves the search
 * centre and starts a refresh. searchKey, searchLatlonPoint, loadType and pageIndex are shared
 * between these callbacks, so each query uses whatever the latest event wrote.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.ui.adapter.NearbyAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

 class NearbyActivity : AppActivity(), OnRefreshLoadMoreListener,AMapLocationListener,
    PoiSearch.OnPoiSearchListener {
    /**
     * Holds the latest fix whose errorCode was 0; it stays null until then, and onRefresh uses it
     * to recentre the search.
     */
    var locLocation: AMapLocation? = null
    private val projectConfirTv by lazy { findViewById<TextView>(R.id.project_confir_tv) }
    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }
    private val mRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_refresh) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.project_list_rv) }
    /**
     * Stays uninitialized if the constructor throws in initView, so onStop and onDestroy check
     * isInitialized before using it.
     */
    private lateinit var mlocationClient: AMapLocationClient

    private lateinit var nearbyAdapter: NearbyAdapter
    private lateinit var poiSearch: PoiSearch
    private lateinit var query: PoiSearch.Query
    //搜索的关键字
    private var searchKey = "小区"
    private var searchType = ""
    private var searchLatlonPoint =
        LatLonPoint(28.230000, 112.940000) // 默认长沙的经纬度

    /**
     * 1 means refresh, which replaces the list, and 2 means load more, which appends. It must be
     * set before doSearchQuery because onPoiSearched reads it only when the asynchronous result
     * comes back.
     */
    private var loadType = 1
    /**
     * Sent as query.pageNum. For example, after a refresh (page 1), three load-mores request page
     * 4, with pageSize 20 items per page.
     */
    private var pageIndex = 1
    private var pageSize = 20
    override fun getLayoutId(): Int  = R.layout.activity_nearby

    override fun initView() {
        searchBarEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            // Every edit replaces the whole keyword and calls autoRefresh, which leads to
            // onRefresh, so each change starts a new first-page search.
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
                mRefreshLayout.autoRefresh()
            }
        })



        // Acts only when the adapter has a selected position within range; otherwise the click
        // does nothing. On success it returns name, latitude and longitude with RESULT_OK.
        projectConfirTv.setOnClickListener {
            val pos = nearbyAdapter.getSelectedPosition()
            if (pos >= 0 && pos < nearbyAdapter.getCount()) {
                val poiItem = nearbyAdapter.getItem(pos)
                val point = poiItem.latLonPoint
                val intent = Intent()
                intent.putExtra("name",poiItem.title)
                intent.putExtra("latitude",point.latitude)
                intent.putExtra("longitude",point.longitude)
                setResult(RESULT_OK, intent)
                finish()
            }

        }
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        nearbyAdapter = NearbyAdapter(this)
        mRecyclerView.setAdapter(nearbyAdapter)
        mRecyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.inset_recyclerview_divider))
        // If the client cannot be created, initView returns early, so no fixes arrive and searches
        // stay around the default point.
        try {
            mlocationClient = AMapLocationClient(this)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        mlocationClient.setLocationListener(this)
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption)
        // Fixes are delivered to onLocationChanged.
        mlocationClient.startLocation();
    }

    private fun getRecyclerViewDivider(drawableId: Int): RecyclerView.ItemDecoration {
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(resources.getDrawable(drawableId, null))
        return itemDecoration
    }

    override fun initData() {
        val type = getInt("type", 0)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Without a fix, the previous centre, at first the default point, is kept.
        locLocation?.let {
            searchLatlonPoint =
                LatLonPoint(it.latitude, it.longitude)
        }
        loadType = 1
        pageIndex = 1
        doSearchQuery()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadType = 2
        pageIndex++
        doSearchQuery()
    }
    protected fun doSearchQuery() {
        // A blank or whitespace-only keyword, such as "  ", falls back to the default keyword.
        val search = if (searchKey.trim().isNotBlank()) searchKey else "小区"
        // Each search builds a new Query and PoiSearch with no type filter.
        query = PoiSearch.Query(search, "")
        query.setCityLimit(true)
        query.pageSize = pageSize
        query.pageNum = pageIndex
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // Limits results to a circle of radius 100000, in metres as AMap's SearchBound takes it,
        // around the current centre.
        poiSearch.bound = PoiSearch.SearchBound(searchLatlonPoint, 100000)

        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

    }

    override fun onPoiSearched(result: PoiResult, rCode: Int) {
        // Stays null when rCode is not success or the result has no POIs, and null is then passed
        // to the adapter.
        var dataSet: List<PoiItem>? = null

        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result.getPois().size > 0) {
                dataSet = result.getPois()
            }

        }
        // The finish calls stop the header or footer animation that autoRefresh or the user's pull
        // started.
        if (loadType == 1) {
            //说明是下拉刷新
            nearbyAdapter.clearData()
            nearbyAdapter.setData(dataSet)
            mRefreshLayout.finishRefresh()
        }
        if (loadType == 2) {
            //说明是加载更多
            nearbyAdapter.addData(dataSet)
            mRefreshLayout.finishLoadMore()
        }
    }

    /**
     * Ensures only the first successful fix recentres the search and starts a refresh; later fixes
     * only update locLocation.
     */
    var isFirst = true
    override fun onLocationChanged(aMapLocation: AMapLocation) {
        aMapLocation.let {
            // An errorCode of 0 means the fix succeeded; anything else is only logged.
            if (it.errorCode == 0) {
                locLocation=it
                if(isFirst && locLocation!=null){
                    searchLatlonPoint=
                        LatLonPoint(locLocation!!.latitude, locLocation!!.longitude)
                    mRefreshLayout.autoRefresh()
                    isFirst = false
                }
            }else{
                Log.e("AmapError", "location Error, ErrCode:"
                    + it.errorCode + ", errInfo:" + it.errorInfo);
            }
        }
    }
    override fun onStop() {
        super.onStop()
        // Updates stop here and are not restarted by any code in this class; onDestroy then
        // releases the client.
        if (::mlocationClient.isInitialized) mlocationClient.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mlocationClient.isInitialized) mlocationClient.onDestroy()
    }
}
