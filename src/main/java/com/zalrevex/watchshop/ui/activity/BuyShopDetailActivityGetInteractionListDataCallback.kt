/*
 * Stores the returned interaction counts on the owner. It then writes the satisfied, dissatisfied
 * and notInterested values into three labels, each behind its fixed prefix.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.InteractionListApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetInteractionListDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<InteractionListApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<InteractionListApi.Bean?>) {
        val resultData = result.data
        mOwner.interactionListData = resultData
        // If the data is null, the safe call puts the text null into the template, so this label
        // reads 点赞null.
        mOwner.projectZanTv.text = "点赞${mOwner.interactionListData?.satisfied}"
        mOwner.projectCaiTv.text = "踩踏${mOwner.interactionListData?.dissatisfied}"
        mOwner.projectWuTv.text = "无感${mOwner.interactionListData?.notInterested}"
    }
}
