package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailCollectCallback (private val  activity: BuyShopDetailActivity): HttpCallback<HttpData<String>>(activity){
    override fun onSucceed(result: HttpData<String>) {
        // Only a successful response marks the button selected; on failure it stays as it was.
        activity.detailCollectIb.isSelected=true
        activity.updateCollectIc()
    }
}
