/*
 * Shows a full-width filter dropdown whose grid lists section headers, each spanning a whole row,
 * with body items four to a row. The item list is built once in init and kept in moreItems so the
 * span lookup can read each position's view type; the same list fills the adapter. Confirm and the
 * other_bt area close the window.
 */
package com.zalrevex.watchshop.ui.popup

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.ui.adapter.FilterMoreAdapter
import com.zalrevex.watchshop.ui.model.FilterMore
import com.zalrevex.watchshop.ui.model.FilterMoreBody
import com.zalrevex.watchshop.ui.model.FilterMoreHeader

class FilterMorePopup {

    class Builder(context: Context) : PopupWindow() {

        /**
         * Sets the grid width in columns: a header takes all 4 and a body takes 1, so four bodies
         * share a row.
         */
        private val headerSpanCount = 4
        private val bodySpanCount = 1

        private lateinit var moreItems: List<FilterMore>

        init {
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            this.isFocusable = true
            this.isOutsideTouchable = true
            val inflater = LayoutInflater.from(context)
            val inflate = inflater.inflate(R.layout.filter_more, null)
            setContentView(inflate)
            val filterMoreRv = inflate.findViewById<RecyclerView>(R.id.filter_more_rv)
            inflate.findViewById<AppCompatButton>(R.id.reset_bt).setOnClickListener {  }
            inflate.findViewById<AppCompatButton>(R.id.confir_bt).setOnClickListener {
                dismiss()
            }
            inflate.findViewById<View>(R.id.other_bt)
                .setOnClickListener {
                    dismiss()
                }
            val layoutManager = GridLayoutManager(context, headerSpanCount)
            // The grid calls this for each position; it reads moreItems, which is assigned in init
            // before any layout pass, so positions must match the adapter's data.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val more = moreItems[position]
                    return if (more.getViewType() == FilterMore.VIEW_TYPE_HEADER) headerSpanCount else bodySpanCount
                }
            }
            filterMoreRv.layoutManager = layoutManager
            // Adds 10 px on every side of each item, so neighbours end up 20 px apart and edge
            // items sit 10 px from the list border.
            filterMoreRv.addItemDecoration(FilterMoreSpacesItemDecoration(10))
            val filterMoreAdapter = FilterMoreAdapter(context)
            filterMoreRv.adapter = filterMoreAdapter
            moreItems = getMoreItems()
            filterMoreAdapter.addData(moreItems)
        }

        private fun getMoreItems(): List<FilterMore> {
            // Fills 100 placeholder entries. Each index divisible by 5 (0, 5, up to 95) is a
            // header, which gives 20 headers, each followed by exactly one row of 4 bodies.
            val array = Array<FilterMore>(100) {
                if (it % 5 == 0) FilterMoreHeader("Title")
                else FilterMoreBody("Item")
            }
            return array.asList()
        }

    }

    /**
     * Applies the same spacing, in pixels, to all four sides of every child regardless of its
     * position.
     */
    class FilterMoreSpacesItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            outRect.top = space
        }
    }

}
