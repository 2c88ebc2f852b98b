/*
 * Binds plain string tab labels and highlights the one at mSelectedPosition. Assigning
 * mSelectedPosition notifies the old and new rows, whose rebind switches the typeface, the text
 * colour and the selected state.
 */
package com.zalrevex.watchshop.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter

class DetailInfoTabAdapter(context: Context) : AppAdapter<String>(context) {
    var mSelectedPosition = 0
        set(value) {
            if (field == value) {
                return
            }
            // Notifying before and after the assignment rebinds both the previously selected and
            // the newly selected tab.
            notifyItemChanged(mSelectedPosition)
            field = value
            notifyItemChanged(mSelectedPosition)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MyViewHolder()
    }

    inner class MyViewHolder : ViewHolder(R.layout.item_detail_info_tab) {
        var tabTv: TextView = findViewById(R.id.detail_info_tab_tv)
        var tabIv: ImageView = findViewById(R.id.detail_info_arrow_iv)

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            val item = getItem(position)
            tabTv.text = item
            // The selected flag lets state-dependent resources on the label follow the current
            // tab.
            tabTv.isSelected = position == mSelectedPosition

            // The selected tab is bold with colour F42523, and every other tab is reset to the
            // default typeface and ff333333.
            if (position == mSelectedPosition) {
                //选中
                tabTv.typeface = Typeface.DEFAULT_BOLD
                tabTv.setTextColor(Color.parseColor("#F42523"))
            } else {
                tabTv.typeface = Typeface.DEFAULT
                tabTv.setTextColor(Color.parseColor("#ff333333"))
            }
        }
    }
}
