/*
 * On a successful request, clears the selected state of the given view and then asks the detail
 * activity to refresh its collect icon.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityCancelCollectCallback(val activity: OutProjectDetailActivity, val view: View) : HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected = false
        activity.updateCollectIc()
    }
}
