/*
 * A non-empty progress payload shows detailContent51 and adds up to two rows to
 * detailDynamicVerAdapter; a null or empty one hides that section.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectProgressApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectDynamicVerCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<ProjectProgressApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ProjectProgressApi.Bean>) {
        val projectProgress = result.getData()
        if ((null != projectProgress) && projectProgress.rows.size > 0) {
            activity.detailContent51.visibility = View.VISIBLE
            val listSize = projectProgress.rows.size
            // show at most the first two progress entries
            for (i in 0 until listSize) {
                activity.detailDynamicVerAdapter.addItem(projectProgress.rows.get(i))
                // The check follows the add, so index 1 still goes in; with four rows only indices
                // 0 and 1 are added.
                if (i >= 1) break
            }
        } else {
            activity.detailContent51.visibility = View.GONE
        }
    }

}
