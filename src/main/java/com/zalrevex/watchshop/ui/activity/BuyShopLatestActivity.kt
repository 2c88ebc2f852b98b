/*
 * Shows a paged, searchable and sortable list of shop listings, and opens a detail screen when an
 * item is tapped. The search box and the three sort buttons store their keyword or sort state,
 * then call autoRefresh on the SmartRefreshLayout. That leads to onRefresh, which resets pageIndex
 * to 1 and reloads; onLoadMore appends the next page instead. getListData builds a SellShopListApi
 * request from the shared fields pageIndex, pageSize, isAsc and orderBy. Its type argument (1
 * replaces, 2 appends) decides how the result updates the adapter and which indicator is finished.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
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
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BuyShopLatestActivity :
    AppActivity(),
     OnRefreshLoadMoreListener,BaseAdapter.OnItemClickListener {
    /**
     * Every reload goes through this layout: search and sort actions call autoRefresh on it, which
     * ends in onRefresh.
     */
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var buyShopAdapter: LookBuyShopListAdapter
    private val searchBarEt: AppCompatEditText by lazy { findViewById(R.id.search_bar_et)}
    private val shopSortTv1: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv1)}
    private val shopSortTv2: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv2)}
    private val shopSortTv3: AppCompatTextView by lazy { findViewById(R.id.shop_sort_tv3)}

    /**
     * Sent as the asc flag; it is true only when the last clicked sort button is in state 1.
     */
    private var isAsc = false
    /**
     * The next page to request. It is reset to 1 before a full reload and incremented after each
     * successful response, so after the first page loads it is 2 and load-more asks for page 2.
     */
    var pageIndex = 1
    private var pageSize = 10
    // Sort keys: updated_time (update time), total_sales_price (price), area (area)
    private var orderBy = "updated_time"

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_shop_latest
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        // Any editor action, such as the keyboard's search key, reloads from page 1 with the
        // current text as keyword; returning true consumes the action.
        searchBarEt.setOnEditorActionListener { v, actionId, event ->
            mRefreshLayout.autoRefresh()
            true
        }


        // Each sort button keeps its state (0, 1 or 2) in its tag, and setSortViewStatus casts
        // that tag to Int, so it must be set before the first click.
        shopSortTv1.tag=0
        shopSortTv2.tag=0
        shopSortTv3.tag=0

        shopSortTv1.setOnClickListener {
            // The buttons' states are independent: a click does not reset the other tags or icons,
            // but only the clicked button's field and direction go into the next request.
            val i = setSortViewStatus(it as AppCompatTextView)
            // Only state 1 is ascending; states 0 and 2 both send isAsc false.
            isAsc=i==1
            orderBy = "updated_time"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv2.setOnClickListener {
            val i = setSortViewStatus(it as AppCompatTextView)
            isAsc=i==1
            orderBy = "total_sales_price"
            mRefreshLayout.autoRefresh()
        }
        shopSortTv3.setOnClickListener {
            val i = setSortViewStatus(it as AppCompatTextView)
            isAsc=i==1
            orderBy = "area"
            mRefreshLayout.autoRefresh()
        }





        buyShopAdapter = LookBuyShopListAdapter(this)
        buyShopAdapter.setOnItemClickListener(this)

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the line_divider drawable cannot be loaded, the decoration keeps its default
        // drawable.
        val difDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider)
        if (difDrawable != null) {
            divider.setDrawable(difDrawable)
        }

        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.adapter = buyShopAdapter

        // With this listener, pull-down and autoRefresh reach onRefresh, and scrolling to the end
        // reaches onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The first load uses type 1, so the adapter is replaced and the refresh indicator is
        // finished.
        pageIndex = 1
        getListData(1)
    }

    // Cycles the sort state 0 (none) -> 1 (ascending) -> 2 (descending) and returns the new state
    fun setSortViewStatus(view: TextView): Int {
        // For example, tag 2 becomes 3, wraps to 0, and the neutral icon is shown.
        var tag = (view.tag as Int) + 1
        if (tag >= 3) {
            tag = 0
        }
        view.tag = tag

        var drawable = ContextCompat.getDrawable(context, R.drawable.shop_sort_nor_ic)

        if (tag == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.shop_sort_up_ic)
        }
        if (tag == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.shop_sort_down_ic)
        }
        if (drawable != null) {
            // setCompoundDrawables uses the bounds already set on the drawable, so they are set
            // here to the icon's intrinsic size; the icon sits on the right.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        view.setCompoundDrawables(null, null, drawable, null)
        return tag
    }


    private fun getListData(type: Int) {
        val requirementQueryDTO = SellShopListApi()
        // The keyword is read at request time, so load-more pages use whatever text is in the box
        // at that moment.
        requirementQueryDTO.setKeyword(searchBarEt.text.toString())
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        requirementQueryDTO.setAsc(isAsc)
        requirementQueryDTO.setOrderBy(listOf(orderBy))
        EasyHttp.post(this)
            .api(requirementQueryDTO).request(object :
                HttpCallback<HttpData<SellShopListApi.Bean>>(this@BuyShopLatestActivity) {
                override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
                    val resultData = result.data
                    val data = resultData.rows
                    // Type 1 replaces the whole list with this page.
                    if (type == 1) {
                        buyShopAdapter.clearData()
                        buyShopAdapter.data = data
                        mRefreshLayout.finishRefresh()
                    }

                    if (type == 2) {
                        buyShopAdapter.addData(data)
                        mRefreshLayout.finishLoadMore()
                        // The last page is reached when the adapter holds at least total rows.
                        // With total 25 and page size 10, the count is 25 after pages 1 to 3, so
                        // no more data is shown. Only the append path updates this flag.
                        buyShopAdapter.isLastPage = buyShopAdapter.count>=resultData.total
                        mRefreshLayout.setNoMoreData(buyShopAdapter.isLastPage)
                    }
                    // This runs for both types, so pageIndex always names the page after the one
                    // just received.
                    pageIndex++
                }

                // A failure closes only the matching indicator, marked unsuccessful. pageIndex
                // stays unchanged, so a retry requests the same page.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (type == 1) {
                        mRefreshLayout.finishRefresh(false)
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore(false)
                    }
                }
            })
    }




    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The item's requirement id goes to the detail screen as "id" and its projectId as
        // "projectId".
        val data = buyShopAdapter.getItem(position)
        startActivity(Intent(this,BuyShopDetailActivity()::class.java).apply {
            putExtras(Bundle().apply {
                putString("id",data.requirement.requirementId )
                putInt("projectId",data.projectId )
            })
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageIndex is not changed here; this relies on the increment after the previous success.
        getListData(2)
    }

}
