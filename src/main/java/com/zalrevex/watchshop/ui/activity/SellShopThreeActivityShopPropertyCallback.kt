/*
 * Turns a shop-property response into the facility selection of SellShopThreeActivity. Each
 * facility flag equal to 1 is looked up by name in the activity's funTags, and the matching title,
 * index and tag are appended to a local name list, selFacilPositions and funValues. The names are
 * shown comma-joined in postFacilTv. Then funValues is turned back into flags on a new RowDTO,
 * which becomes the request's propertyManagement. funTags and funTitles are read as parallel
 * lists, so index i in one must match index i in the other.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopPropertyApi
import com.zalrevex.watchshop.http.model.HttpData

class SellShopThreeActivityShopPropertyCallback(private val sellShopActivity: SellShopThreeActivity) :
    HttpCallback<HttpData<ShopPropertyApi.Bean?>>(sellShopActivity) {

    override fun onSucceed(result: HttpData<ShopPropertyApi.Bean?>) {
        // A null body or null supportingFacilities skips everything below, leaving the activity's
        // lists, label and request untouched.
        val row = result.getData()
        val supportingFacilities = row?.supportingFacilities
        if (supportingFacilities != null) {
            // Titles are collected in the fixed order of the checks below, not in the order of
            // funTags.
            val names = arrayListOf<String>()
            // Only the exact value 1 counts as present, so any other value, including 0, adds
            // nothing.
            if (supportingFacilities.waterSupply == 1) {
                val i = sellShopActivity.funTags.indexOf("waterSupply")
                // A tag missing from funTags gives -1 and is skipped silently, so such a facility
                // is neither shown nor sent; the same lookup-and-append steps repeat for each
                // facility that follows.
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.naturalGas == 1) {
                val i = sellShopActivity.funTags.indexOf("naturalGas")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.fluePipe == 1) {
                val i = sellShopActivity.funTags.indexOf("fluePipe")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.drainContaminationPipe == 1) {
                val i = sellShopActivity.funTags.indexOf("drainContaminationPipe")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.parkingSpace == 1) {
                val i = sellShopActivity.funTags.indexOf("parkingSpace")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.outdoorBusinessArea == 1) {
                val i = sellShopActivity.funTags.indexOf("outdoorBusinessArea")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.elevator == 1) {
                val i = sellShopActivity.funTags.indexOf("elevator")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.terrace == 1) {
                val i = sellShopActivity.funTags.indexOf("terrace")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.openFlame == 1) {
                val i = sellShopActivity.funTags.indexOf("openFlame")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.threePhaseAlternatingCurrent == 1) {
                val i = sellShopActivity.funTags.indexOf("threePhaseAlternatingCurrent")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.network == 1) {
                val i = sellShopActivity.funTags.indexOf("network")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            if (supportingFacilities.centralAirConditioning == 1) {
                val i = sellShopActivity.funTags.indexOf("centralAirConditioning")
                if (i != -1) {
                    names.add(sellShopActivity.funTitles[i])
                    sellShopActivity.selFacilPositions.add(i)
                    sellShopActivity.funValues.add(sellShopActivity.funTags[i])
                }
            }
            // Example: if waterSupply and network are set and their tags sit at indices 0 and 10,
            // the label becomes funTitles[0] + "," + funTitles[10]; if no flags are set, it
            // becomes empty.
            sellShopActivity.postFacilTv.text = names.joinToString(",")
            // A fresh RowDTO is built from funValues rather than reusing the response, so only
            // facilities that made it into funValues are set to 1 here.
            val propertyManagement = ShopPropertyApi.Bean.RowDTO()
            // funValues is appended to and not cleared in this callback, so tags already in it
            // before the response also become flags, and a tag present twice just sets the same
            // flag again.
            sellShopActivity.funValues.forEach {
                // A tag that matches none of the branches is ignored.
                when (it) {
                    "waterSupply" -> {
                        propertyManagement.waterSupply = 1
                    }
                    "naturalGas" -> {
                        propertyManagement.naturalGas = 1
                    }
                    "fluePipe" -> {
                        propertyManagement.fluePipe = 1
                    }
                    "drainContaminationPipe" -> {
                        propertyManagement.drainContaminationPipe = 1
                    }
                    "parkingSpace" -> {
                        propertyManagement.parkingSpace = 1
                    }
                    "outdoorBusinessArea" -> {
                        propertyManagement.outdoorBusinessArea = 1
                    }
                    "elevator" -> {
                        propertyManagement.elevator = 1
                    }
                    "terrace" -> {
                        propertyManagement.terrace = 1
                    }
                    "openFlame" -> {
                        propertyManagement.openFlame = 1
                    }
                    "threePhaseAlternatingCurrent" -> {
                        propertyManagement.threePhaseAlternatingCurrent = 1
                    }
                    "network" -> {
                        propertyManagement.network = 1
                    }
                    "centralAirConditioning" -> {
                        propertyManagement.centralAirConditioning = 1
                    }
                }
            }
            // If postSellShopApi is null, the built object is discarded, though the label and
            // lists above have already been updated.
            sellShopActivity.postSellShopApi?.propertyManagement = propertyManagement
        }
    }
}
