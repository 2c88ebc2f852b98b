/*
 * Filter list adapter for district names with a single selected row, chosen by a click or set from
 * code. Clicks come through the item-click hook registered in the constructor, and an optional
 * OnDistrictListener can reject them. The type field changes only the colours: in type 2 the
 * selected row and the other rows swap the two background colours used otherwise. The selected row
 * is bold in every type.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class FilterDistrictAdapter extends AppAdapter<String> implements BaseAdapter.OnItemClickListener {

    private OnDistrictListener mListener;
    private int mSelectedPosition = 0;

    /**
     * 1 by default, and only the value 2 switches the colour scheme; setType does not refresh rows
     * already bound.
     */
    private int type = 1;

    public FilterDistrictAdapter(@NonNull Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Bypasses the listener and refreshes just the previously selected row and the new one.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnDistrictListener(OnDistrictListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A click on the current row is ignored; with no listener, any other click is accepted and
        // the whole list is redrawn.
        if (mSelectedPosition == position) {
            return;
        }
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // 如果这个 Tab 允许被选中就刷新数据
        if (mListener.onDistrictSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnDistrictListener {
        /**
         * Return true to let the row become selected; false keeps the old selection.
         */
        boolean onDistrictSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_title = findViewById(R.id.tv_title);
        private ViewHolder() {
            super(R.layout.item_filter_district);
        }
        @SuppressLint("ResourceType")
        @Override
        public void onBindView(int position) {
            tv_title.setText(getItem(position));
            // Selection is recomputed on every bind, so recycled rows never keep a stale
            // highlight. With type 2 the selected row gets video_tab_title_bg_color and the others
            // white; with any other type it is the reverse.
            tv_title.setSelected(mSelectedPosition == position);
            if (tv_title.isSelected()){
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (type == 2){
                    tv_title.setBackgroundResource(R.color.video_tab_title_bg_color);
                } else {
                    tv_title.setBackgroundResource(R.color.white);
                }
            } else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (type == 2){
                    tv_title.setBackgroundResource(R.color.white);
                } else {
                    tv_title.setBackgroundResource(R.color.video_tab_title_bg_color);
                }
            }
        }
    }


}
