/*
 * Shows a paged, filterable list of land plots with pull-to-refresh and load-more. `initView`
 * wires five filter-bar popups (district, status, use type, a "more" panel and sort). Each popup
 * writes its choices into the shared `requirementQueryDTO` query object and then triggers a
 * refresh. Preset filters are chosen from the `type` argument. `getListData` stamps the keyword,
 * sort and page onto that same object, posts it, and either replaces or appends rows in
 * `LandRecordAdapter`. `pageIndex` moves forward on each successful response. Tapping a row opens
 * one of three detail screens, chosen by the plot's status code.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity
import com.zalrevex.watchshop.ui.adapter.LandRecordAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 土地列表
 */
class LandListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    /** 筛选条栏 */
    private val filterBarLl: LinearLayout by lazy { findViewById<LinearLayout>(R.id.filter_bar_ll) }
    /**
     * The bar labels are looked up lazily, so they resolve against the inflated layout the first
     * time `initView` touches them. The preset block at the end of `initView` marks them as
     * selected and gives them the expanded drawable.
     */
    private val filterBarDistrictTv: TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarStatusTv: TextView by lazy { findViewById(R.id.filter_bar_status_tv) }
    private val filterBarPropertiesTv: TextView by lazy { findViewById(R.id.filter_bar_properties_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortLl: LinearLayout by lazy { findViewById(R.id.filter_bar_sort_ll) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }


    private val mLlLayout: LinearLayout by lazy { findViewById(R.id.ll_container) }
    /**
     * Inflated once in `initView` without being attached. `getListData` adds it as a list header
     * when a response reports a total of zero, and removes it otherwise.
     */
    var headerView: View? = null

    /** SmartRefreshLayout刷新布局 */
    private val mRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    /** RecyclerView列表 */
    private val mRecyclerView: WrapRecyclerView by lazy { findViewById(R.id.rv_list) }
    /** 底部显示项目 */
    private val rlCountLl: LinearLayout by lazy { findViewById(R.id.rl_count_ll) }
    private val rlCountTv: TextView by lazy { findViewById(R.id.rl_count_tv) }

    /**
     * Read from the fragment arguments in `initView`. It picks the preset query and bar state: 21,
     * 22 and 2 preset traded plots in a year range, 31 presets plots on notice or listed, and 4
     * presets proposed supply. It is also passed to the adapter.
     */
    private var type: Int = 1
    companion object {

        /**
         * Stores only the keyword; `getListData` reads it back from the arguments on every request
         * and copies it into the query.
         */
        fun newInstance(keyword: String): LandListFragment {
            val fragment = LandListFragment()
            val bundle = Bundle()
            bundle.putString("keyword", keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_land_record
    }

    /**
     * Assigned in `initView`, so `getListData` and `onItemClick` may only run after `initView`.
     */
    lateinit var landRecordAdapter: LandRecordAdapter
    /**
     * Each confirm handler checks for 1 and then issues an extra page-1 request with view mode 2,
     * right after `autoRefresh`. No line in this class assigns it.
     */
    private var landMode: Int = 0

    override fun initView() {
        type = getInt("type")

        // 初始化列表的适配器
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        landRecordAdapter = LandRecordAdapter(this.requireActivity(), type)
        landRecordAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = landRecordAdapter
        // Inflating with the list as parent but `attachToRoot` false gives the header the list's
        // layout params without adding it yet.
        headerView  = layoutInflater.inflate(R.layout.item_status_header_2, mRecyclerView, false)

        // 刷新和加载更多
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // "区域"筛选
        val districtBuilder = FilterAreaPopup.Builder(requireActivity())
        // A new confirm listener is installed on each click. The builder itself is created once,
        // so it persists across opens.
        filterBarDistrictTv.setOnClickListener {
            // Codes are matched to the names below by position: name at popup position p uses code
            // p-1. For example, picking position 2 (开福区) sends the second code, 430105.
            val districtCodeList = listOf(430102, 430105, 430104, 430103, 430111, 430112, 430121, 430182, 430181)
            districtBuilder.setOnAreaConfirmListener { popupWindow, positions ->
                popupWindow.dismiss()

                // 第 0 项为"不限"，因此区域编码下标需减 1
                val selDatas: MutableList<Int> = mutableListOf()
                positions.forEach { it ->
                    selDatas.add(districtCodeList[it - 1])
                }
                // Replaces the previous district selection entirely; an empty positions list sends
                // an empty list.
                requirementQueryDTO.setDistricts(selDatas)
                // `autoRefresh` fires `onRefresh`, which resets `pageIndex` to 1 and reloads page
                // 1 with the updated query.
                mRefreshLayout.autoRefresh()
                if (landMode == 1)
                    getListData(1, 2)
            }
            // The name list is rebuilt and reapplied on every click, so the popup always starts
            // from these ten entries.
            val districtNams: MutableList<FilterMore> = ArrayList()
            districtNams.add(FilterMoreBody("不限"))
            districtNams.add(FilterMoreBody("芙蓉区"))
            districtNams.add(FilterMoreBody("开福区"))
            districtNams.add(FilterMoreBody("湘江新区"))
            districtNams.add(FilterMoreBody("天心区"))
            districtNams.add(FilterMoreBody("雨花区"))
            districtNams.add(FilterMoreBody("望城区"))
            districtNams.add(FilterMoreBody("长沙县"))

            districtNams.add(FilterMoreBody("宁乡市"))
            districtNams.add(FilterMoreBody("浏阳市"))

            districtBuilder.setList(districtNams)
            districtBuilder.showAsDropDown(filterBarLl, filterBarDistrictTv)
        }

        // "状态"筛选
        val statusBuilder = FilterAreaPopup.Builder(requireActivity())
        // Built once, outside the click handler, so the confirm handler can read values from the
        // same list the popup shows.
        val statusList: MutableList<FilterMore> = ArrayList()
        statusList.add(FilterMoreBody("不限", ""))

        statusList.add(FilterMoreBody("已成交", "108"))

        statusList.add(FilterMoreBody("公告中", "101"))
        statusList.add(FilterMoreBody("挂牌中", "102"))
        statusList.add(FilterMoreBody("流拍", "103"))
        statusList.add(FilterMoreBody("中止", "104"))
        statusList.add(FilterMoreBody("终止", "105"))
        statusList.add(FilterMoreBody("拟供应", "106"))
        statusBuilder.setList(statusList)
        filterBarStatusTv.setOnClickListener {
            statusBuilder.setOnAreaConfirmListener { popupWindow, positions ->
                popupWindow.dismiss()
                val selDatas: MutableList<String> = mutableListOf()
                // Positions index `statusList` directly. Entries with a blank value (the 不限 row)
                // are skipped, so choosing only 不限 sends an empty status list.
                positions.forEach { it ->
                    val k = (statusList[it] as FilterMoreBody).getValue()
                    if (k != null && k.isNotBlank()) {
                        selDatas.add(k)
                    }
                }
                // The strings are sent as-is, for example ["101","102"] when 公告中 and 挂牌中 are
                // picked.
                requirementQueryDTO.setLandStatusList(selDatas)
                mRefreshLayout.autoRefresh()
                if (landMode == 1)
                    getListData(1, 2)
            }
            statusBuilder.showAsDropDown(filterBarLl, filterBarStatusTv)
        }

        // "物业"筛选
        val propertiesBuilder = FilterAreaPopup.Builder(requireActivity())
        filterBarPropertiesTv.setOnClickListener {
            // Created fresh on each click. The confirm lambda captures this instance and is filled
            // below before the popup is shown, so the lambda reads the filled list when it runs.
            val propertiesList: MutableList<FilterMore> = ArrayList()
            propertiesBuilder.setOnAreaConfirmListener { popupWindow, positions ->
                popupWindow.dismiss()
                val selDatas: MutableList<Int> = mutableListOf()
                positions.forEach { it ->
                    val k = (propertiesList[it] as FilterMoreBody).getValue()
                    if (k != null && k.isNotBlank()) {
                        // Values are parsed to Int before sending; the blank 不限 value is filtered
                        // out first, so `toInt` only sees the numeric strings of this list.
                        selDatas.add(k.toInt())
                    }
                }
                requirementQueryDTO.setTypes(selDatas)
                mRefreshLayout.autoRefresh()
                if (landMode == 1)
                    getListData(1, 2)
            }
            propertiesList.add(FilterMoreBody("不限", ""))
            propertiesList.add(FilterMoreBody("住宅用地", "201"))
            propertiesList.add(FilterMoreBody("商住用地", "202"))
            propertiesList.add(FilterMoreBody("商业用地", "203"))
            propertiesList.add(FilterMoreBody("工业用地", "204"))
            propertiesList.add(FilterMoreBody("其他用地", "205"))
            propertiesBuilder.setList(propertiesList)

            // Positions 1–3 are the first three use types (201, 202, 203), matching the types that
            // `initView` presets into the query for these `type` values.
            if (type == 21 || type == 22 || type == 2  ) {
                propertiesBuilder.setSelList(listOf(1, 2,3))
            }
            if (type == 31) {
                propertiesBuilder.setSelList(listOf(1, 2,3))
            }

            propertiesBuilder.showAsDropDown(filterBarLl, filterBarPropertiesTv)
        }

        // "更多"筛选,面板
        val filterMore2Popup = FilterMore2Popup(requireActivity())

        // The panel data comes from a shared instance, so the date edits below change that shared
        // object, not a copy. Index 0 is the notice-time group and index 1 is the transaction-time
        // group, as read by the confirm handler.
        val landMoreData = FilterMoreContant.instance.landMoreData


        // Writes a preset date range and selects child 5 of the transaction-time group. The panel
        // then opens showing the same range that the query below is seeded with.
        if (type == 21) {
            val tempData =  landMoreData[1] as FiltrateBean
            tempData.setStartDate("2021/01/01")
            tempData.setEndDate("2021/12/31")
            tempData.children[5].setSelected(true)
        }
        if (type == 22) {
            val tempData =  landMoreData[1] as FiltrateBean
            tempData.setStartDate("2022/01/01")
            tempData.setEndDate("2022/12/31")
            tempData.children[5].setSelected(true)
        }
        if (type == 2) {
            val tempData =  landMoreData[1] as FiltrateBean
            tempData.setStartDate("2023/01/01")
            tempData.setEndDate("2023/12/31")
            tempData.children[5].setSelected(true)
        }
        // The query starts with the presets that the bar and the panel show: 已成交 plots of the
        // first three uses in the panel's 自定义 (4) 成交时间 range, plots on notice or listed,
        // or plots proposed for supply.
        if (type == 21 || type == 22 || type == 2) {
            val tempData = landMoreData[1] as FiltrateBean
            requirementQueryDTO.setLandStatusList(listOf("108"))
            requirementQueryDTO.setTypes(listOf(201, 202, 203))
            requirementQueryDTO.setTransactionTimeType(4)
            // Stored dates use slashes but the query gets dashes, for example "2021/01/01" becomes
            // "2021-01-01".
            requirementQueryDTO.setTransactionTimeStart(tempData.getStartDate().replace("/", "-"))
            requirementQueryDTO.setTransactionTimeEnd(tempData.getEndDate().replace("/", "-"))
        }
        if (type == 31) {
            requirementQueryDTO.setLandStatusList(listOf("101", "102"))
            requirementQueryDTO.setTypes(listOf(201, 202, 203))
        }
        if (type == 4) {
            requirementQueryDTO.setLandStatusList(listOf("106"))
        }


        // Must run after the preset dates and selection above are written, so the panel is
        // initialised with them.
        filterMore2Popup.initListData(landMoreData)

        filterBarMoreTv.setOnClickListener {
            // `dataMap` is keyed by panel group index (0 notice time, 1 transaction time, 2 supply
            // plan, 3 price, 4 area) to the selected ids. Each group either sets its query fields
            // or clears them to null, so deselected groups stop filtering.
            filterMore2Popup.setOnConfirmClickListener { dataMap, textList, ids ->
                filterMore2Popup.dismiss()
                // 公告时间
                if (dataMap.containsKey(0)) {
                    // Only the first selected id is used as the time type; a date group yields a
                    // single choice.
                    val l = dataMap[0]
                    if (l!=null&&l.isNotEmpty()) {
                        requirementQueryDTO.setNoticeTimeType(l[0].toInt())
                        val tempData =  landMoreData[0] as FiltrateBean
                        // A custom start/end is sent only when the group's stored date id equals
                        // the chosen id. If another option was picked, the stored dates are
                        // cleared so a stale range is not reused on the next open.
                        if (tempData.getDateId() != null && tempData.getDateId() == l[0]) {
                            requirementQueryDTO.setNoticeTimeStart(tempData.getStartDate().replace("/", "-"))
                            requirementQueryDTO.setNoticeTimeEnd(tempData.getEndDate().replace("/", "-"))
                        }else{
                            requirementQueryDTO.setNoticeTimeStart(null)
                            requirementQueryDTO.setNoticeTimeEnd(null)
                            (landMoreData[0] as FiltrateBean).setStartDate(null)
                            (landMoreData[0] as FiltrateBean).setEndDate(null)
                        }

                    }else{
                        // An empty selection clears both the type and the range, in the query and
                        // in the shared panel data.
                        requirementQueryDTO.setNoticeTimeType(null)
                        requirementQueryDTO.setNoticeTimeStart(null)
                        requirementQueryDTO.setNoticeTimeEnd(null)
                        (landMoreData[0] as FiltrateBean).setStartDate(null)
                        (landMoreData[0] as FiltrateBean).setEndDate(null)
                    }
                }else {
                    // A missing key is handled the same as an empty selection.
                    requirementQueryDTO.setNoticeTimeType(null)
                    requirementQueryDTO.setNoticeTimeStart(null)
                    requirementQueryDTO.setNoticeTimeEnd(null)
                    (landMoreData[0] as FiltrateBean).setStartDate(null)
                    (landMoreData[0] as FiltrateBean).setEndDate(null)
                }


                // 成交时间
                if (dataMap.containsKey(1)) {
                    val l = dataMap[1]
                    if (l!=null&&l.isNotEmpty()) {
                        // Mirrors the notice-time branch for group 1. A preset range written in
                        // `initView` survives here only if the chosen id still matches the group's
                        // `dateId`.
                        requirementQueryDTO.setTransactionTimeType(l[0].toInt())
                        val tempData2 =  landMoreData[1] as FiltrateBean
                        if (tempData2.getDateId() != null && tempData2.getDateId() == l[0]) {
                            requirementQueryDTO.setTransactionTimeStart(tempData2.getStartDate().replace("/", "-"))
                            requirementQueryDTO.setTransactionTimeEnd(tempData2.getEndDate().replace("/", "-"))
                        }else{
                            requirementQueryDTO.setTransactionTimeStart(null)
                            requirementQueryDTO.setTransactionTimeEnd(null)
                            (landMoreData[1] as FiltrateBean).setStartDate(null)
                            (landMoreData[1] as FiltrateBean).setEndDate(null)
                        }

                    }else{
                        requirementQueryDTO.setTransactionTimeType(null)
                        requirementQueryDTO.setTransactionTimeStart(null)
                        requirementQueryDTO.setTransactionTimeEnd(null)
                        (landMoreData[1] as FiltrateBean).setStartDate(null)
                        (landMoreData[1] as FiltrateBean).setEndDate(null)
                    }
                }else {
                    requirementQueryDTO.setTransactionTimeType(null)
                    requirementQueryDTO.setTransactionTimeStart(null)
                    requirementQueryDTO.setTransactionTimeEnd(null)
                    (landMoreData[1] as FiltrateBean).setStartDate(null)
                    (landMoreData[1] as FiltrateBean).setEndDate(null)
                }

                 // 供应计划
                if (dataMap.containsKey(2)) {
                    // Ids are copied as strings without parsing; a present key with an empty list
                    // sends an empty list rather than null.
                    val selList: MutableList<String> = mutableListOf()
                    dataMap[2]?.forEach {
                        selList.add(it)
                    }
                    requirementQueryDTO.setSupplyPlanTypes(selList)
                } else
                    requirementQueryDTO.setSupplyPlanTypes(null)


                // 成交价格
                if (dataMap.containsKey(3)) {
                    val selList: MutableList<String> = mutableListOf()
                    dataMap[3]?.forEach {
                        selList.add(it)
                    }
                    requirementQueryDTO.setTransactionPricesTypes(selList)
                } else
                    requirementQueryDTO.setTransactionPricesTypes(null)

                // 面积
                if (dataMap.containsKey(4)) {
                    val selList: MutableList<IntervalBean> = mutableListOf()
                    dataMap[4]?.forEach {
                        // Each area id must be "low-high" with integer ends. For example "50-100"
                        // becomes IntervalBean(50, 100). An id without a dash would make `k[1]`
                        // throw.
                        val k = it.split("-")
                        val v = IntervalBean(k[0].toInt(), k[1].toInt())
                        selList.add(v)
                    }
                    requirementQueryDTO.setAreas(selList)
                } else
                    requirementQueryDTO.setAreas(null)


                // Runs after every group has been applied, so the single refresh sees the whole
                // panel state.
                mRefreshLayout.autoRefresh()
                if (landMode == 1)
                    getListData(1, 2)

            }

            filterMore2Popup.showPopupAsDropDown(filterBarLl, filterBarMoreTv)
        }

        // "排序"筛选
        val filterSortPopup = FilterSortPopup(requireActivity())
        // The sort list is set once; only the confirm listener is reinstalled on each click.
        filterSortPopup.setList(FilterSortContant.getLandSortList())
        filterBarSortTv.setOnClickListener {
            filterSortPopup.setOnSortConfirmListener(object :
                FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(mPopupWindow: PopupWindow, position: Int) {
                    // The chosen key and direction are kept in fields. `getListData` applies them
                    // on every later request, so a sort stays in force across refreshes and page
                    // loads.
                    orderBy = FilterSortContant.getLandSortKey(position)
                    isAsc = FilterSortContant.getLandSortValue(position)
                    mRefreshLayout.autoRefresh()
                    if (landMode == 1)
                        getListData(1, 2)
                }

            })
            filterSortPopup.showPopupAsDropDown(filterBarLl, filterBarSortTv)
        }

        // 设置默认项的图标
        val drawableRight: Drawable? = ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.filter_expand_sel_ic_2
        )
        // `setCompoundDrawables` uses the drawable's bounds, so they must be set to the intrinsic
        // size first or the icon would draw with empty bounds.
        drawableRight?.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)
        // These branches make the bar reflect the presets already written into the query above.
        // The 31 case labels the status with both presets under 公告中.. and does not mark the more
        // button.
        if (type == 21 || type == 22 || type == 2 ) {
            filterBarStatusTv.tag = 2
            filterBarStatusTv.text = "已成交"
            filterBarStatusTv.isSelected = true
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)

            filterBarPropertiesTv.tag = 2
            filterBarPropertiesTv.isSelected = true
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)

            filterBarMoreTv.tag = 2
            filterBarMoreTv.isSelected = true
            filterBarMoreTv.setCompoundDrawables(null, null, drawableRight, null)

        }
        if (type == 31) {
            filterBarStatusTv.tag = 2
            filterBarStatusTv.text = "公告中.."
            filterBarStatusTv.isSelected = true
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)


            filterBarPropertiesTv.tag = 2
            filterBarPropertiesTv.isSelected = true
            filterBarPropertiesTv.setCompoundDrawables(null, null, drawableRight, null)

        }
        if (type == 4) {
            filterBarStatusTv.tag = 2
            filterBarStatusTv.text = "拟供应"
            filterBarStatusTv.isSelected = true
            filterBarStatusTv.setCompoundDrawables(null, null, drawableRight, null)
        }
        // Sort is always shown as active, whatever `type` is.
        filterBarSortTv.isSelected = true
        filterBarSortTv.setCompoundDrawables(null, null, drawableRight, null)
    }

    override fun initData() {
        // `initView` runs before this, so the query presets and listeners are in place when this
        // first refresh fires `onRefresh`.
        mRefreshLayout.autoRefresh()
    }

    /**
     * One query object shared by every filter handler and by `getListData`. Filter changes
     * accumulate in it until a handler overwrites or nulls a field.
     */
    var requirementQueryDTO = LionLandListApi()
    var orderBy: String? = null
    var isAsc: Boolean = false

    /**
     * Next page to request on load-more. For example, a refresh sends page 1 and success sets this
     * to 2; the next load-more sends 2 and success makes it 3.
     */
    var pageIndex = 1
    private var pageSize = 10 // 每页数据条数
    private var dataList: MutableList<LionLandListApi.Bean.RowsDTO> = mutableListOf() // 数据列表


    /**
     * Resets paging before the request, so a load-more issued after a refresh continues from page
     * 2.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Sends the current `pageIndex`, which the previous successful response already moved forward.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    private var lastClickTime: Long = 0
    private val CLICK_DELAY_TIME = 1000 // 设置点击间隔时间
    /**
     * Taps within one second of the last accepted tap are dropped. For example, taps at 5000 ms
     * and 5600 ms open only one screen, because 600 is less than 1000.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < CLICK_DELAY_TIME) {
            // 忽略快速点击
            return
        }
        lastClickTime = currentTime
        val item = landRecordAdapter.getItem(position)
        // The status is parsed with `toInt`. 108 opens the traded-plot screen, 106 the
        // proposed-supply screen, and any other code the listing screen. A row whose auction or
        // status is null opens nothing, though the tap still counts for the one-second delay.
        val landStatus = item.auctions?.landStatus

        if (landStatus != null) {
            if (landStatus.toInt() == 108) { //  成交
                val intent = Intent(requireActivity(), LandCjDetailActivity::class.java)
                intent.putExtra("id", item.landId)
                startActivity(intent)
            }else if (landStatus.toInt() == 106) { //  拟供应
                val intent = Intent(requireActivity(), LandNgyDetailActivity::class.java)
                intent.putExtra("id", item.landId)
                startActivity(intent)
            } else {
                val intent = Intent(requireActivity(), LandLpDetailActivity::class.java)
                intent.putExtra("id", item.landId)
                startActivity(intent)
            }
        }

    }



    /**
     * The parameter `type` here is the request kind (1 refresh, 2 load-more) and shadows the
     * fragment field. `viewMode` defaults to 1 and is set to 2 only by the extra calls in the
     * filter handlers.
     */
    fun getListData(type: Int, viewMode:Int=1) {
        val s = getString("keyword")
        requirementQueryDTO.setKeyword(s)

        // Until a sort is confirmed, no order fields are set and the server's default order
        // applies.
        if (orderBy != null) {
            requirementQueryDTO.setAsc(isAsc)
            requirementQueryDTO.setOrderBy(listOf(orderBy))
        }


        // 刷新从第一页开始，加载更多请求下一页
        requirementQueryDTO.setPageIndex(if (type == 1) 1 else pageIndex)
        // The size is written as the literal 10, which matches `pageSize`.
        requirementQueryDTO.setPageSize(10)

        requirementQueryDTO.setViewMode(viewMode)


        // The callback is bound to this fragment, and the same query object is posted on each
        // call, so its fields reflect every filter set so far.
        EasyHttp.post(requireActivity())
            .api(requirementQueryDTO)
            .request(object :
                HttpCallback<HttpData<LionLandListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<LionLandListApi.Bean>) {
                    // 成功
                    val landResult: LionLandListApi.Bean = result.getData()
                    // This local shadows the unused field of the same name; only these rows reach
                    // the adapter.
                    val dataList: MutableList<LionLandListApi.Bean.RowsDTO>? = landResult.rows

                    // A refresh clears the adapter and then sets the new rows. It does not reset
                    // the adapter's last-page flag or the no-more-data state, which only the
                    // load-more branch updates.
                    if (type == 1){
                        landRecordAdapter.clearData()
                        landRecordAdapter.setData(dataList)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        landRecordAdapter.addData(dataList)
                        mRefreshLayout.finishLoadMore()
                        // A last page is detected by comparing row count with the server total.
                        // For example, with total 25, after three pages of 10, 10 and 5 the count
                        // is 25, so no more loads are offered.
                        landRecordAdapter.setLastPage(landRecordAdapter.count >= landResult.total)
                        mRefreshLayout.setNoMoreData(landRecordAdapter.isLastPage)
                    }
                    // Increments after both kinds of request, so the next load-more asks for the
                    // page after the one just received.
                    pageIndex++




                    rlCountTv.text="已为您展示${landResult.total}宗土地"
                   // The empty-state header appears only when the server reports no plots at all,
                   // not when a later page comes back empty.
                   if (landResult.total>0) {
                        mRecyclerView.removeHeaderView(headerView)
                   } else {
                       mRecyclerView.addHeaderView(headerView)
                   }
                }

                // On failure only the spinner for the matching request kind is stopped, and
                // `pageIndex` is left unchanged, so a retried load-more asks for the same page.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) mRefreshLayout.finishRefresh(false)
                    if (type == 2) mRefreshLayout.finishLoadMore(false)
                }
            })
    }
}
