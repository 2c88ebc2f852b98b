package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.model.HttpData

/**
 * title: LandRecordHttpCallback
 * describe：我的土地-记录  列表 接口回调
 */
class LandRecordHttpCallback(
    private val activity: LandRecordActivity,
    private val viewMode: Int,
    private val type: Int
) :
    HttpCallback<HttpData<LionLandListApi.Bean>>(activity) {

    /**
     * Pages append only in list mode; map mode replaces the whole data set with each response.
     */
    override fun onSucceed(result: HttpData<LionLandListApi.Bean>) {
        result.getData().let {
            val rows = it.rows
            //mode 1:列表  2:地图
            if (viewMode == 1) {
                //type 1刷新 2加载
                if (type == 1) {
                    activity.landRecordAdapter.clearData()
                    activity.landRecordAdapter.setData(rows)
                    activity.mRefreshLayout.finishRefresh()
                }
                if (type == 2) {
                    activity.landRecordAdapter.addData(rows)
                    activity.mRefreshLayout.finishLoadMore()
                    // Last page once loaded rows reach the server total, e.g. 30 loaded of total
                    // 30 means no more loads.
                    activity.landRecordAdapter.setLastPage(activity.landRecordAdapter.getCount() >= it.total.toInt())
                    activity.mRefreshLayout.setNoMoreData(activity.landRecordAdapter.isLastPage())
                }
                // Advances after both refresh and load-more, so the next request asks for the
                // following page.
                activity.pageIndex++
                activity.rlCountTv.text = "已为您展示" + it.total + "宗土地"
                // The header view is shown only when the total is zero, as the empty state.
                if (it.total.toInt() > 0) {
                    activity.mRecyclerView.removeHeaderView(activity.headerView)
                } else {
                    activity.mRecyclerView.addHeaderView(activity.headerView)
                }
            } else {
                activity.dataList = rows
                activity.rlCountTv.text = "已为您展示" + it.total + "宗土地"
                activity.loadMapData()
            }
        }

    }
}
