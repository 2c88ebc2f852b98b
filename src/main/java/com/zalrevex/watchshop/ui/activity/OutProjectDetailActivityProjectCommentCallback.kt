package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class OutProjectDetailActivityProjectCommentCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        result.let {
            val resultData = it.data
            var dmArray = ArrayList<Danmu>()
            // Each comment row becomes one danmu that carries only its content text.
            for (item in resultData.rows) {
                var dm = Danmu()
                dm.info = item.content
                dmArray.add(dm)
            }
            activity.detailCommentDv.enqueueDanMuList(dmArray)
            // The title shows the server's total, which does not have to match the number of rows
            // enqueued here. For example, it can read 40 while only 10 rows arrived.
            activity.detailProjectCommentTitleTv.text = "真实点评(" + resultData.total + "条)"
        }

    }
}
