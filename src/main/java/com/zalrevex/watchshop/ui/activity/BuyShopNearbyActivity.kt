/*
 * Shows a searchable, filterable and paged list of shops for one project and opens a detail screen
 * when a row is tapped. initView wires the search box, the area, total price, more and sort popups
 * to the list. Each popup's confirm step writes its criteria into the shared requirementQueryDTO,
 * or into orderBy and isAsc, and then calls autoRefresh, which reaches onRefresh and
 * getListData(1). getListData copies the keyword, paging, sort and project id into that same
 * request object before posting it, so chosen filters carry over to later requests until they are
 * overwritten. pageIndex is also shared: it is reset to 1 before a refresh and advanced after each
 * successful response, so load-more asks for the following page.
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
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.util.Arrays

class BuyShopNearbyActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    /**
     * Assigned in initView, which must run before any search, popup or list callback calls
     * autoRefresh on it.
     */
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var buyShopAdapter: LookBuyShopListAdapter
    /**
     * These lazy views are looked up on first access, so they need the layout from getLayoutId to
     * be in place already.
     */
    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }
    private val filterBarLl by lazy { findViewById<LinearLayout>(R.id.filter_bar_ll) }//筛选栏
    private val filterBarAreaTv by lazy { findViewById<TextView>(R.id.filter_bar_area_tv) }//区域
    private val filterBarSumPriceTv by lazy { findViewById<TextView>(R.id.filter_bar_sum_price_tv) }//总价
    private val filterBarMoreTv by lazy { findViewById<TextView>(R.id.filter_bar_more_tv) }//更多
    private val filterBarSortTv by lazy { findViewById<TextView>(R.id.filter_bar_sort_tv) }//排序

    /**
     * A single request object is reused for every query, so filter fields set by the popups stay
     * in effect across refreshes and page loads.
     */
    var requirementQueryDTO: SellShopListApi = SellShopListApi()
    /**
     * With isAsc false and orderBy "created_time", the first query asks for newest-first ordering
     * until a sort option replaces both.
     */
    private var isAsc = false
    var projectName = ""
    /**
     * A value of 0 keeps the project filter out of the request, because getListData only sets
     * projectIds when this is positive.
     */
    var projectId = 0
    /**
     * This is the page the next request will fetch. It is set to 1 before a refresh and increased
     * by one after each successful response.
     */
    var pageIndex = 1//当前页
    private var pageSize = 10//每页个数
    private var orderBy = "created_time"//默认时间 排序


    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_nearby
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        // Any editor action in the search box starts a refresh. Returning true consumes the event,
        // and the keyword is read later inside getListData.
        searchBarEt.setOnEditorActionListener { _, _, _ ->
            mRefreshLayout.autoRefresh()
            return@setOnEditorActionListener true
        }

        buyShopAdapter = LookBuyShopListAdapter(this)
        buyShopAdapter.setOnItemClickListener(this)
        val divider =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        // If the divider drawable cannot be loaded, the decoration keeps its default drawable.
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = buyShopAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // The builder is created once and reused, while the listeners are set again on every click
        // so each confirm uses that click's value list.
        val areaBuilder = FilterAreaPopup.Builder(this)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // The popup rows carry a leading "不限" entry, so row n maps to areaValues[n - 1]; for
            // example, position 3 selects 50..100, shown as "50-100m²".
            val areaValues = ArrayList<IntervalBean>()
            areaValues.add(IntervalBean(min = 0, max = 30))
            areaValues.add(IntervalBean(min = 30, max = 50))
            areaValues.add(IntervalBean(min = 50, max = 100))
            areaValues.add(IntervalBean(min = 100, max = 300))
            areaValues.add(IntervalBean(min = 300, max = 500))
            areaValues.add(IntervalBean(min = 500, max = 1000))
            // Int.MAX_VALUE stands for an open upper bound on the last range.
            areaValues.add(IntervalBean(min = 1000, max = Int.MAX_VALUE))

            areaBuilder.setOnDismissListener { filterBarAreaTv.isSelected = false }
            areaBuilder.setOnAreaConfirmListener(object :
                FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<IntervalBean>()
                    positions.forEach {
                        selDatas.add(areaValues[it - 1])
                    }
                    // This replaces any earlier area selection. If no positions are confirmed, it
                    // sets an empty list.
                    requirementQueryDTO.areas = selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val areas = ArrayList<FilterMore>()
            areas.add(FilterMoreBody("不限"))
            areas.add(FilterMoreBody("<30m²"))
            areas.add(FilterMoreBody("30-50m²"))
            areas.add(FilterMoreBody("50-100m²"))
            areas.add(FilterMoreBody("100-300m²"))
            areas.add(FilterMoreBody("300-500m²"))
            areas.add(FilterMoreBody("500-1000m²"))
            areas.add(FilterMoreBody(">1000m²"))
            areaBuilder.setList(areas)
            areaBuilder.showAsDropDown(filterBarLl)
        }

        val sumPriceBuilder = FilterAreaPopup.Builder(this)
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            val sumPriceValues = ArrayList<IntervalBean>()
            // Amounts are the labels in 万元 multiplied by 10,000; for example, "100-150万元" becomes
            // 1000000..1500000.
            sumPriceValues.add(IntervalBean(min = 0, max = 1000000))
            sumPriceValues.add(IntervalBean(min = 1000000, max = 1500000))
            sumPriceValues.add(IntervalBean(min = 1500000, max = 2000000))
            sumPriceValues.add(IntervalBean(min = 2000000, max = 3000000))
            sumPriceValues.add(IntervalBean(min = 3000000, max = 5000000))
            sumPriceValues.add(IntervalBean(min = 5000000, max = 10000000))
            sumPriceValues.add(IntervalBean(min = 10000000, max = Int.MAX_VALUE))

            sumPriceBuilder.setOnDismissListener { filterBarSumPriceTv.isSelected = false }
            sumPriceBuilder.setOnAreaConfirmListener(object :
                FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<IntervalBean>()
                    positions.forEach {
                        // This uses the same one-based offset as the area popup: position 1 gives
                        // 0..1000000.
                        selDatas.add(sumPriceValues[it - 1])
                    }
                    requirementQueryDTO.totalPrices = selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val sumPrices = ArrayList<FilterMore>()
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

        // The popup is built once with salesMoreData. Its confirm callback returns the selected
        // ids grouped by section index 0 to 4.
        val filterMore2Popup = FilterMore2Popup(this)
        filterMore2Popup.initListData(FilterMoreContant.instance.salesMoreData)
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true
            filterMore2Popup.setOnDismissListener { filterBarMoreTv.isSelected = false }
            filterMore2Popup.mFilterView
                .setOnConfirmClickListener { dataMap: MutableMap<Int, MutableList<String>>, textList: MutableList<String>, ids: MutableList<String> ->
                    filterMore2Popup.dismiss()
                    //商铺类型
                    if (dataMap.containsKey(0)) {
                        // Only the first selected id is used for the shop type. A non-numeric id
                        // makes toInt throw NumberFormatException.
                        val list = dataMap[0]
                        if (!list.isNullOrEmpty()) {
                            val shopId = list[0]
                            requirementQueryDTO.shopType = shopId.toInt()
                        }
                    }
                    //所在楼层
                    if (dataMap.containsKey(1)) {
                        // Parsing to Int and then back to String normalises each id, so "07" is
                        // sent as "7", and a non-numeric id throws.
                        val list = ArrayList<Int>()
                        dataMap[1]?.forEach { floor ->
                            list.add(floor.toInt())
                        }
                        requirementQueryDTO.floors = list.map { it.toString() }
                    }
                    //业态
                    if (dataMap.containsKey(2)) {
                        // Business type ids are copied as they are, without conversion.
                        val list = ArrayList<String>()
                        dataMap[2]?.forEach { floor ->
                            list.add(floor)
                        }
                        requirementQueryDTO.businessTypes = list
                    }
                    //交房状态
                    if (dataMap.containsKey(3)) {
                        val list = ArrayList<Int>()
                        dataMap[3]?.forEach { floor ->
                            list.add(floor.toInt())
                        }
                        requirementQueryDTO.deliveryStatuses = list.map { it.toString() }
                    }
                    //有无租约
                    if (dataMap.containsKey(4)) {
                        // Only the first selection counts for the lease flag, and it is parsed as
                        // an Int. A section missing from dataMap leaves that field's earlier value
                        // in the request.
                        val list = dataMap[4]
                        if (!list.isNullOrEmpty()) {
                            val hasLease = list[0]
                            requirementQueryDTO.hasLease = hasLease.toInt()
                        }
                    }
                    mRefreshLayout.autoRefresh()
                }
            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }


        // The sort list is loaded once, and the chosen position is turned into both a sort key and
        // a direction.
        val filterSortPopup = FilterSortPopup(this)
        filterSortPopup.setList(FilterSortContant.getSalesSortList())//初始化列表
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener { filterBarSortTv.isSelected = false }
            filterSortPopup.setOnSortConfirmListener { _, position ->
                orderBy = FilterSortContant.getSalesSortKey(position)
                isAsc = FilterSortContant.getSalesSortValue(position)
                mRefreshLayout.autoRefresh()
            }
            filterSortPopup.showPopupAsDropDown(filterBarLl, filterBarSortTv)
        }
    }


    override fun initData() {
        projectName = getString("projectName")
        projectId = getInt("projectId")
        // The first page is loaded here directly through getListData(1), without the autoRefresh
        // animation.
        setTitle(projectName)
        pageIndex = 1//当前页
        getListData(1)
    }


    /**
     * type 1:刷新，2：加载更多
     */
    private fun getListData(type: Int) {
        // An empty search box sets keyword to null, so an earlier search term is not sent again.
        if (searchBarEt.length() > 0) {
            requirementQueryDTO.keyword = searchBarEt.text.toString()
        } else {
            requirementQueryDTO.keyword = null
        }
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.asc = isAsc
        // The server takes a list of sort keys, and this always sends exactly one.
        requirementQueryDTO.orderBy = listOf(orderBy)
        // projectIds is written only when projectId is positive. Otherwise it stays at whatever
        // value the request object already holds.
        if (projectId > 0) {
            requirementQueryDTO.setProjectIds(Arrays.asList(projectId))
        }
        // The request is posted using the same shared object, and the callback receives the rows
        // and the total count.
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object :
                HttpCallback<HttpData<SellShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    // Type 1 replaces the list and only ends the refresh, while type 2 appends the
                    // rows and checks whether everything has been loaded.
                    result.data.rows.let {
                        if (type == 1) {
                            buyShopAdapter.clearData()
                            buyShopAdapter.setData(it)
                            mRefreshLayout.finishRefresh()//结束刷新
                        }
                        if (type == 2) {
                            buyShopAdapter.addData(it)
                            mRefreshLayout.finishLoadMore()//结束加载更多
                            // For example, with total 23 and pageSize 10, the count after loading
                            // more is 20, which is still below 23. One more page brings the count
                            // to 23, so isLastPage becomes true and loading more is switched off.
                            buyShopAdapter.isLastPage = (buyShopAdapter.count >= result.data.total)
                            //是否全部加载完毕
                            mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage)
                        }
                        // The page is advanced only on success, so after a failure the next
                        // load-more asks for the same page again.
                        pageIndex += 1
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Passing false tells the refresh layout that the operation failed. The page
                    // index is left unchanged.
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
     * 模拟数据
     */
    private fun analogData(): List<String> {
        // Builds three placeholder strings numbered from the adapter's current count; for example,
        // a count of 5 gives entries 5, 6 and 7.
        val data: MutableList<String> = ArrayList()
        run {
            var i: Int = buyShopAdapter.count
            val len: Int = buyShopAdapter.count + 3
            while (i < len) {
                data.add("我是第" + i + "条目")
                i++
            }
        }
        return data
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The tapped row supplies the requirement id and the project id, which are handed to the
        // detail screen as extras.
        val item = buyShopAdapter.getItem(position)
        val intent = Intent(this, BuyShopDetailActivity().javaClass)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        // projectId is converted to Int before it is passed, because the detail screen reads it as
        // an Int extra.
        bundle.putInt("projectId", item.projectId.toInt())
        intent.putExtras(bundle)
        startActivity(intent)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // pageIndex is reset before the request so that the response replaces the list starting
        // from page 1.
        pageIndex = 1//当前页
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This uses the current pageIndex, which the last successful response already advanced to
        // the next page.
        getListData(2)
    }


}
