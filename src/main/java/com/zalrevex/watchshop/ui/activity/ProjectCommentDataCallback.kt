package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class ProjectCommentDataCallback : HttpCallback<HttpData<UserCommentListApi.Bean>> {
    private val owner:OutShopDetailActivity
    constructor(owner: OutShopDetailActivity) : super(owner) {
        this.owner = owner
    }

    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData = result.data
        // Each comment row becomes one danmu that carries only its content.
        val dmArray: ArrayList<Danmu> = ArrayList<Danmu>()

        for (item in resultData!!.rows!!) {
            val danmu = Danmu()
            danmu.info = item.content
            dmArray.add(danmu)
        }
        owner.detailCommentDv.enqueueDanMuList(dmArray)
        // The title shows the server total, not the number of queued rows, so 20 rows out of 57
        // show 57.
        owner.detailCommentTitleTv.text = "真实点评(${resultData.total}条)"

    }
}
