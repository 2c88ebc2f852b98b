/*
 * Callback for a delete-collect request from ProjectDetailActivity. On success it marks the given
 * view unselected and has the activity refresh its collect icon.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class DelCollectCallback(val outerActivity: ProjectDetailActivity,  val view: View) : HttpCallback<HttpData<String>>(
    outerActivity
) {
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected = false
        outerActivity.updateCollectIc()
    }

}
