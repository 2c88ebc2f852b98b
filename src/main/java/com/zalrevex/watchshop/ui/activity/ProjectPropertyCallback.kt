/*
 * Turns a project's supporting-facility flags into data for ProjectDetailActivity's meFunAdapter.
 * onSucceed checks twelve facility fields in a fixed order, and each field equal to 1 is looked up
 * by name in activity.funTags. The position found is passed to setFunListData along with the
 * shared funList, and that list then replaces the adapter's data.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

class ProjectPropertyCallback(val activity: ProjectDetailActivity)  : HttpCallback<HttpData<ProjectPropertyApi.Bean>>(activity) {

    override fun onSucceed(result: HttpData<ProjectPropertyApi.Bean>) {
        // A null payload returns early, so setData is not called and the adapter keeps its current
        // data.
        val resultData = result.getData() ?: return
        val supportingFacilities = resultData.supportingFacilities

        // This same list goes to every setFunListData call below, and the order of the checks
        // decides the order of those calls.
        val funList = ArrayList<MutableMap<String, Any?>>()
        // Only the value 1 counts as present; 0 or any other value skips the facility.
        if (supportingFacilities.waterSupply == 1) {
            // indexOf returns -1 when the name is missing from funTags, and that -1 is still
            // passed on.
            val index = activity.funTags.indexOf("waterSupply")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.naturalGas == 1) {
            val index = activity.funTags.indexOf("naturalGas")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.fluePipe == 1) {
            val index = activity.funTags.indexOf("fluePipe")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.drainContaminationPipe == 1) {
            val index = activity.funTags.indexOf("drainContaminationPipe")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.parkingSpace == 1) {
            val index = activity.funTags.indexOf("parkingSpace")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.outdoorBusinessArea == 1) {
            val index = activity.funTags.indexOf("outdoorBusinessArea")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.elevator == 1) {
            val index = activity.funTags.indexOf("elevator")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.terrace == 1) {
            val index = activity.funTags.indexOf("terrace")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.openFlame == 1) {
            val index = activity.funTags.indexOf("openFlame")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
            val index = activity.funTags.indexOf("threePhaseAlternatingCurrent")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.network == 1) {
            val index = activity.funTags.indexOf("network")
            activity.setFunListData(funList, index)
        }
        if (supportingFacilities.centralAirConditioning == 1) {
            val index = activity.funTags.indexOf("centralAirConditioning")
            activity.setFunListData(funList, index)
        }
        // This runs even when no flag is 1, and in that case the list passed is empty; it is
        // skipped if meFunAdapter is null.
        activity.meFunAdapter?.setData(funList)
    }
}
