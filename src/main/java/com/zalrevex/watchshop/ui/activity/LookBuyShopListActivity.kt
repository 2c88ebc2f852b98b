/*
 * Shows a paged list of shops for sale and narrows it through five drop-down filters: district,
 * area, total price, more options and sort order. All filters write into one shared query object,
 * requirementQueryDTO, and each popup only overwrites its own fields, so choices from different
 * popups add up. Each confirm calls autoRefresh on the refresh layout, which leads to onRefresh,
 * resetting pageIndex to 1 and reloading page one through getListData. Loading more sends the same
 * query with the next pageIndex and appends the rows. Tapping a row opens the detail screen with
 * the row's ids.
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
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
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

/**
 * Serves as its own refresh/load-more listener and its own item click listener, so all list
 * traffic goes through onRefresh, onLoadMore and onItemClick below.
 */
class LookBuyShopListActivity : AppActivity(),
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var buyShopAdapter: LookBuyShopListAdapter

    /**
     * These views are looked up lazily on first use, which happens inside initView, after the
     * layout has been set.
     */
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarDistrictTv: TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarSumPriceTv: TextView by lazy { findViewById(R.id.filter_bar_sum_price_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    /**
     * One query object lives for the whole screen; the popups and initData change its filter
     * fields, and getListData stamps the paging and sort fields on it before each request.
     */
    var requirementQueryDTO = SellShopListApi()

    /**
     * Seven area intervals, filled in initView, matching the eight area labels after the leading
     * 不限 label; initData indexes into this list too, so it must already be filled.
     */
    var areaValues: MutableList<IntervalBean> = ArrayList()
    var areas: MutableList<FilterMore> = ArrayList()

    /**
     * Next page to request; it starts at 1, is reset to 1 by onRefresh, and grows by one only
     * after a successful response.
     */
    var pageIndex = 1
    private var pageSize = 10
    /**
     * Sort state sent on each request; the sort popup replaces both values together.
     */
    var isAsc = false
    var orderBy = "created_time"

    override fun getLayoutId(): Int {
        return R.layout.activity_look_buy_shop_list
    }

    override fun initView() {
        refreshLayout = findViewById(R.id.buy_shop_refresh_rl)
        recyclerView = findViewById(R.id.buy_shop_list_rv)

        buyShopAdapter = LookBuyShopListAdapter(this)
        buyShopAdapter.setOnItemClickListener(this)

        val itemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let {
            itemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = buyShopAdapter
        refreshLayout.setOnRefreshLoadMoreListener(this)

        val activity = this
        //区域
        val builder = FilterDistrictPopup.Builder(this)
        // Each tap registers a fresh confirm listener on the same builder before showing it, so
        // the latest callback is the one that runs.
        filterBarDistrictTv.setOnClickListener {
            filterBarDistrictTv.isSelected = true
            builder.setOnDistrictConfirmListener(object : FilterDistrictPopup.OnDistrictConfirmListener {
                    override fun onDistrictConfirmListener(
                        popupWindow: PopupWindow,
                        dictrictMap: MutableMap<Int, MutableList<FilterHotBean>>
                    ) {
                        popupWindow.dismiss()
                        val selDistrict = ArrayList<Int>()
                        val selDistHotList = ArrayList<String>()
                        // Every district key with a non-null list is kept, and the names under all
                        // of them are merged into one plates list, skipping null names and the 不限
                        // entry.
                        for (key in dictrictMap.keys) {
                            val hotBeans = dictrictMap[key]
                            if (hotBeans != null) {
                                selDistrict.add(key)

                                for (item in hotBeans) {
                                    val itemName: String? = item.name
                                    if (itemName != null && itemName != "不限") {
                                        selDistHotList.add(itemName)
                                    }
                                }
                            }
                        }
                        requirementQueryDTO.districts = selDistrict
                        requirementQueryDTO.plates = selDistHotList
                        // Starting a refresh, not calling getListData directly, makes onRefresh
                        // reset the page to 1 before the new filter is queried.
                        activity.refreshLayout.autoRefresh()
                    }
                })
            builder.setOnDismissListener { filterBarDistrictTv.isSelected = false }
            builder.showAsDropDown(filterBarLl)
        }

        // 面积
        areaValues.add(IntervalBean(0, 30))
        areaValues.add(IntervalBean(30, 50))
        areaValues.add(IntervalBean(50, 100))
        areaValues.add(IntervalBean(100, 300))
        areaValues.add(IntervalBean(300, 500))
        areaValues.add(IntervalBean(500, 1000))
        areaValues.add(IntervalBean(1000, Int.MAX_VALUE))

        // Label list runs one longer than areaValues because of the leading 不限 entry, so label
        // position p maps to areaValues[p - 1]; for example position 3, 50-100m², maps to
        // IntervalBean(50, 100).
        areas.add(FilterMoreBody("不限"))
        areas.add(FilterMoreBody("<30m²"))
        areas.add(FilterMoreBody("30-50m²"))
        areas.add(FilterMoreBody("50-100m²"))
        areas.add(FilterMoreBody("100-300m²"))
        areas.add(FilterMoreBody("300-500m²"))
        areas.add(FilterMoreBody("500-1000m²"))
        areas.add(FilterMoreBody(">1000m²"))
        val areaBuilder = FilterAreaPopup.Builder(this)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            areaBuilder.setOnDismissListener { filterBarAreaTv.isSelected = false }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                    override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                        popupWindow.dismiss()
                        val selDatas = ArrayList<IntervalBean>()
                        for (position in positions) {
                            selDatas.add(areaValues[position - 1])
                        }
                        // Picking any area turns off the salesCenter flag that initData may set;
                        // an empty pick leaves the flag as it was but still clears areas.
                        if (selDatas.size > 0) {
                            requirementQueryDTO.salesCenter = false
                        }
                        requirementQueryDTO.areas = selDatas
                        refreshLayout.autoRefresh()
                    }
                })
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(filterBarLl)
        }

        //售价
        val sumPriceBuilder = FilterAreaPopup.Builder(this)
        // 总价区间
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            // Price bounds are whole yuan, with labels in units of 万 (10,000); for example label
            // position 2, 100-150万元, maps to sumPriceValues[1] = IntervalBean(1000000, 1500000).
            // The list is rebuilt on each tap and captured by that tap's confirm listener.
            val sumPriceValues: MutableList<IntervalBean> = ArrayList()
            sumPriceValues.add(IntervalBean(0, 100 * 10000))
            sumPriceValues.add(IntervalBean(100 * 10000, 150 * 10000))
            sumPriceValues.add(IntervalBean(150 * 10000, 200 * 10000))
            sumPriceValues.add(IntervalBean(200 * 10000, 300 * 10000))
            sumPriceValues.add(IntervalBean(300 * 10000, 500 * 10000))
            sumPriceValues.add(IntervalBean(500 * 10000, 1000 * 10000))
            sumPriceValues.add(IntervalBean(1000 * 10000, Int.MAX_VALUE))

            sumPriceBuilder.setOnDismissListener { filterBarSumPriceTv.isSelected = false }
            sumPriceBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                    override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                        popupWindow.dismiss()
                        val selDatas = ArrayList<IntervalBean>()
                        for (position in positions) {
                            // Uses the same off-by-one mapping as the area popup, since sumPrices
                            // also starts with a 不限 label.
                            selDatas.add(sumPriceValues[position - 1])
                        }
                        requirementQueryDTO.totalPrices = selDatas
                        refreshLayout.autoRefresh()
                    }
                })

            val sumPrices: MutableList<FilterMore> = ArrayList()
            sumPrices.add(FilterMoreBody("不限"))
            sumPrices.add(FilterMoreBody("<100万元"))
            sumPrices.add(FilterMoreBody("100-150万元"))
            sumPrices.add(FilterMoreBody("150-200万元"))
            sumPrices.add(FilterMoreBody("200-300万元"))
            sumPrices.add(FilterMoreBody("300-500万元"))
            sumPrices.add(FilterMoreBody("500-1000万元"))
            sumPrices.add(FilterMoreBody(">1000万元"))
            sumPriceBuilder.setList(sumPrices)
            sumPriceBuilder.showAsDropDown(filterBarLl)
        }

        // 更多
        val filterMore2Popup = FilterMore2Popup(this)
        // Filter groups are loaded once; the confirm callback reads the chosen values from a map
        // keyed by group index 0 to 4.
        filterMore2Popup.initListData(
            FilterMoreContant.instance.salesMoreData
        )
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true
            filterMore2Popup.setOnDismissListener { filterBarMoreTv.isSelected = false }
            filterMore2Popup.mFilterView.setOnConfirmClickListener { dataMap: Map<Int, List<String>>, _: List<String>, _: List<String> ->
                filterMore2Popup.dismiss()

                // Group 0 sets shopType from its first value only; a missing key or an empty list
                // leaves the earlier shopType in place.
                var index = 0
                if (dataMap.containsKey(index)) {
                    val list = dataMap[index]
                    if (list != null && list.isNotEmpty()) {
                        requirementQueryDTO.shopType = list[0].toInt()
                    }
                }
                // For groups 1 to 3 a present key always replaces the field, so a key with an
                // empty or null list clears that filter; the toInt round trip for floors and
                // delivery statuses needs each value to parse as an integer, or it throws.
                index = 1
                if (dataMap.containsKey(index)) {
                    val selList = ArrayList<Int>()
                    val list = dataMap[index]
                    if (list != null) {
                        for (item in list) {
                            selList.add(item.toInt())
                        }
                    }
                    requirementQueryDTO.floors = selList.map { it.toString() }
                }
                index = 2
                if (dataMap.containsKey(index)) {
                    val selList = ArrayList<String>()
                    val list = dataMap[index]
                    if (list != null) {
                        for (item in list) {
                            selList.add(item)
                        }
                    }
                    requirementQueryDTO.businessTypes = selList
                }
                index = 3
                if (dataMap.containsKey(index)) {
                    val selList = ArrayList<Int>()
                    val list = dataMap[index]
                    if (list != null) {
                        for (item in list) {
                            selList.add(item.toInt())
                        }
                    }
                    requirementQueryDTO.deliveryStatuses = selList.map { it.toString() }
                }
                // Group 4 works like group 0: only the first value counts, and nothing changes
                // when the list is empty.
                index = 4
                if (dataMap.containsKey(index)) {
                    val list = dataMap[index]
                    if (list != null && list.isNotEmpty()) {
                        requirementQueryDTO.hasLease = list[0].toInt()
                    }
                }
                refreshLayout.autoRefresh()
            }
            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }

        // 排序
        val filterSortPopup = FilterSortPopup(this)
        filterSortPopup.setList(FilterSortContant.getSalesSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener { filterBarSortTv.isSelected = false }
            filterSortPopup.setOnSortConfirmListener(object : FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    // The chosen sort position picks both the order field and the direction, so
                    // one choice sets both.
                    orderBy = FilterSortContant.getSalesSortKey(position)
                    isAsc = FilterSortContant.getSalesSortValue(position)
                    refreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }
    }

    /**
     * Reads optional filters from the launch extras before the first load; each default is out of
     * the range the checks below accept, so a missing extra applies no filter.
     */
    override fun initData() {

        val district = getInt("district", 0)
        if (district > 0) {
            requirementQueryDTO.districts = listOf(district)
        }
        // The default of -100 fails the check, so floor 0 and above are applied.
        val floor = getInt("floor", -100)
        if (floor > -1) {
            requirementQueryDTO.floors = listOf(floor.toString())
        }
        val selAreaIndex = getInt("selAreaIndex", 0)
        if (selAreaIndex > 0) {
            // Index 8 is one past the seven area intervals and stands for the sales-center option
            // instead of a size range; 1 to 7 map to areaValues[index - 1], for example 2 gives
            // IntervalBean(30, 50).
            if (selAreaIndex == 8) {
                requirementQueryDTO.salesCenter = true
            } else {
                requirementQueryDTO.areas = listOf(areaValues[selAreaIndex - 1])
            }
        }

        getListData(1)
    }

    /**
     * type 1 replaces the adapter's rows and ends a refresh; type 2 appends rows and ends a
     * load-more. Paging and sort are copied onto the shared query just before posting, so filter
     * changes made between calls are picked up.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize

        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)

        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<SellShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    val resultData = result.data
                    val rows: List<SellShopListApi.Bean.RowsDTO> = resultData.rows
                    if (type == 1) {
                        buyShopAdapter.clearData()
                        buyShopAdapter.setData(rows)
                        refreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        buyShopAdapter.addData(rows)
                        refreshLayout.finishLoadMore()
                        // The no-more-data state is set only on load-more: once the adapter holds
                        // as many rows as the server's total, further load-more is turned off; for
                        // example 30 rows held against a total of 30 ends paging.
                        buyShopAdapter.setLastPage(buyShopAdapter.getCount() >= resultData.total)
                        refreshLayout.setNoMoreData(buyShopAdapter.isLastPage)
                    }
                    // Advancing only on success means a failed load-more retries the same page
                    // next time.
                    pageIndex++
                }

                // Passing false marks the refresh or load-more as failed in the layout; pageIndex
                // stays unchanged.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        refreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        refreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * Passes the row's requirement id as "id" and its projectId to BuyShopDetailActivity through
     * the intent extras.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = buyShopAdapter.getItem(position)
        val intent = Intent(this, BuyShopDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Resetting to page 1 comes before the request, since getListData reads pageIndex when it
     * builds the query.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Leaves pageIndex as the last successful call advanced it, so this requests the page after
     * the rows already shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    /**
     * Adds a fixed gap of space pixels below every item and no offset on any other side.
     */
    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }
}
