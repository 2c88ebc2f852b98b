/*
 * Shows a paged, filterable list of outside-shop listings for one project, fetched with
 * OutShopListApi. The area, floor, "more" and sort popups write their choices into one shared
 * request object, requirementQueryDTO, and then call autoRefresh on the SmartRefreshLayout. That
 * triggers onRefresh, which resets pageIndex to 1 and calls getListData(1). getListData copies the
 * keyword, paging, sort order and project into the same object, posts it, and then replaces or
 * appends adapter rows. Tapping a row opens OutShopDetailActivity for that listing. getListData
 * uses outShopListAdapter, which initView assigns, so it must not run before initView.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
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
 * 外铺：附近的商机 页面
 */
class OutShopNearbyActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Each view is looked up on first access, so it must not be touched before the layout from
     * getLayoutId is in place.
     */
    private val searchBarEt: EditText by lazy { findViewById(R.id.search_bar_et) }
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarFloorTv: TextView by lazy { findViewById(R.id.filter_bar_floor_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    /**
     * The one request object is changed in place and never recreated, so filters pile up across
     * refreshes. For example, choosing areas and then floors sends both, and a group the user does
     * not touch again keeps its last value.
     */
    var requirementQueryDTO = OutShopListApi()
    var projectId = 0
    var projectName = ""

    /**
     * This is the next page to request. It is reset to 1 on refresh and increased after each
     * successful load, so after the first load it is 2 and load-more asks for page 2.
     */
    var pageIndex = 1   // 当前页数
    private var pageSize = 10   // 每页返回数量

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

     /**
      * isAsc and orderBy are copied into the request by getListData. They start as created_time
      * with isAsc false and change only through the sort popup.
      */
     var isAsc = false
    var orderBy = "created_time"

    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_nearby
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // Any editor action, such as the keyboard search key, starts a refresh, and getListData
        // reads the field's text at that point. Returning true consumes the action.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh()
            true
        }

        /** 设置商品列表 */
        outShopListAdapter = LookOutShopListAdapter(this)
        outShopListAdapter.setOnItemClickListener(this)

        val mItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let {
            mItemDecoration.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(mItemDecoration)
        mRecyclerView.adapter = outShopListAdapter

        // 设置下拉刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        /** 删选条件：面积 */
        val filterBuilder1 = FilterAreaPopup.Builder(this)
        // The popup builder is created once and reused. The interval list, the listeners and the
        // labels are rebuilt on every click.
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true

            // These seven intervals line up with labels 1 to 7 of the popup list below. Label 0,
            // "不限", has no interval, so popup positions are one ahead of indexes in this list.
            val valuesList = ArrayList<IntervalBean>()
            valuesList.add(IntervalBean(0, 30))
            valuesList.add(IntervalBean(30, 50))
            valuesList.add(IntervalBean(50, 100))
            valuesList.add(IntervalBean(100, 300))
            valuesList.add(IntervalBean(300, 500))
            valuesList.add(IntervalBean(500, 1000))
            // Int.MAX_VALUE serves as the upper bound for the open-ended ">1000m²" choice.
            valuesList.add(IntervalBean(1000, Int.MAX_VALUE))

            filterBuilder1.setOnDismissListener {
                filterBarAreaTv.isSelected = false
            }
            filterBuilder1.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<IntervalBean>()
                    for (it: Int in positions) {
                        // The position is shifted down by one to skip the "不限" label. For example,
                        // position 3 ("50-100m²") gives valuesList[2], which is IntervalBean(50,
                        // 100).
                        selDatas.add(valuesList[it - 1])
                    }
                    // 参数
                    requirementQueryDTO.areas = selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val filterAreas = ArrayList<FilterMore>()
            filterAreas.add(FilterMoreBody("不限"))
            filterAreas.add(FilterMoreBody("<30m²"))
            filterAreas.add(FilterMoreBody("30-50m²"))
            filterAreas.add(FilterMoreBody("50-100m²"))
            filterAreas.add(FilterMoreBody("100-300m²"))
            filterAreas.add(FilterMoreBody("300-500m²"))
            filterAreas.add(FilterMoreBody("500-1000m²"))
            filterAreas.add(FilterMoreBody(">1000m²"))
            filterBuilder1.setList(filterAreas)

            filterBuilder1.showAsDropDown(filterBarLl)

        }

        /** 删选条件：层数 */
        val filterBuilder2 = FilterAreaPopup.Builder(this)
        // Unlike the area filter, each floor label carries its own value, and positions index
        // floorValues directly with no offset.
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true

            filterBuilder2.setOnDismissListener {
                filterBarFloorTv.isSelected = false
            }

            // The list is created empty before the listener that reads it and is filled further
            // down. It is fully filled by the time a confirm can happen.
            val floorValues = ArrayList<FilterMore>()

            filterBuilder2.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<Int>()
                    for (it: Int in positions) {
                        val moreBody = floorValues[it] as FilterMoreBody
                        // The "不限" entry has a blank value, so choosing it adds nothing.
                        if (!moreBody.value.isNullOrBlank()) {
                            selDatas.add(moreBody.value!!.toInt())
                        }
                    }
                    // 参数
                    requirementQueryDTO.floors = selDatas.map { it.toString() }
                    mRefreshLayout.autoRefresh()
                }
            })
            floorValues.add(FilterMoreBody("不限", ""))
            floorValues.add(FilterMoreBody("一层", "1"))
            floorValues.add(FilterMoreBody("二层", "2"))
            floorValues.add(FilterMoreBody("三层及以上", "3"))
            floorValues.add(FilterMoreBody("多层(复式)", "1000"))
            floorValues.add(FilterMoreBody("负一层及以下", "-1"))
            filterBuilder2.setList(floorValues)

            filterBuilder2.showAsDropDown(filterBarLl)

        }

        /** 删选条件：更多 */
        val morePopup = FilterMore2Popup(this)
        // The "more" popup gets its groups once, when the screen is built, and the same instance
        // is shown on every click.
        morePopup.initListData(FilterMoreContant.instance.leaseMoreData)

        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true

            morePopup.setOnDismissListener {
                filterBarMoreTv.isSelected = false
            }
            // allCheckedData maps a group index from 0 to 5 to the strings checked in that group.
            // Only the groups present in the map overwrite their request field, and one refresh
            // follows all of them.
            morePopup.mFilterView.setOnConfirmClickListener { allCheckedData, checkedsText, checkedsId ->
                    morePopup.dismiss()

                    if (allCheckedData.containsKey(0)) {
                        val selDatas = ArrayList<String>()
                        allCheckedData[0]?.let {
                            for (it: String in it) {
                                selDatas.add(it)
                            }
                        }
                        // 参数
                        requirementQueryDTO.businessTypes = selDatas
                    }
                    if (allCheckedData.containsKey(1)) {
                        val selDatas = ArrayList<IntervalBean>()
                        allCheckedData[1]?.let {
                            for (it: String in it) {
                                // Rent choices come as "low-high" strings. For example,
                                // "1000-3000" becomes IntervalBean(1000, 3000).
                                val split = it.split("-")
                                selDatas.add(IntervalBean(split[0].toInt(), split[1].toInt()))
                            }
                        }
                        // 参数
                        requirementQueryDTO.monthlyRents = selDatas
                    }
                    if (allCheckedData.containsKey(2)) {
                        val selDatas = ArrayList<String>()
                        allCheckedData[2]?.let {
                            for (it: String in it) {
                                selDatas.add(it)
                            }
                        }
                        // 参数
                        requirementQueryDTO.sources = selDatas
                    }
                    if (allCheckedData.containsKey(3)) {
                        val selDatas = ArrayList<Int>()
                        allCheckedData[3]?.let {
                            for (it: String in it) {
                                // Lease type choices are sent as integers, so each checked string
                                // is parsed with toInt.
                                selDatas.add(it.toInt())
                            }
                        }
                        // 参数
                        requirementQueryDTO.leaseTypes = selDatas
                    }
                    if (allCheckedData.containsKey(4)) {
                        val selDatas = ArrayList<String>()
                        allCheckedData[4]?.let {
                            for (it: String in it) {
                                selDatas.add(it)
                            }
                        }
                        // 参数
                        requirementQueryDTO.tags = selDatas
                    }
                    if (allCheckedData.containsKey(5)) {
                        val selDatas = ArrayList<String>()
                        allCheckedData[5]?.let {
                            for (it: String in it) {
                                selDatas.add(it)
                            }
                        }

                        // A fresh property bean is built on every confirm. Each recognised key
                        // sets its flag to 1, and strings not listed in the when below are
                        // ignored.
                        val property = ProjectPropertyApi.Bean.RowDTO()
                        for (str: String in selDatas) {
                            when (str) {
                                "waterSupply" -> property.waterSupply = 1
                                "naturalGas" -> property.naturalGas = 1
                                "fluePipe" -> property.fluePipe = 1
                                "drainContaminationPipe" -> property.drainContaminationPipe = 1
                                "parkingSpace" -> property.parkingSpace = 1
                                "outdoorBusinessArea" -> property.outdoorBusinessArea = 1
                                "elevator" -> property.elevator = 1
                                "terrace" -> property.terrace = 1
                                "openFlame" -> property.openFlame = 1
                                "threePhaseAlternatingCurrent" -> property.threePhaseAlternatingCurrent = 1
                                "network" -> property.network = 1
                                "centralAirConditioning" -> property.centralAirConditioning = 1
                            }
                        }
                        // 参数
                        requirementQueryDTO.propertyManagement = property
                    }

                    mRefreshLayout.autoRefresh()
                }
            morePopup.showPopupAsDropDown(filterBarLl)
        }

        /** 删选条件：排序 */
        val sortPopup = FilterSortPopup(this)
        // The sort list is set once, while the confirm listener is attached again on each click.
        sortPopup.setList(FilterSortContant.getSalesSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true

            sortPopup.setOnDismissListener {
                filterBarSortTv.isSelected = false
            }

            sortPopup.setOnSortConfirmListener(object: FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    // The chosen position maps to a sort field and a direction, which getListData
                    // copies into the request on the refresh that follows.
                    orderBy = FilterSortContant.getLeaseSortKey(position)
                    isAsc = FilterSortContant.getLeaseSortValue(position)

                    mRefreshLayout.autoRefresh()
                }
            })
            sortPopup.showPopupAsDropDown(filterBarLl)
        }
    }

    override fun initData() {
        // These values are read by key through AppActivity's getString and getInt. The name is
        // also used as the screen title.
        projectName = getString("projectName")
        projectId = getInt("projectId")
        setTitle(projectName)

        // The first load calls getListData directly rather than through autoRefresh, so it does
        // not show the pull-down header.
        pageIndex = 1
        getListData(1)
    }

    /**  获取列表 */
    lateinit var outShopListAdapter: LookOutShopListAdapter
    /**
     * type 1 replaces the list and ends a refresh. type 2 appends to the list, ends a load-more
     * and updates the no-more-data state.
     */
    private fun getListData(type: Int) {
        // An empty field sets keyword to null, so an earlier search is dropped rather than sent
        // again.
        if (searchBarEt.length() > 0) {
            requirementQueryDTO.keyword = searchBarEt.text.toString()
        } else {
            requirementQueryDTO.keyword = null
        }

        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize

        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)
        // projectIds is set only for a positive id. With no usable id, the field keeps whatever
        // value the request object already holds.
        if (projectId > 0) {
            requirementQueryDTO.projectIds = listOf(projectId) // 多个
        }

        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    val rtDatas = result.getData()
                    val rows = rtDatas.rows

                    // A refresh does not update the last-page state. Only a load-more sets it,
                    // after the new rows are appended.
                    if (type == 1) {
                        outShopListAdapter.clearData()
                        outShopListAdapter.setData(rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        outShopListAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()

                        // Paging ends once the loaded rows reach the server total. With a total of
                        // 23 and pageSize 10, the third page brings the count to 23, which is at
                        // least 23, so no more data is shown.
                        outShopListAdapter.setLastPage(outShopListAdapter.count >= rtDatas.total)
                        mRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage())
                    }

                    // pageIndex increases after either kind of load, so after a refresh it is 2
                    // and the next load-more asks for page 2.
                    pageIndex++
                }

                // pageIndex is not changed on failure, so the next attempt asks for the same page.
                // Passing false marks the header or footer as failed.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val itemData = outShopListAdapter.getItem(position)
        val intent = Intent(this, OutShopDetailActivity().javaClass)
        val bundle = Bundle()
        // The detail screen receives the listing's requirement id under "id" and its project id
        // under "projectId".
        bundle.putString("id", itemData.requirement.requirementId)
        bundle.putInt("projectId", itemData.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * A refresh always starts again from page 1 with the request's current filters.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * pageIndex already points at the next page because each successful load increases it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
