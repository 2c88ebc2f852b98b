/*
 * Shows a list of string options as a single-choice row, drawing the chosen option selected and in
 * bold. One index, mSelectedPosition, is shared by the click handler, setSelectedPosition and the
 * view holder's bind, and each change triggers a redraw so rows re-read it. The adapter registers
 * itself as its own item click listener. A click on a different row asks the optional
 * OnSortListener, and the selection moves only when the listener returns true or when no listener
 * is set.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class FilterSortAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    /* 当前选中的位置 */
    private int mSelectedPosition = 0;
    /* 筛选监听 */
    private OnSortListener mListener;

    public FilterSortAdapter(Context context) {
        super(context);
        // Routing item clicks to this adapter's own onItemClick keeps selection changes under the
        // listener's veto.
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Choosing the current position again is a no-op, so nothing is redrawn.
        if (mSelectedPosition == position) {
            return;
        }
        // The old index is notified before it is overwritten so that row rebinds unselected, and
        // then the new row rebinds selected; moving from 0 to 2 refreshes only rows 0 and 2.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnSortListener(OnSortListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the row that is already selected neither calls the listener nor redraws.
        if (mSelectedPosition == position) {
            return;
        }

        // With no listener the selection moves unconditionally, and notifyDataSetChanged rebinds
        // every row rather than only the two affected ones.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // A false return vetoes the change, leaving both the index and the display untouched.
        if (mListener.onSortSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnSortListener {

        /**
         * 点击筛选选项回调
         *
         * @param recyclerView      当前 RecyclerView 对象
         * @param position          被点击的筛选选项位置
         *
         * @return                  是否允许这次选项改变
         */
        boolean onSortSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_title;

        private ViewHolder() {
            super(R.layout.item_filter_hot_district);
            tv_title = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            tv_title.setText(getItem(position));
            // Selection is worked out at bind time against the shared index, and the typeface is
            // set in both branches because reused holders could otherwise keep the bold style from
            // a previous row.
            tv_title.setSelected(position == mSelectedPosition);
            if(tv_title.isSelected()){
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
