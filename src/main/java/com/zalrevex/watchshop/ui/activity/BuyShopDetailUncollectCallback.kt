package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailUncollectCallback(private val  activity: BuyShopDetailActivity) :
    HttpCallback<HttpData<String>>(activity) {
    override fun onSucceed(result: HttpData<String>) {
        // Only a successful response clears the selected state; on failure it stays as it was.
        activity.detailCollectIb.isSelected=false
        activity.updateCollectIc()
    }
}
