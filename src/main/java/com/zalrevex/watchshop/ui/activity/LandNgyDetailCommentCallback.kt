package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.UserCommentListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.widget.DanmuView.Danmu

import java.util.ArrayList

/**
 *    desc   : 评论回调
 */
class LandNgyDetailCommentCallback(private val activity:LandNgyDetailActivity):HttpCallback<HttpData<UserCommentListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<UserCommentListApi.Bean>) {
        val resultData=result.getData()
        val dmArray:ArrayList<Danmu> =ArrayList()
        // One Danmu per row, carrying only its content; if there are no rows, an empty list is
        // enqueued.
        for (item in resultData.rows){
            val danmu= Danmu()
            danmu.info=item.content
            dmArray.add(danmu)
        }
        activity.detailCommentDv.enqueueDanMuList(dmArray)
        // The count comes from total, not from the rows queued: total 40 shows 真实点评(40条).
        activity.detailCommentTitleTv.text="真实点评("+resultData.total+"条)"
    }
}
