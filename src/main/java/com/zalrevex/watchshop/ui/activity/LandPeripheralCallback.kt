package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class LandPeripheralCallback(private val activity: LandCjDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultData = result.data
        activity.peripheralData = resultData
        // peripheralData is assigned first so this call runs against the new response.
        activity.initMapData(0)
    }
}
