package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

internal class ProjectCommentCallback (private val activity: MallDetailActivity) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {

    /**
     * Each returned row becomes one danmu queued on the detail view. The title count uses the
     * server's total, not the number of rows received.
     */
    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultDate = result.getData()
        val dmArray = ArrayList<Danmu>()
        for (rowsBean in resultDate!!.rows) {
            val danmu = Danmu()
            danmu.info = rowsBean.content
            dmArray.add(danmu)
        }
        activity.detailCommentDv.enqueueDanMuList(dmArray)
        activity.detailProjectCommentTitleTv.text = "真实点评(" + resultDate!!.total + "条)"

    }
}
