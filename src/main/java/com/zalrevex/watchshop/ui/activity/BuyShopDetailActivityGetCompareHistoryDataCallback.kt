/*
 * Shows the size of the returned ShopDetailApi.Bean list as a badge on the owner's detailBiIb
 * view. The badge is hidden when the list is null or empty.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData
import q.rorbin.badgeview.QBadgeView

class BuyShopDetailActivityGetCompareHistoryDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<MutableList<ShopDetailApi.Bean>?>>(mOwner) {


    override fun onSucceed(result: HttpData<MutableList<ShopDetailApi.Bean>?>) {
        val resultData = result.data
        // The badge is built only once and kept on the owner, so later responses reuse the same
        // badge instead of binding another one.
        if(mOwner.msgBadge == null){
            mOwner.msgBadge = QBadgeView(mOwner.activity).bindTarget(mOwner.detailBiIb)
                .setBadgeTextSize(10F, true)
                .setBadgePadding(2F, false)
                .setGravityOffset(27F, 22F, false)
        }
        // For example, three beans show 3, and an empty list hides the badge.
        if (resultData.isNullOrEmpty()){
            mOwner.msgBadge?.hide(true)
        }else{
            mOwner.msgBadge?.setBadgeNumber(resultData.size)
        }
    }

}
