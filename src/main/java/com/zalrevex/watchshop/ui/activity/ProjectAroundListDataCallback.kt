/*
 * Copies at most three items of a successful project list into a new list and hands it to
 * detailOtherAdapter; a null payload returns early, and a null adapter skips the call.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectAroundListApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectAroundListDataCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<MutableList<ProjectAroundListApi.Bean>>>(activity) {

    override fun onSucceed(result: HttpData<MutableList<ProjectAroundListApi.Bean>>) {
        val resultData = result.getData()
        if (null == resultData) return
        val dataList = mutableListOf<ProjectAroundListApi.Bean>()
        // keep at most the first three projects
        val listSize = if (resultData.size <= 3) resultData.size else 3
        for (i in 0 until listSize) {
            dataList.add(resultData.get(i));
        }
        activity.detailOtherAdapter?.setData(dataList)
    }
}
