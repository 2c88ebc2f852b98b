/*
 * Adapter for hot-district filter rows backed by FilterHotBean items. Clicks come through a hook
 * registered in the constructor, and an optional OnHotDistrictListener can reject them. How a row
 * shows as selected depends on type: in type 2 it follows the single mSelectedPosition. In any
 * other type it follows each bean's own selected flag, so several rows may look selected at once.
 * Selected rows are bold, and only type 2 sets backgrounds.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.ui.model.FilterHotBean;

public final class FilterHotDistrictAdapter extends AppAdapter<FilterHotBean> implements BaseAdapter.OnItemClickListener {

    private OnHotDistrictListener mListener;
    private int mSelectedPosition = 0;

    /**
     * 1 by default, and 2 switches to single selection by position; setType does not refresh rows
     * already bound.
     */
    private int type = 1;

    public FilterHotDistrictAdapter(@NonNull Context context) {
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
     * Skips the listener and redraws only the old and new positions.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnHotDistrictListener(OnHotDistrictListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // There is no same-position check here, so clicking the current row again still calls the
        // listener and redraws the whole list.
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // 如果这个 Tab 允许被选中就刷新数据
        if (mListener.onHotDistrictSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public interface OnHotDistrictListener {

        /**
         * Return true to store the position and redraw; false leaves mSelectedPosition as it was.
         */
        boolean onHotDistrictSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView tv_title = findViewById(R.id.tv_title);
        private ViewHolder() {
            super(R.layout.item_filter_hot_district);
        }
        @SuppressLint("ResourceType")
        @Override
        public void onBindView(int position) {
            FilterHotBean filterHotBean = getItem(position);
            tv_title.setText(filterHotBean.getName());
            // Type 2 marks only the row at mSelectedPosition and removes the title's compound
            // drawables. Other types read the bean's flag, so mSelectedPosition alone does not
            // change what those rows show.
            if (type == 2){
                tv_title.setSelected(mSelectedPosition == position);
                tv_title.setCompoundDrawables(null, null, null, null);
            } else {
                tv_title.setSelected(filterHotBean.getSelected());
            }
            if (tv_title.isSelected()){
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // In other types the background is left untouched and keeps whatever the layout or
                // a previous bind set.
                if (type == 2){
                    tv_title.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
                }
            } else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (type == 2){
                    tv_title.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }


}
