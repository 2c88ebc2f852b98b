/*
 * Shows a confirmation toast after a successful edit request, then opens MePostActivity from the
 * application context.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class EditSuccessCallback(private val activity: OutShopTwoPostActivity) : HttpCallback<HttpData<String>>(activity) {
     override fun onSucceed(result: HttpData<String>) {
         activity.toast("修改成功")
         val intent = Intent(activity.application, MePostActivity::class.java)
         // Starting an activity from the application context, rather than an activity, requires
         // FLAG_ACTIVITY_NEW_TASK.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         activity.getApplication().startActivity(intent)
    }
}
