/*
 * Reacts to choices in a menu dialog by opening a map app at the detail activity's project
 * coordinates, with the project name passed along.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

class OutProjectDetailActivityMenuListener(val detailActivity: OutProjectDetailActivity, val context:Context) : MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, string: String?) {
        val latitude = detailActivity.projectInfo?.latitude
        val longitude = detailActivity.projectInfo?.longitude
        // Both coordinates must be non-null, or any selection does nothing.
        if (latitude!= null && longitude != null) {
            // Positions 0, 1 and 2 go to the three GpsUtils launchers in that order, and any other
            // position is ignored.
            if (position == 0) {
                GpsUtils.gotoBaiduMap(this.context,latitude,longitude,detailActivity.projectInfo?.projectName)
            }
            if (position == 1) {
                GpsUtils.gotoGaodeMap(this.context,latitude,longitude,detailActivity.projectInfo?.projectName)
            }
            if (position == 2) {
                GpsUtils.gotoTengxunMap(this.context,latitude,longitude,detailActivity.projectInfo?.projectName)
            }
        }
    }

    /**
     * Closing the dialog without a choice only shows a toast.
     */
    override fun onCancel(dialog: BaseDialog) {
        detailActivity.toast( "取消了")
    }
}
