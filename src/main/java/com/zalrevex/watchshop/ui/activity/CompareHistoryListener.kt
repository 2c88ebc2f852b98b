/*
 * Handles the list response for OutShopDetailActivity: it creates the activity's badge once, bound
 * to detailBiIb with its own offsets, and then sets the list size as the badge number. When the
 * list is null or empty it hides the badge instead.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData

import q.rorbin.badgeview.QBadgeView

class CompareHistoryListener : HttpCallback<HttpData<List<ShopDetailApi.Bean>>> {
    private val owner: OutShopDetailActivity
    constructor(owner: OutShopDetailActivity) : super(owner) {
        this.owner = owner
    }

    override fun onSucceed(result: HttpData<List<ShopDetailApi.Bean>>) {
        var list = result.data
        // The badge is created only once and kept on the activity, so repeated requests update a
        // single view.
        if (owner.msgBadge == null) {
            owner.msgBadge = QBadgeView(owner.getActivity())
                .bindTarget(owner.detailBiIb)
                .setBadgeTextSize(10F, true)
                .setBadgePadding(2F, false)
                .setGravityOffset(27F,22F,false)
        }
        if (list == null || list.isEmpty()) {
            owner.msgBadge?.hide(true)
        } else {
            owner.msgBadge?.setBadgeNumber(list.size)
        }

    }
}
