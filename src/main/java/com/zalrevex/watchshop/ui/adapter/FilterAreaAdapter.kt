/*
 * Shows a filter list of header rows and selectable body rows, choosing each row's holder from the
 * view type the item reports. Selection is kept as a list of adapter positions shared by click
 * handling and binding. onItemClick edits that list and then calls notifyDataSetChanged, so
 * BodyViewHolder rebinds bold and selected state from it. Position 0 is an exclusive choice that
 * any other pick removes.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.FilterMoreHeader

/**
 * desc   : 地区选择适配器
 */
class FilterAreaAdapter(context: Context) : AppAdapter<FilterMore>(context), BaseAdapter.OnItemClickListener {

    private var mListener: OnAreaListener? = null
    /**
     * Holds row positions, not items, and 0 here means the first row is chosen.
     */
    private var mSelectedPositions: MutableList<Int> = ArrayList()

    init {
        // The adapter handles its own clicks, so setting another item click listener would stop
        // selection updates.
        setOnItemClickListener(this)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        if (viewType == FilterMore.VIEW_TYPE_HEADER) {
            return HeaderViewHolder()
        }
        return BodyViewHolder()
    }

    fun setSelectedPositions(positions: List<Int>) {
        // Copies into a new list, so later toggles leave the caller's list untouched.
        mSelectedPositions = positions.toMutableList()
        notifyDataSetChanged()
    }

    fun getSelectedPositions(): List<Int> {
        // Returns the live list, not a copy, so callers see later toggles.
        return mSelectedPositions
    }

    fun setOnAreaListener(listener: OnAreaListener?) {
        mListener = listener
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // The first item clears every other choice and reports an empty selection
        if (position == 0) {
            mSelectedPositions = arrayListOf(0)
            val tempPositions = ArrayList<Int>()
            tempPositions.addAll(mSelectedPositions)
            // Trace: the list [0] is copied and 0 is dropped, giving [], while row 0 stays marked
            // in the adapter.
            tempPositions.removeAt(tempPositions.indexOf(0))
            mListener?.onAreaSelected(recyclerView, tempPositions)
            this.notifyDataSetChanged()
            return
        }

        // Example: with [0], clicking 3 gives [3]. Clicking 3 again gives [], and then no row is
        // marked, row 0 included.
        val indexOf = mSelectedPositions.indexOf(0)
        if (indexOf != -1) {
            mSelectedPositions.removeAt(indexOf)
        }
        if (mSelectedPositions.contains(position)) {
            mSelectedPositions.remove(position)
        } else {
            mSelectedPositions.add(position)
        }
        // Passes the live list and ignores the Boolean result.
        mListener?.onAreaSelected(recyclerView, mSelectedPositions)
        this.notifyDataSetChanged()
    }

    inner class HeaderViewHolder() : ViewHolder(R.layout.item_filter_more_header) {

        private val titleTv: TextView = findViewById(R.id.title_tv)

        override fun onBindView(position: Int) {
            // This cast holds only while header items report VIEW_TYPE_HEADER.
            val filterMoreHeader = getItem(position) as FilterMoreHeader
            titleTv.text = filterMoreHeader.title
        }
    }

    inner class BodyViewHolder() : ViewHolder(R.layout.item_filter_more_body) {

        private val selectorTv: TextView = findViewById(R.id.selector_tv)

        override fun onBindView(position: Int) {
            val filterMoreBody = getItem(position) as FilterMoreBody
            selectorTv.text = filterMoreBody.name
            selectorTv.isSelected = mSelectedPositions.contains(position)
            if (selectorTv.isSelected) {
                selectorTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                selectorTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    interface OnAreaListener {
        fun onAreaSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean
    }
}
