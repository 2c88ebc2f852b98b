/*
 * Shows a searchable, filterable, paged list of shop listings fetched from the server, and opens a
 * detail screen when a row is tapped. A single BuyShopListApi object serves as the shared query.
 * The area, total price and floor popups write their picks into it, and getListData copies
 * keyword, paging, sort order and location into it before each post. Every filter change or search
 * action calls autoRefresh on the refresh layout, whose onRefresh resets pageIndex to 1 and
 * reloads; onLoadMore appends the next page. initData relies on the views and adapter that
 * initView sets up.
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
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SellShopLatestAdapter
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.IntervalBean
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup
import com.zalrevex.watchshop.ui.popup.FilterSortPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 求购~商铺
 */
class SellShopSeeActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    // 滚动刷新布局
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    // 搜索
    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }

    //顶部切换条
    private val filterBarLl: LinearLayout by lazy { findViewById(R.id.filter_bar_ll) }

    //区域
    private val filterBarAreaTv: TextView  by lazy { findViewById(R.id.filter_bar_area_tv) }

    //总价
    private val filterBarSumPriceTv: TextView  by lazy { findViewById(R.id.filter_bar_sum_price_tv) }

    //楼层
    private val filterBarFloorTv: TextView  by lazy { findViewById(R.id.filter_bar_floor_tv) }

    //排序
    private val filterBarSortTv: TextView  by lazy { findViewById(R.id.filter_bar_sort_tv) }

    private var currentDistrict: String = ""//当前区域
    private var currentAdCode: Int = 0//当前区域编码
    // 列表查询参数
    val requirementQueryDTO = BuyShopListApi()

    /**
     * Created in initView; onSucceed replaces or appends rows in it and reads its count to decide
     * whether the last page has been reached.
     */
    lateinit var mAdapter: SellShopLatestAdapter

    // 页码
    var pageIndex = 1
    // 每页的数量
    private val pageSize = 10

    // 排序方式，默认按时间排
    var   orderBy ="created_time"
    var isAsc :Boolean = false           // 是否升序
    /**
     * Stays null unless initData finds a value above 0.0, so zero or negative coordinates are
     * never copied into the query.
     */
    private var latitude: Double? = null //纬度
    private var longitude: Double? = null //经度
    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_see
    }

    override fun initView() {
        mRefreshLayout=findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        // Any editor action on the search field, not only a search key, starts a refresh, and the
        // listener returns true to consume the event; the typed keyword is read later, in
        // getListData.
        searchBarEt.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh()
            true
        })

        /***********************区域过滤*************************/
        val areaBuilder = FilterAreaPopup.Builder(this@SellShopSeeActivity)
        filterBarAreaTv.setOnClickListener {
            filterBarAreaTv.isSelected = true
            // The interval list is rebuilt on each click; its index i holds the range shown by
            // popup row i + 1, because row 0 of the display list is "不限".
            val areaValues: MutableList<IntervalBean> = ArrayList()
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
                    val selDatas : MutableList<IntervalBean> = mutableListOf()
                    for (i in positions) {
                        // Positions come from the display list, so each is shifted down by one:
                        // position 3 ("50-100m²") maps to areaValues[2], IntervalBean(50, 100).
                        // The last interval uses Int.MAX_VALUE as its open upper bound.
                        selDatas.add(areaValues[i - 1])
                    }
                    // Replaces any earlier area selection as a whole; the new list is sent by the
                    // refresh that follows.
                    requirementQueryDTO.areas=selDatas
                    mRefreshLayout.autoRefresh()
                }
            })
            val areas: MutableList<FilterMore> = ArrayList()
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

        /***********************总价过滤*************************/
        val sumPriceBuilder = FilterAreaPopup.Builder(this@SellShopSeeActivity)
        filterBarSumPriceTv.setOnClickListener {
            filterBarSumPriceTv.isSelected = true
            val sumPriceValues: MutableList<IntervalBean> = ArrayList()
            sumPriceValues.add(IntervalBean(0, 1000000))
            sumPriceValues.add(IntervalBean(1000000, 1500000))
            sumPriceValues.add(IntervalBean(1500000, 2000000))
            sumPriceValues.add(IntervalBean(2000000, 3000000))
            sumPriceValues.add(IntervalBean(3000000, 5000000))
            sumPriceValues.add(IntervalBean(5000000, 10000000))
            sumPriceValues.add(IntervalBean(10000000, Int.MAX_VALUE))
            sumPriceBuilder.setOnDismissListener {
                filterBarSumPriceTv.isSelected = false
            }
            sumPriceBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas : MutableList<IntervalBean> = mutableListOf()
                    for (i in positions) {
                        // Same one-row shift as the area filter: position 2 ("100-150万元") maps to
                        // sumPriceValues[1], IntervalBean(1000000, 1500000), since one 万 is
                        // 10,000.
                        selDatas.add(sumPriceValues[i - 1])
                    }
                    requirementQueryDTO.totalPrices=selDatas
                    mRefreshLayout.autoRefresh()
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

        /***********************层数过滤*************************/
        val floorBuilder = FilterAreaPopup.Builder(this@SellShopSeeActivity)
        filterBarFloorTv.setOnClickListener {
            filterBarFloorTv.isSelected = true
            floorBuilder.setOnDismissListener { filterBarFloorTv.isSelected = false }
            // floors is declared before the listener but filled below it; the listener reads it
            // only at confirm time, when all six rows are present, and indexes it directly without
            // the one-row shift used by the area and price filters.
            val floors: MutableList<FilterMore> = ArrayList()
            floorBuilder.setOnAreaConfirmListener(object : FilterAreaPopup.OnAreaConfirmListener {
                override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
                    popupWindow.dismiss()
                    val selDatas : MutableList<Int> = mutableListOf()
                    for (i in positions) {
                        // Position 0 is "不限", and floors holds it too. Its blank value is skipped,
                        // so choosing only that row sends an empty floor list.
                        val dict = floors[i] as FilterMoreBody
                        val dictValue = dict.value
                        if (!dictValue.isNullOrBlank()) {
                            // Each row's value string is parsed with toInt, so position 1 adds 1
                            // and position 5 adds -1.
                            selDatas.add(dictValue.toInt())
                        }
                    }
                    requirementQueryDTO.floors= selDatas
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

        // 排序
        val filterSortPopup= FilterSortPopup(this@SellShopSeeActivity)
        // The sort popup and its list are created once, outside the click handler, so they are
        // reused on every click.
        filterSortPopup.setList( FilterSortContant.getLeaseSortList())
        filterBarSortTv.setOnClickListener {
            filterBarSortTv.isSelected = true
            filterSortPopup.setOnDismissListener { filterBarSortTv.isSelected = false }
            filterSortPopup.setOnSortConfirmListener (object : FilterSortPopup.OnSortConfirmListener {
                override fun onConfirmClick(popupWindow: PopupWindow, position: Int) {
                  // The chosen position becomes a sort key and a direction; getListData copies
                  // both into the query when the refresh runs.
                  orderBy = FilterSortContant.getSalesSortKey(position)
                  isAsc = FilterSortContant.getSalesSortValue(position)
                  mRefreshLayout.autoRefresh()
                }
            })
            filterSortPopup.showPopupAsDropDown(filterBarLl)
        }
        mAdapter = SellShopLatestAdapter(this)
        mAdapter.setOnItemClickListener(this)
        //给RecyclerView增加分隔线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = mAdapter
        // Registering this activity links pull-down to onRefresh and pull-up to onLoadMore, so
        // every autoRefresh call above ends in onRefresh.
        mRefreshLayout.setOnRefreshLoadMoreListener (this)
    }
    override fun initData() {

        if (getDouble("latitude") > 0.0) {
            latitude = getDouble("latitude")
        }
        if (getDouble("longitude") > 0.0) {
            longitude = getDouble("longitude")
        }
        val district = getString("district")
        val adcode = getString("adcode")
        // District and code are stored only together: if either is missing, neither is kept and
        // the title is left unchanged. toInt throws NumberFormatException if the code text is not
        // an integer.
        if (district != null && adcode != null) {
            currentDistrict = district
            currentAdCode = adcode.toInt()
            title = currentDistrict
        }
        // The first load calls getListData directly instead of autoRefresh; pageIndex is still 1
        // here, so page 1 is requested and fills the list.
        getListData(1)
    }
    /**
     * 获取列表数据
     */
    private fun getListData(type: Int) {
        // type 1 replaces the list and type 2 appends to it. The query is rebuilt from current
        // state on every call, so the keyword always comes from the search field at request time.
        requirementQueryDTO.keyword = searchBarEt.getText().toString()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize= pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)

        requirementQueryDTO.latitude = latitude
        requirementQueryDTO.longitude = longitude
        EasyHttp.post(this).api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<BuyShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<BuyShopListApi.Bean>) {
                  val resultData = result.data
                    val rows = resultData.rows
                    // A refresh result sets neither the last-page flag nor the no-more-data state;
                    // only the load-more branch does that.
                    if(type == 1){
                        mAdapter.clearData()
                        mAdapter.setData(rows)
                        mRefreshLayout.finishRefresh()
                    }

                    if(type == 2){
                        mAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()
                        // Example with pageSize 10 and total 23: after the third page the adapter
                        // holds 23 rows, 23 >= 23, so load more is switched off.
                        mAdapter.setLastPage(mAdapter.count >= resultData.total)
                        mRefreshLayout.setNoMoreData(mAdapter.isLastPage())
                    }
                    // pageIndex holds the next page to request. A refresh sends page 1 and leaves
                    // it at 2, and each successful load more moves it up by one.
                    pageIndex++
                }

                // On failure pageIndex is not advanced, so the next load more asks for the same
                // page again. Both finish calls run because this callback does not know which
                // gesture started the request.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = mAdapter.getItem(position)

        val intent = Intent(this, RequirementDetailActivity::class.java)
        val bundle = Bundle()
        // The detail screen receives the requirement id under "id" and SELL_TOP_TYPE under
        // "topType".
        bundle.putString("id", item.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    /**
     * 刷新监听器
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // pageIndex must be reset before getListData copies it into the query; otherwise a refresh
        // would request whatever page load more had reached.
        pageIndex=1
        getListData(1)
    }

    /** 加载监听器
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
