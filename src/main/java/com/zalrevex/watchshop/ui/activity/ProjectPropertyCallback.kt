package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectPropertyCallback(
    private val activity: BuyProjectDetailActivity
) : HttpCallback<HttpData<ProjectPropertyApi.Bean>>(activity) {

    /**
     * Each supporting facility flagged 1 adds its funTags entry, in the fixed order below.
     */
    override fun onSucceed(result: HttpData<ProjectPropertyApi.Bean>) {
        // With no data the method returns early and the adapter is not touched.
        val resultData = result.getData() ?: return
        val supportingFacilities = resultData.supportingFacilities
        // Passed to each setFunListData call below, then given to the adapter as is.
        val funList = mutableListOf<Map<String, Any>>()
        // Only the value 1 counts as present. Any other value leaves the facility out.
        if (supportingFacilities.waterSupply == 1) {
            // The index is looked up by key string in funTags, so each key here must match an
            // entry there.
            activity.setFunListData(funList, activity.funTags.indexOf("waterSupply"))
        }
        if (supportingFacilities.naturalGas == 1) {
            activity.setFunListData(funList, activity.funTags.indexOf("naturalGas"))
        }
        if (supportingFacilities.fluePipe == 1) {
            activity.setFunListData(funList, activity.funTags.indexOf("fluePipe"))
        }
        if (supportingFacilities.drainContaminationPipe == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("drainContaminationPipe")
            )
        }
        if (supportingFacilities.parkingSpace == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("parkingSpace")
            )
        }
        if (supportingFacilities.outdoorBusinessArea == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("outdoorBusinessArea")
            )
        }
        if (supportingFacilities.elevator == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("elevator")
            )
        }
        if (supportingFacilities.terrace == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("terrace")
            )
        }
        if (supportingFacilities.openFlame == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("openFlame")
            )
        }
        if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("threePhaseAlternatingCurrent")
            )
        }
        if (supportingFacilities.network == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("network")
            )
        }
        if (supportingFacilities.centralAirConditioning == 1) {
            activity.setFunListData(
                funList,
                activity.funTags.indexOf("centralAirConditioning")
            )
        }
        // Called even when no facility is flagged, in which case it passes an empty list.
        activity.meFunAdapter?.setData(funList)
    }
}
