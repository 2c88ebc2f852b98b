/*
 * Callback for a subscribe request. On success it marks the button held in the Ref as selected and
 * sets its text to the label given here.
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.Button
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import kotlin.jvm.internal.Ref

class SubscribeAddCallback(receiver: ProjectDetailActivity, val button: Ref.ObjectRef<Button>) :
    HttpCallback<HttpData<Boolean?>>(
        receiver
    ) {
    override fun onSucceed(result: HttpData<Boolean?>) {
        button.element.text = "取消该项目消息提醒"
        button.element.isSelected = true
    }

}
