/*
 * Saves the interaction counts from a successful response on BuyProjectDetailActivity and writes
 * them into its three count TextViews.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.model.HttpData

class InteractionListDataListener(
    private val activity: BuyProjectDetailActivity
) : HttpCallback<HttpData<InteractionListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
        val resultData = result.getData()
        activity.interactionListData = resultData
        // Each label is a fixed prefix followed by the count; for a null payload, the safe call
        // yields null, so the label ends in the text "null".
        activity.projectZanTv.text = "点赞${activity.interactionListData?.satisfied}"
        activity.projectCaiTv.text = "踩踏${activity.interactionListData?.dissatisfied}"
        activity.projectWuTv.text = "无感${activity.interactionListData?.notInterested}"
    }
}
