package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityAddInteractionDataCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<Boolean>>(activity) {
    override fun onSucceed(result: HttpData<Boolean>) {
        result.let {
            val data = it.data
            // After a successful add, fetch the interaction counts again for the same project so
            // the labels show the server's totals.
            activity.getInteractionListData(activity.projectId)
        }
    }
}
