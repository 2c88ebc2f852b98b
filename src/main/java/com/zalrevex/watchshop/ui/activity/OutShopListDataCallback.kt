/*
 * Forwards a successful out-shop list response to initOutShopListData; the payload is unwrapped
 * with !!, so a null payload throws before reaching the activity.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class OutShopListDataCallback(val activity: ProjectDetailActivity) :
    HttpCallback<HttpData<OutShopListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
        val resultData = result.getData()
        activity.initOutShopListData(resultData!!)
    }
}
