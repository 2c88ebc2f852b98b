/*
 * Collects the supporting facilities that the returned shop property marks as present and shows
 * them in the owner's facility grid. Twelve facility flags are checked in a fixed order. Each flag
 * equal to 1 has its name looked up in the owner's funTags list, and that position is passed with
 * the shared funList to setFunListData. The finished list goes to meFunAdapter in one call, so its
 * order follows the order of the checks below.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetShopPropertyCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<ShopPropertyApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<ShopPropertyApi.Bean?>) {
        // With no data the method returns early, and the adapter keeps whatever it showed before.
        val resultData = result.data ?: return
        val supportingFacilities = resultData.supportingFacilities
        val funList = mutableListOf<MutableMap<String, Any>>()
        // A null flag, or any value other than 1, leaves the facility out. For example,
        // waterSupply = 0 adds nothing.
        supportingFacilities.waterSupply?.let {
            if(it == 1){
                // indexOf gives -1 when the name is missing from funTags, and that -1 is passed on
                // unchanged.
                val index = mOwner.funTags.indexOf("waterSupply")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.naturalGas?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("naturalGas")
                mOwner.setFunListData(funList,  index)
            }
        }
        supportingFacilities.fluePipe?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("fluePipe")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.drainContaminationPipe?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("drainContaminationPipe")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.parkingSpace?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("parkingSpace")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.outdoorBusinessArea?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("outdoorBusinessArea")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.elevator?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("elevator")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.terrace?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("terrace")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.openFlame?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("openFlame")
                mOwner.setFunListData(funList, index)
            }
        }
        // Like each check above, this looks up its own key string. A key that differs from the
        // funTags entry therefore yields -1.
        supportingFacilities.threePhaseAlternatingCurrent?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("threePhaseAlternatingCurrent")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.network?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("network")
                mOwner.setFunListData(funList, index)
            }
        }
        supportingFacilities.centralAirConditioning?.let {
            if(it == 1){
                val index = mOwner.funTags.indexOf("centralAirConditioning")
                mOwner.setFunListData(funList, index)
            }
        }
        // If meFunAdapter is null, the collected list is not shown.
        mOwner.meFunAdapter?.setData(funList)
    }
}
