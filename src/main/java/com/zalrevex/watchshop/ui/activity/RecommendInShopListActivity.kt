/*
 * Shows a paged, filterable list of shop listings. It posts one shared OutShopListApi request
 * object through EasyHttp and shows the rows in a WrapRecyclerView inside a SmartRefreshLayout.
 * Four horizontal tab rows (district, area, floor, monthly rent) and a RecommendFilterPopup all
 * write into that same request object, and each filter change ends with autoRefresh, which leads
 * to onRefresh and a page-1 fetch. Tab choices are copied into the popup's group data, and popup
 * confirmations are copied back into the tab adapters by position, so the two stay in step.
 * initView must run before initData, because initData and the tab listeners use the popup that
 * initView builds.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.request.PostRequest
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.zalrevex.watchshop.ui.adapter.RecommendFilterAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.RecommendFilterPopup
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own refresh/load-more listener and as the click listener for result rows.
 */
class RecommendInShopListActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_in_shop_list
    }

    /**
     * Bound in initView; its refresh and load-more callbacks drive every fetch in this screen.
     */
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    /**
     * The four tab rows are looked up lazily on first access, which happens in initView when their
     * adapters are set.
     */
    private val mDistrictList by lazy { findViewById<RecyclerView>(R.id.district_list) }
    private val mAreaList by lazy { findViewById<RecyclerView>(R.id.area_list) }
    private val mPriceList by lazy { findViewById<RecyclerView>(R.id.price_list) }
    private val mFloorList by lazy { findViewById<RecyclerView>(R.id.floor_list) }
    /**
     * Position 0 in each tab adapter holds the row's title label, and positions 1 onward line up
     * with the value array in the matching tab listener.
     */
    private lateinit var districtAdapter: RecommendFilterAdapter
    private lateinit var areaAdapter: RecommendFilterAdapter
    private lateinit var floorAdapter: RecommendFilterAdapter
    private lateinit var priceAdapter: RecommendFilterAdapter

    /**
     * One request object is reused for every query, so filters stay in it across refreshes until
     * they are overwritten; getListData fills in the paging and sort fields just before each post.
     */
    private val requirementQueryDTO = OutShopListApi()
    private lateinit var outShopListAdapter: LookOutShopListAdapter
    /**
     * Its dataList groups are indexed 0–8, and groups 0–3 mirror the four tab rows in the same
     * order.
     */
    private lateinit var filterMore2Popup: RecommendFilterPopup

    /**
     * Inflated once in initView, then attached or detached after each successful response
     * depending on the total count.
     */
    var headerView: View? = null

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        districtAdapter = RecommendFilterAdapter(this)
        districtAdapter.addItem("区域")
        districtAdapter.addItem("芙蓉区")
        districtAdapter.addItem("开福区")
        districtAdapter.addItem("湘江新区")
        districtAdapter.addItem("天心区")
        districtAdapter.addItem("雨花区")
        districtAdapter.addItem("望城区")
        districtAdapter.addItem("长沙县")
        districtAdapter.addItem("浏阳市")
        districtAdapter.addItem("宁乡市")
        districtAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                // Maps a tab position to the district code sent as an Int. Index 0 is the title
                // and holds an empty string that is never parsed, because the loop below skips
                // position 0.
                val districtIds = arrayOf("", "430102", "430105", "430104", "430103", "430111", "430112", "430121", "430181", "430182")
                // Marks the popup group 0 children whose index is among the tapped positions, so
                // reopening the popup shows the same choice; child indexes are taken to match tab
                // positions.
                val filtrateBean = filterMore2Popup.dataList[0]
                val children = filtrateBean.children
                children.forEachIndexed { i, item ->
                    item.isSelected = positions.contains(i)
                }

                // Example: positions [0, 2] skip the title and add 430105.
                val selList = ArrayList<Int>()
                positions.forEach {
                    if (it > 0) {
                        selList.add(districtIds[it].toInt())
                    }
                }
                // The list is replaced rather than appended to, so deselecting every district
                // sends an empty list.
                requirementQueryDTO.districts = selList
                // Goes through the refresh layout to onRefresh, which resets pageIndex and reloads
                // page 1 with the new filter.
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mDistrictList.adapter = districtAdapter

        areaAdapter = RecommendFilterAdapter(this)
        areaAdapter.addItem("面积")
        areaAdapter.addItem("<30㎡")
        areaAdapter.addItem("30㎡-50㎡")
        areaAdapter.addItem("50㎡-100㎡")
        areaAdapter.addItem("100㎡-300㎡")
        areaAdapter.addItem("300㎡-500㎡")
        areaAdapter.addItem("500㎡-1000㎡")
        areaAdapter.addItem(">1000㎡")
        areaAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                // Each entry is a "min,max" pair, and the last range uses Int.MAX_VALUE as its
                // open upper bound.
                val areaIds = arrayOf("", "0,30", "30,50", "50,100", "100,300", "300,500", "500,1000", "1000,${Int.MAX_VALUE}")
                val filtrateBean = filterMore2Popup.dataList[1]
                val children = filtrateBean.children
                children.forEachIndexed { i, item ->
                    item.isSelected = positions.contains(i)
                }

                val selList = ArrayList<IntervalBean>()
                positions.forEach {
                    if (it > 0) {
                        // Example: position 3 gives "50,100", which becomes IntervalBean(50, 100).
                        val strings = areaIds[it].split(",")
                        selList.add(IntervalBean(strings[0].toInt(), strings[1].toInt()))
                    }
                }
                requirementQueryDTO.areas = selList
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mAreaList.adapter = areaAdapter

        floorAdapter = RecommendFilterAdapter(this)
        floorAdapter.addItem("楼层")
        floorAdapter.addItem("一层")
        floorAdapter.addItem("二层")
        floorAdapter.addItem("三层及以上")
        floorAdapter.addItem("多层(复式)")
        floorAdapter.addItem("负一层及以下")
        floorAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                // Floor values are sent as listed and are not the positions themselves: position 4
                // sends 1000 and position 5 sends -1.
                val floorIds = arrayOf("", "1", "2", "3", "1000", "-1")
                val filtrateBean = filterMore2Popup.dataList[2]
                val children = filtrateBean.children
                children.forEachIndexed { i, item ->
                    item.isSelected = positions.contains(i)
                }

                val selList = ArrayList<Int>()
                positions.forEach {
                    if (it > 0) {
                        selList.add(floorIds[it].toInt())
                    }
                }
                requirementQueryDTO.floors = selList
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mFloorList.adapter = floorAdapter

        priceAdapter = RecommendFilterAdapter(this)
        priceAdapter.addItem("月租金")
        priceAdapter.addItem("<5000元")
        priceAdapter.addItem("5000-8000元")
        priceAdapter.addItem("8000-1万元")
        priceAdapter.addItem("1-1.5万元")
        priceAdapter.addItem("1.5-2万元")
        priceAdapter.addItem("2-5万元")
        priceAdapter.addItem(">5万元")
        priceAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                // Rent ranges use "-" as the separator, unlike the "," used for areas, so each
                // array must be split with its own separator.
                val fbIds4 = arrayOf("", "0-5000", "5000-8000", "8000-10000", "10000-15000", "15000-20000", "20000-50000", "50000-${Int.MAX_VALUE}")
                val filtrateBean = filterMore2Popup.dataList[3]
                val children = filtrateBean.children
                children.forEachIndexed { i, item ->
                    item.isSelected = positions.contains(i)
                }

                val selList = ArrayList<IntervalBean>()
                positions.forEach {
                    if (it > 0) {
                        // Example: position 7 gives "50000-2147483647", which becomes
                        // IntervalBean(50000, Int.MAX_VALUE).
                        val strings = fbIds4[it].split("-")
                        selList.add(IntervalBean(strings[0].toInt(), strings[1].toInt()))
                    }
                }
                requirementQueryDTO.monthlyRents = selList
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mPriceList.adapter = priceAdapter

        // All four tab rows scroll horizontally.
        mDistrictList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mPriceList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAreaList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mFloorList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Row taps go to onItemClick below.
        outShopListAdapter = LookOutShopListAdapter(this)
        outShopListAdapter.setOnItemClickListener(this)

        // The custom line drawable is used when it resolves; otherwise DividerItemDecoration keeps
        // its default drawable.
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        mRecyclerView.addItemDecoration(divider)

        mRecyclerView.adapter = outShopListAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(this)

        // Built last. The tab listeners only touch it when a tab is tapped, and initData's
        // setFilterData reads it after this method has run.
        filterMore2Popup = RecommendFilterPopup(this)
        filterMore2Popup.initListData(FilterMoreContant.instance.recommendLeaseMoreData)
        // Inflated without attaching (false), so getListData alone decides whether the header is
        // shown.
        headerView = layoutInflater.inflate(R.layout.item_status_header_5, mRecyclerView, false)
    }

    /**
     * Registers the confirm listener again on each open and then shows the popup. Every
     * confirmation rewrites all nine groups of the query and then refreshes.
     */
    override fun onRightClick(view: View) {
        filterMore2Popup.mFilterView.setOnConfirmClickListener { dataMap, textList, ids ->
            filterMore2Popup.dismiss()

            // dataMap keys 0–8 hold the chosen values per popup group. For groups 0–3, the key
            // index + 10000 holds the chosen tab positions, which are used to resync the tab rows.
            var index = 0
            // When a group's key is absent, both the query field and its tab row are cleared.
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<Int>()
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                requirementQueryDTO.districts = selList

                // Example: key 10000 holding ["2"] selects tab position 2 in the district row.
                val postionList = dataMap[index + 10000]?.map { it.toInt() }
                if (postionList != null) {
                    districtAdapter.setSelectedPositions(postionList)
                }
            } else {
                requirementQueryDTO.districts = ArrayList()
                districtAdapter.setSelectedPositions(ArrayList())
            }

            index = 1
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<IntervalBean>()
                dataMap[index]?.forEach {
                    // Area values arrive as "min,max"; for example "100,300" becomes
                    // IntervalBean(100, 300).
                    val strings = it.split(",")
                    val intervalBean = IntervalBean(strings[0].toInt(), strings[1].toInt())
                    selList.add(intervalBean)
                }
                requirementQueryDTO.areas = selList

                val postionList = dataMap[index + 10000]?.map { it.toInt() }
                if (postionList != null) {
                    areaAdapter.setSelectedPositions(postionList)
                }
            } else {
                requirementQueryDTO.areas = ArrayList()
                areaAdapter.setSelectedPositions(ArrayList())
            }

            index = 2
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<Int>()
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                requirementQueryDTO.floors = selList

                val postionList = dataMap[index + 10000]?.map { it.toInt() }
                if (postionList != null) {
                    floorAdapter.setSelectedPositions(postionList)
                }
            } else {
                requirementQueryDTO.floors = ArrayList<Int>()
                floorAdapter.setSelectedPositions(ArrayList())
            }

            index = 3
            //设置 月租金
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<IntervalBean>()
                dataMap[index]?.forEach {
                    // Rent values arrive as "min-max", matching the tab listener's format.
                    val parts = it.split("-")
                    val intervalBean = IntervalBean(parts[0].toInt(), parts[1].toInt())
                    selList.add(intervalBean)
                }
                requirementQueryDTO.monthlyRents = selList

                val postionList = dataMap[index + 10000]?.map { it.toInt() }
                if (postionList != null) {
                    priceAdapter.setSelectedPositions(postionList)
                }
            } else {
                requirementQueryDTO.monthlyRents = ArrayList()
                priceAdapter.setSelectedPositions(ArrayList())
            }

            index = 4
            //设置 业务类型
            if (dataMap.containsKey(index)) {
                // For groups 4–8, an absent key clears the query field.
                val selList = ArrayList<String>()
                // Groups 4, 5 and 7 are sent as strings and group 6 is converted to Ints. None of
                // these groups has a tab row to resync.
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.businessTypes = selList
            } else {
                requirementQueryDTO.businessTypes = ArrayList<String>()
            }

            index = 5
            //设置 来源
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.sources = selList
            } else {
                requirementQueryDTO.sources = ArrayList<String>()
            }

            index = 6
            //设置 租赁类型
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<Int>()
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                requirementQueryDTO.leaseTypes = selList
            } else {
                requirementQueryDTO.leaseTypes = ArrayList<Int>()
            }

            index = 7
            //设置 特色
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.tags = selList
            } else {
                requirementQueryDTO.tags = ArrayList<String>()
            }

            index = 8
            //设置 物业管理
            if (dataMap.containsKey(index)) {
                val selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                // A fresh RowDTO is built on each confirmation, so only the flags named in this
                // selection are set to 1. Names that match no branch are ignored, and unnamed
                // flags keep their constructed values.
                val propertyManagement = ProjectPropertyApi.Bean.RowDTO()
                selList.forEach { it ->
                    if (it == "waterSupply") {
                        propertyManagement.waterSupply = 1
                    } else if (it == "naturalGas") {
                        propertyManagement.naturalGas = 1
                    } else if (it == "fluePipe") {
                        propertyManagement.fluePipe = 1
                    } else if (it == "drainContaminationPipe") {
                        propertyManagement.drainContaminationPipe = 1
                    } else if (it == "parkingSpace") {
                        propertyManagement.parkingSpace = 1
                    } else if (it == "outdoorBusinessArea") {
                        propertyManagement.outdoorBusinessArea = 1
                    } else if (it == "elevator") {
                        propertyManagement.elevator = 1
                    } else if (it == "terrace") {
                        propertyManagement.terrace = 1
                    } else if (it == "openFlame") {
                        propertyManagement.openFlame = 1
                    } else if (it == "threePhaseAlternatingCurrent") {
                        propertyManagement.threePhaseAlternatingCurrent = 1
                    } else if (it == "network") {
                        propertyManagement.network = 1
                    } else if (it == "centralAirConditioning") {
                        propertyManagement.centralAirConditioning = 1
                    }
                }
                requirementQueryDTO.propertyManagement = propertyManagement
            } else {
                // With no group 8 key, the whole property filter is dropped.
                requirementQueryDTO.propertyManagement = null
            }


            // Fetches page 1 again with all nine groups applied.
            mRefreshLayout.autoRefresh()
        }

        // Anchored to the decor view at the top of the window, so the popup covers the whole
        // screen width.
        filterMore2Popup.showAtLocation(getWindow().decorView, Gravity.TOP, 0, 0)
    }

    /**
     * Reads the "index" extra (default 0) to preset one filter before the first fetch. Values
     * other than 1, 2, 3, 6 and 7 preset nothing.
     */
    override fun initData() {
        val index = getInt("index", 0)
        if (index == 1) {
            requirementQueryDTO.stateEnterprise = true
        }
        if (index == 2) {
            requirementQueryDTO.sources = listOf("个人")
            // Marks popup group 5, child 1, so the popup matches the preset; no tab row changes
            // because group 5 has none.
            setFilterData(5, 1)
        }
        if (index == 3) {
            requirementQueryDTO.hasVirtualReality = true
        }
        if (index == 6) {
            requirementQueryDTO.leaseTypes = listOf(1)
            // Marks popup group 6, child 2, to match the leaseTypes preset above.
            setFilterData(6, 2)
        }
        if (index == 7) {
            requirementQueryDTO.tags = listOf("人流量大")
            // Marks popup group 7, child 13, to match the tags preset above.
            setFilterData(7, 13)
        }

        // Starts at page 1 and uses type 1, so the first response replaces the list.
        pageIndex = 1
        getListData(1)
    }

    /**
     * Selects exactly one child in a popup group and deselects the rest. It changes only what the
     * popup shows, not requirementQueryDTO.
     */
    fun setFilterData(groupIndex: Int, valueIndex: Int) {
        val filtrateBean = filterMore2Popup.dataList[groupIndex]
        val children = filtrateBean.children
        children.forEachIndexed { i, item ->
            item.isSelected = valueIndex == i
        }
    }

    /**
     * The next page to request. It is reset to 1 on refresh and advanced after each successful
     * response of either type.
     */
    internal var pageIndex = 1
    private var pageSize = 10
    private var orderBy: String = "updated_time"
    private var isAsc: Boolean = false

    /**
     * 请求列表数据
     */
    private fun getListData(type: Int) {
        // The keyword is always sent blank, so only the structured filters narrow the results.
        requirementQueryDTO.keyword = ""
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        // Every request sorts by updated_time in descending order, because isAsc stays false.
        requirementQueryDTO.orderBy = listOf(orderBy)

        (EasyHttp.post(this).api(requirementQueryDTO)
                as PostRequest).request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
            // Ends whichever animation started this request. pageIndex is left unchanged, so a
            // retry asks for the same page.
            override fun onFail(e: Exception?) {
                super.onFail(e)
                if (type == 1) {
                    mRefreshLayout.finishRefresh()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            }

            override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                val resultData = result.data
                val rows = resultData.rows

                // Type 1 replaces all rows; the last-page flag is not recomputed on this path.
                if (type == 1) {
                    outShopListAdapter.clearData()
                    outShopListAdapter.setData(rows)
                    mRefreshLayout.finishRefresh()
                }
                // Type 2 appends rows, then marks the last page once the adapter holds at least
                // total rows. Example: pages of 10, 10 and 5 with a total of 25 give a count of
                // 25, which is at least 25, so further loads stop.
                if (type == 2) {
                    outShopListAdapter.addData(rows)
                    mRefreshLayout.finishLoadMore()
                    //判断是否是最后一页
                    outShopListAdapter.setLastPage(outShopListAdapter.getCount() >= resultData.total)
                    mRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage())
                }
                // Runs for both types. A later onLoadMore therefore requests the page after the
                // one just shown.
                pageIndex++

                if (resultData.total > 0) {
                    // With results the header is removed; with a total of 0 or less it is added
                    // above the list.
                    mRecyclerView.removeHeaderView(headerView)
                } else {
                    mRecyclerView.addHeaderView(headerView)
                }
            }
        })
    }

    /**
     * Opens OutShopDetailActivity with the row's requirement id and project id. The row's
     * projectId must be non-null for the !! to pass.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = outShopListAdapter.getItem(position)
        // An OutShopDetailActivity instance is constructed here only to obtain its Class for the
        // Intent.
        val intent = Intent(activity, OutShopDetailActivity().javaClass)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId!!)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Reached by pull-to-refresh and by every autoRefresh call after a filter change.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Uses the pageIndex already advanced by the previous successful response, without resetting
     * it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
