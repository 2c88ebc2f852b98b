/*
 * Keeps at most the first three surrounding-project beans from a successful response and shows
 * them through detailOtherAdapter.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectAroundListListener(
    private val activity: BuyProjectDetailActivity,
) : HttpCallback<HttpData<MutableList<ProjectAroundListApi.Bean>>>(activity) {
    override fun onSucceed(result: HttpData<MutableList<ProjectAroundListApi.Bean>>) {
        val resultData = result.getData()
        val dataList: MutableList<ProjectAroundListApi.Bean> = mutableListOf()
        // Caps the count at three: a list of 5 copies indices 0 to 2, a list of 2 copies both, and
        // an empty list gives an empty list.
        val size = if (resultData.size <= 3) {
            resultData.size
        } else {
            3
        }
        for (index in 0 until size) {
            dataList.add(resultData[index])
        }
        // Nothing is shown if detailOtherAdapter is null.
        activity.detailOtherAdapter?.setData(dataList)

    }
}
