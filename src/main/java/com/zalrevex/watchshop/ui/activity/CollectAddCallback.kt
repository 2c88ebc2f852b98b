package com.zalrevex.watchshop.ui.activity

import android.view.View

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

internal class CollectAddCallback(
    private val activity: MallDetailActivity,
    private val view: View
) : HttpCallback<HttpData<String>>(activity) {

    /**
     * The view is marked selected only once the add succeeds, and the collect icon is then
     * refreshed.
     */
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected = true
        activity.updateCollectIc()

    }
}
