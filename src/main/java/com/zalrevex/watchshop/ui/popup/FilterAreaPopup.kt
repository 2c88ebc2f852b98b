/*
 * Shows a full-width drop-down panel of filter items in a grid, where header items fill a whole
 * row and body items take one column each, and keeps an anchor TextView's arrow, highlight and
 * label in step with it. Builder is the popup itself: showAsDropDown records the TextView and its
 * state, the adapter callback stores each new selection, confirm passes the selection to the
 * listener and rewrites the label, and dismiss puts the arrow back. The state that dismiss
 * restores is kept in mBeforeTag, which only showing and confirming change.
 */
package com.zalrevex.watchshop.ui.popup

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.ui.adapter.FilterAreaAdapter
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody

/**
 * 筛选分类
 */
class FilterAreaPopup {

    /**
     * Confirming does not close the popup, so the listener gets the window itself and can dismiss
     * it.
     */
    fun interface OnAreaConfirmListener {
        fun onConfirmListener(popupWindow: PopupWindow, positions: List<Int>)
    }

    /**
     * Puts the same inset on all four sides, so two neighbouring items end up twice the inset
     * apart while the outer edges get it once.
     */
    class FilterMoreSpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

    open class Builder(context: Context) : PopupWindow() {
        var mContext: Context = context
        open var adapter: FilterAreaAdapter? = null
        private val headerSpanCount = 4
        private val bodySpanCount = 1
        /**
         * Replaced as a whole, never changed in place, by the adapter callback, setSelList, reset
         * and confirm.
         */
        private var mSelectedPositions: List<Int> = listOf()
        private var mListener: OnAreaConfirmListener? = null
        /**
         * The anchor label whose arrow, highlight, tag and text the popup drives; it is set only
         * when showAsDropDown gets a non-null view.
         */
        private var mView: TextView? = null
        /**
         * The label text before any confirmed selection, restored when a confirm finds nothing
         * selected.
         */
        private var textOld: String? = null
        /**
         * Arrow state restored on dismiss: 0 means no selection, 2 means a confirmed selection,
         * and it is copied from the label's tag when shown.
         */
        private var mBeforeTag: Int = 0
        private var arrowModel = 0//1->可展开的下面三角箭头, 其他->右箭头
        init {

            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Focusable and outside-touchable let a tap outside close the popup, which goes
            // through the overridden dismiss and so resets the label's arrow.
            isFocusable = true
            isOutsideTouchable = true

            val rootView = LayoutInflater.from(context).inflate(R.layout.filter_area, null)
            contentView = rootView
            val filterMoreRv = rootView.findViewById<RecyclerView>(R.id.filter_more_rv)
            val resetBt = rootView.findViewById<AppCompatButton>(R.id.reset_bt)
            val confirmBt: AppCompatButton = rootView.findViewById(R.id.confir_bt)
            val otherBt: View = rootView.findViewById(R.id.other_bt)

            resetBt.setOnClickListener {
                // Clears only the stored and displayed selection; the anchor label keeps its state
                // until confirm runs.
                mSelectedPositions = listOf()
                adapter?.setSelectedPositions(mSelectedPositions)
            }
            confirmBt.setOnClickListener {
                mListener?.onConfirmListener(this, mSelectedPositions)
                mView?.let {
                    val isSelect = mSelectedPositions.isNotEmpty()
                    if(isSelect){
                        val drawableRight = getDrawableRight(2)
                        it.setCompoundDrawables(null, null, drawableRight, null)
                        it.isSelected = true
                        it.tag = 2
                        mBeforeTag = 2
                        val textStr = StringBuilder()
                        // Assumes the item at the first selected position is a FilterMoreBody, or
                        // the cast fails; for the selections B and C the label becomes "B..", and
                        // for B alone just "B".
                        textStr.append((adapter?.getItem(mSelectedPositions[0]) as FilterMoreBody).name)
                        if(mSelectedPositions.size > 1){
                            textStr.append("..")
                        }
                        it.text = textStr
                    }else{
                        val drawableRight = getDrawableRight(0)
                        it.setCompoundDrawables(null, null, drawableRight, null)
                        it.isSelected = false
                        it.tag = 0
                        mBeforeTag = 0
                        // textOld is null if the popup was never shown with a label, but mView is
                        // set only in that case, so it has a value here.
                        it.text = textOld
                    }
                }
            }
            otherBt.setOnClickListener {
                dismiss()
            }
            // The grid has 4 columns, the same as headerSpanCount, so a header always takes a full
            // row; a header followed by six body items gives rows of 1, 4 and 2 items.
            val gridLayoutManager = GridLayoutManager(context, 4)
            gridLayoutManager.setSpanSizeLookup(object :GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //根据item类型来设置占用的列数
                    return if ((adapter?.getItem(position) as FilterMore).getViewType() == FilterMore.VIEW_TYPE_HEADER) {
                        headerSpanCount // 占用4列
                    } else {
                        bodySpanCount // 占用1列
                    }
                }
            })
            filterMoreRv.layoutManager = gridLayoutManager
            //设置item间距
            val itemDecoration = FilterMoreSpacesItemDecoration(15)
            filterMoreRv.addItemDecoration(itemDecoration)

