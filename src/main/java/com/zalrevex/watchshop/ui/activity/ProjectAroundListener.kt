/*
 * On a successful request for nearby projects, copies at most the first three returned beans into
 * a new list and gives that list to the detail activity's adapter.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectAroundListener(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<List<ProjectAroundListApi.Bean>>>(activity) {
    override fun onSucceed(result: HttpData<List<ProjectAroundListApi.Bean>>) {
        result.let {
            val resultData = it.data
            var dataList = mutableListOf<ProjectAroundListApi.Bean>()
            // show at most the first three nearby projects
            val count = if (resultData.size <= 3) resultData.size else 3
            // For example, five results give a count of 3, so indices 0 to 2 are copied, and an
            // empty result leaves the list empty.
            for (i in 0 until count) {
                dataList.add(resultData[i])
            }
            // If the adapter is still null, the safe call drops the list.
            activity.detailOtherAdapter?.data = dataList
        }
    }
}
