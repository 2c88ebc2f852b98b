/*
 * Tab strip adapter that tracks one selected position and lets an optional OnTabListener reject a
 * selection. Clicks arrive through the base adapter's item-click hook, which the constructor
 * points at this adapter itself. setSelectedPosition changes the selection from code without
 * asking the listener. onBindView derives each tab's selected state and background from
 * mSelectedPosition.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public class FactionTabAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private OnTabListener mListener;
    /**
     * Index of the selected tab; it starts at 0, so the first tab shows as selected before any
     * click.
     */
    private int mSelectedPosition = 0;

    public FactionTabAdapter(@NonNull Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicking the tab that is already selected does nothing and does not call the listener.
        if (mSelectedPosition == position) {
            return;
        }

        // With no listener, every click on another tab is accepted and the whole list is redrawn.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // 如果这个 Tab 允许被选中就刷新数据
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Skips the listener and refreshes only the old and new rows, for example 0 and 2, rather than
     * the whole list.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public interface OnTabListener {
        /**
         * Return true to accept the selection; false leaves the current tab selected.
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final ShapeTextView tv_tab_title = findViewById(R.id.tv_tab_title);
        private ViewHolder() {
            super(R.layout.item_faction_tab);
        }
        @Override
        public void onBindView(int position) {
            tv_tab_title.setText(getItem(position));
            tv_tab_title.setSelected(mSelectedPosition == position);
            if (tv_tab_title.isSelected()){
                tv_tab_title.setBackground(getDrawable(R.drawable.home_tab_title_sel));
            } else {
                tv_tab_title.setBackground(getDrawable(R.drawable.home_tab_title_nor));
            }
        }
    }


}
