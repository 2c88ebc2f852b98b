/*
 * Applies the chosen sort position as the activity's orderBy key and ascending flag, then
 * refreshes the list.
 */
package com.zalrevex.watchshop.ui.activity

import android.widget.PopupWindow
import com.zalrevex.watchshop.ui.contant.FilterSortContant
import com.zalrevex.watchshop.ui.popup.FilterSortPopup

class SortConfirmListener(
    private val activity: LandRecordActivity
) : FilterSortPopup.OnSortConfirmListener {

    override fun onConfirmClick(popupWindow: PopupWindow?, position: Int) {
        // Key and direction both come from the same position.
        activity.orderBy = FilterSortContant.getLandSortKey(position)
        activity.isAsc = FilterSortContant.getLandSortValue(position)
        activity.mRefreshLayout.autoRefresh()
        if (activity.landMode == 1)
            activity.getListData(1, 2)
    }
}
