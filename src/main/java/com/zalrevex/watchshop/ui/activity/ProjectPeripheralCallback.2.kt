package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

internal class ProjectPeripheralCallback(private val activity: MallDetailActivity) : HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultDate = result.getData()
        // The data is stored on the activity first, then the map is set up with initMapData(0).
        activity.peripheralData=resultDate
        activity.initMapData(0)
    }
}
