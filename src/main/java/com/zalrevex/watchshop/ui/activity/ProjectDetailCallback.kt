/*
 * Stores the successful project-detail payload in the activity's projectInfo, then calls
 * initProjectData only when it is non-null; a null payload still overwrites any earlier
 * projectInfo.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectDetailCallback(val activity: ProjectDetailActivity) :
    HttpCallback<HttpData<ProjectDetailApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<ProjectDetailApi.Bean>) {
        val resultData = result.getData()
        activity.projectInfo = resultData
        if (null != activity.projectInfo) {
            activity.initProjectData(activity.projectInfo!!)
        }
    }
}
