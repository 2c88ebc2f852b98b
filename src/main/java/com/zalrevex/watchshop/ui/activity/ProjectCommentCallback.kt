package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class ProjectCommentCallback(
    private val activity: BuyProjectDetailActivity
) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData = result.getData()
        val dmArray = ArrayList<Danmu>()
        // Each comment row becomes one danmu that carries only its content text, in row order.
        for (item in resultData.rows) {
            val danmuList = Danmu()
            danmuList.info = item.content
            dmArray.add(danmuList)
        }
        activity.detailCommentDv.enqueueDanMuList(dmArray)
        // The title count comes from total, not from the number of rows queued.
        activity.detailProjectCommentTitleTv.text = "真实点评(${resultData.total}条)"
    }
}
