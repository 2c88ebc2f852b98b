/*
 * Shows project names as a single-choice list in which the chosen row carries a check icon on its
 * right. The chosen index lives in mSelectedPosition. A tap goes through onItemClick, which moves
 * the index, redraws all rows and then tells the listener. setSelectedPosition lets the caller
 * move the index while refreshing only the old and new rows.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.ProjectApi;

public final class ProjectMapAdapter
        extends AppAdapter<ProjectApi.Bean>
        implements AppAdapter.OnItemClickListener {

    public interface OnListener {
        /**
         * 选中监听
         *
         * @param recyclerView      RecyclerView
         * @param position          条目的索引
         */
        boolean onSelected(RecyclerView recyclerView, int position);
    }

    /**
     * Starts at 0, so the first row shows as chosen before any tap.
     */
    private int mSelectedPosition = 0;

    private OnListener mListener;

    public ProjectMapAdapter(@NonNull Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ProjectMapAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the row that is already chosen does nothing and does not call the listener.
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        notifyDataSetChanged();
        // The listener runs after the selection has moved, and its return value does not change
        // it.
        if (mListener != null) {
            mListener.onSelected(recyclerView, position);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // Refreshes the old row first so its icon is cleared, then the new one; e.g. moving from 2
        // to 5 rebinds only rows 2 and 5.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView name_tv;

        private ViewHolder() {
            super(R.layout.item_project_map2);
            name_tv = findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            ProjectApi.Bean item = getItem(position);
            name_tv.setText(item.getProjectName());
            if (mSelectedPosition == position) {
                Drawable drawable = getDrawable(R.drawable.ic_item_yes);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                name_tv.setCompoundDrawables(null, null, drawable, null);
            } else {
                name_tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
