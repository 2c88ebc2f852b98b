package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityInteractionListCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<InteractionListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
        result.let {
            val resultData = it.data
            // Store the bean on the activity first, because the three labels below read it back
            // from there.
            activity.interactionListData = resultData
            // Each label is a fixed prefix plus the count. A null bean or count is appended as the
            // text "null".
            activity.projectZanTv.text = "点赞"+ activity.interactionListData?.satisfied
            activity.projectCaiTv.text = "踩踏"+ activity.interactionListData?.dissatisfied
            activity.projectWuTv.text = "无感"+ activity.interactionListData?.notInterested

        }
    }
}
