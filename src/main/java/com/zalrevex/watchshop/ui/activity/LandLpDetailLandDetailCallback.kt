package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.LandDetailApi
import com.zalrevex.watchshop.http.model.HttpData

/**
 *    desc   : 地块详情回调
 */
class LandLpDetailLandDetailCallback(private val activity:LandLpDetailActivity):HttpCallback<HttpData<LandDetailApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<LandDetailApi.Bean>) {
        val resultData=result.getData()
        // landInfo is assigned before the null check, so a null result also clears it;
        // initLandData only gets non-null data.
        activity.landInfo=resultData
        if(activity.landInfo!=null)
            activity.initLandData(activity.landInfo!!)
    }
}
