/*
 * Saves the peripheral data on ProjectDetailActivity and then calls initMapData(0).
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectPeripheralDataCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultData = result.getData()
        // The field is assigned before initMapData(0) runs, so that call sees the new response.
        activity.peripheralData = resultData
        activity.initMapData(0)
    }
}
