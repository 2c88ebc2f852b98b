package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.ProjectProgressApi

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 项目详情 - 项目动态（纵向时间轴）: date, title and content of each progress entry
 */
class DetailDynamicVerAdapter(context: Context) : AppAdapter<ProjectProgressApi.Bean.RowsDTO>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MyViewHolder()
    }

    inner class MyViewHolder : ViewHolder(R.layout.item_detail_dynamic_ver) {

        private val detailTimeTv: TextView by lazy { findViewById(R.id.detail_time_tv) }
        private val detailTitleTv: TextView by lazy { findViewById(R.id.detail_title_tv) }
        private val detailContentTv: TextView by lazy { findViewById(R.id.detail_content_tv) }
        private val detailLineV: View by lazy { findViewById(R.id.detail_line_v) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            // Only the date part is shown; a time that does not parse is shown as it came.
            val time = bean.createdTime
            detailTimeTv.text = if (time.isNullOrEmpty()) "" else try {
                SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
                    .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)!!)
            } catch (e: ParseException) {
                time
            }
            detailTitleTv.text = bean.title
            // Both branches set visibility, because recycled holders keep the last row's state.
            if (bean.content.isNullOrBlank()) {
                detailContentTv.visibility = View.GONE
            } else {
                detailContentTv.visibility = View.VISIBLE
                detailContentTv.text = bean.content
            }
            // Expired entries are greyed out.
            val color = if (bean.expiration == true) Color.parseColor("#FF999999") else Color.parseColor("#FF333333")
            detailTimeTv.setTextColor(color)
            detailTitleTv.setTextColor(color)
            // The timeline line runs down to the next entry, so the last one has none.
            detailLineV.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
