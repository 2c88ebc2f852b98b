package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectLeasesCallback: HttpCallback<HttpData<ProjectLeasesApi.Bean>> {
    private val owner:OutShopDetailActivity
    constructor(activity: OutShopDetailActivity) : super(activity) {
        owner = activity
    }

    override fun onSucceed(result: HttpData<ProjectLeasesApi.Bean>) {
        val resultData = result.data
        owner.projectLeases = resultData
        // A null result is still stored, replacing the previous value, but only a non-null one
        // fills the project section.
        if (owner.projectLeases != null) {
            owner.initProjectData(owner.projectLeases!!)
        }

    }
}
