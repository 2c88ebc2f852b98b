/*
 * Maps the district positions confirmed in the area popup to district codes and applies them as
 * the activity's district filter before refreshing the list.
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.PopupWindow
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup

class DistrictConfirmListener(
    private val activity: LandRecordActivity,
    private val districtCodeList: List<Int>
) : FilterAreaPopup.OnAreaConfirmListener {

    override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
        popupWindow.dismiss()
        val selDatas = mutableListOf<Int>()
        for (i in positions) {
            // Positions are one-based here: position 3 reads districtCodeList[2].
            selDatas.add(districtCodeList[i - 1])
        }
        activity.requirementQueryDTO.setDistricts(selDatas)
        activity.mRefreshLayout.autoRefresh()
        if (activity.landMode == 1)
            activity.getListData(1, 2)
    }
}
