package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

/**
 * Position 0 opens Baidu, 1 Gaode and 2 Tengxun; any other position does nothing.
 */
class BuyShopDetailMenuListener(private val runActivity: BuyShopDetailActivity,private val activity: BuyShopDetailActivity) :
    MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
        val lat = runActivity.projectSales?.latitude
        val lng = runActivity.projectSales?.longitude
        // Without both coordinates no map can be opened, so the selection is dropped.
        if (lat==null||lng==null){
            return
        }

        if (position==0){
            GpsUtils.gotoBaiduMap(activity,lat, lng, runActivity.projectSales?.projectName)
        }

        if (position==1){
            GpsUtils.gotoGaodeMap(activity, lat, lng, runActivity.projectSales?.projectName)
        }

        if (position==2){
            GpsUtils.gotoTengxunMap(activity, lat, lng, runActivity.projectSales?.projectName)

        }
    }

    override fun onCancel(dialog: BaseDialog) {
        runActivity.toast("取消了")
    }
}
