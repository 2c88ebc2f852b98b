/*
 * Turns each returned comment row's content into a Danmu item and queues the batch on the owner's
 * detailCommentDv view. It then shows the total count in the comment title.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class BuyShopDetailActivityGetProjectCommentDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<UserCommentListApi.Bean>>(mOwner) {


    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData = result.data
        val dmArray = arrayListOf<Danmu>()
        // An empty rows list gives an empty dmArray.
        for (row in resultData.rows) {
            val danmu = Danmu()
            danmu.info = row.content
            dmArray.add(danmu)
        }
        mOwner.detailCommentDv.enqueueDanMuList(dmArray)
        // The title uses the server's total, not rows.size.
        mOwner.detailCommentTitleTv.text = "真实点评(${resultData.total}条)"
    }
}
