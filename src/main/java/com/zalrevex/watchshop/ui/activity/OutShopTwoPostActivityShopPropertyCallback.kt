/*
 * Fills the facility selection of OutShopTwoPostActivity from a fetched shop-property response.
 * For each facility flag in supportingFacilities that equals 1, it looks up that flag's tag in the
 * activity's funTags and, if it is found, records the result in three places: the matching title
 * in a local display list, the index in selFacilPositions and the tag in funValues. The joined
 * titles then go into postFacilTv, and the whole facility object is stored on postOutShopApi.
 * funTags and funTitles are read as parallel lists, so they must be filled, index for index,
 * before this callback runs.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.http.api.ShopPropertyApi

class OutShopTwoPostActivityShopPropertyCallback(val activity: OutShopTwoPostActivity) : HttpCallback<HttpData<ShopPropertyApi.Bean>>(activity) {
    override fun onSucceed(result: HttpData<ShopPropertyApi.Bean>) {
        // If data or supportingFacilities is null, nothing runs, and both the text view and
        // postOutShopApi stay as they were.
        result.data?.let {
            it.supportingFacilities?.let { it1 ->
                val funList=arrayListOf<String>()
                // Only the exact value 1 counts as selected; anything else skips the block. For
                // example, if "waterSupply" sits at index 2 in funTags, then funTitles[2] is
                // shown, 2 is added to selFacilPositions and "waterSupply" to funValues.
                if (it1.waterSupply ==1){
                    val indexOf = activity.funTags.indexOf("waterSupply")
                    // A tag missing from funTags is dropped silently, so a flag set in the
                    // response but unknown to the activity is never shown or recorded.
                    if (indexOf != -1) {
                        // funTitles is read at the same index, so it must have an entry there, or
                        // get throws.
                        funList.add(activity.funTitles.get(indexOf))
                        // Entries are appended to what selFacilPositions and funValues already
                        // hold; nothing is cleared here.
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.naturalGas ==1){
                    val indexOf = activity.funTags.indexOf("naturalGas")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.fluePipe ==1){
                    val indexOf = activity.funTags.indexOf("fluePipe")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.drainContaminationPipe ==1){
                    val indexOf = activity.funTags.indexOf("drainContaminationPipe")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.parkingSpace ==1){
                    val indexOf = activity.funTags.indexOf("parkingSpace")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }

                // Each remaining block repeats the same lookup and three writes, keyed by its own
                // tag string.
                if (it1.outdoorBusinessArea ==1){
                    val indexOf = activity.funTags.indexOf("outdoorBusinessArea")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.elevator ==1){
                    val indexOf = activity.funTags.indexOf("elevator")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.terrace ==1){
                    val indexOf = activity.funTags.indexOf("terrace")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.openFlame ==1){
                    val indexOf = activity.funTags.indexOf("openFlame")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.threePhaseAlternatingCurrent ==1){
                    val indexOf = activity.funTags.indexOf("threePhaseAlternatingCurrent")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                if (it1.network ==1){
                    val indexOf = activity.funTags.indexOf("network")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }
                // The tag strings must match funTags entries exactly, since indexOf compares whole
                // strings.
                if (it1.centralAirConditioning ==1){
                    val indexOf = activity.funTags.indexOf("centralAirConditioning")
                    if (indexOf != -1) {
                        funList.add(activity.funTitles.get(indexOf))
                        activity.selFacilPositions.add(indexOf)
                        activity.funValues.add(activity.funTags.get(indexOf))
                    }
                }

                // Titles are joined with commas, for example "A,B" for two selected facilities;
                // with none selected, the text becomes empty.
                activity.postFacilTv.text = funList.joinToString(",")
                // Stores the whole facility object, not only the flags equal to 1; if
                // postOutShopApi is null, nothing is stored.
                activity.postOutShopApi?.propertyManagement = it1
            }

        }
    }


}
