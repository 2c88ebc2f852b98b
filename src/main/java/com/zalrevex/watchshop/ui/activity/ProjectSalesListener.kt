/*
 * Stores the ProjectSalesApi data from a successful response on the owning MallDetailActivity and,
 * if that data is non-null, passes it to initProjectData.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.model.HttpData

internal class ProjectSalesListener(private val activity: MallDetailActivity) : HttpCallback<HttpData<ProjectSalesApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ProjectSalesApi.Bean>) {
        val resultDate = result.getData()
        activity.projectInfo=resultDate
        activity.projectInfo?.let { activity.initProjectData(it) }
    }
}
