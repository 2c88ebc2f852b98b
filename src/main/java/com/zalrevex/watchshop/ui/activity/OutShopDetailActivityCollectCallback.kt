/*
 * Marks a collect toggle view as selected once the collect request succeeds, then has the activity
 * refresh its collect icon.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

internal class OutShopDetailActivityCollectCallback(private val activity: OutShopDetailActivity, private val view: View?) :
    HttpCallback<HttpData<String?>>(activity) {
    override fun onSucceed(result: HttpData<String?>) {
        // The view changes only after a successful reply, so a failed request leaves it unchanged.
        view!!.isSelected = true
        activity.updateCollectIc()
    }
}
