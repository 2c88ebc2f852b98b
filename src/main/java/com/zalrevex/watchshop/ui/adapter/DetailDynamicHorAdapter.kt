/*
 * Binds ProjectProgressApi.Bean.RowsDTO rows into item_detail_dynamic_hor items showing a date, a
 * title, a leading image and an optional arrow. Each bind in MyViewHolder reformats createdTime,
 * picks text and tint colours from expiration, and, when content is non-blank, adds the arrow and
 * a click listener that opens a MessageDialog with the title and content. Each branch sets
 * visibility, colours, drawables and listener both ways, so a reused holder does not keep values
 * from an earlier row.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.ProjectProgressApi
import com.zalrevex.watchshop.ui.dialog.MessageDialog

import java.text.SimpleDateFormat

class DetailDynamicHorAdapter(context: Context) : AppAdapter<ProjectProgressApi.Bean.RowsDTO>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MyViewHolder()
    }

    inner class MyViewHolder : ViewHolder(R.layout.item_detail_dynamic_hor) {

        /**
         * Each view is looked up on first use and then cached for the life of this holder.
         */
        private val detailLeftIv: ImageView by lazy { findViewById(R.id.detail_left_iv) }
        private val detailContentLl: LinearLayout by lazy { findViewById(R.id.detail_content_ll) }
        private val detailTimeTv: TextView by lazy { findViewById(R.id.detail_time_tv) }
        private val detailTitleTv: TextView by lazy { findViewById(R.id.detail_title_tv) }
        private val detailRightIv: ImageView by lazy { findViewById(R.id.detail_right_iv) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            // Only the first item hides the leading image; the view is set in both branches
            // because holders are reused across positions.
            if (position == 0) {
                detailLeftIv.visibility = View.GONE
            } else {
                detailLeftIv.visibility = View.VISIBLE
            }
            //解析时间
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val sdf2 = SimpleDateFormat("yyyy.MM.dd")
            // Parses createdTime with the first pattern and prints only the year, month and day
            // with dots; a string not matching that pattern makes parse throw ParseException.
            detailTimeTv.text = sdf2.format(sdf.parse(bean.createdTime))
            //标题
            detailTitleTv.text = bean.title
            //颜色
            if (bean.expiration != null) {
                // True gives FF999999 for time, title and tint; false and a null expiration both
                // fall to the FF333333 branches.
                if (bean.expiration!!) {
                    detailTimeTv.setTextColor((Color.parseColor("#FF999999")))
                    detailTitleTv.setTextColor((Color.parseColor("#FF999999")))
                    // The tint acts on the title's compound drawables, so the arrow takes the same
                    // colour as the text.
                    detailTitleTv.compoundDrawableTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.FF999999))
                } else {
                    detailTimeTv.setTextColor((Color.parseColor("#FF333333")))
                    detailTitleTv.setTextColor((Color.parseColor("#FF333333")))
                    detailTitleTv.compoundDrawableTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.FF333333))
                }
            } else {
                detailTimeTv.setTextColor((Color.parseColor("#FF333333")))
                detailTitleTv.setTextColor((Color.parseColor("#FF333333")))
                detailTitleTv.compoundDrawableTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.FF333333))
            }
            //点击事件（有内容显示'>'）
            if (bean.content == null || bean.content!!.isBlank()) {
                // Both the arrow and the listener are cleared so a reused holder shows no arrow
                // and ignores taps on rows without content.
                detailTitleTv.setCompoundDrawables(null, null, null, null)
                detailTitleTv.setOnClickListener(null)
            } else {
                val drawable: Drawable = context.resources.getDrawable(R.drawable.detail_arrow_right_ic, null)
                // setCompoundDrawables draws only within the drawable's bounds, so they are set
                // here to its minimum width and height.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                detailTitleTv.setCompoundDrawables(null, null, drawable, null)
                detailTitleTv.setOnClickListener {
                    // The dialog shows this row's title and content with the confirm text "知道了",
                    // passes null to setCancel and false to setCancelable.
                    MessageDialog.Builder(context)
                        .setTitle(bean.title)
                        .setMessage(bean.content)
                        .setConfirm("知道了")
                        .setConfirmColor(Color.parseColor("#4A5FDE"))
                        .setCancel(null)
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }
}
