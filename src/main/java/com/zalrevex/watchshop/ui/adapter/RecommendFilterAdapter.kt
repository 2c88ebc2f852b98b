/*
 * Shows filter tags that the user toggles by tapping, in single or multi mode, with index 0 as an
 * exclusive choice. Picking it clears all others, picking any other tag drops it, and an empty
 * selection falls back to it. The adapter is its own item click listener: onItemClick updates
 * mSelectedPositions, then either redraws everything or lets an OnTabListener decide by its return
 * value. onBindView styles each row from that list.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter

/**
 *
 * 推荐筛选
 */
class RecommendFilterAdapter(context: Context) : AppAdapter<String>(context),
    BaseAdapter.OnItemClickListener {

    /**
     * Holds item indices, not values. After any click it is never empty, but setSelectedPositions
     * accepts any list without checking.
     */
    private var mSelectedPositions: MutableList<Int>

    fun getSelectedPositions(): List<Int>
    {
        // Returns the adapter's own list object rather than a copy.
        return mSelectedPositions
    }
    fun setSelectedPositions(positions: List<Int>)
    {
        // Copies the input so later changes by the caller do not alter the selection, then rebinds
        // every row.
        mSelectedPositions = positions.toMutableList()
        notifyDataSetChanged()
    }


    private var isSingle = false


    init {
        setOnItemClickListener(this)
        mSelectedPositions = mutableListOf(0)
    }


    override             fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        return MyViewHolder()
    }


    inner class MyViewHolder : ViewHolder(R.layout.item_recommend_filter) {

        var tabTv: TextView = findViewById(R.id.text_tv)

        override             fun onBindView(position: Int) {
            val item = getItem(position)
            tabTv.setText(item)
            tabTv.setSelected(mSelectedPositions.contains(position))
            if(mSelectedPositions.contains(position))
            {
                tabTv.setTypeface(Typeface.DEFAULT_BOLD)
                tabTv.setTextColor(Color.parseColor("#F42523"))
                itemView.setBackground(context.getDrawable(R.drawable.shape_recommend_filter))
            }else{
                tabTv.setTypeface(Typeface.DEFAULT)
                tabTv.setTextColor(Color.parseColor("#333333"))
                itemView.setBackground(context.getDrawable(R.color.transparent))
            }
        }
    }

    fun setSingle(single: Boolean) {
        isSingle = single
    }




    private var mListener: OnTabListener? = null

    fun setOnTabListener(listener: OnTabListener) {
        mListener = listener
    }

    interface OnTabListener {

        /**
         * 标签选中回调
         *
         * @param recyclerView  RecyclerView 对象
         * @param positions     选中的索引位置
         */
        fun onTabSelected(recyclerView: RecyclerView, positions: List<Int>): Boolean
    }
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if(position == 0)
        {
            mSelectedPositions = mutableListOf(0)
        }else{
            if(mSelectedPositions.contains(0))
            {
                // In multi mode, with selection [0] and a tap on 3, 0 is removed here and 3 is
                // added below, giving [3]. Tapping 3 again empties the list, and the check below
                // turns it back into [0].
                mSelectedPositions.removeAt(mSelectedPositions.indexOf(0))
            }
            if (isSingle) {
                // 单选模式
                mSelectedPositions = mutableListOf(position)
            } else {
                // 多选模式
                if (mSelectedPositions.contains(position)) {
                    mSelectedPositions.remove(position)
                } else {
                    mSelectedPositions.add(position)
                }
            }
            if(mSelectedPositions.size == 0)
            {
                mSelectedPositions = mutableListOf(0)
            }
        }


        val listener = mListener
        if (listener == null) {
            notifyDataSetChanged()
            return
        }

        // Rows are rebound only when the listener returns true. A listener returning false leaves
        // the rows showing the old selection even though the list has already changed.
        if (listener.onTabSelected(recyclerView, mSelectedPositions)) {
            // 回调返回 true 时刷新
            notifyDataSetChanged()
        }
    }


}
