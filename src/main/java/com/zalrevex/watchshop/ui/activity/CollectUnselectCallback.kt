package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class CollectUnselectCallback(private val activity: BuyProjectDetailActivity, private val view: View): HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        // The view is marked unselected only after the server confirms, then the icon is
        // refreshed.
        view.isSelected = false
        activity.updateCollectIc()
    }
}
