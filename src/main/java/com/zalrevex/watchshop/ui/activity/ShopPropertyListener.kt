/*
 * Turns the supporting-facilities flags from a shop property response into the list behind the
 * activity's facility adapter. Each flag that equals 1 looks up its key in the activity's funTags
 * and has setFunListData add to a fresh list; the adapter then gets that list. The order of the
 * checks below sets the order of the items.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

internal class ShopPropertyListener(private val activity: OutShopDetailActivity) :
    HttpCallback<HttpData<ShopPropertyApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ShopPropertyApi.Bean>) {
        // With no data in the reply, the adapter keeps whatever it showed before.
        val resultData = result.data ?: return
        val supportingFacilities = resultData.supportingFacilities

        val funList: MutableList<MutableMap<String, Any>> = ArrayList()

        //自来水
        if (supportingFacilities!!.waterSupply == 1) {
            // indexOf gives -1 when the key is not in funTags, and that -1 is still passed to
            // setFunListData.
            val index = activity.funTags.indexOf("waterSupply")
            activity.setFunListData(funList, index)
        }

        //天然气
        if (supportingFacilities.naturalGas == 1) {
            val index = activity.funTags.indexOf("naturalGas")
            activity.setFunListData(funList, index)
        }

        //烟道
        if (supportingFacilities.fluePipe == 1) {
            val index = activity.funTags.indexOf("fluePipe")
            activity.setFunListData(funList, index)
        }

        //排水管道
        if (supportingFacilities.drainContaminationPipe == 1) {
            val index = activity.funTags.indexOf("drainContaminationPipe")
            activity.setFunListData(funList, index)
        }

        //停车位
        if (supportingFacilities.parkingSpace == 1) {
            val index = activity.funTags.indexOf("parkingSpace")
            activity.setFunListData(funList, index)
        }

        //户外营业区域
        if (supportingFacilities.outdoorBusinessArea == 1) {
            val index = activity.funTags.indexOf("outdoorBusinessArea")
            activity.setFunListData(funList, index)
        }

        //电梯
        if (supportingFacilities.elevator == 1) {
            val index = activity.funTags.indexOf("elevator")
            activity.setFunListData(funList, index)
        }

        //露台
        if (supportingFacilities.terrace == 1) {
            val index = activity.funTags.indexOf("terrace")
            activity.setFunListData(funList, index)
        }

        //允许明火
        if (supportingFacilities.openFlame == 1) {
            val index = activity.funTags.indexOf("openFlame")
            activity.setFunListData(funList, index)
        }

        //三相交流电
        if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
            val index = activity.funTags.indexOf("threePhaseAlternatingCurrent")
            activity.setFunListData(funList, index)
        }

        //网络
        if (supportingFacilities.network == 1) {
            val index = activity.funTags.indexOf("network")
            activity.setFunListData(funList, index)
        }

        //中央空调
        if (supportingFacilities.centralAirConditioning == 1) {
            val index = activity.funTags.indexOf("centralAirConditioning")
            activity.setFunListData(funList, index)
        }

        // The list is rebuilt on every reply and is empty when no flag is 1; if the adapter is
        // null, nothing is shown.
        activity.meFunAdapter?.setData(funList)
    }
}
