/*
 * Stores the project sales bean from a successful response on BuyProjectDetailActivity and, when
 * one is present, passes it to initProjectData.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyProjectDetailActivityProjectSalesCallback(
    private val activity: BuyProjectDetailActivity
) : HttpCallback<HttpData<ProjectSalesApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ProjectSalesApi.Bean>) {
        val resultData = result.getData()
        activity.projectInfo = resultData
        // A null payload still overwrites projectInfo with null, but initProjectData is then
        // skipped, so it is never called with null.
        if (activity.projectInfo != null) {
            activity.initProjectData(activity.projectInfo!!)
        }
    }
}
