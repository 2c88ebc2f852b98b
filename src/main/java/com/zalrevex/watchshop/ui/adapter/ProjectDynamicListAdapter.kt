/*
 * Shows a project's progress as one list that mixes date header rows and entry rows. Each item's
 * own type picks its view holder, so headers and entries appear in whatever order the data gives.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.ui.model.ProgressGroupBean

/**
 * 项目动态列表: type 1 rows are date headers (title), type 2 rows are the progress entries (info)
 */
class ProjectDynamicListAdapter(context: Context) : AppAdapter<ProgressGroupBean>(context) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type other than 1, not only 2, gets the entry layout.
        return if (viewType == 1) GroupViewHolder() else InfoViewHolder()
    }

    inner class GroupViewHolder : ViewHolder(R.layout.item_project_dynamic_group) {

        /**
         * Views are looked up on first use and then kept for the holder's life.
         */
        private val groupTimeTv by lazy { findViewById<TextView>(R.id.group_time_tv) }

        override fun onBindView(position: Int) {
            groupTimeTv.text = getItem(position).title
        }
    }

    inner class InfoViewHolder : ViewHolder(R.layout.item_project_dynamic_info) {

        private val infoTitleTv by lazy { findViewById<TextView>(R.id.info_title_tv) }
        private val infoContentTv by lazy { findViewById<TextView>(R.id.info_content_tv) }

        override fun onBindView(position: Int) {
            val info = getItem(position).info
            // A missing info object leaves the title empty and, through the check below, hides the
            // content.
            infoTitleTv.text = info?.title
            // A row without content shows only its title.
            if (info?.content.isNullOrBlank()) {
                infoContentTv.visibility = View.GONE
            } else {
                infoContentTv.visibility = View.VISIBLE
                infoContentTv.text = info?.content
            }
        }
    }
}
