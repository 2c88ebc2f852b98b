package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectPeripheralDataCallback : HttpCallback<HttpData<LandPeripheralDataApi.Bean>> {
    private val owner:OutShopDetailActivity

    constructor(owner: OutShopDetailActivity) : super(owner) {
        this.owner = owner
    }

    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultData = result.data
        owner.peripheralData = resultData
        // The map is drawn with index 0 only after the peripheral data is stored on the activity.
        owner.initMapData(0)
    }
}
