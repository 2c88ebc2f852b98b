package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class LandCommentCallback(private val activity: LandCjDetailActivity) :
    HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData = result.data
        val dmArray = ArrayList<Danmu>()
        for (item in resultData.rows) {
            val danmu = Danmu()
            danmu.info = item.content
            dmArray.add(danmu)
        }
        activity.detailCommentDv.enqueueDanMuList(dmArray)
        // The count comes from the response's total, not from the number of rows queued above.
        activity.detailCommentTitleTv.text = "真实点评(" + resultData.total + "条)"
    }
}
