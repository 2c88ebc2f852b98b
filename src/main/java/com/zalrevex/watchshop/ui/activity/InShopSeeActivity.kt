/*
 * Shows a paged, pull-to-refresh list of shop listings that can be narrowed by keyword, area,
 * management format and floor, and reordered by a sort choice. Each filter popup writes its
 * selection into the shared requirementQueryDTO, or into orderBy and isAsc, and then calls
 * autoRefresh. The refresh layout then calls onRefresh, which resets pageIndex and calls
 * getListData(1). getListData copies the keyword, paging, sort and coordinates into that same
 * request object and posts it with EasyHttp, then replaces or appends adapter rows. initData only
 * loads the first page when coordinates were passed in.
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
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.InShopLatestAdapter
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class InShopSeeActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }
    private val filterBarLl by lazy { findViewById<LinearLayout>(R.id.filter_bar_ll) }
    private val filterBarAreaTv by lazy { findViewById<TextView>(R.id.filter_bar_area_tv) }
    private val filterBarManagementFormatTv by lazy { findViewById<TextView>(R.id.filter_bar_management_format_tv) }
    private val filterBarFloorTv by lazy { findViewById<TextView>(R.id.filter_bar_floor_tv) }
    private val filterBarSortTv by lazy { findViewById<TextView>(R.id.filter_bar_sort_tv) }

    private lateinit var mRefreshLayout : SmartRefreshLayout
    private lateinit var mRecyclerView : RecyclerView

    internal lateinit var inShopLatestAdapter: InShopLatestAdapter

    /**
     * One request object is reused for every query. Filter fields set here stay in place across
     * refreshes and load-more calls until a popup overwrites them.
     */
    internal val requirementQueryDTO = InShopListApi()
    //请求参数
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var currentDistrict: String = ""
    private var currentAdCode : Int = 0
    /**
     * Holds the next page to request. It starts at 1, is reset to 1 by onRefresh and goes up by
     * one after each successful response.
     */
    internal var pageIndex = 1
    private val pageSize = 10
    /**
     * Sent as a one-element list together with isAsc. The defaults request created_time with isAsc
     * false until a sort option is confirmed.
     */
    internal var orderBy = "created_time"
    internal var isAsc = false

    override fun getLayoutId(): Int {
        return R.layout.activity_in_shop_see
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // Any editor action, such as the keyboard's search key, starts a refresh, and returning
        // true consumes the event. The typed keyword is not stored here, because getListData reads
        // the field's text on every request.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh() // 自动刷新
            true
        }
        // The builder is created once and reused each time the area filter opens, so its list and
        // listeners are set again on every click.
        val areaBuilder = FilterAreaPopup.Builder(this@InShopSeeActivity)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.setSelected(true)
            // The popup rows start with an unlimited entry at position 0, so a row at position p
            // maps to areaValues[p-1]. For example, position 1 ("<30m²") gives IntervalBean(0,
            // 30), and position 7 (">1000m²") gives IntervalBean(1000, Int.MAX_VALUE).
            val areaValues = arrayListOf( //定义区间
                IntervalBean(0, 30),
                IntervalBean(30, 50),
                IntervalBean(50, 100),
                IntervalBean(100, 300),
                IntervalBean(300, 500),
                IntervalBean(500, 1000),
                IntervalBean(1000, Int.MAX_VALUE),
            )
            areaBuilder.setOnDismissListener {
                filterBarAreaTv.setSelected(false)
            }
            areaBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = arrayListOf<IntervalBean>()
                    for (i in positions) {
                        selDatas.add(areaValues[i-1])
                    }
                    // The area list is replaced rather than merged, so confirming with no
                    // positions sends an empty list.
                    requirementQueryDTO.areas = selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val areas = arrayListOf<FilterMore>()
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

        val mangerBuilder = FilterAreaPopup.Builder(this@InShopSeeActivity)
        filterBarManagementFormatTv.setOnClickListener {
            filterBarManagementFormatTv.setSelected(true)
            val mangers = arrayListOf<FilterMore>()
            // The labels list has one more entry than the value list, because its first label is
            // the unlimited choice. This is why a confirmed position p reads
            // managementformatValueList[p-1], so position 1 sends the first real format.
            val managementformatList = listOf(
                "不限", "餐饮美食", "美容美发", "休闲娱乐", "百货超市", "生活服务", "电器通讯", "汽修美容",
                "医疗器械", "家具建材", "教育培训", "酒店宾馆", "其他"
            )
            val managementformatValueList = listOf(
                "餐饮美食", "美容美发", "休闲娱乐", "百货超市", "生活服务", "电器通讯", "汽修美容",
                "医疗器械", "家具建材", "教育培训", "酒店宾馆", "其他"
            )
            for (item in managementformatList) {
                mangers.add(FilterMoreBody(item, item))
            }
            mangerBuilder.setOnDismissListener {
                filterBarManagementFormatTv.setSelected(false)
            }
            mangerBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = arrayListOf<String>()
                    for (i in positions) {
                        selDatas.add(managementformatValueList[i-1])
                    }
                    requirementQueryDTO.managementFormats = selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            mangerBuilder.setList(mangers)
            mangerBuilder.showAsDropDown(filterBarLl)
        }

        val floorBuilder = FilterAreaPopup.Builder(this@InShopSeeActivity)
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.setSelected(true)
            floorBuilder.setOnDismissListener {
                filterBarFloorTv.setSelected(false)
            }
            val floors = arrayListOf<FilterMore>()
            // Unlike the other two filters, floors are looked up by position directly in the
            // floors list, because it keeps its unlimited entry at index 0. The listener closes
            // over floors, which is filled just below before the popup is shown.
            floorBuilder.setOnAreaConfirmListener(object: FilterAreaPopup.OnAreaConfirmListener{
                override fun onConfirmListener(
                    popupWindow: PopupWindow,
                    positions: List<Int>
                ) {
                    popupWindow.dismiss()
                    val selDatas = arrayListOf<Int>()
                    for (i in positions) {
                        // floors 含【不限】项，下标与位置一致，空值跳过
                        val item = floors[i] as FilterMoreBody
                        // The unlimited entry has a blank value and adds nothing. Other values are
                        // parsed with toInt, so position 5 sends -1, and selecting only the
                        // unlimited entry sends an empty floor list.
                        if (!item.value.isNullOrBlank()) {
                            selDatas.add(item.value!!.toInt())
                        }
                    }
                    requirementQueryDTO.floors = selDatas
                    mRefreshLayout.autoRefresh()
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

        // The sort popup and its option list are built once. Each confirm maps the chosen position
        // through FilterSortContant to a sort key and direction, which getListData sends on the
        // next refresh.
        val filterSortPopup = FilterSortPopup(this@InShopSeeActivity)
        filterSortPopup.setList(FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.setSelected(true)
            filterSortPopup.setOnDismissListener {
                filterBarSortTv.setSelected(false)
            }
            filterSortPopup.setOnSortConfirmListener(object: FilterSortPopup.OnSortConfirmListener{
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                    orderBy = FilterSortContant.getLeaseSortKey(position)
                    isAsc = FilterSortContant.getLeaseSortValue(position)
                    mRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }

        inShopLatestAdapter = InShopLatestAdapter(this)
        inShopLatestAdapter.setOnItemClickListener(this)

        // 分割线设置
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val lineDivider = ContextCompat.getDrawable(this, R.drawable.line_divider)
        lineDivider?.let {
            divider.setDrawable(it)
        }
        mRecyclerView.addItemDecoration(divider)

        mRecyclerView.setAdapter(inShopLatestAdapter)
        // Registering the activity here makes autoRefresh and user pulls call onRefresh, and
        // scrolling to the end call onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Without both coordinates the method returns before any request, so the list stays empty.
        latitude = getDouble("latitude")
        longitude = getDouble("longitude")
        if (latitude == null || longitude == null) return
        val district = getString("district")
        val adcode = getString("adcode")
        // The title and district change only when both extras are present. adcode must be a
        // numeric string, because it is parsed with toInt.
        if (district != null && adcode != null) {
            currentDistrict = district
            currentAdCode = adcode.toInt()
            title = currentDistrict
        }
        getListData(1)
    }

    /**
     * type 1 replaces the list after a refresh, and type 2 appends a further page. Any other value
     * still sends the request and advances pageIndex, but leaves the list unchanged.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.let {
            it.keyword = searchBarEt.text.toString()
            it.pageIndex = pageIndex
            it.pageSize = pageSize
            it.isAsc = isAsc
            it.orderBy = listOf(orderBy)
            it.latitude = latitude
            it.longitude = longitude
        }
        // 查询最新需求列表
        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<InShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<InShopListApi.Bean>) {
                    // pageIndex advances only on success, so the page after a refresh is page 2
                    // and a failed load-more asks for the same page again.
                    result.data.let {
                        val rows = it.getRows()
                        if (type == 1) { // 下拉
                            inShopLatestAdapter.clearData()
                            inShopLatestAdapter.setData(rows)
                            mRefreshLayout.finishRefresh()
                        }
                        if (type == 2) { // 上啦
                            inShopLatestAdapter.addData(rows)
                            mRefreshLayout.finishLoadMore()
                            // Marks the last page once the loaded row count reaches the server
                            // total. With a total of 23 and pageSize 10, the refresh gives 10
                            // rows, page 2 gives 20 and page 3 gives 23, and since 23 >= 23 no
                            // further loading is offered.
                            inShopLatestAdapter.setLastPage(inShopLatestAdapter.getCount() >= it.getTotal())
                            mRefreshLayout.setNoMoreData(inShopLatestAdapter.isLastPage)
                        }
                        pageIndex++
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Finishing with false stops the spinner and marks the action as failed. Rows
                    // already shown are kept.
                    if (type == 1) mRefreshLayout.finishRefresh(false)
                    if (type == 2) mRefreshLayout.finishLoadMore(false)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The position is used as an adapter index. The detail screen receives the listing's
        // requirement id and IN_TOP_TYPE as bundle extras.
        val item = inShopLatestAdapter.getItem(position)
        val intent = Intent(this, RequirementDetailActivity::class.java)
        val bundle = Bundle().apply {
            putString("id", item.getRequirement().requirementId)
            putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The reset must come before the request, because getListData copies pageIndex into the
        // query when it builds it.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This sends whatever pageIndex the last successful response left, with the same filters
        // and sort as the current list.
        getListData(2)
    }
}
