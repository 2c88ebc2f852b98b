/*
 * Shows a paged list of shops fetched by POSTing one reused OutShopListApi query object, with four
 * drop-down filters (area, floor, more, sort) above it. Each filter writes its choice into that
 * query object or into the sort fields, re-enables refresh and starts a refresh. The refresh calls
 * getListData again, which copies paging, sort, keyword and project into the query before sending
 * it. A successful response either replaces the list or appends to it, moves pageIndex forward and
 * updates the host tab count. An empty result swaps in a status header and a recommended list.
 */
package com.zalrevex.watchshop.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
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
import com.zalrevex.watchshop.http.api.OutRecommendShopListApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.BuyTipResultActivity
import com.zalrevex.watchshop.ui.activity.OutShopDetailActivity
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterMore2Popup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class OutShopListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    /**
     * The filter bar row is the anchor every popup drops down from; the four text views below it
     * show a selected state only while their popup is open.
     */
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }
    private val filterBarAreaTv: TextView by lazy { findViewById(R.id.filter_bar_area_tv) }
    private val filterBarFloorTv: TextView by lazy { findViewById(R.id.filter_bar_floor_tv) }
    private val filterBarMoreTv: TextView by lazy { findViewById(R.id.filter_bar_more_tv) }
    private val filterBarSortTv: TextView by lazy { findViewById(R.id.filter_bar_sort_tv) }
    internal lateinit var mOutRefreshLayout: SmartRefreshLayout
    internal lateinit var mOutRecyclerView: WrapRecyclerView
    /**
     * Kept for the fragment's whole life, so a filter set earlier stays in later requests until a
     * later confirm for that same filter overwrites it.
     */
    internal var requirementQueryDTO = OutShopListApi()
    internal lateinit var outShopListAdapter: LookOutShopListAdapter
    /**
     * The page the next request asks for; a refresh resets it to 1 and every successful response
     * adds one.
     */
    internal var pageIndex = 1
    private var pageSize = 10
    /**
     * Read again from the arguments on every request rather than kept from initData.
     */
    private var projectId = 0
    /**
     * The status header shown above the list when a result is empty; null while none is attached.
     */
    var headerView: View? = null
    private var keyword = ""
    /**
     * Not sent as set; getListData copies these two into the query on each request, so changing
     * them only takes effect on the next refresh.
     */
    internal var isAsc = false
    internal var orderBy = "created_time"

    override fun initView() {
        mOutRefreshLayout = findViewById(R.id.out_rl_refresh)
        mOutRecyclerView = findViewById(R.id.out_rv_list)

        // Built once and reused on every tap; the click handler replaces its listeners and list
        // each time, so only the latest confirm listener is active.
        val areaBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // Interval i here matches label i+1 in the areas list below, because the labels start
            // with an extra "no limit" entry.
            val areaValues = ArrayList<IntervalBean>()
            areaValues.add(IntervalBean(0, 30))
            areaValues.add(IntervalBean(30, 50))
            areaValues.add(IntervalBean(50, 100))
            areaValues.add(IntervalBean(100, 300))
            areaValues.add(IntervalBean(300, 500))
            areaValues.add(IntervalBean(500, 1000))
            areaValues.add(IntervalBean(1000, Int.MAX_VALUE))
            areaBuilder.setOnDismissListener { filterBarAreaTv.isSelected = false }
            areaBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<IntervalBean>()
                    // Positions are shifted down by one to skip the leading label, e.g. position 3
                    // (the 50-100 label) picks areaValues[2] = IntervalBean(50, 100).
                    for (pos in positions) {
                        selDatas.add(areaValues[pos - 1])
                    }
                    requirementQueryDTO.areas = selDatas
                    // Refresh may have been switched off by the empty-result path in getListData,
                    // so it is switched back on before autoRefresh, whose onRefresh resets to page
                    // 1 and reloads.
                    mOutRefreshLayout.setEnableRefresh(true)
                    mOutRefreshLayout.autoRefresh()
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
        val floorBuilder = FilterAreaPopup.Builder(requireContext())
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true
            floorBuilder.setOnDismissListener { filterBarFloorTv.isSelected = false }
            val floors = ArrayList<FilterMore>()
            // The listener closes over the floors list, which is filled just below and before the
            // popup is shown, so it is complete by the time a confirm can happen.
            floorBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas = ArrayList<Int>()
                    // Unlike the area filter, positions index the label list directly; the first
                    // entry has a blank value and is skipped, so positions [1, 4] give floors "1"
                    // and "1000".
                    for (pos in positions) {
                        val filterMoreBody =
                            floors[pos] as FilterMoreBody
                        if (!filterMoreBody.value.isNullOrBlank()) {
                            selDatas.add(filterMoreBody.value!!.toInt())
                        }
                    }
                    // Values pass through toInt and back to strings, so a non-numeric value would
                    // throw here; choosing only the first entry sends an empty list.
                    requirementQueryDTO.floors = selDatas.map { it.toString() }
                    mOutRefreshLayout.setEnableRefresh(true)
                    mOutRefreshLayout.autoRefresh()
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

        val filterMore2Popup = FilterMore2Popup(requireContext())
        // The option data is loaded into the popup once, when the view is set up, not on each tap.
        filterMore2Popup.initListData(FilterMoreContant.instance.leaseMoreData)
        filterBarMoreTv.setOnClickListener {
            filterBarMoreTv.isSelected = true
            filterMore2Popup.setOnDismissListener { filterBarMoreTv.isSelected = false }
            // dataMap is keyed by filter group 0 to 5; a group missing from the map leaves the
            // earlier value of that field on the query unchanged.
            filterMore2Popup.mFilterView.setOnConfirmClickListener { dataMap, text, postions ->

                filterMore2Popup.dismiss()

                if (dataMap.containsKey(0)) {
                    val selList = ArrayList<String>()
                    dataMap[0]?.let {
                        for (filterSubBean in it) {
                            selList.add(filterSubBean)
                        }
                    }
                    requirementQueryDTO.businessTypes = selList//经营类型
                }

                if (dataMap.containsKey(1)) {
                    val selList = ArrayList<IntervalBean>()
                    dataMap[1]?.let {
                        for (it2 in it) {
                            // Each entry is read as "min-max", e.g. "1000-3000" becomes
                            // IntervalBean(1000, 3000); an entry without a dash or with
                            // non-numeric parts throws.
                            val items = it2.split("-")
                            val bean = IntervalBean(items[0].toInt(), items[1].toInt())
                            selList.add(bean)
                        }
                    }
                    requirementQueryDTO.monthlyRents = selList//租金
                }

                if (dataMap.containsKey(2)) {
                    val selList = ArrayList<String>()
                    dataMap[2]?.let {
                        for (it2 in it) {
                            selList.add(it2)
                        }
                    }
                    requirementQueryDTO.sources = selList
                }

                if (dataMap.containsKey(3)) {
                    val selList = ArrayList<Int>()
                    dataMap[3]?.let {
                        for (it2 in it) {
                            // Group 3 entries must be numeric strings, since each is parsed with
                            // toInt.
                            selList.add(it2.toInt())
                        }
                    }
                    requirementQueryDTO.leaseTypes = selList//意向
                }

                if (dataMap.containsKey(4)) {
                    val selList = ArrayList<String>()
                    dataMap[4]?.let {
                        for (it2 in it) {
                            selList.add(it2)
                        }
                    }
                    requirementQueryDTO.tags = selList//标签
                }

                if (dataMap.containsKey(5)) {
                    val selList = ArrayList<String>()
                    dataMap[5]?.let {
                        for (it2 in it) {
                            selList.add(it2)
                        }
                    }
                    // A fresh object replaces any earlier one, so only the flags chosen in this
                    // confirm are set to 1; strings that match no branch are ignored.
                    val propertyManagement = ProjectPropertyApi.Bean.RowDTO()
                    for (it3 in selList) {
                        when (it3) {
                            "waterSupply" -> {
                                propertyManagement.waterSupply = 1
                            }
                            "naturalGas" -> {
                                propertyManagement.naturalGas = 1
                            }
                            "fluePipe" -> {
                                propertyManagement.fluePipe = 1
                            }
                            "drainContaminationPipe" -> {
                                propertyManagement.drainContaminationPipe = 1
                            }
                            "parkingSpace" -> {
                                propertyManagement.parkingSpace = 1
                            }
                            "outdoorBusinessArea" -> {
                                propertyManagement.outdoorBusinessArea = 1
                            }
                            "elevator" -> {
                                propertyManagement.elevator = 1
                            }
                            "terrace" -> {
                                propertyManagement.terrace = 1
                            }
                            "openFlame" -> {
                                propertyManagement.openFlame = 1
                            }
                            "threePhaseAlternatingCurrent" -> {
                                propertyManagement.threePhaseAlternatingCurrent = 1
                            }
                            "network" -> {
                                propertyManagement.network = 1
                            }
                            "centralAirConditioning" -> {
                                propertyManagement.centralAirConditioning = 1
                            }
                        }
                    }
                    requirementQueryDTO.propertyManagement = propertyManagement//物业管理
                }

                mOutRefreshLayout.setEnableRefresh(true)
                mOutRefreshLayout.autoRefresh()
            }
            filterMore2Popup.showPopupAsDropDown(filterBarLl)
        }

        val filterSortPopup = FilterSortPopup(requireContext())
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener { filterBarSortTv.isSelected = false }
            filterSortPopup.setOnSortConfirmListener(object :
                FilterSortPopup.OnSortConfirmListener {
                // The position is turned into a sort field and direction by FilterSortContant; the
                // refresh then picks them up through getListData.
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    orderBy = FilterSortContant.getLeaseSortKey(position)//排序字段
                    isAsc = FilterSortContant.getLeaseSortValue(position)//是否升序
                    mOutRefreshLayout.setEnableRefresh(true)
                    mOutRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }

        outShopListAdapter = LookOutShopListAdapter(requireContext())
        outShopListAdapter.setOnItemClickListener(this)
        // A one-column grid, so items stack vertically like a plain list.
        mOutRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The custom divider is applied only if the drawable resolves; otherwise the decoration
        // keeps its default divider.
        val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)
        if (drawable != null) {
            itemDecoration.setDrawable(drawable)
        }
        mOutRecyclerView.addItemDecoration(itemDecoration)
        mOutRecyclerView.adapter = outShopListAdapter
        // Pull-to-refresh and load-more both come back to this fragment through onRefresh and
        // onLoadMore.
        mOutRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_out_shop_list
    }

    override fun initData() {
        // Reads the keyword stored by newInstance, then loads the first page.
        keyword = getString("keyword")
        pageIndex = 1
        getListData(1)
    }

    /**
     * Lets the host run a new keyword search; it reuses every filter already on the query and
     * starts again from page 1.
     */
    fun refreshListData(keyword: String) {
        this.keyword = keyword
        pageIndex = 1
        getListData(1)
    }

    /**
     * type 1 replaces the list (refresh), type 2 appends the next page (load more); other values
     * still send the request but touch neither the list nor the indicators.
     */
    private fun getListData(type: Int) {
        projectId = getInt("projectId")
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)
        requirementQueryDTO.keyword = keyword
        // Only a positive project id narrows the query; with 0 the query leaves projectIds as it
        // was.
        if (projectId > 0) {
            requirementQueryDTO.projectIds = listOf(projectId)
        }
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    // This local name shadows the query field; it holds the response, and the
                    // field is not changed by it.
                    val requirementQueryDTO = result.getData()
                    val list = requirementQueryDTO.rows
                    if (type == 1) {//刷新
                        outShopListAdapter.clearData()
                        outShopListAdapter.setData(list)
                        mOutRefreshLayout.finishRefresh()
                        mOutRefreshLayout.setEnableRefresh(true)
                        mOutRefreshLayout.setEnableLoadMore(true)
                        // the page shown is the first, also when two first-page loads overlap
                        // (the search results ask for one when this page is first shown)
                        pageIndex = 1
                    }
                    if (type == 2) {//加载更多
                        outShopListAdapter.addData(list)
                        mOutRefreshLayout.finishLoadMore()
                        // The last page is reached once the items held cover the total, e.g. total
                        // 23 with pageSize 10 is reached after the third page brings the count to
                        // 23.
                        outShopListAdapter.setLastPage(outShopListAdapter.count >= requirementQueryDTO.total)
                        mOutRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage)
                    }
                    // Runs for both types, so after a refresh pageIndex is 2 and the next
                    // load-more asks for page 2.
                    pageIndex++


                    val fragmentActivity = activity
                    // Only when hosted by BuyTipResultActivity, the first tab's title is updated
                    // with the total from the response.
                    if (fragmentActivity is BuyTipResultActivity) {
                        fragmentActivity.refreshTabItem(0, "个铺(" + requirementQueryDTO.total + ")")
                    }

                    // An empty result disables both gestures and shows the status header, then
                    // fills the list with recommended shops instead.
                    if (outShopListAdapter.count <= 0) {
                        mOutRefreshLayout.setEnableRefresh(false)
                        mOutRefreshLayout.setEnableLoadMore(false)
                        // Any old header is removed first, so at most one status header is
                        // attached at a time.
                        if (headerView != null) {
                            mOutRecyclerView.removeHeaderView(headerView)
                        }
                        headerView = mOutRecyclerView.addHeaderView(R.layout.item_status_header)
                        getRecommendListData()//获取推荐列表
                    } else if (headerView != null) {
                        mOutRecyclerView.removeHeaderView(headerView)
                        headerView = null
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Only the indicator that matches the request is stopped; pageIndex is not
                    // advanced, so a retry asks for the same page.
                    if (type == 1) {
                        mOutRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mOutRefreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Fetches recommended shops with a GET and replaces the adapter content with them, while the
     * list gestures stay off as set by the empty-result path.
     */
    internal fun getRecommendListData() {
        EasyHttp.get(this).api(OutRecommendShopListApi())
            .request(object : HttpCallback<HttpData<List<OutShopListApi.Bean.RowsDTO>>>(this) {
                override fun onSucceed(result: HttpData<List<OutShopListApi.Bean.RowsDTO>>) {
                    val list = result.getData()
                    outShopListAdapter.clearData()
                    outShopListAdapter.setData(list)
                }
            })
    }

    /**
     * Opens the detail screen for the tapped item, passing its requirement id under "id" and its
     * project id under "projectId".
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = outShopListAdapter.getItem(position)
        val intent = Intent(getContext(), OutShopDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Always restarts from page 1, which getListData then clears and refills.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Uses the current pageIndex, already advanced by the last successful response.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

    companion object {
        /**
         * The argument keys written here are the ones read by initData ("keyword") and getListData
         * ("projectId").
         */
        fun newInstance(keyword: String, projectId: Int): OutShopListFragment {
            val bundle = Bundle()
            val fragment = OutShopListFragment()
            bundle.putString("keyword", keyword)
            bundle.putInt("projectId", projectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Adds the given space, in pixels, below each item view and leaves the other sides at zero.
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
