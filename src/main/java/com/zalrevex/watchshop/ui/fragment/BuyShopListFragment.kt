/*
 * Shows a paged, filterable list of shops for sale, driven by a pull-to-refresh layout and a
 * filter bar. Every filter popup (district, area, total price, more, sort) writes its choices into
 * the one shared requirementQueryDTO or the sort fields, then triggers autoRefresh. That refresh
 * calls onRefresh, which reloads page 1 through getListData. getListData copies paging, sort,
 * keyword and project into the same DTO before posting it, so filters chosen earlier stay in force
 * until replaced. When a query comes back empty, a status header is shown and the adapter is
 * filled from the separate recommendation request instead.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.app.AppFragment
import com.zalrevex.watchshop.http.api.SellRecommendShopListApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity
import com.zalrevex.watchshop.ui.activity.BuyTipResultActivity
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterHotBean
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup.OnAreaConfirmListener
import com.zalrevex.watchshop.ui.popup.FilterDistrictPopup
import com.zalrevex.watchshop.ui.popup.FilterDistrictPopup.OnDistrictConfirmListener
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup.OnSortConfirmListener
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BuyShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    companion object {
        /**
         * The "keyword" and "projectId" argument keys must match the ones read back in initData
         * and getListData.
         */
        fun newInstance(keyword: String, projectId: Int): BuyShopListFragment {
            val args = Bundle()
            args.putString("keyword", keyword)
            args.putInt("projectId", projectId)
            val fragment = BuyShopListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in initView; must not be touched before initView runs.
     */
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    private lateinit var buyShopAdapter: LookBuyShopListAdapter
    /**
     * The lazy filter-bar views are resolved on first access, which happens in initView after the
     * layout exists.
     */
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarDistrictTv: TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarSumPriceTv: TextView by lazy { findViewById(R.id.filter_bar_sum_price_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }
    /**
     * One query object is kept for the fragment's lifetime, so each filter popup only overwrites
     * its own fields and the others carry over.
     */
    private var requirementQueryDTO = SellShopListApi()
    /**
     * Next page to request; reset to 1 before a first-page load and advanced after each successful
     * response.
     */
    private var pageIndex = 1 //页码
    private var pageSize = 10 //条目
    /**
     * Sort direction and the orderBy key below are set by the sort popup and copied into the query
     * only in getListData.
     */
    private var isAsc = false
    /**
     * Kept so the empty-result header can be removed before a new one is added, which keeps
     * headers from stacking.
     */
    var headerView: View? = null

    private var keyword = ""
    private var projectId: Int = 0
    private var orderBy: String = "created_time"

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_shop_list
    }

    override fun initView() {
        // The adapter, item clicks and refresh listener must be attached here, before initData's
        // first request delivers rows.
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list) as WrapRecyclerView
        buyShopAdapter = LookBuyShopListAdapter(context)
        buyShopAdapter.setOnItemClickListener(this)
        // A grid with span count 1 lays items out as a single column.
        mRecyclerView.layoutManager = GridLayoutManager(activity as Context?, 1)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)
        // The divider drawable is applied only when it resolves; otherwise the default divider is
        // kept.
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        mRecyclerView.addItemDecoration(decoration)
        mRecyclerView.adapter = buyShopAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        /**
         * 片区点击事件
         */
        val dictrictPopupBuilder = FilterDistrictPopup.Builder(requireContext())
        // The listener is set again on every click, so only the latest callback is active on the
        // shared builder.
        filterBarDistrictTv.setOnClickListener {
            filterBarDistrictTv.isSelected = true
            dictrictPopupBuilder.setOnDistrictConfirmListener(object :
                OnDistrictConfirmListener {
                override fun onDistrictConfirmListener(
                    popupWindow: PopupWindow,
                    dictrictMap: MutableMap<Int, MutableList<FilterHotBean>>
                ) {
                    popupWindow.dismiss()
                    val selDistrict = arrayListOf<Int>()
                    val selDistHotList = arrayListOf<String>()
                    // Each district key whose list is non-null is added to districts, even when
                    // its list is empty. Hot names other than null or "不限" are collected into
                    // plates. For example, {3: ["不限"], 5: ["A"]} gives districts [3, 5] and plates
                    // ["A"].
                    for (distNo in dictrictMap.keys) {
                        val districtItem = dictrictMap[distNo]
                        districtItem?.let {
                            selDistrict.add(distNo)
                            for (hot in districtItem) {
                                if (hot.name != null && hot.name != "不限") {
                                    selDistHotList.add(hot.name!!)
                                }
                            }
                        }
                    }
                    requirementQueryDTO.districts = selDistrict
                    requirementQueryDTO.plates = selDistHotList
                    // Refresh is turned back on first because an empty result disables it in
                    // onSucceed. autoRefresh then goes through onRefresh, which resets to page 1.
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            dictrictPopupBuilder.setOnDismissListener { filterBarDistrictTv.isSelected = false }
            dictrictPopupBuilder.showAsDropDown(filterBarLl)
        }

        /**
         * 面积点击事件
         */
        val areaPopupBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // These seven ranges line up with label rows 1 to 7 of areaMoreBodys. The open top end
            // uses Int.MAX_VALUE.
            val areaDatas = arrayListOf<IntervalBean>()
            areaDatas.add(IntervalBean(0, 30))
            areaDatas.add(IntervalBean(30, 50))
            areaDatas.add(IntervalBean(50, 100))
            areaDatas.add(IntervalBean(100, 300))
            areaDatas.add(IntervalBean(300, 500))
            areaDatas.add(IntervalBean(500, 1000))
            areaDatas.add(IntervalBean(1000, Int.MAX_VALUE))
            areaPopupBuilder.setOnDismissListener { filterBarAreaTv.isSelected = false }
            areaPopupBuilder.setOnAreaConfirmListener(object : OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = arrayListOf<IntervalBean>()
                    for (position in positions) {
                        // Popup positions count the "不限" label at index 0, so one is subtracted.
                        // For example, position 3, the "50-100m²" row, maps to areaDatas[2],
                        // IntervalBean(50, 100).
                        val itemPosition = position - 1
                        selDatas.add(areaDatas[itemPosition])
                    }
                    // An empty position list stores an empty list, replacing any earlier area
                    // filter.
                    requirementQueryDTO.areas = selDatas
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            // The label order must stay in step with areaDatas, offset by the leading "不限" row.
            val areaMoreBodys = arrayListOf<FilterMore>()
            areaMoreBodys.add(FilterMoreBody("不限"))
            areaMoreBodys.add(FilterMoreBody("<30m²"))
            areaMoreBodys.add(FilterMoreBody("30-50m²"))
            areaMoreBodys.add(FilterMoreBody("50-100m²"))
            areaMoreBodys.add(FilterMoreBody("100-300m²"))
            areaMoreBodys.add(FilterMoreBody("300-500m²"))
            areaMoreBodys.add(FilterMoreBody("500-1000m²"))
            areaMoreBodys.add(FilterMoreBody(">1000m²"))
            areaPopupBuilder.setList(areaMoreBodys)
            areaPopupBuilder.showAsDropDown(filterBarLl)
        }

        /**
         * 总价点击事件
         */
        val sumPricePopupBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            val sumPriceDatas = arrayListOf<IntervalBean>()
            // Bounds are in the same units as the labels multiplied by 10000. The first range is 0
            // to 1,000,000, and the largest finite bound, 1000 * 10000 = 10,000,000, fits in Int.
            sumPriceDatas.add(IntervalBean(0, 100 * 10000))
            sumPriceDatas.add(IntervalBean(100 * 10000, 150 * 10000))
            sumPriceDatas.add(IntervalBean(150 * 10000, 200 * 10000))
            sumPriceDatas.add(IntervalBean(200 * 10000, 300 * 10000))
            sumPriceDatas.add(IntervalBean(300 * 10000, 500 * 10000))
            sumPriceDatas.add(IntervalBean(500 * 10000, 1000 * 10000))
            sumPriceDatas.add(IntervalBean(1000 * 10000, Int.MAX_VALUE))
            sumPricePopupBuilder.setOnDismissListener { filterBarSumPriceTv.isSelected = false }
            sumPricePopupBuilder.setOnAreaConfirmListener(object : OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = arrayListOf<IntervalBean>()
                    for (position in positions) {
                        // Same one-off mapping as the area filter. For example, position 2, the
                        // "100-150万元" row, selects IntervalBean(1000000, 1500000).
                        val itemPosition = position - 1
                        selDatas.add(sumPriceDatas[itemPosition])
                    }
                    requirementQueryDTO.totalPrices = selDatas
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            // Kept in the same order as sumPriceDatas, with "不限" first.
            val sumPricesMoreBodys = arrayListOf<FilterMore>()
            sumPricesMoreBodys.add(FilterMoreBody("不限"))
            sumPricesMoreBodys.add(FilterMoreBody("<100万元"))
            sumPricesMoreBodys.add(FilterMoreBody("100-150万元"))
            sumPricesMoreBodys.add(FilterMoreBody("150-200万元"))
            sumPricesMoreBodys.add(FilterMoreBody("200-300万元"))
            sumPricesMoreBodys.add(FilterMoreBody("300-500万元"))
            sumPricesMoreBodys.add(FilterMoreBody("500-1000万元"))
            sumPricesMoreBodys.add(FilterMoreBody(">1000万元"))
            sumPricePopupBuilder.setList(sumPricesMoreBodys)
            sumPricePopupBuilder.showAsDropDown(filterBarLl)
        }

        /**
         * 更多点击事件
         */
        val filterMoreDotPop = FilterMore2Popup(requireContext())
        // The option data is loaded once, so the popup keeps its selections between openings.
        filterMoreDotPop.initListData(FilterMoreContant.instance.salesMoreData)
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true
            filterMoreDotPop.setOnDismissListener{ filterBarMoreTv.isSelected = false }
            filterMoreDotPop.mFilterView.setOnConfirmClickListener { result: MutableMap<Int?, MutableList<String?>?>?, map: MutableList<String?>?, map1: MutableList<String?>? ->
                filterMoreDotPop.dismiss()
                //0类型 1楼层 2业态 3交付状态 4租售状态
                //0类型
                if (result!!.containsKey(0)) {
                    // Only the first selected type is used, and it must be a numeric string.
                    val selTypes = result[0]
                    if (selTypes != null) {
                        if (selTypes.isNotEmpty()) {
                            //类型
                            requirementQueryDTO.shopType = selTypes[0]!!.toInt()
                        }
                    }
                }

                //1楼层
                if (result.containsKey(1)) {
                    // Only keys present in result change the query; a missing key leaves the
                    // earlier floors value in place.
                    val selFloors = mutableListOf<Int>()
                    val inputFloors = result[1]
                    if (inputFloors != null) {
                        for (inputFloor in inputFloors) {
                            selFloors.add(inputFloor!!.toInt())
                        }
                    }
                    // Parsing to Int and printing back normalises the entries. For example, "03"
                    // becomes "3".
                    requirementQueryDTO.floors = selFloors.map { it.toString() }
                }

                //2业态
                if (result.containsKey(2)) {
                    // Business types are passed through as strings without parsing.
                    val selBusinessTypes = mutableListOf<String>()
                    val inputBusinessTypes = result[2]
                    if (inputBusinessTypes != null) {
                        for (inputBusinessType in inputBusinessTypes) {
                            selBusinessTypes.add(inputBusinessType!!)
                        }
                    }
                    requirementQueryDTO.businessTypes = selBusinessTypes
                }

                //3交付状态
                if (result.containsKey(3)) {
                    // Delivery statuses are parsed to Int and sent as strings, the same round trip
                    // as floors.
                    val selDeliveryStatus = mutableListOf<Int>()
                    val inputStatus = result[3]
                    if (inputStatus != null) {
                        for (inputStat in inputStatus) {
                            selDeliveryStatus.add(inputStat!!.toInt())
                        }
                    }
                    requirementQueryDTO.deliveryStatuses = selDeliveryStatus.map { it.toString() }
                }

                //4租售状态
                if (result.containsKey(4)) {
                    // Only the first selected rent status is used, stored as an Int.
                    val selRentStatus = result[4]
                    if (selRentStatus != null) {
                        if (selRentStatus.isNotEmpty()) {
                            requirementQueryDTO.hasLease = selRentStatus[0]!!.toInt()
                        }
                    }
                }

                // Every confirm reloads from page 1, even when no key was present in result.
                mRefreshLayout.setEnableRefresh(true)
                mRefreshLayout.autoRefresh()
            }
            filterMoreDotPop.showPopupAsDropDown(filterBarLl)
        }

        /**
         * 排序点击事件
         */
        val sortPop = FilterSortPopup(requireContext())
        // The list position passed to the sort callback is used as the key into the same
        // FilterSortContant sales tables.
        sortPop.setList(FilterSortContant.getSalesSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            sortPop.setOnDismissListener{filterBarSortTv.isSelected = false}
            sortPop.setOnSortConfirmListener(object: OnSortConfirmListener{
                override fun onConfirmClick(popupWindow: PopupWindow?, position: Int) {
                    // The sort choice is only saved here; it takes effect when the refresh below
                    // calls getListData.
                    orderBy = FilterSortContant.getSalesSortKey(position)
                    isAsc = FilterSortContant.getSalesSortValue(position)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            sortPop.showPopupAsDropDown(filterBarLl)
        }
    }

    override fun initData() {
        // The first load uses the keyword from the arguments and always starts at page 1.
        keyword = getString("keyword")
        pageIndex = 1
        getListData(1)
    }

    /**
     * Public entry for the host to rerun the search with a new keyword while keeping the current
     * filters.
     */
    fun refreshListData(keyword: String) {
        this.keyword = keyword
        pageIndex = 1
        getListData(1)
    }

    /**
     * type 1 replaces the list with the first page and ends a refresh; type 2 appends the next
     * page and ends a load-more.
     */
    private fun getListData(type: Int) {
        // projectId is reread from the arguments on every call.
        projectId = getInt("projectId");
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)
        requirementQueryDTO.keyword = keyword
        // projectIds is only set for a positive id, so 0 sends no project restriction.
        if (projectId > 0) {
            requirementQueryDTO.projectIds = listOf(projectId)
        }
        // Requests are bound to this fragment through EasyHttp.post(this) and HttpCallback(this).
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<SellShopListApi.Bean>>(this) {
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Only the indicator matching the request type is stopped; the list is left
                    // unchanged on failure.
                    if (type == 1) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
                }

                override fun onSucceed(data: HttpData<SellShopListApi.Bean>) {
                    val datas = data.data
                    val rowsDTO = datas!!.rows
                    // type 1 clears before setting so rows from older pages do not stay on screen.
                    if (type == 1) {
                        buyShopAdapter.clearData()
                        buyShopAdapter.setData(rowsDTO)
                        mRefreshLayout.finishRefresh()
                        // the page shown is the first, also when two first-page loads overlap
                        // (the search results ask for one when this page is first shown)
                        pageIndex = 1
                    }
                    // Last-page is only worked out on appends. For example, with total 23 and
                    // pageSize 10, the third page brings the count to 23 and stops further
                    // load-more.
                    if (type == 2) {
                        buyShopAdapter.addData(rowsDTO)
                        mRefreshLayout.finishLoadMore()
                        buyShopAdapter.setLastPage(buyShopAdapter.count >= datas.total)
                        mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage())
                    }
                    // After a first-page load this makes pageIndex 2, so the next onLoadMore
                    // requests page 2.
                    pageIndex++

                    if (this@BuyShopListFragment.activity is BuyTipResultActivity) {
                        (this@BuyShopListFragment.activity as BuyTipResultActivity).refreshTabItem(0, "个铺(" + datas.total + ")")
                    }
                    // With no rows, paging is switched off and any old header is replaced by the
                    // status header. Recommendations are then loaded into the same adapter.
                    if (buyShopAdapter!!.count <= 0) {
                        mRefreshLayout.setEnableRefresh(false)
                        mRefreshLayout.setEnableLoadMore(false)
                        if (headerView != null) {
                            mRecyclerView.removeHeaderView(headerView)
                        }
                        headerView = mRecyclerView.addHeaderView(R.layout.item_status_header)
                        getRecommendListData()
                    } else {
                        // When rows exist, both gestures are re-enabled and the status header is
                        // dropped.
                        mRefreshLayout.setEnableRefresh(true)
                        mRefreshLayout.setEnableLoadMore(true)
                        if (headerView != null) {
                            mRecyclerView.removeHeaderView(headerView)
                            headerView = null
                        }
                    }
                }
            })
    }

    /**
     * Fills the adapter with recommended shops instead of search results. Paging stays off because
     * onSucceed disabled it before this call.
     */
    fun getRecommendListData() {
        EasyHttp.get(this).api(SellRecommendShopListApi())
            .request(object: HttpCallback<HttpData<List<SellShopListApi.Bean.RowsDTO>>>(this) {
                override fun onSucceed(data: HttpData<List<SellShopListApi.Bean.RowsDTO>>?) {
                    val datas = data!!.data
                    // Clearing first replaces the list contents rather than adding to them.
                    buyShopAdapter.clearData()
                    buyShopAdapter.setData(datas)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = buyShopAdapter.getItem(position)
        // The detail screen gets the requirement id and the project id as an Int under "id" and
        // "projectId".
        val intent = Intent(getContext(), BuyShopDetailActivity().javaClass)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId.toInt())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before loading so the first page is requested and the pageIndex++ after success
        // leads to page 2.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Relies on pageIndex already pointing at the next unread page from the last successful
        // load.
        getListData(2)
    }
}
