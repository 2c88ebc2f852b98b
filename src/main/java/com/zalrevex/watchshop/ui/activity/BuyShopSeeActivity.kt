/*
 * Lists shops for sale in a paged, pull-to-refresh RecyclerView, and lets the user narrow the list
 * by search text, district, area, total price, a group of extra options and a sort order. Each
 * filter popup writes its choice into the shared SellShopListApi request object and then calls
 * autoRefresh, which reaches onRefresh, resets the page to 1 and reloads. getListData copies
 * paging, sort, keyword and location into that same object before posting it. Every filter chosen
 * earlier therefore stays in effect until another selection overwrites it. Load-more appends the
 * next page and stops paging once the adapter holds as many rows as the server's total.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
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
 * Acts as its own refresh/load-more listener and item click listener, so the refresh layout and
 * the adapter call back into the overrides below.
 */
class BuyShopSeeActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * These views are looked up lazily, so each lookup happens on first use and needs the content
     * view to be in place by then.
     */
    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarDistrictTv: TextView by lazy { findViewById(R.id.filter_bar_district_tv) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarSumPriceTv: TextView by lazy { findViewById(R.id.filter_bar_sum_price_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }
    internal lateinit var mRefreshLayout :SmartRefreshLayout
    private lateinit var mRecyclerView :RecyclerView
    internal lateinit var buyShopAdapter : LookBuyShopListAdapter
    /**
     * Coordinates are read from the launch extras in initData and sent with every request.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * This is the request object itself. Filter popups set fields on it directly and getListData
     * fills in the rest, so it also holds the accumulated filter state between requests.
     */
    internal var requirementQueryDTO  = SellShopListApi()
    /**
     * The page to request next. It is reset to 1 on refresh and advanced after every successful
     * response, whether from a refresh or a load-more.
     */
    internal var pageIndex :Int = 1
    private var pageSize :Int = 10
    internal var isAsc = false
    /**
     * The default sort is by created_time, descending because isAsc is false, until the sort popup
     * replaces both values.
     */
    internal var orderBy = "created_time"
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_see
    }
    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        // Any editor action triggers a refresh, not only a search key, and the refresh reads the
        // current text as the keyword. Returning true reports the action as handled.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh()
            true
        }

        buyShopAdapter = LookBuyShopListAdapter(this)
        buyShopAdapter.setOnItemClickListener(this)
        val  divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The custom divider drawable is applied only if the resource resolves; otherwise the
        // decoration keeps its default drawable.
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.setAdapter(buyShopAdapter)
        // Pull-down goes to onRefresh and pull-up goes to onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // The builder is created once, outside the click handler, so the same builder is reused on
        // every open while its listeners are reassigned on each click.
        val filterDistrictPopupBuilder = FilterDistrictPopup.Builder(this)
        filterBarDistrictTv.setOnClickListener {
            filterBarDistrictTv.isSelected = true
            filterDistrictPopupBuilder.setOnDistrictConfirmListener(object : FilterDistrictPopup.OnDistrictConfirmListener{
                override fun onDistrictConfirmListener(popupWindow: PopupWindow,
                        dictrictMap: MutableMap<Int, MutableList<FilterHotBean>>) {
                    popupWindow.dismiss()
                    val selDistrict = arrayListOf<Int>()
                    val selDistHotList = arrayListOf<String>()
                    // Each map key is a district id, kept only if it maps to a non-null list. The
                    // names in that list, minus nulls and the "不限" entry, become plates. For {3:
                    // [A, 不限], 5: [B]} this yields districts [3, 5] and plates [A, B].
                    for (key in dictrictMap.keys) {
                        val rootType = key.toInt()
                        val hotBeans = dictrictMap[rootType]
                        if (hotBeans != null) {
                            selDistrict.add(rootType)
                            for (bean in hotBeans) {
                                val hotName = bean.name
                                if (hotName != null && hotName != "不限") {
                                    selDistHotList.add(hotName)
                                }
                            }
                        }
                    }
                    requirementQueryDTO.districts = selDistrict
                    requirementQueryDTO.plates = selDistHotList
                    mRefreshLayout.autoRefresh()
                }
            })
            // Clearing the selected state on dismiss keeps the filter bar label highlighted only
            // while its popup is open.
            filterDistrictPopupBuilder.setOnDismissListener {
                filterBarDistrictTv.isSelected = false
            }
            filterDistrictPopupBuilder.showAsDropDown(filterBarLl)
        }


        val filterAreaPopupBuilder = FilterAreaPopup.Builder(this)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // Area ranges in order, with Int.MAX_VALUE as the open upper bound. The label list
            // below has one extra entry at its front, so label position p maps to values[p - 1].
            // Choosing positions [2, 3] stores IntervalBean(30, 50) and IntervalBean(50, 100).
            val values= arrayListOf(
                    IntervalBean(0, 30),
                    IntervalBean(30, 50),
                    IntervalBean(50, 100),
                    IntervalBean(100, 300),
                    IntervalBean(300, 500),
                    IntervalBean(500, 1000),
                    IntervalBean(1000, Int.MAX_VALUE)
            )
            filterAreaPopupBuilder.setOnDismissListener {
                filterBarAreaTv.isSelected = false
            }
            filterAreaPopupBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val rapidSelDatas = arrayListOf<IntervalBean>()
                    for (position in positions) {
                        rapidSelDatas.add(values[position - 1])
                    }
                    // This replaces the whole area selection, so an empty positions list sets
                    // areas to an empty list.
                    requirementQueryDTO.areas = rapidSelDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val list = arrayListOf<FilterMore>()
            list.add(FilterMoreBody("不限"))
            list.add(FilterMoreBody("<30m\u00B2"))
            list.add(FilterMoreBody("30-50m\u00B2"))
            list.add(FilterMoreBody("50-100m\u00B2"))
            list.add(FilterMoreBody("100-300m\u00B2"))
            list.add(FilterMoreBody("300-500m\u00B2"))
            list.add(FilterMoreBody("500-1000m\u00B2"))
            list.add(FilterMoreBody(">1000m\u00B2"))
            filterAreaPopupBuilder.setList(list)
            filterAreaPopupBuilder.showAsDropDown(filterBarLl)
        }

        // A separate FilterAreaPopup builder, so the price popup keeps its own list and listener.
        val filterSumPricePopupBuilder = FilterAreaPopup.Builder(this)
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            // Same position scheme as the area filter, with bounds ten thousand times the label
            // figures. Label position 2 ("100-150万元") maps to rapidValues[1], which runs from
            // 1,000,000 to 1,500,000.
            val rapidValues= arrayListOf(
                    IntervalBean(0, 1000000),
                    IntervalBean(1000000, 1500000),
                    IntervalBean(1500000, 2000000),
                    IntervalBean(2000000, 3000000),
                    IntervalBean(3000000, 5000000),
                    IntervalBean(5000000, 10000000),
                    IntervalBean(10000000, Int.MAX_VALUE)
            )
            filterSumPricePopupBuilder.setOnDismissListener {
                filterBarSumPriceTv.isSelected = false
            }
            filterSumPricePopupBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val rapidSelDatas = arrayListOf<IntervalBean>()
                    for (position in positions) {
                        rapidSelDatas.add(rapidValues[position - 1])
                    }
                    requirementQueryDTO.totalPrices = rapidSelDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val list = arrayListOf<FilterMore>()
            list.add(FilterMoreBody("不限"))
            list.add(FilterMoreBody("<100万元"))
            list.add(FilterMoreBody("100-150万元"))
            list.add(FilterMoreBody("150-200万元"))
            list.add(FilterMoreBody("200-300万元"))
            list.add(FilterMoreBody("300-500万元"))
            list.add(FilterMoreBody("500-1000万元"))
            list.add(FilterMoreBody(">1000万元"))
            filterSumPricePopupBuilder.setList(list)
            filterSumPricePopupBuilder.showAsDropDown(filterBarLl)
        }


        //更多
        val filterMore2Popup = FilterMore2Popup(this@BuyShopSeeActivity)
        // Option data is loaded once, when the popup is built, not on each open.
        filterMore2Popup.initListData(FilterMoreContant.instance.salesMoreData)
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true
            filterMore2Popup.setOnDismissListener {
                filterBarMoreTv.isSelected = false
            }
            // selMap is keyed by option group index 0 to 4. A group missing from the map leaves
            // its earlier request value untouched.
            filterMore2Popup.mFilterView.setOnConfirmClickListener { selMap, selDatas, disSelDatas ->
                filterMore2Popup.dismiss()
                var index: Int
                index = 0
                // Group 0 is single-valued. Only the first selected string is parsed to an Int,
                // and an empty selection leaves shopType as it was.
                if (selMap.containsKey(index)) {
                    val selList = selMap[index]
                    if (selList != null && selList.isNotEmpty()) {
                        requirementQueryDTO.shopType = selList[0].toInt()
                    }
                }
                index = 1
                // Floor values are parsed to Int and back to String, which normalises them (["02",
                // "3"] becomes ["2", "3"]) and throws NumberFormatException on a non-numeric
                // entry. A group that is present but null or empty clears floors to an empty list.
                if (selMap.containsKey(index)) {
                    val strings = selMap[index]
                    val selList = arrayListOf<Int>()
                    if (strings != null) {
                        for (s in strings) {
                            selList.add(s.toInt())
                        }
                    }
                    requirementQueryDTO.floors = selList.map { it.toString() }
                }
                index = 2
                if (selMap.containsKey(index)) {
                    val strings = selMap[index]
                    val selList = arrayListOf<String>()
                    if (strings != null) {
                        for (s in strings) {
                            selList.add(s)
                        }
                    }
                    // Business types are copied as strings without parsing, and an empty group
                    // clears them.
                    requirementQueryDTO.businessTypes = selList
                }
                index = 3
                if (selMap.containsKey(index)) {
                    val strings = selMap[index]
                    val selList = arrayListOf<Int>()
                    if (strings != null) {
                        for (s in strings) {
                            selList.add(s.toInt())
                        }
                    }
                    // Delivery statuses get the same Int round trip as floors.
                    requirementQueryDTO.deliveryStatuses = selList.map { it.toString() }
                }
                index = 4
                // Group 4 works like group 0, setting hasLease from the first selected value only.
                if (selMap.containsKey(index)) {
                    val selList = selMap[index]
                    if (selList != null && selList.isNotEmpty()) {
                        requirementQueryDTO.hasLease = selList[0].toInt()
                    }
                }
                mRefreshLayout.autoRefresh()
            }
            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }

        val FilterSortPopup = FilterSortPopup(this@BuyShopSeeActivity)
        // Sort labels and the key/direction tables both come from FilterSortContant, indexed by
        // the same position.
        FilterSortPopup.setList(FilterSortContant.getSalesSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            FilterSortPopup.setOnDismissListener {
                filterBarSortTv.isSelected = false
            }
            FilterSortPopup.setOnSortConfirmListener(object : FilterSortPopup.OnSortConfirmListener {
                // Only orderBy and isAsc change here. getListData copies them into the request on
                // the refresh that follows.
                override fun onConfirmClick(popupWindow: PopupWindow?, position: Int) {
                    orderBy = FilterSortContant.getSalesSortKey(position)
                    isAsc = FilterSortContant.getSalesSortValue(position)
                    mRefreshLayout.autoRefresh()
                }
            })
            FilterSortPopup.showPopupAsDropDown(filterBarLl)
        }

    }



    override fun initData() {
        latitude = getDouble("latitude")
        longitude = getDouble("longitude")
        // Without both coordinates no initial request is made, and the list stays empty until a
        // refresh.
        if (latitude != null && longitude != null) {
            pageIndex = 1
            getListData(1)
        }
    }

    /**
     * type 1 replaces the adapter rows and ends a refresh. type 2 appends rows, ends a load-more
     * and updates the no-more-data state. Any other value sends the request but, on success,
     * changes only pageIndex.
     */
    private fun getListData(type : Int) {
        requirementQueryDTO.keyword =   searchBarEt.text.toString()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.asc = isAsc
        // orderBy is sent as a single-element list.
        requirementQueryDTO.orderBy = listOf((orderBy))
        requirementQueryDTO.latitude = latitude
        requirementQueryDTO.longitude = longitude
        EasyHttp.post(this)
                .api(requirementQueryDTO)
                .request(object : HttpCallback<HttpData<SellShopListApi.Bean?>>(this) {
                    override fun onSucceed(result: HttpData<SellShopListApi.Bean?>) {
                        val resultData = result.data
                        val rows = resultData!!.getRows()
                        if (type == 1) {
                            buyShopAdapter.clearData()
                            buyShopAdapter.setData(rows)
                            mRefreshLayout.finishRefresh()
                        }
                        if (type == 2) {
                            buyShopAdapter.addData(rows)
                            mRefreshLayout.finishLoadMore()
                            // Paging stops when the adapter row count reaches the server total.
                            // With total 25 and page size 10, the third page brings the count to
                            // 25 and sets no more data.
                            buyShopAdapter.isLastPage  =  buyShopAdapter.getCount() >= resultData.getTotal().toInt()
                            mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage)
                        }
                        // Incremented after both refresh and load-more, so after a refresh that
                        // loaded page 1, the next load-more asks for page 2.
                        pageIndex++
                    }

                    // The spinner is ended as failed. pageIndex is left unchanged, so the next
                    // attempt requests the same page again.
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

    /**
     * Opens the detail screen with the row's requirement id under "id" and its projectId under
     * "projectId".
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = buyShopAdapter.getItem(position)
        val intent = Intent(this@BuyShopSeeActivity, BuyShopDetailActivity()::class.java)
        val bundle = Bundle()
        bundle.putString("id",item.requirement.requirementId)
        bundle.putInt("projectId",item.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Paging is reset before reloading so the response replaces the list starting from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Uses pageIndex as the last successful response left it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
