package com.zalrevex.watchshop.ui.activity

import android.widget.Button
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import kotlin.jvm.internal.Ref

/**
 * Passes null where SubscribeAddCallback passes the activity, so no activity is handed to
 * HttpCallback.
 */
class SubscribeCancelCallback(val button: Ref.ObjectRef<Button>) :
    HttpCallback<HttpData<Boolean?>>(
        null
    ) {
    /**
     * Selected false goes with this text, the reverse of SubscribeAddCallback.
     */
    override fun onSucceed(result: HttpData<Boolean?>) {
        button.element.text = "项目有新消息时提醒我"
        button.element.isSelected = false
    }

}
