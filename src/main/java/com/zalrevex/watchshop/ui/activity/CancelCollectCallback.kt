package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class CancelCollectCallback(private val activity: LandCjDetailActivity, private val view: View) :
    HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        // The view is deselected only after the request succeeds, before updateCollectIc runs.
        view.isSelected = false
        activity.updateCollectIc()
    }
}
