/*
 * Passes the rows of a successful project-progress response to detailDynamicHorAdapter through
 * setData; the payload is unwrapped with !!, so a null payload throws.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectProgressApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectDynamicHorCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<ProjectProgressApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ProjectProgressApi.Bean>) {
        val resultData = result.getData()
        activity.detailDynamicHorAdapter.setData(resultData!!.rows)
    }

}
