/*
 * Handles the sale start date picked in DateDialog: it stores the chosen year in the activity's
 * startYear and shows the day as yyyy-MM-dd in sellPostStartTv, writing nothing to the request.
 */
package com.zalrevex.watchshop.ui.activity

import com.zalrevex.base.BaseDialog
import com.zalrevex.watchshop.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar

class SellStartDateListener(private val sellShopActivity: SellShopThreeActivity) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        sellShopActivity.startYear = year
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // The dialog's months start at 1 and Calendar's at 0.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = day
        val timeTv = sellShopActivity.sellPostStartTv
        val date = calendar.time
        val formattedDate = SimpleDateFormat("yyyy-MM-dd").format(date)
        timeTv.text = formattedDate
    }

    override fun onCancel(dialog: BaseDialog?) {
        sellShopActivity.toast("取消了")
    }
}
