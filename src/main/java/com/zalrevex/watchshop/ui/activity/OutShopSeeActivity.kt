/*
 * Shows a paged, filterable list of outside shops and opens a detail screen when an item is
 * tapped. The area, floor, more and sort popups each write their choice into the shared
 * requirementQueryDTO, or into orderBy and isAsc, and then call autoRefresh. The refresh layout
 * reports back to this activity, so onRefresh resets pageIndex to 1 and calls getListData(1),
 * which replaces the list. onLoadMore calls getListData(2), which appends rows. getListData copies
 * the keyword, paging, sort and location into the query, posts it with EasyHttp and increments
 * pageIndex after each successful response.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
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
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * OutShopSeeActivity  看外铺
 */
class OutShopSeeActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * Its refresh and load-more listener is this activity, so every filter's autoRefresh call ends
     * in onRefresh.
     */
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Looked up lazily; its current text is sent as the keyword on every request, including
     * load-more pages.
     */
    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }

    // 筛选按钮
    private val filterBarLl by lazy { findViewById<LinearLayout>(R.id.filter_bar_ll) }
    private val filterBarAreaTv by lazy { findViewById<TextView>(R.id.filter_bar_area_tv) }
    private val filterBarFloorTv by lazy { findViewById<TextView>(R.id.filter_bar_floor_tv) }
    private val filterBarMoreTv by lazy { findViewById<TextView>(R.id.filter_bar_more_tv) }
    private val filterBarSortTv by lazy { findViewById<TextView>(R.id.filter_bar_sort_tv) }

    lateinit var outShopListAdapter: LookOutShopListAdapter
    /**
     * These stay null unless initData finds a positive value in the extras, so a non-positive
     * coordinate is sent as null.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null

    /**
     * One query object is reused for every request. Each filter overwrites only its own criteria,
     * so earlier selections in other filters carry over to later refreshes and pages.
     */
    var requirementQueryDTO: OutShopListApi = OutShopListApi()  // 求租求购公盘库查询dto
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a successful
     * response.
     */
    var pageIndex = 1
    private var pageSize = 10
    /**
     * Until a sort option is confirmed, requests go out with created_time and asc=false.
     */
    var isAsc = false
    var orderBy = "created_time"
    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_see
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        /**
         * 搜索
         */
        searchBarEt.setOnEditorActionListener { _, _, _ ->
            mRefreshLayout.autoRefresh()
            true
        }

        /**
         * 筛选 面积
         */
        val areaBuilder = FilterAreaPopup.Builder(this)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.setSelected(true)
            val areaValues: ArrayList<IntervalBean> = ArrayList<IntervalBean>()
            areaValues.add(IntervalBean(0, 30))
            areaValues.add(IntervalBean(30, 50))
            areaValues.add(IntervalBean(50, 100))
            areaValues.add(IntervalBean(100, 300))
            areaValues.add(IntervalBean(300, 500))
            areaValues.add(IntervalBean(500, 1000))
            // The last interval is open-ended, using Int.MAX_VALUE as its upper bound.
            areaValues.add(IntervalBean(1000, Int.MAX_VALUE))
            areaBuilder.setOnDismissListener {
                filterBarAreaTv.setSelected(false)
            }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas: ArrayList<IntervalBean> = ArrayList()
                    for (i in positions) {
                        // Popup position 0 is the "不限" label, which has no interval, so list
                        // position p maps to areaValues[p - 1]. For example, positions [2, 3] give
                        // index 1 and 2, which are IntervalBean(30, 50) and IntervalBean(50, 100).
                        val index = i - 1
                        selDatas.add(areaValues[index])
                    }
                    // This replaces the previous area criteria. An empty selection sends an empty
                    // list.
                    requirementQueryDTO.setAreas(selDatas)
                    mRefreshLayout.autoRefresh()
                }
            })
            // Label order must stay aligned with areaValues, shifted by one for the leading "不限"
            // entry.
            val areas: ArrayList<FilterMore> = ArrayList<FilterMore>()
            areas.add(FilterMoreBody("不限"))
            areas.add(FilterMoreBody("<30m²",))
            areas.add(FilterMoreBody("30-50m²",))
            areas.add(FilterMoreBody("50-100m²",))
            areas.add(FilterMoreBody("100-300m²",))
            areas.add(FilterMoreBody("300-500m²",))
            areas.add(FilterMoreBody("500-1000m²",))
            areas.add(FilterMoreBody(">1000m²",))
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(filterBarLl)
        }

        /**
         * 筛选 楼层
         */
        val floorBuilder = FilterAreaPopup.Builder(this)
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.setSelected(true)
            floorBuilder.setOnDismissListener {
                filterBarFloorTv.setSelected(false)
            }
            // The list is filled after the confirm listener is registered. The listener captures
            // the list itself, so it is complete by the time the user confirms.
            val floors: ArrayList<FilterMore> = ArrayList<FilterMore>()
            floorBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas: ArrayList<Int> = ArrayList()
                    for (i in positions) {
                        val index = i
                        // Positions index floors directly because the list already includes "不限"
                        // at position 0.
                        val tagMap: FilterMoreBody = floors[index] as FilterMoreBody
                        val str: String? = tagMap.getValue()
                        // "不限" has a blank value and is skipped, so choosing only that sends an
                        // empty floor list.
                        if (str.isNullOrBlank()) {
                            continue
                        }
                        // A value that is not an integer would throw NumberFormatException here.
                        // For example, positions [1, 4] yield 1 and 1000, which are sent as "1"
                        // and "1000".
                        selDatas.add(str.toInt())
                    }
                    requirementQueryDTO.setFloors(selDatas.map { it.toString() })
                    mRefreshLayout.autoRefresh()
                }
            })
            floors.add(FilterMoreBody("不限", ""))
            floors.add(FilterMoreBody("一层", "1"))
            floors.add(FilterMoreBody("二层", "2"))
            floors.add(FilterMoreBody("三层及以上", "3"))
            floors.add(FilterMoreBody("多层(复式)", "1000"))
            floors.add(FilterMoreBody("负一层及以下", "-1"))
            floorBuilder.setList(floors)
            floorBuilder.showAsDropDown(filterBarLl)
        }

        /**
         * 筛选 更多
         */
        val filterMore2Popup = FilterMore2Popup(this)
        filterMore2Popup.initListData(FilterMoreContant.instance.leaseMoreData)
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.setSelected(true)
            filterMore2Popup.setOnDismissListener {
                filterBarMoreTv.setSelected(false)
            }
            // dataMap is keyed by group index 0 to 5. Only groups present in the map overwrite
            // their query field, and the others keep their earlier values.
            filterMore2Popup.mFilterView
                .setOnConfirmClickListener { dataMap, textList, ids ->
                    filterMore2Popup.dismiss()
                    //dataMap {[业态],[租金区间],[来源]...}, textList 筛选项文本内容集合,  ids的ID集合[1,2,...],
                    //业态（类型）
                    if (dataMap.containsKey(0)) {
                        val selList = ArrayList<String>()
                        val list = dataMap.get(0)
                        list?.forEach {
                            selList.add(it)
                        }
                        requirementQueryDTO.setBusinessTypes(selList)
                    }
                    //租金区间
                    if (dataMap.containsKey(1)) {
                        val selList = ArrayList<IntervalBean>()
                        val list = dataMap.get(1)
                        list?.forEach {
                            val temps = it.split("-")
                            // Each rent entry must have the form "low-high". For example,
                            // "1000-3000" becomes IntervalBean(1000, 3000). An entry without a "-"
                            // or with non-numeric parts throws.
                            selList.add(IntervalBean(temps[0].toInt(), temps[1].toInt()))
                        }
                        requirementQueryDTO.setMonthlyRents(selList)
                    }
                    //来源
                    if (dataMap.containsKey(2)) {
                        val selList = ArrayList<String>()
                        val list = dataMap.get(2)
                        list?.forEach {
                            selList.add(it)
                        }
                        requirementQueryDTO.setSources(selList)
                    }
                    //出租方式
                    if (dataMap.containsKey(3)) {
                        val selList = ArrayList<Int>()
                        val list = dataMap.get(3)
                        list?.forEach {
                            // Lease type entries must parse as integers.
                            selList.add(it.toInt())
                        }
                        requirementQueryDTO.setLeaseTypes(selList)
                    }
                    //特征标签
                    if (dataMap.containsKey(4)) {
                        val selList = ArrayList<String>()
                        val list = dataMap.get(4)
                        list?.forEach {
                            selList.add(it)
                        }
                        requirementQueryDTO.setTags(selList)
                    }
                    //配套设施
                    if (dataMap.containsKey(5)) {
                        val selList = ArrayList<String>()
                        val list = dataMap.get(5)
                        list?.forEach {
                            selList.add(it)
                        }
                        // A fresh RowDTO is built on each confirm, so facilities chosen earlier
                        // are replaced rather than merged.
                        val propertyManagement = ProjectPropertyApi.Bean.RowDTO()
                        // Each recognised facility key sets its flag to 1, and unknown keys are
                        // ignored. Unselected flags keep whatever defaults RowDTO has.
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
                    // The list refreshes after every confirm, even when dataMap contains none of
                    // the groups.
                    mRefreshLayout.autoRefresh()
                }
            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }

        /**
         * 筛选 排序
         */
        val filterSortPopup = FilterSortPopup(this)
        // The list indices here must match the positions that getLeaseSortKey and
        // getLeaseSortValue accept.
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.setSelected(true)
            filterSortPopup.setOnDismissListener {
                filterBarSortTv.setSelected(false)
            }
            filterSortPopup.setOnSortConfirmListener(object :
                FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    // The sort choice is only stored in fields. It reaches the server when
                    // getListData copies it into the query during the refresh.
                    orderBy = FilterSortContant.getLeaseSortKey(position)
                    isAsc = FilterSortContant.getLeaseSortValue(position)
                    mRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }

        /**
         * 列表
         */
        outShopListAdapter = LookOutShopListAdapter(this)
        outShopListAdapter.setOnItemClickListener(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        val resDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (resDrawable != null) {
            dividerItemDecoration.setDrawable(resDrawable)
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        mRecyclerView.setAdapter(outShopListAdapter)
        // This is registered last, after the adapter is attached, so refresh callbacks always find
        // the list ready.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Only positive coordinates are kept, so a zero or negative value leaves the field null.
        if (getDouble("latitude") > 0) {
            latitude = getDouble("latitude")
        }
        if (getDouble("longitude") > 0) {
            longitude = getDouble("longitude")
        }
        // 初始化标题
        setTitle(getString("title"))
        pageIndex = 1
        // Loads the first page directly, without autoRefresh, so no pull-to-refresh animation runs
        // on entry.
        getListData(1)
    }

    /**
     * type 1 replaces the list and ends the refresh indicator, and type 2 appends rows and ends
     * the load-more indicator. Other values still send the request and increment pageIndex.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.setKeyword(searchBarEt.getText().toString())
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        // The single sort key is wrapped in a one-element list.
        var temp: List<String> = listOf(orderBy)
        requirementQueryDTO.setOrderBy(temp)
        // 定位
        requirementQueryDTO.setLatitude(latitude)
        requirementQueryDTO.setLongitude(longitude)
        // 网络请求
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    val resultData: OutShopListApi.Bean = result.getData()
                    val rows = resultData.getRows()
                    // A refresh clears the adapter before setting the new rows.
                    if (type == 1) {
                        outShopListAdapter.clearData()
                        outShopListAdapter.setData(rows)
                        // 刷新
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        outShopListAdapter.addData(rows)
                        // 关闭加载
                        mRefreshLayout.finishLoadMore()
                        // For example, with total 23 and pageSize 10, after the second page count
                        // is 20, which is less than 23, so more pages remain. After the third page
                        // count is 23, which is at least 23, so no-more-data is set.
                        val count = outShopListAdapter.getCount()
                        val total = resultData.getTotal()
                        // 尾页设置
                        outShopListAdapter.setLastPage(count >= total)
                        mRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage())
                    }
                    // After a refresh this becomes 2, so the first load-more asks for page 2. On
                    // failure it is not incremented, so the next attempt requests the same page.
                    pageIndex++
                }

                override fun onFail(e: Exception?) {
                    // The superclass handles the failure itself. This override only stops the
                    // matching indicator so the layout does not stay in a loading state.
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore()
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The position is used directly as the adapter index.
        val item = outShopListAdapter.getItem(position)
        val intent = Intent(this, OutShopDetailActivity().javaClass)
        var bundle = Bundle()
        // The detail screen receives the requirement's id under "id" and the project id under
        // "projectId".
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Uses the current pageIndex, which the last successful response already advanced.
        getListData(2)
    }

    /**
     * Adds a bottom offset of space pixels under every item. Nothing else is offset.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }
}
