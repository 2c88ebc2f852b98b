/*
 * Stores the returned peripheral data on the owner, then calls its map setup with index 0.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetProjectPeripheralDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<LandPeripheralDataApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean?>) {
        val resultData = result.data
        mOwner.peripheralData = resultData
        // The data is stored before initMapData(0) is called. A null result is stored too and
        // replaces any earlier value.
        mOwner.initMapData(0)
    }

}
