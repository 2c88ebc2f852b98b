/*
 * Passes the shop list data to ProjectDetailActivity's initShopListData.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class ShopListDataCallback(val activity: ProjectDetailActivity) :
    HttpCallback<HttpData<SellShopListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
        val resultData = result.getData()
        // The data is force-unwrapped, so a response without data throws here.
        activity.initShopListData(resultData!!)
    }
}
