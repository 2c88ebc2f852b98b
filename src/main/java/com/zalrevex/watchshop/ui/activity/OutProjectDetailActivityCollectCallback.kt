/*
 * On a successful request, marks the given view as selected and then asks the detail activity to
 * refresh its collect icon.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityCollectCallback(val activity: OutProjectDetailActivity, val view: View) : HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected = true
        activity.updateCollectIc()
    }
}
