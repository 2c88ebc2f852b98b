package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityProjectLeasesCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<ProjectLeasesApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<ProjectLeasesApi.Bean>) {
        result.let {
            val resultData = it.data
            // Keep the bean on the activity, because other listeners read it later; the map menu
            // takes its coordinates and name from it.
            activity.projectInfo = resultData
            //initData
            activity.projectInfo?.let { bean -> activity.initProjectData(bean) }
        }
    }

}
