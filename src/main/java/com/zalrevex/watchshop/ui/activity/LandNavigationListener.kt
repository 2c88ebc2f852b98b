package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

class LandNavigationListener(private val activity: LandCjDetailActivity, private val host: LandCjDetailActivity) :
    MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
        val la = activity.landInfo?.latitude
        val lo = activity.landInfo?.longitude
        // Without both coordinates, no map app is launched.
        if (la == null || lo == null) {
            return
        }
        // Position 0 opens Baidu, 1 Gaode and 2 Tengxun; any other position does nothing.
        if (position == 0) {
            GpsUtils.gotoBaiduMap(host, la, lo, activity.landInfo?.listingNo)
        }
        if (position == 1) {
            GpsUtils.gotoGaodeMap(host, la, lo, activity.landInfo?.listingNo)
        }
        if (position == 2) {
            GpsUtils.gotoTengxunMap(host, la, lo, activity.landInfo?.listingNo)
        }
    }
    override fun onCancel(dialog: BaseDialog) {
        activity.toast("取消了")
    }
}
