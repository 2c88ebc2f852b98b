/*
 * On success, shows detailContent52 and feeds up to three report rows to detailNewsAdapter; a null
 * or empty page hides that section instead.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LionReportPageApi
import com.zalrevex.watchshop.http.model.HttpData

class LionReportPageCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<LionReportPageApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LionReportPageApi.Bean>) {
        val reportPage = result.getData()
        if (null != reportPage && reportPage.rows.size > 0) {
            activity.detailContent52.visibility = View.VISIBLE
            val listSize = reportPage.rows.size
            // show at most the first three reports
            for (i in 0 until listSize) {
                activity.detailNewsAdapter.addItem(reportPage.rows.get(i))
                // The break comes after the add, so index 2 is still added; with five rows,
                // indices 0, 1 and 2 go in.
                if (i >= 2) break
            }
        } else {
            activity.detailContent52.visibility = View.GONE
        }
    }
}
