package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandDetailApi
import com.zalrevex.watchshop.http.model.HttpData

class LandDetailCallback(private val activity: LandCjDetailActivity) : HttpCallback<HttpData<LandDetailApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandDetailApi.Bean>) {
        val resultData = result.data
        activity.landInfo = resultData
        // Reads the property back so initLandData gets a non-null value; null data skips it.
        activity.landInfo?.let { activity.initLandData(it) }
    }
}
