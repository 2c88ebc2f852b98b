/*
 * Stores the interaction counts on ProjectDetailActivity and writes them into its three count
 * labels.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.model.HttpData

class InteractionListDataCallback(val activity: ProjectDetailActivity) :
    HttpCallback<HttpData<InteractionListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
        val resultData = result.getData()
        activity.interactionListData = resultData
        // The labels are built by string concatenation, so if the data or a count is null the
        // label ends in the text "null".
        activity.projectZanTv.text = "点赞" + activity.interactionListData?.satisfied
        activity.projectCaiTv.text = "踩踏" + activity.interactionListData?.dissatisfied
        activity.projectWuTv.text = "无感" + activity.interactionListData?.notInterested
    }
}
