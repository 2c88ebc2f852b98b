/*
 * Shows a paged, filterable list of shop listings backed by one shared query object,
 * `requirementQueryDTO`. Each filter bar entry opens a drop-down popup under the filter bar, and
 * confirming writes the chosen values into the query. The confirm then calls `autoRefresh`, which
 * reaches `onRefresh`, resets to page 1 and reloads the list. `initData` seeds the query from
 * launch extras before the first load, and `getListData` stamps paging and sort fields into the
 * query just before each POST. Pull-to-load-more appends the next page using the page counter,
 * which only advances after a successful response.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterHotBean
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterDistrictPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Arrays

/**
 * Acts as its own refresh/load-more listener and item click listener, so list loading and
 * navigation to the detail screen are all handled by the methods below.
 */
class LookOutShopListActivity: AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * The sort direction sent with every request; it starts as descending and is replaced whenever
     * a sort option is confirmed.
     */
    var isAsc=false
    lateinit var outShopListAdapter:LookOutShopListAdapter
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarDistrictTv : TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarAreaTv : TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarFloorTv : TextView by lazy { findViewById(R.id.filter_bar_floor_tv) }
    private val filterBarMoreTv : TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv : TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    /**
     * A single query instance that every filter mutates and every request sends. Setters only
     * replace the category being confirmed, so earlier choices in other categories stay in effect
     * across reloads.
     */
    val requirementQueryDTO = OutShopListApi()
    /**
     * The numeric area ranges behind the area popup. Index i here matches popup row i+1, because
     * row 0 of `areas` is the "不限" entry.
     */
    var areaValues : MutableList<IntervalBean> = mutableListOf()
    var areas: MutableList<FilterMore> = mutableListOf()

    /**
     * Holds the page to request next. It is reset to 1 on refresh and incremented after each
     * successful load, so after a refresh it already points at page 2 for load-more.
     */
    var pageIndex = 1
    private var pageSize = 10
    /**
     * The sort field sent as a one-element list, paired with `isAsc`; the default is creation
     * time.
     */
    var orderBy="created_time"

    override fun getLayoutId(): Int {
        return R.layout.activity_look_out_shop_list
    }

    override fun initView() {
        refreshLayout=findViewById(R.id.shop_refresh_rl)
        recyclerView= findViewById(R.id.shop_list_rv)


        // Built once and reused on every click, so each click below re-registers its listeners on
        // the same builder before showing it.
        val filterDistrictBuilder = FilterDistrictPopup.Builder(this)

        // 行政区
        filterBarDistrictTv.setOnClickListener {
            filterBarDistrictTv.isSelected = true
            filterDistrictBuilder.setOnDistrictConfirmListener(object : FilterDistrictPopup.OnDistrictConfirmListener{
                override fun onDistrictConfirmListener(
                    popup: PopupWindow,
                    dictrictMap: MutableMap<Int, MutableList<FilterHotBean>>
                ) {
                    popup.dismiss()
                    // 按照行政区划选，可选多个地区，因此选中热点需要从多个行政区划下的选中列表里循环取，按名字取
                    val selDistrict: MutableList<Int> = ArrayList()
                    val selDistHotList: MutableList<String?> = ArrayList()

                    // A district whose list is null is skipped entirely. A district mapped to a
                    // non-null list is kept even if the list is empty, so it still filters by
                    // district with no hot spots.
                    for (districtId in dictrictMap.keys) {
                        val hotList = dictrictMap[districtId]
                        hotList?.let {
                            selDistrict.add(districtId)
                            for (filterHotBean in it) {
                                val hotName = filterHotBean.name
                                // The "不限" row means no restriction, so it is dropped from the
                                // hot-spot names rather than sent as a literal value.
                                if (null != hotName && hotName != "不限") {
                                    // 过滤不限选项
                                    selDistHotList.add(hotName)
                                }
                            }
                        }
                    }
                    requirementQueryDTO.setDistricts(selDistrict)
                    requirementQueryDTO.setPlates(selDistHotList)
                    // Triggers `onRefresh` through the listener set on the refresh layout, which
                    // resets the page and reloads with the new filter.
                    refreshLayout.autoRefresh()
                }

            })

            filterDistrictBuilder.setOnDismissListener {
                filterBarDistrictTv.isSelected = false
            }
            filterDistrictBuilder.showAsDropDown(filterBarLl)
        }

        // 面积
        areaValues.add(IntervalBean(0, 30))
        // The upper bound of the last range is `Int.MAX_VALUE`, which stands for "no upper limit"
        // in the ">1000m²" row.
        areaValues.add(IntervalBean(30, 50))
        areaValues.add(IntervalBean(50, 100))
        areaValues.add(IntervalBean(100, 300))
        areaValues.add(IntervalBean(300, 500))
        areaValues.add(IntervalBean(500, 1000))
        areaValues.add(IntervalBean(1000, Int.MAX_VALUE))

        // The labels must stay in the same order as `areaValues`, shifted by one for the leading
        // "不限" row.
        areas.add(FilterMoreBody("不限"))
        areas.add(FilterMoreBody("<30m\u00B2"))
        areas.add(FilterMoreBody("30-50m\u00B2"))
        areas.add(FilterMoreBody("50-100m\u00B2"))
        areas.add(FilterMoreBody("100-300m\u00B2"))
        areas.add(FilterMoreBody("300-500m\u00B2"))
        areas.add(FilterMoreBody("500-1000m\u00B2"))
        areas.add(FilterMoreBody(">1000m\u00B2"))

        val areaBuilder = FilterAreaPopup.Builder(this)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            areaBuilder.setOnDismissListener {
                filterBarAreaTv.isSelected = false
            }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popup: PopupWindow,
                    positions: List<Int>
                ) {
                    popup.dismiss()
                    val selDatas: MutableList<IntervalBean> =
                        ArrayList()
                    for (pos in positions) {
                        // Popup positions count the "不限" row, so subtract one. For example,
                        // position 3 ("50-100m²") maps to `areaValues[2]`, i.e. IntervalBean(50,
                        // 100).
                        selDatas.add(areaValues[pos - 1])
                    }
                    requirementQueryDTO.setAreas(selDatas)
                    refreshLayout.autoRefresh()
                }
            })
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(filterBarLl)
        }

        // 楼层
        val floorBuilder = FilterAreaPopup.Builder(this)
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true
            floorBuilder.setOnDismissListener {
                filterBarFloorTv.isSelected = false
            }
            // A fresh list is built on every click, so the listener below always indexes the same
            // rows that this click passes to `setList`.
            val floors: MutableList<FilterMore> = ArrayList()
            floorBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popup: PopupWindow,
                    positions: List<Int>
                ) {
                    popup.dismiss()
                    val selDatas: MutableList<Int> = ArrayList()
                    for (pos in positions) {
                        // Unlike the area popup, floor positions index `floors` directly,
                        // including row 0.
                        val floorBody =  floors[pos] as FilterMoreBody
                        val floorValue = floorBody.value
                        // The "不限" row has a blank value and is skipped, so choosing only it sends
                        // an empty floor list. For example, choosing "二层" and "多层(复式)" sends ["2",
                        // "1000"].
                        if (null != floorValue && floorValue.isNotBlank()) {
                            selDatas.add(floorValue.toInt())
                        }
                    }
                    requirementQueryDTO.setFloors(selDatas.map { it.toString() })
                    refreshLayout.autoRefresh()
                }

            })
            floors.add(FilterMoreBody("不限", ""))
            floors.add(FilterMoreBody("一层", "1"))
            floors.add(FilterMoreBody("二层", "2"))
            floors.add(FilterMoreBody("三层及以上", "3"))
            // Duplex floors are encoded as the code 1000 rather than a real floor number.
            floors.add(FilterMoreBody("多层(复式)", "1000"))
            floors.add(FilterMoreBody("负一层及以下", "-1"))
            floorBuilder.setList(floors)
            floorBuilder.showAsDropDown(filterBarLl)
        }

        // Tab4 更多筛选项
        val filterMore2Popup = FilterMore2Popup(this)
        val moreData = FilterMoreContant.instance
            .leaseMoreData
        // The option data is loaded into the popup once here, not on each click.
        filterMore2Popup.initListData(moreData)

        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true

            filterMore2Popup.setOnDismissListener {
                filterBarMoreTv.isSelected = false
            }
            filterMore2Popup.mFilterView
                .setOnConfirmClickListener { selData, txtList, selIds ->
                    filterMore2Popup.dismiss()
                    // The map keys 0–5 identify option groups of the more-filters popup. A group
                    // absent from the map leaves the query's earlier value for that group
                    // untouched.
                    if (selData.containsKey(0)) {
                        // 业务类型
                        val selList: MutableList<String> = ArrayList()
                        selData[0]?.let {
                            for (it2 in it) {
                                selList.add(it2)
                            }
                        }
                        requirementQueryDTO.setBusinessTypes(selList)
                    }
                    if (selData.containsKey(1)) {
                        // 月租金
                        val selList: MutableList<IntervalBean> =
                            ArrayList()
                        selData[1]?.let {
                            for (it2 in it) {
                                // Each rent option is expected as "min-max". For example,
                                // "3000-5000" becomes IntervalBean(3000, 5000); a value without a
                                // "-" or with non-numeric parts throws here.
                                val strs = it2.split("-")
                                val bean =
                                    IntervalBean(
                                        strs[0].toInt(), strs[1].toInt()
                                    )
                                selList.add(bean)
                            }
                        }
                        requirementQueryDTO.setMonthlyRents(selList)
                    }
                    if (selData.containsKey(2)) {
                        // 房源来源
                        val selList: MutableList<String> = ArrayList()
                        selData[2]?.let {
                            for (it2 in it) {
                                selList.add(it2)
                            }
                        }
                        requirementQueryDTO.setSources(selList)
                    }
                    if (selData.containsKey(3)) {
                        // 出租方式
                        val selList: MutableList<Int> = ArrayList()
                        selData[3]?.let {
                            for (it2 in it) {
                                // Lease-type values are parsed to integers, so every option value
                                // in this group must be numeric text.
                                selList.add(it2.toInt())
                            }
                        }
                        requirementQueryDTO.setLeaseTypes(selList)
                    }
                    if (selData.containsKey(4)) {
                        // 更多标签
                        val selList: MutableList<String> = ArrayList()
                        selData[4]?.let {
                            for (it2 in it) {
                                selList.add(it2)
                            }
                        }
                        requirementQueryDTO.setTags(selList)
                    }
                    if (selData.containsKey(5)) {
                        // 商场设施
                        val selList: MutableList<String> = ArrayList()
                        selData[5]?.let {
                            for (it2 in it) {
                                selList.add(it2)
                            }
                        }
                        // A new object is built on each confirm, so facilities ticked in an
                        // earlier confirm but not now are no longer flagged. Any key not matched
                        // below is ignored.
                        val propertyManagement = ProjectPropertyApi.Bean.RowDTO()
                        selList.forEach {
                            if (it == "waterSupply") {
                                propertyManagement.setWaterSupply(1)
                            } else if (it == "naturalGas") {
                                propertyManagement.setNaturalGas(1)
                            } else if (it == "fluePipe") {
                                propertyManagement.setFluePipe(1)
                            } else if (it == "drainContaminationPipe") {
                                propertyManagement.setDrainContaminationPipe(1)
                            } else if (it == "parkingSpace") {
                                propertyManagement.setParkingSpace(1)
                            } else if (it == "outdoorBusinessArea") {
                                propertyManagement.setOutdoorBusinessArea(1)
                            } else if (it == "elevator") {
                                propertyManagement.setElevator(1)
                            } else if (it == "terrace") {
                                propertyManagement.setTerrace(1)
                            } else if (it == "openFlame") {
                                propertyManagement.setOpenFlame(1)
                            } else if (it == "threePhaseAlternatingCurrent") {
                                propertyManagement.setThreePhaseAlternatingCurrent(1)
                            } else if (it == "network") {
                                propertyManagement.setNetwork(1)
                            } else if (it == "centralAirConditioning") {
                                propertyManagement.setCentralAirConditioning(1)
                            }
                        }
                        requirementQueryDTO.setPropertyManagement(propertyManagement)
                    }

                    refreshLayout.autoRefresh()
                }


            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }

        // 排序
        val filterSortPopup = FilterSortPopup(this)
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener {
                filterBarSortTv.isSelected = false
            }

            filterSortPopup.setOnSortConfirmListener(object : FilterSortPopup.OnSortConfirmListener{
                override fun onConfirmClick(
                    popup: PopupWindow,
                    position: Int
                ) {
                    // Both the sort key and the direction come from the same position in the lease
                    // sort list and are read by `getListData` on the refresh triggered next.
                    orderBy = FilterSortContant.getLeaseSortKey(position)
                    isAsc = FilterSortContant.getLeaseSortValue(position)
                    refreshLayout.autoRefresh()
                }

            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }


        // Must be registered for the `autoRefresh` calls in the filter listeners to reach
        // `onRefresh`/`onLoadMore`.
        refreshLayout.setOnRefreshLoadMoreListener(this)

        outShopListAdapter= LookOutShopListAdapter(this)
        outShopListAdapter.setOnItemClickListener(this)

        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The custom divider is applied only if the drawable resolves; otherwise the decoration
        // keeps its default drawable.
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.apply {
            decoration.setDrawable(this)
        }
        recyclerView.addItemDecoration(decoration)
        recyclerView.setAdapter(outShopListAdapter)
    }

    override fun initData() {
        // A district extra of 0 or less, including the default when the extra is absent, means no
        // district filter.
        var district = getInt("district",0)
        if(district>0){requirementQueryDTO.setDistricts(Arrays.asList(district))}

        // The default of -100 marks "no floor given". Only values of 0 or more are applied as a
        // floor filter.
        var floor = getInt("floor",-100)
        if(floor>-1){
            requirementQueryDTO.setFloors(Arrays.asList(floor.toString()))
        }

        // Uses the same one-based convention as the area popup, so index 1 selects
        // `areaValues[0]`. It relies on `areaValues` having been filled by `initView`.
        val selAreaIndex = getInt("selAreaIndex",0)
        if(selAreaIndex>0){
            requirementQueryDTO.setAreas(listOf(areaValues[selAreaIndex-1]))
        }

        // The first load uses the replace mode with `pageIndex` still at its initial value of 1.
        getListData(1)
    }

    /**
     * `type` 1 replaces the list and ends a refresh; `type` 2 appends and ends a load-more. Paging
     * and sort are written into the shared query right before sending, so they always reflect the
     * current state.
     */
    private fun getListData(type:Int) {
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        EasyHttp.post(this).api(requirementQueryDTO).request(object :
            HttpCallback<HttpData<OutShopListApi.Bean>>(this){
            override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                var resultData=result.getData()
                var rows=resultData.getRows()

                if(type==1){
                    outShopListAdapter.clearData()
                    // The current rows are cleared before the new first page is set, so a refresh
                    // never keeps stale items.
                    outShopListAdapter.setData(rows)
                    refreshLayout.finishRefresh()
                }
                if(type==2){
                    outShopListAdapter.addData(rows)
                    refreshLayout.finishLoadMore()
                    // The last page is reached once the adapter holds at least the server total.
                    // For example, with total 25 and page size 10, the third page brings the count
                    // to 25 and further loading is turned off.
                    outShopListAdapter.setLastPage(outShopListAdapter.getCount()>=resultData.getTotal())
                    refreshLayout.setNoMoreData(outShopListAdapter.isLastPage())
                }
                // Advances only on success, so a failed load-more retries the same page next time.
                pageIndex ++
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                if(type==1){
                    // Passing false ends the refresh indicator as failed without touching the
                    // existing list.
                    refreshLayout.finishRefresh(false)
                }
                if(type==2){
                    refreshLayout.finishLoadMore(false)
                }
            }
        })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        var item = outShopListAdapter.getItem(position)
        var intent = Intent(this, OutShopDetailActivity().javaClass)
        val bundle=Bundle()
        // The detail screen receives the requirement id as "id" and the project id as "projectId"
        // in the extras bundle.
        bundle.putString("id",item.getRequirement().getRequirementId())
        bundle.putInt("projectId",item.getProjectId())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is reset before loading, so the request in `getListData` asks for page 1.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Adds `space` pixels below every item, with no offset on the other sides.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = space
        }
    }
}
