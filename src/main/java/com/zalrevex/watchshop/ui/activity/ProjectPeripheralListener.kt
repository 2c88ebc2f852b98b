/*
 * Stores the peripheral bean from a successful response in
 * BuyProjectDetailActivity.peripheralData, then calls initMapData with 0 after the field is
 * already set.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectPeripheralListener(
    private val activity: BuyProjectDetailActivity
) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultData = result.getData()
        activity.peripheralData = resultData
        activity.initMapData(0)
    }
}
