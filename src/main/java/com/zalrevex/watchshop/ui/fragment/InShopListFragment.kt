/*
 * Shows a paged, filterable list of in-shop entries with pull-to-refresh and load-more. When a
 * search comes back empty it shows a recommended list instead. A keyword from the fragment
 * arguments starts the first load. Four drop-down filters (area, management format, floor and
 * sort) write their choices into one shared InShopListApi query and then start a refresh. Every
 * request copies the page, page size, sort and keyword into that same query before posting it, so
 * filters chosen earlier still apply to later pages. The success callback either replaces or
 * appends rows, depending on the request type, and then advances the page counter.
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
import com.zalrevex.watchshop.http.api.InRecommendShopListApi
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.RequirementDetailActivity
import com.zalrevex.watchshop.ui.adapter.InShopLatestAdapter
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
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
 * Acts as its own refresh/load-more listener and item-click listener. initView must run before
 * initData, because the loading code uses the refresh layout, recycler view and adapter that
 * initView assigns.
 */
class InShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    companion object {
        /**
         * Stores the search keyword under "keyword"; initData reads it back and uses an empty
         * string when it is absent.
         */
        fun newInstance(keyword: String): InShopListFragment = InShopListFragment().apply {
            arguments = Bundle().apply {
                putString("keyword", keyword)
            }
        }

    }

    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarManagementFormatTv: TextView by lazy { findViewById(R.id.filter_bar_management_format_tv) }
    private val filterBarFloorTv: TextView by lazy { findViewById(R.id.filter_bar_floor_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: WrapRecyclerView
    lateinit var shopListAdapter: InShopLatestAdapter
    /**
     * Holds every filter set through the popups for the life of the fragment. A later refresh or
     * page load keeps earlier filters unless a popup overwrites them.
     */
    var requirementQueryDTO = InShopListApi()

    var headerView: View? = null

    /**
     * Always holds the page the next request will ask for. It is reset to 1 before a refresh and
     * incremented after each successful response.
     */
    var pageIndex = 1
    /**
     * The default sort is by "created_time" in descending order, because isAsc starts false. The
     * sort popup replaces both values.
     */
    var orderBy = "created_time"
    private val PAGE_SIZE = 10
    var isAsc = false
    private var keyword = ""
    private var currentAdCode = 0
    private var currentDistrict = ""

    override fun getLayoutId(): Int = R.layout.fragment_in_shop_list

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // The builder is created once and reused on every click. Each click sets its listeners and
        // list again, so the confirm callback uses the lists built on that click.
        val areaBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            val areaValues = ArrayList<IntervalBean>()
            // These intervals line up with the area labels below, shifted by one, because the
            // labels start with an extra "不限" entry.
            areaValues.add(IntervalBean(0,30))
            areaValues.add(IntervalBean(30,50))
            areaValues.add(IntervalBean(50,100))
            areaValues.add(IntervalBean(100,300))
            areaValues.add(IntervalBean(300,500))
            areaValues.add(IntervalBean(500,1000))
            areaValues.add(IntervalBean(1000, Int.MAX_VALUE))
            areaBuilder.setOnDismissListener {
                filterBarAreaTv.isSelected = false
            }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<IntervalBean>()
                    // the first list entry is "不限", which has no interval value
                    for(index in positions){
                        // Maps a popup position to its interval. For example, position 1 ("<30m²")
                        // reads areaValues[0], which is IntervalBean(0, 30).
                        val item = areaValues[index-1]
                        selDatas.add(item)
                    }
                    requirementQueryDTO.setAreas(selDatas)
                    // Refresh is re-enabled before autoRefresh, because an empty result disables
                    // refreshing in getListData.
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }

            })
            var areas = ArrayList<FilterMore>()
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
        val mangerBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarManagementFormatTv.setOnClickListener {
            filterBarManagementFormatTv.isSelected = true
            var mangers = ArrayList<FilterMore>()
            val managementformatList = listOf("不限","餐饮美食","美容美发","休闲娱乐","百货超市","生活服务","电器通讯","汽修美容","医疗器械","家具建材","教育培训","酒店宾馆","其他")
            val managementformatValueList = listOf("餐饮美食","美容美发","休闲娱乐","百货超市","生活服务","电器通讯","汽修美容","医疗器械","家具建材","教育培训","酒店宾馆","其他")
            managementformatList.forEach {
                // Each entry uses its label as its value. The confirm handler reads from the value
                // list instead, which has no "不限" entry.
                mangers.add(FilterMoreBody(it, value = it))
            }
            mangerBuilder.setOnDismissListener {
                filterBarManagementFormatTv.isSelected = false
            }
            mangerBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<String>()
                    for(index in positions){
                        // Position 1 ("餐饮美食") reads managementformatValueList[0], which is the
                        // same string.
                        val item = managementformatValueList[index-1]
                        selDatas.add(item)
                    }
                    requirementQueryDTO.setManagementFormats(selDatas)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }

            })
            mangerBuilder.setList(mangers)
            mangerBuilder.showAsDropDown(filterBarLl)
        }
        val floorBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true
            floorBuilder.setOnDismissListener {
                filterBarFloorTv.isSelected = false
            }
            var floors = ArrayList<FilterMore>()
            floorBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    var selDatas = ArrayList<Int>()
                    for(index in positions){
                        // Unlike the other two filters, this one indexes the full floor list
                        // directly. It drops the "不限" entry because that entry's value is blank.
                        val item = floors[index] as FilterMoreBody
                        val floor = item.value
                        if(floor.isNullOrBlank()){
                            continue
                        }
                        // The value strings become ints. For example, "三层及以上" sends 3, "多层(复式)"
                        // sends 1000 and "负一层及以下" sends -1.
                        selDatas.add(item.value!!.toInt())
                    }
                    requirementQueryDTO.setFloors(selDatas)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }

            })
            floors.add(FilterMoreBody("不限",""))
            floors.add(FilterMoreBody("一层", "1"))
            floors.add(FilterMoreBody("二层", "2"))
            floors.add(FilterMoreBody("三层及以上", "3"))
            floors.add(FilterMoreBody("多层(复式)", "1000"))
            floors.add(FilterMoreBody("负一层及以下", "-1"))
            floorBuilder.setList(floors)
            floorBuilder.showAsDropDown(filterBarLl)
        }
        val filterSortPopup = FilterSortPopup(requireContext())
        // The sort list is set only once. The confirm listener and dismiss listener are set again
        // on each click.
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener {
                filterBarSortTv.isSelected = false
            }
            filterSortPopup.setOnSortConfirmListener(object : FilterSortPopup.OnSortConfirmListener{
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    // The sort key and direction for the chosen position come from
                    // FilterSortContant. They are applied on the next request, which autoRefresh
                    // starts.
                    orderBy = FilterSortContant.getLeaseSortKey(position)
                    isAsc = FilterSortContant.getLeaseSortValue(position)
                    mRefreshLayout.setEnableRefresh(true)
                    mRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }
        shopListAdapter = InShopLatestAdapter(requireContext())
        shopListAdapter.setOnItemClickListener(this)
        // A one-column grid lays the rows out as a single vertical list, with a drawable divider
        // between them.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        val divider =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)?.let {
            divider.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = shopListAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        refreshListData(arguments?.getString("keyword") ?: "")
    }

    /**
     * Sets a new keyword and reloads from the first page, replacing the current rows.
     */
    fun refreshListData(keyword: String) {
        this.keyword = keyword
        pageIndex = 1
        getListData(1)
    }

    /**
     * Type 1 replaces the adapter contents and ends the refresh animation. Type 2 appends rows and
     * ends the load-more animation. Paging, sort and keyword are written into the shared query
     * right before posting, so they always reflect the current fields.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(PAGE_SIZE)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        requirementQueryDTO.setKeyword(keyword)
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<InShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<InShopListApi.Bean>) {
                    val resultData = result.data
                    val rows = resultData.rows
                    if (type == 1) {
                        shopListAdapter.clearData()
                        shopListAdapter.setData(rows)
                        mRefreshLayout.finishRefresh()
                        // the page shown is the first, also when two first-page loads overlap
                        // (the search results ask for one when this page is first shown)
                        pageIndex = 1
                    }
                    if (type == 2) {
                        shopListAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()
                        // The last page is detected only when appending. For example, with a total
                        // of 23 and a page size of 10, the count reaches 23 after the third page,
                        // and load-more then reports no more data.
                        shopListAdapter.setLastPage(shopListAdapter.count >= resultData.total.toInt())
                        mRefreshLayout.setNoMoreData(shopListAdapter.isLastPage)
                    }
                    // After page 1 succeeds the counter becomes 2, so the next load-more asks for
                    // page 2.
                    pageIndex++
                    if(shopListAdapter.count <=0 ){
                        // With no rows, both gestures are turned off. A status header is shown,
                        // and any previous header is removed first so headers do not stack. The
                        // recommended list then fills the adapter.
                        mRefreshLayout.setEnableRefresh(false)
                        mRefreshLayout.setEnableLoadMore(false)
                        if(headerView != null){
                            mRecyclerView.removeHeaderView(headerView)
                        }
                        headerView = mRecyclerView.addHeaderView(R.layout.item_status_header)
                       getRecommendListData()
                    } else {
                        // When rows exist, both gestures are turned back on and the empty-state
                        // header is removed.
                        mRefreshLayout.setEnableRefresh(true)
                        mRefreshLayout.setEnableLoadMore(true)
                        if(headerView != null){
                            mRecyclerView.removeHeaderView(headerView)
                            headerView = null
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // Both animations are ended whatever the request type, so neither stays
                    // spinning after an error.
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * Replaces the adapter contents with the recommended rows. Refresh and load-more stay disabled
     * until a filter confirm enables refresh again.
     */
    fun getRecommendListData(){
        EasyHttp.get(this).api(InRecommendShopListApi())
            .request(object : HttpCallback<HttpData<MutableList<InShopListApi.Bean.RowsDTO>>>(this) {
                override fun onSucceed(result: HttpData<MutableList<InShopListApi.Bean.RowsDTO>>) {
                    val resultData = result.data
                    shopListAdapter.clearData()
                    shopListAdapter.setData(resultData)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The clicked row's requirement id and the IN_TOP_TYPE marker are passed to the detail
        // screen as extras.
        val item = shopListAdapter.getItem(position)
        val intent = Intent(context, RequirementDetailActivity() :: class.java)
        val bundle = Bundle().apply {
            putString("id", item.requirement.requirementId)
            putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is reset to 1 before the request, so a pull-to-refresh always reloads from the
        // first page with the current filters.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Uses the pageIndex left by the last success, which is already one past the page
        // currently shown.
        getListData(2)
    }
}
