package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

/**
 * Menu positions 0, 1 and 2 each open a different map app at the project location, labelled with
 * its name.
 */
class MenuDialogListener(private val activity: BuyProjectDetailActivity, private val context: BuyProjectDetailActivity) : MenuDialog.OnListener<String?> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
        val latitude = activity.projectInfo?.latitude
        val longitude = activity.projectInfo?.longitude

        // Without both coordinates the selection does nothing. Positions other than 0 to 2 are
        // ignored too.
        if (latitude != null && longitude != null) {
            if (position == 0) {
                GpsUtils.gotoBaiduMap(context, latitude, longitude, activity.projectInfo?.projectName)
            }

            if (position == 1) {
                GpsUtils.gotoGaodeMap(context, latitude, longitude, activity.projectInfo?.projectName)
            }

            if (position == 2) {
                GpsUtils.gotoTengxunMap(context, latitude, longitude, activity.projectInfo?.projectName)
            }

        }
    }

    override fun onCancel(dialog: BaseDialog) {
        activity.toast("取消了")
    }
}
