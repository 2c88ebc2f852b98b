/*
 * Passes the shop list bean from a successful response to
 * BuyProjectDetailActivity.initShopListData.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class ShopListCallback(private val activity: BuyProjectDetailActivity) :
    HttpCallback<HttpData<SellShopListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<SellShopListApi.Bean>) {
        val resultData = result.getData()
        // The non-null assertion throws NullPointerException on a null payload, so
        // initShopListData never receives null.
        resultData!!
        activity.initShopListData(resultData)
    }
}
