package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

/**
 * Builds the facility list from the project's supporting facilities. Each flag equal to 1 passes
 * that key's position in funTags.
 */
class OutProjectDetailActivityProjectPropertyCallback(val activity: OutProjectDetailActivity) : HttpCallback<HttpData<ProjectPropertyApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<ProjectPropertyApi.Bean>) {
        result.let {
            // A null payload returns early, so the adapter keeps the list it had before.
            val resultData = it.data ?: return@let
            val supportingFacilities = resultData.supportingFacilities
            // setFunListData is called in the order of the checks below. A flag with any value
            // other than 1, such as 0 or 2, skips that facility.
            var funList = mutableListOf<Map<String, Any>>()
            // [水]
            if (supportingFacilities.waterSupply == 1) {
                val index = activity.funTags.indexOf("waterSupply")
                activity.setFunListData(funList, index)
            }
            // [天然气]
            if (supportingFacilities.naturalGas == 1) {
                val index = activity.funTags.indexOf("naturalGas")
                activity.setFunListData(funList, index)
            }
            // Flue pipe follows the same rule. Each key string must match a funTags entry exactly
            // for indexOf to find it.
            if (supportingFacilities.fluePipe == 1) {
                val index = activity.funTags.indexOf("fluePipe")
                activity.setFunListData(funList, index)
            }
            // [城市排污管道]
            if (supportingFacilities.drainContaminationPipe == 1) {
                val index = activity.funTags.indexOf("drainContaminationPipe")
                activity.setFunListData(funList, index)
            }
            // [停车位]
            if (supportingFacilities.parkingSpace == 1) {
                val index = activity.funTags.indexOf("parkingSpace")
                activity.setFunListData(funList, index)
            }
            // [户外经营区]
            if (supportingFacilities.outdoorBusinessArea == 1) {
                val index = activity.funTags.indexOf("outdoorBusinessArea")
                activity.setFunListData(funList, index)
            }
            // [电梯]
            if (supportingFacilities.elevator == 1) {
                val index = activity.funTags.indexOf("elevator")
                activity.setFunListData(funList, index)
            }
            // [露台]
            if (supportingFacilities.terrace == 1) {
                val index = activity.funTags.indexOf("terrace")
                activity.setFunListData(funList, index)
            }
            // [明火]
            if (supportingFacilities.openFlame == 1) {
                val index = activity.funTags.indexOf("openFlame")
                activity.setFunListData(funList, index)
            }
            // [三相交流电]
            if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
                val index = activity.funTags.indexOf("threePhaseAlternatingCurrent")
                activity.setFunListData(funList, index)
            }
            // [网络]
            if (supportingFacilities.network == 1) {
                val index = activity.funTags.indexOf("network")
                activity.setFunListData(funList, index)
            }
            // [中央空调]
            if (supportingFacilities.centralAirConditioning == 1) {
                val index = activity.funTags.indexOf("centralAirConditioning")
                activity.setFunListData(funList, index)
            }
            // The adapter data is replaced once, after every flag is checked. If no flag is set,
            // the list is empty.
            activity.meFunAdapter?.data = funList
        }
    }
}
