/*
 * Shows a paged, searchable list of project entries and lets a tap on one hand its name back to
 * the hosting search screen as the new keyword. A caller sets the filter through refreshListData,
 * which resets paging and loads the first page. Pull-to-refresh and load-more then reuse the same
 * keyword and page counter. Each request goes through one shared ProjectApi query object via
 * EasyHttp, and the success callback either replaces or appends adapter data depending on the mode
 * passed in.
 */
package com.zalrevex.watchshop.ui.fragment

import android.view.View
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
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.activity.HomeSearchActivity
import com.zalrevex.watchshop.ui.adapter.BuyTipListAdapter
import com.zalrevex.widget.layout.WrapRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BuyTipListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {

    companion object {
        fun newInstance(): BuyTipListFragment {
            return BuyTipListFragment()
        }
    }

    /**
     * Assigned only in initView, so refreshListData and the refresh callbacks must not run before
     * the view is built.
     */
    lateinit var listAdapter: BuyTipListAdapter
    private var type = 0
    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: WrapRecyclerView
    /**
     * One query object is reused for every request; its name, page index and page size are
     * overwritten just before each call.
     */
    private var requirementQueryDTO:ProjectApi=ProjectApi()
    /**
     * Next page to request: set to 1 on search or refresh and advanced after every successful
     * response.
     */
    private var pageIndex=1
    private var pageSize=10
    private var keyword=""

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_tip_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        // 给这个 RecyclerView 添加分割线
        val itemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.line_divider
        )?.let { itemDecoration.setDrawable(it) }
        mRecyclerView.addItemDecoration(itemDecoration)
        listAdapter = BuyTipListAdapter(context)
        listAdapter.setOnItemClickListener(this)
        mRecyclerView.adapter = listAdapter

        //初始化
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {

    }

    fun refreshListData(type: Int, keyword: String){
        this.type = type
        this.keyword=keyword
        searchListData()
    }

    private fun searchListData() {
        //列表刷新，不保留原数据
        listAdapter.setKeyword(keyword)
        listAdapter.setType(type)
        pageIndex=1
        getListData(1)
    }

    /**
     * Here type is the load mode, not the list type field it shadows: 1 replaces the list and ends
     * a refresh, 2 appends and ends a load-more.
     */
    private fun getListData(type: Int) {
        requirementQueryDTO.setProjectName(keyword)
        requirementQueryDTO.setPageIndex(pageIndex)
        requirementQueryDTO.setPageSize(pageSize)
        EasyHttp.get(this)
            .api(requirementQueryDTO)
            .request(object : HttpCallback<HttpData<List<ProjectApi.Bean>>>(this@BuyTipListFragment) {
                override fun onSucceed(result: HttpData<List<ProjectApi.Bean>>) {
                    val resultData = result.data
                    if (type==1) {
                        listAdapter.clearData()
                        listAdapter.setData(resultData)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type==2) {
                        listAdapter.addData(resultData)
                        mRefreshLayout.finishLoadMore()
                        // A short page marks the end: with pageSize 10, a load-more returning 7
                        // items gives 7 < 10, so no further loads are offered.
                        listAdapter.setLastPage(resultData!!.size < pageSize)
                        mRefreshLayout.setNoMoreData(listAdapter.isLastPage())
                    }
                    // Runs in both modes, so after page 1 is shown the next load-more asks for
                    // page 2.
                    pageIndex++
                }

                // Both indicators are stopped because the failure could belong to either a refresh
                // or a load-more.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * Only has an effect when hosted by HomeSearchActivity, which then receives the tapped entry's
     * project name.
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val bean=listAdapter.getItem(position)
        val activity=activity
        if (activity is HomeSearchActivity) {
            activity.setKeyword(bean.projectName)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex=1
        getListData(1)
    }

    /**
     * Does not touch pageIndex; it relies on the value advanced by the previous successful load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
