/*
 * On a successful surroundings request, stores the returned data on the land detail activity, then
 * calls its map setup with argument 0, so the activity already holds the new data.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandPeripheralDataApi
import com.zalrevex.watchshop.http.model.HttpData

/**
 *    desc   : 周边回调
 */
class LandPeripheralDataListener(private val activity:LandLpDetailActivity):HttpCallback<HttpData<LandPeripheralDataApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandPeripheralDataApi.Bean>) {
        val resultData=result.getData()
        activity.peripheralData=resultData
        activity.initMapData(0)
    }
}
