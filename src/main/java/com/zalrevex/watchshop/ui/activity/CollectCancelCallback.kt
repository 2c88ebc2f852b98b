package com.zalrevex.watchshop.ui.activity

import android.view.View

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

internal class CollectCancelCallback(
    private val activity: MallDetailActivity,
    private val view: View
) : HttpCallback<HttpData<String>>(activity) {

    /**
     * The selection is cleared only after the server confirms, and the collect icon is then
     * refreshed.
     */
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected = false
        activity.updateCollectIc()

    }
}
