/*
 * Answers the navigation menu on the land detail screen: the picked position starts navigation to
 * the land's stored coordinates through GpsUtils, and cancelling shows a toast.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.other.GpsUtils
import com.zalrevex.watchshop.ui.dialog.MenuDialog

/**
 *    desc   : 导航按钮回调
 */
class MenuNaviListener(private val activity:LandLpDetailActivity,private val context:LandLpDetailActivity):MenuDialog.OnListener<String>{
    override fun onSelected(dialog: BaseDialog?, position: Int, item: String?) {
        val latitude=activity.landInfo?.latitude
        val longitude=activity.landInfo?.longitude
        // Without both coordinates nothing is launched, whatever was picked.
        if(latitude==null||longitude==null)
            return
        // Positions 0, 1 and 2 map to gotoBaiduMap, gotoGaodeMap and gotoTengxunMap; any other
        // position does nothing.
        if(position==0){
            GpsUtils.gotoBaiduMap(context,latitude,longitude,activity.landInfo?.listingNo)
        }
        if(position==1){
            GpsUtils.gotoGaodeMap(context,latitude,longitude,activity.landInfo?.listingNo)
        }
        if(position==2){
            GpsUtils.gotoTengxunMap(context,latitude,longitude,activity.landInfo?.listingNo)
        }
    }

    override fun onCancel(dialog: BaseDialog) {
        activity.toast("取消了")
    }
}