            // Created here so that setList and setSelList, which call it through a null-safe call,
            // work right after construction.
            adapter = FilterAreaAdapter(context)
            filterMoreRv.adapter = adapter
            adapter?.setOnAreaListener(object :FilterAreaAdapter.OnAreaListener{
                override fun onAreaSelected(
                    recyclerView: RecyclerView,
                    positions: List<Int>
                ): Boolean {
                    mSelectedPositions = positions
                    return true
                }
            })
            // Expandable-arrow style by default until a showAsDropDown call sets arrowModel.
            arrowModel = 1
        }

        fun setList(data: List<FilterMore>) : Builder {
            adapter?.setData(data)
            return this
        }

        /**
         * Used to seed a previous selection before showing; it updates both the stored list and
         * the adapter's display.
         */
        fun setSelList(positions: List<Int>) : Builder {
            mSelectedPositions = positions
            adapter?.setSelectedPositions(positions)
            return this
        }

        fun setOnAreaConfirmListener(listener: OnAreaConfirmListener) {
            mListener = listener
        }

        /**
         * Uses the expandable-arrow style (model 1).
         */
        fun showAsDropDown(anchor: View?, view: TextView?) {
            super.showAsDropDown(anchor)
            showAsDropDown(anchor, view, 1)
        }

        fun showAsDropDown(anchor: View?, view: TextView?, model: Int) {
            super.showAsDropDown(anchor)
            arrowModel = model
            view?.let {
                mView = it
                it.tag?.let { tag ->
                    mBeforeTag = tag as Int
                    it.tag = mBeforeTag
                }
                // State 1 shows the open-arrow icon and highlights the label while the popup is
                // open.
                val drawableRight = getDrawableRight(1)
                it.setCompoundDrawables(null, null, drawableRight, null)
                it.isSelected = true
                // Saved only the first time, so a later show doesn't mistake a confirmed "name.."
                // label for the original text.
                if(textOld == null) {
                    textOld = it.text.toString()
                }
            }
        }

        override fun dismiss() {
            super.dismiss()
            mView?.let {
                // On close, the arrow goes back to the state recorded when the popup was shown or
                // last confirmed, and the text stays highlighted unless that state was 0.
                val drawableRight = getDrawableRight(mBeforeTag)
                it.setCompoundDrawables(null, null, drawableRight, null)
                it.isSelected = mBeforeTag != 0
            }
        }

        /**
         * With arrowModel 1, value 1 picks the selected icon, 2 its second variant, and anything
         * else the normal icon; any other model always gives the right arrow whatever the value.
         */
        fun getDrawableRight(value: Int): Drawable? {
            return if (arrowModel==1) {
                var drawableRight = ContextCompat.getDrawable(mContext,R.drawable.filter_expand_nor_ic)
                when (value) {
                    1 -> drawableRight = ContextCompat.getDrawable(mContext,R.drawable.filter_expand_sel_ic)
                    2 -> drawableRight = ContextCompat.getDrawable(mContext,R.drawable.filter_expand_sel_ic_2)
                    else -> {}
                }
                // setCompoundDrawables draws using the bounds already on the drawable, so they are
                // set to its intrinsic size here.
                drawableRight?.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)
                drawableRight
            }else {
                val drawableRight = ContextCompat.getDrawable(mContext,R.drawable.ic_recommend_arrow_right)
                drawableRight?.setBounds(0, 0, drawableRight.intrinsicWidth, drawableRight.intrinsicHeight)
                drawableRight
            }
        }
    }
}
