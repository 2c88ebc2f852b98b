package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class OutProjectDetailActivityProjectPeripheralCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        result.let {
            val resultData = it.data
            activity.peripheralData = resultData
            // Assign the data before calling initMapData(0). Every response calls it again with 0.
            activity.initMapData(0)
        }
    }
}
