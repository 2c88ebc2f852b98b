/*
 * Turns the confirmed popup positions into integer property types, sets them as the activity's
 * type filter, then refreshes and, in landMode 1, calls getListData(1, 2).
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.PopupWindow
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.popup.FilterAreaPopup

class PropertiesConfirmListener(
    private val activity: LandRecordActivity,
    private val propertiesList: List<FilterMore>
) : FilterAreaPopup.OnAreaConfirmListener {

    override fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>) {
        popupWindow.dismiss()
        val selDatas = mutableListOf<Int>()
        for (i in positions) {
            // Positions are zero-based here, and each picked entry must be a FilterMoreBody for
            // the cast to succeed.
            val value = (propertiesList[i] as FilterMoreBody).value
            if (!value.isNullOrBlank()) {
                selDatas.add(value!!.toInt())
            }
        }
        activity.requirementQueryDTO.setTypes(selDatas)
        activity.mRefreshLayout.autoRefresh()
        if (activity.landMode == 1)
            activity.getListData(1, 2)
    }
}
