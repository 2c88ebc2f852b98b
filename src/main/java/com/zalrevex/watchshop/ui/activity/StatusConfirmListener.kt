/*
 * Gathers the land-status strings behind the confirmed popup positions and sets them as the
 * activity's status filter, then refreshes the list and, in landMode 1, calls getListData(1, 2).
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.PopupWindow
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup

class StatusConfirmListener(
    private val activity: LandRecordActivity,
    private val statusList: List<FilterMore>
) : FilterAreaPopup.OnAreaConfirmListener {

    override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
        popupWindow.dismiss()
        val selDatas = mutableListOf<String>()
        for (i in positions) {
            val value = (statusList[i] as FilterMoreBody).value
            // Null or blank values are dropped, so an entry without a value adds no status.
            if (!value.isNullOrBlank()) {
                selDatas.add(value!!)
            }
        }
        activity.requirementQueryDTO.setLandStatusList(selDatas)
        activity.mRefreshLayout.autoRefresh()
        if (activity.landMode == 1)
            activity.getListData(1, 2)
    }
}
