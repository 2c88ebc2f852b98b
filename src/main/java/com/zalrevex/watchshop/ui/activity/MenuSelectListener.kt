/*
 * Opens a map app at the project's coordinates, picked by the row the user chooses in a
 * MenuDialog, and shows a toast if the menu is cancelled.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Context
import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.http.api.ProjectLeasesApi
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

internal class MenuSelectListener(private val activity: OutShopDetailActivity, private val host: OutShopDetailActivity) : MenuDialog.OnListener<String?> {
    override fun onSelected(dialog: BaseDialog?, position: Int, string: String?) {
        val latitude = activity.projectLeases?.latitude
        val longitude = activity.projectLeases?.longitude
        // Nothing opens unless both coordinates are present; with either one null, even rows 0 to
        // 2 do nothing.
        if (latitude == null || longitude == null) return
        // Rows 0, 1 and 2 each call a different GpsUtils helper with the same coordinates and
        // project name; any other position opens nothing.
        if (position == 0) {
            GpsUtils.gotoBaiduMap(host as Context, latitude, longitude, activity.projectLeases?.projectName)
        }
        if (position == 1) {
            GpsUtils.gotoGaodeMap(host as Context, latitude, longitude, activity.projectLeases?.projectName)
        }
        if (position == 2) {
            GpsUtils.gotoTengxunMap(host as Context, latitude, longitude, activity.projectLeases?.projectName)
        }
    }

    override fun onCancel(dialog: BaseDialog) {
        activity.toast("取消了")
    }
}
