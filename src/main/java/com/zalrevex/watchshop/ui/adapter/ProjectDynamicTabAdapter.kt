/*
 * Renders a row of text tabs with at most one marked selected. onBindView reads mSelectedPosition,
 * and changing it redraws only the old and new tabs instead of the whole list.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.view.ViewGroup
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter

/**
 *
 * 项目详情 - 动态标签
 */
class ProjectDynamicTabAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : BaseAdapter<BaseAdapter<*>.ViewHolder>.ViewHolder(R.layout.item_project_dynamic_tab) {

        private val infoTv by lazy { findViewById<ShapeTextView>(R.id.info_tv) }

        override fun onBindView(position: Int) {
            infoTv.text = getItem(position)
            // Selection is shown through the ShapeTextView's selected state, so the first tab
            // starts selected because the index defaults to 0.
            infoTv.isSelected = mSelectedPosition == position
        }
    }

    /** 选中位置 */
    var mSelectedPosition = 0
        set(position) {
            // Assigning the current index again schedules no redraw.
            if (field == position) {
                return
            }
            // 刷新之前选中的 Item
            notifyItemChanged(field)
            field = position
            // 刷新当前选中的 Item
            notifyItemChanged(position)
        }
}
