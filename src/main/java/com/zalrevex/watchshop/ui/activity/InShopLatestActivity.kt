/*
 * Shows a paged, searchable list of shop requirements and opens a requirement's detail screen when
 * an item is tapped. Pull-down, the search box and the three sort views all call autoRefresh. That
 * reaches onRefresh, which resets pageIndex to 1 and fetches the first page, while pull-up fetches
 * the current pageIndex and appends it. Every request reads the shared fields pageIndex, orderBy
 * and isAsc, and each successful response advances pageIndex. Each sort view keeps its own
 * three-state cycle in its tag.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *    简述 : 店铺最新需求
 */
class InShopLatestActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    private lateinit var mRecyclerView : RecyclerView //recyclerView
    lateinit var inShopLatestAdapter: InShopLatestAdapter //adapter
    lateinit var mRefreshLayout : SmartRefreshLayout //刷新

    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) } //搜索框
    private val shopSortTv1: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv1) } //更新时间排序
    private val shopSortTv2: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv2) } //面积排序
    private val shopSortTv3: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv3) } //楼层排序

    /**
     * The page the next request asks for. onRefresh resets it to 1 and each successful load
     * advances it.
     */
    var pageIndex = 1 //默认分页
    private val pageSize = 10 //默认每页数量
    private var orderBy = "updated_time" //默认排序字段
    private var isAsc = false //是否正序

    override fun getLayoutId(): Int {
        return R.layout.activity_in_shop_latest
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        //搜索
        searchBarEt.setOnEditorActionListener { _, _, _ ->
            mRefreshLayout.autoRefresh()
            // Returning true consumes the editor action, and the refresh then reads the keyword
            // straight from the search box.
            true
        }
        //更新时间排序
        shopSortTv1.tag = 0
        shopSortTv2.tag = 0
        shopSortTv3.tag = 0
        shopSortTv1.setOnClickListener { v ->
            val sortType = this.setSortViewStatus(v as AppCompatTextView)
            // Only state 1 sorts ascending. States 2 and 0 both send isAsc false, so state 0
            // differs from state 2 only in its icon.
            isAsc = sortType == 1
            orderBy = "updated_time" //排序字段
            mRefreshLayout.autoRefresh()
        }
        //面积排序
        shopSortTv2.setOnClickListener { v ->
            val sortType = this.setSortViewStatus(v as AppCompatTextView)
            isAsc = sortType == 1
            orderBy = "max_area" //排序字段
            mRefreshLayout.autoRefresh()
        }
        //楼层排序
        shopSortTv3.setOnClickListener {  v ->
            val sortType = this.setSortViewStatus(v as AppCompatTextView)
            isAsc = sortType == 1
            orderBy = "floors" //排序字段
            mRefreshLayout.autoRefresh()
        }

        //初始化adapter
        inShopLatestAdapter = InShopLatestAdapter(this)
        inShopLatestAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = inShopLatestAdapter

        //上拉下拉刷新
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first load uses pageIndex's starting value of 1.
        this.getListData(1) //获取数据
    }

    /**
     * 设置排序样式，返回新的排序状态（0:默认 1:正序 2:倒序）
     */
    fun setSortViewStatus(view: TextView) : Int {
        // Cycles 0 to 1 to 2 and back to 0. For example, a tag of 2 gives 3, which wraps to 0.
        var sortType = (view.tag as Int) + 1
        if (sortType >= 3) {
            sortType = 0
        }
        view.tag = sortType
        var drawable : Drawable? = ContextCompat.getDrawable(context, R.drawable.shop_sort_nor_ic)
        if (sortType == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.shop_sort_up_ic)
        }
        if (sortType == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.shop_sort_down_ic)
        }
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(null, null, drawable, null)
        return sortType
    }

    /**
     * 获取数据，type 1:刷新 2:加载更多
     */
    private fun getListData(type: Int) {
        // 需求 http 实例
        val requirementQueryDTO = InShopListApi()
        requirementQueryDTO.setKeyword(searchBarEt.text.toString()) //搜索内容
        requirementQueryDTO.setPageIndex(pageIndex) //当前页
        requirementQueryDTO.setPageSize(pageSize) //每页数量
        requirementQueryDTO.setAsc(isAsc) //是否正序
        requirementQueryDTO.setOrderBy(listOf(orderBy)) //排序字段

        EasyHttp.post(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<InShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<InShopListApi.Bean>) {
                    // Requires data to be non-null, because !! throws otherwise.
                    val resultData = result.data!!
                    val rows = resultData.rows
                    if (type == 1) {
                        inShopLatestAdapter.clearData()
                        inShopLatestAdapter.setData(rows)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        inShopLatestAdapter.addData(rows)
                        mRefreshLayout.finishLoadMore()
                        // Example with total 25 and pageSize 10: the refresh shows 10 items, then
                        // loading more reaches 20 and then 25. Since 25 >= 25, this marks the last
                        // page and stops further load-more. Only the load-more path evaluates
                        // this.
                        inShopLatestAdapter.setLastPage(inShopLatestAdapter.getCount() >= resultData.total)
                        mRefreshLayout.setNoMoreData(inShopLatestAdapter.isLastPage)
                    }
                    // Runs for both request types, so after a refresh pageIndex is 2, which is the
                    // page load-more asks for next. A failed request leaves it unchanged, so a
                    // retry asks for the same page.
                    pageIndex++
                }

                // Ends only the animation that matches the request type, so the layout is not left
                // spinning after an error.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore()
                    }
                }
            })
    }

    /**
     * RecyclerView Item 点击监听
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item: InShopListApi.Bean.RowsDTO? = inShopLatestAdapter.getItem(position)

        val intent = Intent(this, RequirementDetailActivity().javaClass)
        val bundle = Bundle()
        // The detail screen receives the requirement id under "id" and the in-shop top type under
        // "topType". The !! throws if the position has no item.
        bundle.putString("id", item!!.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.IN_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page is reset before the fetch so the list restarts at page one with the current
        // keyword and sort.
        pageIndex = 1
        this.getListData(1)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the current pageIndex, which the last successful load has already advanced to
        // the next page.
        this.getListData(2) //获取数据
    }
}
