/*
 * Handles a successful remove-favourite request: the tapped view is deselected, then the detail
 * activity is asked to redraw its favourite icon.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

/**
 *    desc   : 取消收藏回调
 */
class CollectDelListener(private val activity:LandNgyDetailActivity,private val view:View):HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        view.isSelected=false
        activity.updateCollectIc()
    }
}
