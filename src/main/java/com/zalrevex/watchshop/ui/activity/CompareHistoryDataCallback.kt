/*
 * Handles the list response for ProjectDetailActivity: it builds the activity's badge on the first
 * response, bound to detailDuibiBtn, with no shadow. It then shows the list size on that badge, or
 * hides the badge when the list is null or empty.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import q.rorbin.badgeview.QBadgeView

class CompareHistoryDataCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<MutableList<ProjectDetailApi.Bean>>>(activity) {
    override fun onSucceed(result: HttpData<MutableList<ProjectDetailApi.Bean>>) {
        val duibiList = result.getData()
        // The badge lives on the activity, so later responses reuse it and no second view is bound
        // to the same button.
        if (null == activity.msgBadge) {
            activity.msgBadge = QBadgeView(activity.getActivity()).bindTarget(activity.detailDuibiBtn)
                .setShowShadow(false)
                .setBadgeTextSize(10f, true)
                .setBadgePadding(2f, false)
                .setGravityOffset(25f, 5f, false)
        }
        // A null list hides the badge, the same as an empty one; a list of three items shows 3.
        if (null == duibiList || duibiList.isEmpty()) {
            activity.msgBadge?.hide(true)
        } else {
            activity.msgBadge?.setBadgeNumber(duibiList.size)
        }
    }
}
