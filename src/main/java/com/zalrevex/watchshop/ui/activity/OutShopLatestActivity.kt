/*
 * Shows a searchable, sortable, paged list of rows fetched through OutShopListApi, with
 * pull-to-refresh and load-more on the SmartRefreshLayout. The search box and the three sort views
 * only change the shared query state (keyword, isAsc, orderBy) and call autoRefresh, so every
 * reload goes through onRefresh, which resets pageIndex to 1. getListData builds one POST request
 * from that state, and its type argument chooses whether the reply replaces (1) or appends to (2)
 * the adapter.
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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.request.PostRequest
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 最新库存
 */
class OutShopLatestActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var outShopListAdapter: LookOutShopListAdapter//最新库存（卖出）集合

    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et) }
    private val shopSortTv1: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv1) }//更新时间
    private val shopSortTv2: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv2) }//出租价
    private val shopSortTv3: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv3) }//面积

    override fun getLayoutId(): Int {
        return R.layout.activity_out_shop_latest
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)

        // Any editor action, whatever its actionId, starts a refresh so getListData reads the new
        // keyword from page 1; returning true consumes the action.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh()
            return@setOnEditorActionListener true
        }

        // The tags hold each sort view's cycle state as an Int; setSortViewStatus casts the tag to
        // Int, so they must be set before any click.
        shopSortTv1.tag = 0
        shopSortTv2.tag = 0
        shopSortTv3.tag = 0
        shopSortTv1.setOnClickListener {
            val sortType = setSortViewStatus(it as AppCompatTextView)
            // States 0 and 2 both give isAsc false, so only state 1 sorts ascending; orderBy still
            // switches to this view's field in state 0.
            isAsc = if (sortType == 1) true else false
            orderBy = "updated_time"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv2.setOnClickListener {
            val sortType = setSortViewStatus(it as AppCompatTextView)
            isAsc = if (sortType == 1) true else false
            orderBy = "rent"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv3.setOnClickListener {
            val sortType = setSortViewStatus(it as AppCompatTextView)
            isAsc = if (sortType == 1) true else false
            orderBy = "area"
            mRefreshLayout.autoRefresh()
        }

        outShopListAdapter = LookOutShopListAdapter(this)
        outShopListAdapter.setOnItemClickListener(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider)
            ?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)

        mRecyclerView.adapter = outShopListAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first load takes the refresh path, so it clears the adapter and calls finishRefresh
        // like a pull-down.
        getListData(1)
    }

    /**
     * @param view 点击的textView
     * @return 排序: 1:升序 2:降序 0:时间默认降序
     */
    fun setSortViewStatus(view: TextView): Int {
        // Advances the tag through 0, 1, 2 and back to 0 and swaps the right-hand icon to match: a
        // tag of 2 becomes 3, wraps to 0 and shows the neutral icon.
        val status = view.tag
        var sort = (status as Int) + 1
        if (sort >= 3) sort = 0
        view.tag = sort
        var drawable: Drawable? = ContextCompat.getDrawable(getContext(), R.drawable.shop_sort_nor_ic)
        if (sort == 1) drawable = ContextCompat.getDrawable(getContext(), R.drawable.shop_sort_up_ic)
        if (sort == 2) drawable = ContextCompat.getDrawable(getContext(), R.drawable.shop_sort_down_ic)
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is applied
        // first; a null drawable clears the icon.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(null, null, drawable, null)
        return sort
    }

    /**
     * The next page to request: reset to 1 on refresh and incremented after each successful
     * response.
     */
    var pageIndex = 1//页码
    private var pageSize = 10//每页显示条数
    private var isAsc = false//True升序,False降序
    private var orderBy = "updated_time"//排序字段
    private fun getListData(type: Int) {
        val requirementQueryDTO = OutShopListApi()
        requirementQueryDTO.keyword = searchBarEt.text.toString()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.isAsc = isAsc
        requirementQueryDTO.orderBy = listOf(orderBy)

        (EasyHttp.post(this).api(requirementQueryDTO) as PostRequest)
            .request(object : HttpCallback<HttpData<OutShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
                    val data = result.getData()
                    val listBean = data.rows
                    if (type == 1) {
                        outShopListAdapter.clearData()
                        outShopListAdapter.setData(listBean)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        outShopListAdapter.addData(listBean)
                        mRefreshLayout.finishLoadMore()
                        val adapterCount = outShopListAdapter.count
                        // With pageSize 10 and a total of 23, the count goes 10, 20, 23, and only
                        // the third response marks the last page and stops further loading.
                        outShopListAdapter.setLastPage(adapterCount >= data.total)
                        mRefreshLayout.setNoMoreData(outShopListAdapter.isLastPage)
                    }
                    // Incremented only on success, so after a failure the next load-more asks for
                    // the same page again.
                    pageIndex++
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // False ends the matching spinner as failed; the list and pageIndex stay as
                    // they were.
                    if (type == 1) mRefreshLayout.finishRefresh(false)
                    if (type == 2) mRefreshLayout.finishLoadMore(false)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The detail screen receives the row's requirementId under the key id, plus its projectId.
        val listBean = outShopListAdapter.getItem(position)
        val intent = Intent(this, OutShopDetailActivity()::class.java)
        val bundle = Bundle()
        bundle.putString("id", listBean.requirement.requirementId)
        bundle.putInt("projectId", listBean.projectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before fetching so the list restarts at page 1 and the later pageIndex++ makes the
        // next load-more request page 2.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }

}
