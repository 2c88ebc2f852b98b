package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class CollectSelectCallback(private val activity: BuyProjectDetailActivity, private val view: View): HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        // The view is marked selected only on success. A failed request leaves the previous state
        // shown.
        view.isSelected = true
        activity.updateCollectIc()
    }
}
