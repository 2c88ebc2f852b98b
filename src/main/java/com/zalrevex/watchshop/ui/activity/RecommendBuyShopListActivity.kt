/*
 * Shows a paged, filterable list of shop listings, fetched by posting a SellShopListApi query.
 * Four horizontal tab rows (district, total price, area, lease status) and a popup with ten filter
 * groups all write into that one shared query object. Each tab row copies its choice into the
 * popup group with the same index, 0 to 3, so the two views agree. When the popup is confirmed, it
 * returns a map that is written back into both the query and the tab rows. Any filter change calls
 * autoRefresh, which reaches onRefresh and reloads from page 1; load-more appends the following
 * pages.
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
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.zalrevex.watchshop.ui.adapter.RecommendFilterAdapter
import com.zalrevex.watchshop.ui.contant.FilterMoreContant
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.RecommendFilterPopup
import com.zalrevex.watchshop.widget.filterView.bean.FiltrateBean
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own refresh/load-more listener and list item click listener. initView must build the
 * adapters and the popup before initData, the tab listeners or onRightClick use them.
 */
class RecommendBuyShopListActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * Each view is found on first access, so it works only once the layout has been set.
     */
    private val mDistrictList by lazy { findViewById<RecyclerView>(R.id.district_list) }
    private val mPriceList by lazy { findViewById<RecyclerView>(R.id.price_list) }
    private val mAreaList by lazy { findViewById<RecyclerView>(R.id.area_list) }
    private val mStatusList by lazy { findViewById<RecyclerView>(R.id.status_list) }
    private lateinit var districtAdapter: RecommendFilterAdapter
    private lateinit var priceAdapter: RecommendFilterAdapter
    private lateinit var areaAdapter: RecommendFilterAdapter
    private lateinit var statusAdapter: RecommendFilterAdapter

    /**
     * One query object is reused for every request. Filter code changes only its own fields, and
     * getListData overwrites the paging and sort fields before each post, so filters carry over
     * across pages and refreshes.
     */
    private var requirementQueryDTO: SellShopListApi = SellShopListApi()

    /**
     * These paging and sort settings are copied into the query on each request and are never
     * changed in this class.
     */
    private var pageSize = 10
    private var isAsc = false
    private var orderBy = "updated_time"
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: WrapRecyclerView
    lateinit var buyShopAdapter: LookBuyShopListAdapter
    /**
     * Empty-state header: it is added to the list when the server reports a total of 0 and removed
     * otherwise.
     */
    var headerView: View? = null
    /**
     * Next page to request. Refresh resets it to 1 and every successful response increments it, so
     * a failed request leaves it unchanged and the same page is asked for again.
     */
    var pageIndex = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_buy_shop_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        districtAdapter = RecommendFilterAdapter(this)
        // Position 0 is the row's label tab; positions 1 to 9 line up with districtIds by index.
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

        // Matches the tabs above by index. Entry 0 is never parsed because the listener skips
        // position 0.
        val districtIds = arrayOf("","430102","430105","430104","430103","430111","430112","430121", "430181","430182")
        districtAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                // Group 0 of the popup mirrors this row: child i is marked selected exactly when
                // tab i is, which relies on the popup children being in tab order.
                // filterMore2Popup is only read when a tab is tapped, after initView has assigned
                // it.
                val filtrateBean = filterMore2Popup.dataList[0]
                filtrateBean.children.forEachIndexed { i, it ->
                    it.isSelected = positions.contains(i)
                }
                // Example: positions [0, 3] yields a list holding only districtIds[3] as an Int.
                // An empty positions list sends an empty district filter.
                var selList = ArrayList<Int>()
                positions.forEach {
                    if(it>0) {
                        selList.add(districtIds[it].toInt())
                    }
                }
                requirementQueryDTO.districts = selList
                // autoRefresh leads to onRefresh, which restarts from page 1 with the new filter.
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mDistrictList.setAdapter(districtAdapter)

        priceAdapter = RecommendFilterAdapter(this)
        priceAdapter.addItem("总价")
        priceAdapter.addItem("<100万元")
        priceAdapter.addItem("100-150万元")
        priceAdapter.addItem("150-200万元")
        priceAdapter.addItem("200-300万元")
        priceAdapter.addItem("300-500万元")
        priceAdapter.addItem("500-1000万元")
        priceAdapter.addItem(">1000万元")
        // Each entry is "min,max" for the matching tab; the open-ended last band uses
        // Int.MAX_VALUE as its upper bound.
        val sumIds = arrayOf("","0,1000000","1000000,1500000","1500000,2000000","2000000,3000000","3000000,5000000","5000000,10000000","10000000,2147483647")
        priceAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                val filtrateBean = filterMore2Popup.dataList[1]
                filtrateBean.children.forEachIndexed { i, it ->
                    it.isSelected = positions.contains(i)
                }

                var selList = ArrayList<IntervalBean>()
                positions.forEach {
                    if(it>0) {
                        // Example: position 2 gives "1000000,1500000", which splits into
                        // IntervalBean(1000000, 1500000). Several picked tabs give several
                        // intervals.
                        val strings = sumIds[it].split(",")
                        selList.add(IntervalBean(strings[0].toInt(),strings[1].toInt()))
                    }
                }
                requirementQueryDTO.totalPrices = selList
                mRefreshLayout.finishRefresh()
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mPriceList.setAdapter(priceAdapter)

        areaAdapter = RecommendFilterAdapter(this)
        areaAdapter.addItem("面积")
        areaAdapter.addItem("<30㎡")
        areaAdapter.addItem("30㎡-50㎡")
        areaAdapter.addItem("50㎡-100㎡")
        areaAdapter.addItem("100㎡-300㎡")
        areaAdapter.addItem("300㎡-500㎡")
        areaAdapter.addItem("500㎡-1000㎡")
        areaAdapter.addItem(">1000㎡")
        // Same "min,max" scheme as the price bands, in the units of the tab labels; for example,
        // position 3 gives IntervalBean(50, 100).
        val areaIds = arrayOf("","0,30","30,50","50,100","100,300","300,500","500,1000","1000,2147483647")
        areaAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                val filtrateBean = filterMore2Popup.dataList[2]
                filtrateBean.children.forEachIndexed { i, it ->
                    it.isSelected = positions.contains(i)
                }
                var selList = ArrayList<IntervalBean>()
                positions.forEach {
                    if(it>0) {
                        val strings = areaIds[it].split(",")
                        selList.add(IntervalBean(strings[0].toInt(),strings[1].toInt()))
                    }
                }
                requirementQueryDTO.areas = selList
                mRefreshLayout.finishRefresh()
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mAreaList.setAdapter(areaAdapter)

        statusAdapter = RecommendFilterAdapter(this)
        statusAdapter.setSingle(true)
        statusAdapter.addItem("状态")
        statusAdapter.addItem("已出租")
        statusAdapter.addItem("未出租")
        // Position 1 maps to 1 and position 2 maps to 0. If several positions arrive, the last one
        // above 0 wins.
        val deliveryIds = arrayOf("","1","0")
        statusAdapter.setOnTabListener(object : RecommendFilterAdapter.OnTabListener {
            override fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean {
                val filtrateBean = filterMore2Popup.dataList[3]
                filtrateBean.children.forEachIndexed { i, it ->
                    it.isSelected = positions.contains(i)
                }
                // Only a position above 0 writes hasLease; picking the label tab or none clears
                // it.
                requirementQueryDTO.hasLease = null
                positions.forEach {
                    if(it>0) {
                        requirementQueryDTO.hasLease = deliveryIds[it].toInt()
                    }
                }
                mRefreshLayout.finishRefresh()
                mRefreshLayout.autoRefresh()
                return true
            }
        })
        mStatusList.setAdapter(statusAdapter)

        // All four tab rows scroll horizontally, left to right.
        mDistrictList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mPriceList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mAreaList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
        mStatusList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)


        buyShopAdapter = LookBuyShopListAdapter(this)

        buyShopAdapter.setOnItemClickListener(this)

        val divider = DividerItemDecoration(this,
            DividerItemDecoration.VERTICAL)
        // If the drawable can't be loaded, the decoration keeps its default divider.
        val lineDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (lineDrawable != null) {
            divider.setDrawable(lineDrawable)
        }

        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = buyShopAdapter
        // Routes pull-to-refresh to onRefresh and load-more to onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        filterMore2Popup = RecommendFilterPopup(this)
        // The tab listeners, setFilterData and the confirm handler all index into this list by
        // group number, 0 to 9.
        filterMore2Popup.initListData(FilterMoreContant.instance.recommendSalesMoreData)
        // Inflated with the list as parent but attachToRoot false, so it gets the list's layout
        // params without being shown yet. getListData adds or removes it.
        headerView = layoutInflater.inflate(R.layout.item_status_header_5, mRecyclerView, false)
    }

    /**
     * Assigned near the end of initView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterMore2Popup: RecommendFilterPopup
    override fun isStatusBarEnabled(): Boolean {
        return super.isStatusBarEnabled()
    }


    /**
     * Sets the popup's confirm handler and then shows the popup, anchored to the top of the
     * window's decor view with no offset.
     */
    override fun onRightClick(view: View?) {
        super.onRightClick(view)

        // dataMap holds the chosen values as strings, keyed by group index. For groups 0 to 3 it
        // also holds the key group+10000 with the chosen tab positions. A null map makes every
        // containsKey check false, so every filter is cleared.
        filterMore2Popup.mFilterView.setOnConfirmClickListener { dataMap: MutableMap<Int, MutableList<String>>?, textList: MutableList<String>?, ids: MutableList<String>? ->
            filterMore2Popup.dismiss()
            //districts

            var index = 0
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<Int>()
                // Values are parsed with toInt, so a non-numeric value throws
                // NumberFormatException.
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                requirementQueryDTO.districts=selList
                // Example: key 10000 holding ["0","2"] selects tabs 0 and 2 in the district row so
                // it matches the popup. If that key is missing, the row keeps its old selection.
                dataMap[index+10000]?.map { it.toInt() }?.let {
                    districtAdapter.setSelectedPositions(it)
                }
            } else {
                // Group absent: the filter is emptied and every tab in the row is deselected.
                requirementQueryDTO.districts=ArrayList()
                districtAdapter.setSelectedPositions(ArrayList<Int>())
            }

            //totalPrices
            index = 1
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<IntervalBean>()
                dataMap[index]?.forEach {
                    // Each value is a "min,max" string like the sumIds entries, and becomes one
                    // interval.
                    val strings = it.split(",")
                    selList.add(IntervalBean(strings[0].toInt(),strings[1].toInt()))
                }
                requirementQueryDTO.totalPrices=selList
                dataMap[index+10000]?.map { it.toInt() }?.let {
                    priceAdapter.setSelectedPositions(it)
                }
            } else {
                requirementQueryDTO.totalPrices=ArrayList()
                priceAdapter.setSelectedPositions(ArrayList<Int>())
            }

            //areas
            index = 2
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<IntervalBean>()
                dataMap[index]?.forEach {
                    val strings = it.split(",")
                    selList.add(IntervalBean(strings[0].toInt(),strings[1].toInt()))
                }
                requirementQueryDTO.areas=selList
                dataMap[index+10000]?.map { it.toInt() }?.let {
                    areaAdapter.setSelectedPositions(it)
                }
            } else {
                requirementQueryDTO.areas=ArrayList()
                areaAdapter.setSelectedPositions(ArrayList<Int>())
            }

            //hasLease
            index = 3
            if (dataMap?.containsKey(index) == true) {
                val list = dataMap[index]
                if (!list.isNullOrEmpty()) {
                    // Only the first chosen value is sent.
                    requirementQueryDTO.hasLease=list[0].toInt()
                }
                dataMap[index+10000]?.map { it.toInt() }?.let {
                    statusAdapter.setSelectedPositions(it)
                }
            } else {
                requirementQueryDTO.hasLease=null
                statusAdapter.setSelectedPositions(ArrayList<Int>())
            }

            //deliveryStatuses
            index = 4
            // Groups 4 to 9 have no quick tabs, and their query fields are cleared when the
            // group is absent.
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<Int>()
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                // Values are parsed to Int and back to String, so "03" is sent as "3"; a
                // non-numeric value throws.
                requirementQueryDTO.deliveryStatuses=selList.map { it.toString() }
            } else {
                requirementQueryDTO.deliveryStatuses=ArrayList<String>()
            }

            //floors
            index = 5
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<Int>()
                dataMap[index]?.forEach {
                    selList.add(it.toInt())
                }
                requirementQueryDTO.floors=selList.map { it.toString() }
            } else {
                requirementQueryDTO.floors=ArrayList<String>()
            }

            //businessTypes
            index = 6
            if (dataMap?.containsKey(index) == true) {
                // Business types, sources and tags are passed on as the popup's strings,
                // unchanged.
                var selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.businessTypes=selList
            } else {
                requirementQueryDTO.businessTypes=ArrayList<String>()
            }

            //sources
            index = 7
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.sources=selList
            } else {
                requirementQueryDTO.sources=ArrayList()
            }

            //tags
            index = 8
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                requirementQueryDTO.tags=selList
            } else {
                requirementQueryDTO.tags=ArrayList()
            }

            //propertyManagement
            index = 9
            if (dataMap?.containsKey(index) == true) {
                var selList = ArrayList<String>()
                dataMap[index]?.forEach {
                    selList.add(it)
                }
                // A fresh RowDTO is built on each confirm, so only the flags chosen this time are
                // set. Each recognized key sets its flag to 1, and unknown keys are ignored.
                val propertyManagement =ProjectPropertyApi.Bean.RowDTO()
                for (value in selList.iterator()) {
                    when (value) {
                        "waterSupply" -> propertyManagement.setWaterSupply(1)
                        "naturalGas" -> propertyManagement.setNaturalGas(1)
                        "fluePipe" -> propertyManagement.setFluePipe(1)
                        "drainContaminationPipe" -> propertyManagement.setDrainContaminationPipe(1)
                        "parkingSpace" -> propertyManagement.setParkingSpace(1)
                        "outdoorBusinessArea" -> propertyManagement.setOutdoorBusinessArea(1)
                        "elevator" -> propertyManagement.setElevator(1)
                        "terrace" -> propertyManagement.setTerrace(1)
                        "openFlame" -> propertyManagement.setOpenFlame(1)
                        "threePhaseAlternatingCurrent" -> propertyManagement.setThreePhaseAlternatingCurrent(1)
                        "network" -> propertyManagement.setNetwork(1)
                        "centralAirConditioning" -> propertyManagement.setCentralAirConditioning(1)
                    }
                }
                requirementQueryDTO.propertyManagement=propertyManagement
            } else {
                requirementQueryDTO.propertyManagement=null
            }

            // One refresh after all groups are applied, restarting from page 1.
            mRefreshLayout.autoRefresh()
        }
        filterMore2Popup.showAtLocation(window.decorView, Gravity.TOP, 0, 0)

    }

    /**
     * Presets come from the int "index" (0 when absent): 1 sets hasVirtualReality, 2 and 3 pick a
     * shopType, and 4 to 6 set a business type or tag. Needs initView to have run, since
     * setFilterData reads the popup.
     */
    override fun initData() {
        val index = getInt("index", 0)
        if(index==1) {
            requirementQueryDTO.hasVirtualReality=true
        }
        if(index==2) {
            requirementQueryDTO.shopType=1
        }
        if(index==3) {
            requirementQueryDTO.shopType=0
        }
        if (index==4) {
            // Ticks option 4 of popup group 6, the business types group, so the popup shows the
            // preset as already chosen.
            setFilterData(6, 4)
            requirementQueryDTO.businessTypes=listOf("独栋商业")
        }
        if (index==5) {
            // Group 8 is the tags group in the confirm handler; options 5 and 6 match the two tag
            // presets.
            setFilterData(8, 5)
            requirementQueryDTO.tags=listOf("近地铁")
        }
        if (index==6) {
            setFilterData(8, 6)
            requirementQueryDTO.tags=listOf("近学校")
        }

        // The first page is loaded directly rather than through autoRefresh.
        pageIndex=1
        getListData(1)


    }

    /**
     * Marks only child valueIndex of the given popup group as selected and clears the rest. It
     * changes the popup's state, not the query.
     */
    fun setFilterData(groupIndex: Int, valueIndex: Int) {
        val dataList = (filterMore2Popup.dataList)
        val filtrateBean: FiltrateBean = dataList[groupIndex]
        filtrateBean.children.forEachIndexed { i, it ->
            it.isSelected = valueIndex == i
        }

    }

    /**
     * type 1 replaces the list and ends the refresh; type 2 appends and ends load-more. The
     * keyword is blanked on every request.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.keyword=""
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<SellShopListApi.Bean>>(this) {

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    } else {
                        mRefreshLayout.finishLoadMore()
                    }
                }

                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    val resultData = result.data
                    val rows = (resultData.rows)
                    if (type == 1) {
                        buyShopAdapter.clearData()
                        buyShopAdapter.setData(rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        buyShopAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()
                        // Example: total 23 with pageSize 10. After pages 2 and 3 the adapter
                        // holds 20 and then 23 items, and at 23 >= 23 load-more is turned off.
                        buyShopAdapter.setLastPage(buyShopAdapter.count >= (resultData.total))
                        mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage)
                    }
                    // Runs for both types. After a refresh pageIndex becomes 2, so the next
                    // load-more asks for page 2.
                    pageIndex++
                    //空数据提示
                    val totalCount = (resultData.total)
                    // The empty-state header follows the server's total, not the rows in this
                    // page.
                    if (totalCount > 0) {
                        mRecyclerView?.removeHeaderView(headerView)
                    } else {
                        mRecyclerView?.addHeaderView(headerView)
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Opens the detail screen with the row's requirement id under "id" and its project id
        // under "projectId".
        val item: SellShopListApi.Bean.RowsDTO = buyShopAdapter.getItem(position)
        val intent = Intent(this, BuyShopDetailActivity().javaClass)
        val bundle = Bundle()
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("projectId", item.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Pull-to-refresh and every autoRefresh call end up here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    /**
     * Requests the current pageIndex, which the last successful call has already advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
