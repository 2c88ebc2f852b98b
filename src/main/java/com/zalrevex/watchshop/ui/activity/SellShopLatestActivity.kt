/*
 * Shows a searchable, sortable, paged list from BuyShopListApi and opens a requirement detail
 * screen when an item is tapped. Submitting a search or clicking one of the three sort tabs only
 * changes the query state (keyword, orderBy, isAsc) and then calls autoRefresh. Every new query
 * therefore runs through onRefresh, which resets pageIndex to 1 and calls getListData(1), while
 * load-more calls getListData(2) at the current pageIndex. getListData reads the query state when
 * it builds the request. On success it either replaces or appends the adapter data and then
 * advances pageIndex.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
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
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.RequirementCommentAdapter
import com.zalrevex.watchshop.ui.adapter.SellShopLatestAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *    desc   : 在售门店
 */
class SellShopLatestActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private val searchBarEt by lazy { findViewById<AppCompatEditText>(R.id.search_bar_et) }
    private val shopSortTv1 by lazy { findViewById<AppCompatTextView>(R.id.shop_sort_tv1) }
    private val shopSortTv2 by lazy { findViewById<AppCompatTextView>(R.id.shop_sort_tv2) }
    private val shopSortTv3 by lazy { findViewById<AppCompatTextView>(R.id.shop_sort_tv3) }
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: SellShopLatestAdapter
    private var sortValue1: Int = 0
    private var sortValue2: Int = 1
    private var sortValue3: Int = 2
    /**
     * Next page to request: starts at 1, is reset to 1 by onRefresh and goes up by one after each
     * successful response.
     */
    var pageIndex = 1
    private val pageSize = 10
    /**
     * With isAsc false, the first load sorts by update time, not ascending; the sort tabs
     * overwrite both fields.
     */
    private var orderBy = "updated_time"
    private var isAsc = false

    override fun getLayoutId(): Int {
        return R.layout.activity_sell_shop_latest
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        // Any editor action on the search field starts a refresh, which reads the keyword again in
        // getListData; returning true consumes the action.
        searchBarEt.setOnEditorActionListener { _, _, _ ->
            mRefreshLayout.autoRefresh()
            true
        }
        // Each tab's tag holds its own sort state, and setSortViewStatus casts it to Int, so it
        // must be set before any click.
        shopSortTv1.tag = 0
        shopSortTv2.tag = 0
        shopSortTv3.tag = 0
        shopSortTv1.setOnClickListener {
            val value = setSortViewStatus(it as AppCompatTextView)
            // Only the clicked tab sets the order. Its tag cycles 0→1→2→0: 1 gives ascending, and
            // 2 and 0 both leave isAsc false. The other tabs keep their tag and icon.
            isAsc = value == 1
            orderBy = "updated_time"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv2.setOnClickListener {
            val value = setSortViewStatus(it as AppCompatTextView)
            isAsc = value == 1
            orderBy = "max_area"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv3.setOnClickListener {
            val value = setSortViewStatus(it as AppCompatTextView)
            isAsc = value == 1
            orderBy = "max_budget"
            mRefreshLayout.autoRefresh()
        }

        mAdapter = SellShopLatestAdapter(this)
        mAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = mAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first load uses page 1, the default query and replace mode, and calls getListData
        // directly instead of going through autoRefresh.
        getListData(1)
    }

    /**
     * Cycles the sort state kept in the view's tag (0 none, 1 ascending, 2 descending)
     * and updates the arrow icon.
     */
    fun setSortViewStatus(view: TextView): Int {
        var value = view.tag as Int
        // Worked cycle: tag 2 becomes 3, wraps to 0, and the neutral icon is shown.
        value++
        if (value >= 3) value = 0
        view.tag = value
        var icon = ContextCompat.getDrawable(context, R.drawable.shop_sort_nor_ic)
        if (value == 1) icon = ContextCompat.getDrawable(context, R.drawable.shop_sort_up_ic)
        if (value == 2) icon = ContextCompat.getDrawable(context, R.drawable.shop_sort_down_ic)
        // setCompoundDrawables needs explicit bounds, so the icon's intrinsic size is applied
        // first.
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        view.setCompoundDrawables(null, null, icon, null)
        return value
    }


    private fun getListData(type: Int) {
        EasyHttp.post(this)
            .api(BuyShopListApi().apply {
                // The keyword is read at request time, so a load-more uses whatever text is in the
                // field at that moment.
                keyword = searchBarEt.text.toString()
                pageIndex = this@SellShopLatestActivity.pageIndex
                pageSize = this@SellShopLatestActivity.pageSize
                isAsc = this@SellShopLatestActivity.isAsc
                // The API takes a list of sort fields, and only one is sent.
                orderBy = listOf(this@SellShopLatestActivity.orderBy)
            })
            .request(object : HttpCallback<HttpData<BuyShopListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<BuyShopListApi.Bean>) {
                    val data = result.data.rows
                    //下拉刷新
                    if (type == 1) {
                        mAdapter.clearData()
                        mAdapter.setData(data)
                        mRefreshLayout.finishRefresh()
                    }
                    //上拉加载
                    if (type == 2) {
                        mAdapter.addData(data)
                        mRefreshLayout.finishLoadMore()
                        // It is the last page once the loaded count reaches the server total. With
                        // total 23 and pageSize 10, the counts go 10, then 20 with more to load,
                        // then 23 with no more data.
                        mAdapter.isLastPage = mAdapter.count >= result.data.total
                        mRefreshLayout.setNoMoreData(mAdapter.isLastPage)
                    }
                    // This runs in both modes, so after a refresh pageIndex is 2 and the next
                    // load-more asks for page 2.
                    pageIndex++
                }

                // On failure pageIndex stays the same, so a repeated load-more asks for the same
                // page again; finish(false) marks the gesture as failed.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) mRefreshLayout.finishRefresh(false)
                    if (type == 2) mRefreshLayout.finishLoadMore(false)
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val bean = mAdapter.getItem(position)
        // The detail screen gets the item's requirement id under "id" and SELL_TOP_TYPE under
        // "topType".
        val intent = Intent(this, RequirementDetailActivity().javaClass)
        val bundle = Bundle()
        bundle.putString("id", bean.requirement.requirementId)
        bundle.putInt("topType", RequirementCommentAdapter.SELL_TOP_TYPE)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This is reset before the request because getListData copies pageIndex into the API
        // object.
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
