/*
 * When the request succeeds, ignores the returned Boolean and has ProjectDetailActivity reload the
 * interaction list for its projectId.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class AddInteractionDataCallback(val activity: ProjectDetailActivity) : HttpCallback<HttpData<Boolean>>(activity) {
    override fun onSucceed(result: HttpData<Boolean>) {
        activity.getInteractionListData(activity.projectId)
    }
}
