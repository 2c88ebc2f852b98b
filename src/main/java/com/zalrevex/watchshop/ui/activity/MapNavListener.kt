/*
 * Handles the choice made in a map menu. It reads the project's coordinates and name from
 * runActivity, then opens the GpsUtils navigation helper that matches the picked position,
 * launched from outerActivity.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

class MapNavListener(val runActivity: ProjectDetailActivity, val outerActivity: ProjectDetailActivity) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
        var latitude = runActivity.projectInfo?.latitude
        var longitude =  runActivity.projectInfo?.longitude
        // Nothing opens when either coordinate is missing.
        if(latitude == null || longitude == null) return
        // Positions 0, 1 and 2 map to the three helpers in that order, and any other position does
        // nothing.
        if(position == 0){
            GpsUtils.gotoBaiduMap(outerActivity, latitude, longitude, runActivity.projectInfo?.projectName)
        }
        if(position == 1){
            GpsUtils.gotoGaodeMap(outerActivity, latitude, longitude, runActivity.projectInfo?.projectName)
        }
        if(position == 2){
            GpsUtils.gotoTengxunMap(outerActivity, latitude, longitude, runActivity.projectInfo?.projectName)
        }
    }

    override fun onCancel(dialog: BaseDialog) {
        runActivity.toast("取消了")
    }
}
