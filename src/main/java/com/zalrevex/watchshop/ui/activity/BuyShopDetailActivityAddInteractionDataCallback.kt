/*
 * When the interaction request succeeds, this reloads the interaction counts for the shown project
 * through the owner. Both requirementData and its projectId must be non-null, or it throws.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityAddInteractionDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<Boolean>>(mOwner) {


    override fun onSucceed(result: HttpData<Boolean>) {
        mOwner.getInteractionListData(mOwner.requirementData!!.projectId!!)
    }
}
