package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.model.HttpData

/*
 * 获取项目互动数据
 */
class InteractionListDataCallback(owner:OutShopDetailActivity) :HttpCallback<HttpData<InteractionListApi.Bean>>(owner){
    val owner = owner
    override fun onSucceed(result: HttpData<InteractionListApi.Bean>) {
        val resultData = result.data
        // Stored on the activity before the three labels read it. A null count is printed as
        // "null".
        owner.interactionListData = resultData
        owner.projectZanTv.setText("点赞${owner.interactionListData?.satisfied}")
        owner.projectCaiTv.setText("踩踏${owner.interactionListData?.dissatisfied}")
        owner.projectWuTv.setText("无感${owner.interactionListData?.notInterested}")
    }
}
