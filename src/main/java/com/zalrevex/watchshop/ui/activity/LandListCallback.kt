/*
 * Handles the batch land response for LandListActivity. It replaces the adapter's rows with the
 * returned list and ends the pull-to-refresh animation on both success and failure.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.model.HttpData

class LandListCallback(private val activity: LandListActivity) : HttpCallback<HttpData<List<LionLandListApi.Bean.RowsDTO>>>(activity) {
    override fun onSucceed(result: HttpData<List<LionLandListApi.Bean.RowsDTO>>) {
        val resultData = result.data
        // Clearing first makes each refresh replace the rows rather than append to them.
        activity.landRecordAdapter.clearData()
        activity.landRecordAdapter.setData(resultData)
        activity.mRefreshLayout.finishRefresh()
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        activity.mRefreshLayout.finishRefresh()
    }
}
