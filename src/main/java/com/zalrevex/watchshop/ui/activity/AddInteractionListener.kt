/*
 * Handles the same success case for BuyProjectDetailActivity: the Boolean result is discarded and
 * the interaction list is fetched again for projectId.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class AddInteractionListener(
    private val activity: BuyProjectDetailActivity,
) : HttpCallback<HttpData<Boolean>>(activity) {
    override fun onSucceed(result: HttpData<Boolean>) {
        activity.getInteractionListData(activity.projectId)
    }
}
