/*
 * Turns a page of user comments into Danmu items on the activity's comment view and writes the
 * total count into the section title.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

class ProjectCommentDataCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData = result.getData()
        val dmArray: ArrayList<Danmu> = ArrayList<Danmu>()
        // The result is force-unwrapped, so a response without data throws here. Each row becomes
        // one Danmu that carries only its content.
        for (rd in resultData!!.rows) {
            val danmu = Danmu()
            danmu.info = rd.content
            dmArray.add(danmu)
        }
        activity.detailCommentDv.enqueueDanMuList(dmArray)
        // The title uses the server's total, which can be larger than the number of rows shown.
        activity.detailProjectCommentTitleTv.text = "真实点评(" + resultData.total + "条)"
    }
}
