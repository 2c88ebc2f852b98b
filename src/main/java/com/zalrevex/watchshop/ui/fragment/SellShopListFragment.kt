/*
 * Shows a paged list of sell-side listings with area, total-price, floor and sort filters on a
 * SmartRefreshLayout. Filter popups write their choices into the single shared requirementQueryDTO
 * and then start an auto-refresh. getListData adds paging, sort order and keyword to that same
 * object on every request, so filters chosen earlier stay in force across pages and refreshes.
 * onRefresh and refreshListData restart at page 1 and replace the list, onLoadMore appends, and
 * each successful response advances pageIndex. A response that leaves the list empty disables
 * pulling, adds a status header and loads a recommendation list in its place.
 */
package com.zalrevex.watchshop.ui.fragment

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
import com.zalrevex.watchshop.http.api.BuyRecommendShopListApi
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SellShopLatestAdapter
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own pull-to-refresh/load-more listener and as the adapter's item click listener.
 */
class SellShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {


    companion object {
        /**
         * Stores the keyword in the fragment arguments under "keyword".
         */
        fun newInstance(keyword: String): SellShopListFragment {
            return SellShopListFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                }
            }
        }
    }

    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarSumPriceTv: TextView by lazy { findViewById(R.id.filter_bar_sum_price_tv) }
    private val filterBarFloorTv: TextView by lazy { findViewById(R.id.filter_bar_floor_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private var currentAdCode = 0
    private var currentDistrict: String = ""

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: WrapRecyclerView
    /**
     * One request object reused for every list request. Filter selections set on it are never
     * cleared here, so each one applies until that filter is confirmed again.
     */
    val requirementQueryDTO: BuyShopListApi = BuyShopListApi()
    lateinit var mAdapter: SellShopLatestAdapter

    /**
     * The 1-based page number the next list request will ask for. It is reset to 1 on refresh and
     * incremented after every successful response.
     */
    internal var pageIndex: Int = 1
    private val pageSize: Int = 10
    /**
     * The status header added for an empty result, kept so it can be removed when data returns or
     * before another header is added.
     */
    private var headerView: View? = null
    private var keyword: String = ""
    /**
     * The default sort is created_time, descending because isAsc starts false. The sort popup
     * replaces both values.
     */
    internal var orderBy: String = "created_time"
    internal var isAsc: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_sell_shop_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // Built once and reused on every tap. Its dismiss and confirm listeners are reassigned on
        // each click, so each new listener captures that click's fresh values list.
        val areaPopupBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // These ranges line up with the labels below minus their leading unrestricted entry,
            // so a popup position p maps to values[p - 1].
            val values = mutableListOf<IntervalBean>()
            values.add(IntervalBean(0, 30))
            values.add(IntervalBean(30, 50))
            values.add(IntervalBean(50, 100))
            values.add(IntervalBean(100, 300))
            values.add(IntervalBean(300, 500))
            values.add(IntervalBean(500, 1000))
            values.add(IntervalBean(1000, Int.MAX_VALUE))
            areaPopupBuilder.setOnDismissListener {
                filterBarAreaTv.isSelected = false
            }
            areaPopupBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = mutableListOf<IntervalBean>()
                    positions.forEach {
                        // For example, position 1 ("<30m²") gives values[0] = 0..30, and position
                        // 7 (">1000m²") gives 1000..Int.MAX_VALUE.
                        selDatas.add(values[it - 1])
                    }
                    requirementQueryDTO.setAreas(selDatas)
                    // Refresh is switched back on first because an empty result disables it.
                    // autoRefresh then runs onRefresh, which reloads page 1 with the new areas.
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            val list = mutableListOf<FilterMore>()
            list.add(FilterMoreBody("不限"))
            list.add(FilterMoreBody("<30m²"))
            list.add(FilterMoreBody("30-50m²"))
            list.add(FilterMoreBody("50-100m²"))
            list.add(FilterMoreBody("100-300m²"))
            list.add(FilterMoreBody("300-500m²"))
            list.add(FilterMoreBody("500-1000m²"))
            list.add(FilterMoreBody(">1000m²"))
            areaPopupBuilder.setList(list)
            areaPopupBuilder.showAsDropDown(filterBarLl)
        }

        val buyPricePopupBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            val values = mutableListOf<IntervalBean>()
            // The amounts are in yuan, so 100_0000 is 1,000,000 (100万), matching the "<100万元"
            // label.
            values.add(IntervalBean(0, 100_0000)) //0-100万
            values.add(IntervalBean(100_0000, 150_0000))
            values.add(IntervalBean(150_0000, 200_0000))
            values.add(IntervalBean(200_0000, 300_0000))
            values.add(IntervalBean(300_0000, 500_0000))
            values.add(IntervalBean(500_0000, 1000_0000))
            values.add(IntervalBean(1000_0000, Int.MAX_VALUE))
            buyPricePopupBuilder.setOnDismissListener {
                filterBarSumPriceTv.isSelected = false
            }
            buyPricePopupBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = mutableListOf<IntervalBean>()
                    positions.forEach {
                        // For example, position 3 ("150-200万元") gives values[2] =
                        // 1,500,000..2,000,000.
                        selDatas.add(values[it - 1])
                    }
                    requirementQueryDTO.setTotalPrices(selDatas)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            val listPrice = mutableListOf<FilterMore>()
            listPrice.add(FilterMoreBody("不限"))
            listPrice.add(FilterMoreBody("<100万元"))
            listPrice.add(FilterMoreBody("100-150万元"))
            listPrice.add(FilterMoreBody("150-200万元"))
            listPrice.add(FilterMoreBody("200-300万元"))
            listPrice.add(FilterMoreBody("300-500万元"))
            listPrice.add(FilterMoreBody("500-1000万元"))
            listPrice.add(FilterMoreBody(">1000万元"))
            buyPricePopupBuilder.setList(listPrice)
            buyPricePopupBuilder.showAsDropDown(filterBarLl)
        }

        val floorPopupBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true
            floorPopupBuilder.setOnDismissListener {
                filterBarFloorTv.isSelected = false
            }
            // Floor values are kept as strings and parsed to ints on confirm
            val values = mutableListOf<FilterMore>()
            // The listener is registered before values is filled. That works because the same
            // click fills the list before the popup is shown, so it is complete by the time
            // confirm can fire.
            floorPopupBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = mutableListOf<Int>()
                    positions.forEach {
                        // Unlike the area and price filters, positions index values directly,
                        // because values is itself the displayed list and includes the
                        // unrestricted entry at position 0.
                        val item = values[it] as FilterMoreBody
                        // The unrestricted entry has a blank value and is skipped. Choosing
                        // positions 1 and 3, for example, sends floors [1, 3].
                        if (!item.value.isNullOrBlank()) {
                            selDatas.add(item.value!!.toInt())
                        }
                    }
                    requirementQueryDTO.setFloors(selDatas)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            // A new list is built on every click, so entries are not duplicated across repeated
            // openings.
            values.add(FilterMoreBody("不限", ""))
            values.add(FilterMoreBody("一层", "1"))
            values.add(FilterMoreBody("二层", "2"))
            values.add(FilterMoreBody("三层及以上", "3"))
            values.add(FilterMoreBody("多层(复式)", "1000"))
            values.add(FilterMoreBody("负一层及以下", "-1"))
            floorPopupBuilder.setList(values)
            floorPopupBuilder.showAsDropDown(filterBarLl)
        }

        val filterSortPopup = FilterSortPopup(requireContext())
        // The sort entries are set once. Only the listeners are reattached on each click.
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener {
                filterBarSortTv.isSelected = false
            }
            filterSortPopup.setOnSortConfirmListener(object : FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(popupWindow: PopupWindow?, position: Int) {
                    // Stored on the fragment rather than the request. getListData copies them into
                    // requirementQueryDTO when the auto-refresh below runs.
                    this@SellShopListFragment.orderBy =
                        FilterSortContant.getSalesSortKey(position)
                    this@SellShopListFragment.isAsc =
                        FilterSortContant.getSalesSortValue(position)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }
        mAdapter = SellShopLatestAdapter(requireContext())
        mAdapter.setOnItemClickListener(this)
        // A grid with a span count of 1 lays the items out as a single-column list.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The custom divider is applied only when the drawable resolves; otherwise the decoration
        // keeps its default drawable.
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.line_divider
        )?.let {
            dividerItemDecoration.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        mRecyclerView.adapter = mAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
    }

    /**
     * Records the keyword and loads page 1 directly, without the pull-down refresh animation. The
     * keyword is sent with every later page and refresh too.
     */
    fun refreshListData(keyword: String) {
        this.keyword = keyword
        pageIndex = 1
        getListData(1)
    }


    fun getHeaderView(): View? {
        return headerView
    }

    fun setHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    /**
     * A type of 1 replaces the list (refresh) and a type of 2 appends to it (load more). Any other
     * value only advances the page and runs the empty check.
     */
    private fun getListData(type: Int) {
        // These fields are rewritten on every call, while the filter fields set by the popups are
        // left as they are.
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        requirementQueryDTO.setKeyword(keyword)
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<BuyShopListApi.Bean>>(this@SellShopListFragment) {
                override fun onSucceed(result: HttpData<BuyShopListApi.Bean>) {
                    val pageInfo = result.getData()
                    val list = pageInfo.getRows()
                    if (type == 1) {
                        mAdapter.clearData()
                        mAdapter.setData(list)
                        mRefreshLayout.finishRefresh()
                        // a first page turns pulling back on after an earlier empty result
                        mRefreshLayout.setEnableRefresh(true)
                        mRefreshLayout.setEnableLoadMore(true)
                    }
                    if (type == 2) {
                        mAdapter.addData(list)
                        mRefreshLayout.finishLoadMore()
                        //是否查询到最后一页
                        val sum: Int = mAdapter.getCount()
                        // For example, with a total of 23 and pages of 10, the third load brings
                        // the count to 23, so the list is marked as the last page and load more
                        // stops.
                        mAdapter.setLastPage(sum >= pageInfo.getTotal())
                        mRefreshLayout.setNoMoreData(mAdapter.isLastPage())
                    }
                    // This runs for refreshes as well, so after page 1 arrives the next load more
                    // requests page 2.
                    pageIndex++
                    if (mAdapter.getCount() <= 0) {
                        // Both gestures are turned off for an empty list. A later page-1 success
                        // re-enables them before this check, and the filter confirms re-enable
                        // refresh before auto-refreshing.
                        mRefreshLayout.setEnableRefresh(false)
                        mRefreshLayout.setEnableLoadMore(false)
                        // Any earlier header is removed first, so at most one status header is
                        // attached.
                        if (getHeaderView() != null) {
                            mRecyclerView.removeHeaderView(getHeaderView())
                        }
                        setHeaderView(mRecyclerView.addHeaderView(R.layout.item_status_header))
                        getRecommendListData()
                    } else if (getHeaderView() != null) {
                        mRecyclerView.removeHeaderView(getHeaderView())
                        setHeaderView(null)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed request ends the matching animation as unsuccessful. pageIndex is
                    // not advanced, so retrying asks for the same page.
                    if (type == 1) {
                        mRefreshLayout.finishRefresh(false)
                    } else {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }

    /**
     * Recommendations replace the adapter contents but leave pageIndex and last-page state
     * unchanged. Nothing is done here if this request fails.
     */
    internal fun getRecommendListData() {
        EasyHttp.get(this)
            .api(BuyRecommendShopListApi())
            .request(object : HttpCallback<HttpData<List<BuyShopListApi.Bean.RowsDTO>>>(
                this@SellShopListFragment
            ) {
                override fun onSucceed(result: HttpData<List<BuyShopListApi.Bean.RowsDTO>>) {
                    val list = result.getData()
                    mAdapter.clearData()
                    mAdapter.setData(list)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The clicked row's requirementId is passed as "id", together with the sell top type, to
        // open its detail screen.
        val bean = mAdapter.getItem(position)
        val intent = Intent(context, RequirementDetailActivity()::class.java)
        val bundle = Bundle()
        bundle.putString("id", bean.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarts paging so the request fetches the first page and its rows replace the list.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the page pageIndex points to and appends its rows.
        getListData(2)
    }
}
