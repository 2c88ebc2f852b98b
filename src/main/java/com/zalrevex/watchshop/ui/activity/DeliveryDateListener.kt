/*
 * Handles a delivery date picked in DateDialog: the chosen day is formatted as yyyy-MM-dd, shown
 * in postTimeTv and copied into the request's deliveryTime, while cancelling only shows a toast.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar

class DeliveryDateListener(private val sellShopActivity: SellShopThreeActivity) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // The dialog's months start at 1 and Calendar's at 0, so month 3 becomes 2.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = day
        val timeTv = sellShopActivity.postTimeTv
        val date = calendar.time
        val formattedDate = SimpleDateFormat("yyyy-MM-dd").format(date)
        timeTv.text = formattedDate
        sellShopActivity.postSellShopApi?.deliveryTime = sellShopActivity.postTimeTv.text.toString()
    }

    override fun onCancel(dialog: BaseDialog?) {
        sellShopActivity.toast("取消了")
    }
}
