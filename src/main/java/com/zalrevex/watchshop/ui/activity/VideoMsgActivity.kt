/*
 * Shows a paged list of video messages in a pull-to-refresh RecyclerView. Refresh and the first
 * load clear the adapter and fetch page 1. Load-more appends the page held in pageIndex. Each
 * successful response advances pageIndex and ends the matching refresh or load-more animation. The
 * load-more path also turns off further loading once the adapter holds the server's total.
 */
package com.zalrevex.watchshop.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.VideoMsgListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.VideoMsgAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class VideoMsgActivity : AppActivity(), OnRefreshLoadMoreListener {

    private val rlRefresh : SmartRefreshLayout by lazy { findViewById(R.id.rl_refresh) }
    private val rvList: RecyclerView by lazy { findViewById(R.id.rv_list) }

    /**
     * This is the next page to request. It resets to 1 on refresh and increments after each
     * successful response.
     */
    var pageIndex = 1
    private val pageSize = 10
    lateinit var videoMsgAdapter: VideoMsgAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_video_msg
    }

    override fun initView() {
        rlRefresh.setOnRefreshLoadMoreListener(this)

        videoMsgAdapter = VideoMsgAdapter(this)
        rvList.adapter = videoMsgAdapter
    }

    override fun initData() {
        pageIndex = 1
        getListData(1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        getListData(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Type 2 appends the page at the current pageIndex. After the first load, that is page 2.
        getListData(2)
    }

    /**
     * Type 1 replaces the list and ends refresh, and type 2 appends and ends load-more. Both send
     * the shared pageIndex and pageSize.
     */
    private fun getListData(type: Int) {
        val videoMsgListApi = VideoMsgListApi()
        videoMsgListApi.setPageIndex(pageIndex)
        videoMsgListApi.setPageSize(pageSize)
        EasyHttp.get(this).api(videoMsgListApi)
            .request(object : HttpCallback<HttpData<VideoMsgListApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<VideoMsgListApi.Bean>) {
                    val resultData = result.data
                    val rows = resultData.rows
                    if (type == 1) {
                        videoMsgAdapter.clearData()
                        videoMsgAdapter.setData(rows)
                        rlRefresh.finishRefresh()
                    }
                    if (type == 2) {
                        videoMsgAdapter.addData(rows)
                        rlRefresh.finishLoadMore()
                        // For example, with a total of 25 and pageSize 10, the count after page 3
                        // is 25, so no more data is marked.
                        videoMsgAdapter.setLastPage(videoMsgAdapter.count >= resultData.total)
                        rlRefresh.setNoMoreData(videoMsgAdapter.isLastPage)
                    }

                    // The increment runs for both types. After a refresh loads page 1, pageIndex
                    // is 2, ready for load-more.
                    pageIndex++
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // pageIndex is left unchanged on failure, so the next attempt asks for the
                    // same page.
                    if (type == 1) {
                        rlRefresh.finishRefresh()
                    }
                    if (type == 2) {
                        rlRefresh.finishLoadMore()
                    }
                }

            })
    }
}
