/*
 * Shows a paged, pull-to-refresh list of report items for one project and opens a tapped item in
 * an in-app browser. initView wires the RecyclerView, adapter and SmartRefreshLayout, and initData
 * reads projectId and loads the first page. Pull-down and pull-up both go through getListData,
 * which POSTs a LionReportPageApi request with the current page and then either replaces or
 * appends the adapter's rows. mAdapter and mRefreshLayout must be assigned before any response
 * arrives, since the callback uses both.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.LionReportPageApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.DetailNewsAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProjectNewsListActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: DetailNewsAdapter
    private var projectId: Int = 0
    /**
     * Page number for the next request. onRefresh and initData reset it to 1, and only a
     * successful response advances it, so a failed load-more retries the same page.
     */
    var pageIndex: Int = 1  //当前页 从1开始
    private var pageSize: Int = 10


    override fun getLayoutId(): Int {
        return R.layout.activity_project_news_list
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.rl_refresh)
        mRecyclerView = findViewById(R.id.rv_list)
        mAdapter = DetailNewsAdapter(this)
        mAdapter.setOnItemClickListener(this)

        //设置分隔线
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.line_divider11)?.let { divider.setDrawable(it) }
        mRecyclerView.addItemDecoration(divider)

        mRecyclerView.adapter = mAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        projectId = getInt("projectId", 0)
        pageIndex = 1
        // Loaded as mode 1 so the adapter is cleared and filled rather than appended to.
        getListData(1)
    }


    /**
     * @param type  1:下拉刷新  2:上拉加载
     */
    private fun getListData(type: Int) {
        val lionReportPageApi = LionReportPageApi()
        // A missing extra reads as 0 and leaves the api's projectId at its own initial value.
        if (projectId > 0) {
            lionReportPageApi.projectId = projectId
        }
        lionReportPageApi.type = 4
        lionReportPageApi.pageIndex = pageIndex
        lionReportPageApi.pageSize = pageSize
        EasyHttp.post(this)
            .api(lionReportPageApi)
            .request(object : HttpCallback<HttpData<LionReportPageApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<LionReportPageApi.Bean>) {
                    val list = result.data.rows

                    // Mode 1 (refresh) replaces all rows with the first page.
                    if (type == 1) {
                        mAdapter.clearData()
                        mAdapter.setData(list)
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mAdapter.addData(list)
                        mRefreshLayout.finishLoadMore()
                        // With total 25 and pageSize 10, the first load-more brings the count to
                        // 20 (more remain) and the next brings it to 25, which ends paging.
                        mAdapter.isLastPage = mAdapter.count >= result.data.total
                        mRefreshLayout.setNoMoreData(mAdapter.isLastPage)
                    }
                    // Runs after both modes, so after a refresh the next load-more asks for page
                    // 2.
                    pageIndex++
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Only the gesture that started this request is closed, so the header or
                    // footer stops spinning.
                    if (type == 1) {
                        mRefreshLayout.finishRefresh()
                    }
                    if (type == 2) {
                        mRefreshLayout.finishLoadMore()
                    }
                }
            })
    }


    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        val item = mAdapter.getItem(position)
        // The detail URL is the base URL with the item's id appended.
        AppBrowserActivity.start(getActivity(), H5Contant.circleDetailUrl + item.id)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getListData(2)
    }
}
