package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityShopListCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<OutShopListApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
        result.let {
            val resultData = it.data
            // The !! throws when the response data is null, so initShopListData always receives a
            // non-null bean.
            activity.initShopListData(resultData!!)

        }
    }
}
