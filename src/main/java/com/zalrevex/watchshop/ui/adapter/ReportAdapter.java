/*
 * Shows a row of filter labels, drawing each one bold and selected when its bean's selected flag
 * is set. A tap goes through onItemClick: tapping the current index does nothing, and otherwise
 * mSelectedPosition moves and all rows redraw only when there is no listener or the listener
 * returns true. setSelectedPosition lets the caller move the index while refreshing only the old
 * and new rows.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.ui.model.FilterHotBean;

public final class ReportAdapter
        extends AppAdapter<FilterHotBean>
        implements AppAdapter.OnItemClickListener {

    public interface OnHotDistrictListener {
        /**
         * 区域标签被选择了
         *
         * @param recyclerView      RecyclerView
         * @param position          标签条目的索引
         * @return true             更新选中位置并刷新列表
         */
        boolean onHotDistrictSelected(RecyclerView recyclerView, int position);
    }

    /** 当前选中位置 */
    private int mSelectedPosition = 0;

    /** 事件监听 */
    private OnHotDistrictListener mListener;

    public ReportAdapter(@NonNull Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * 获取当前被选中的位置
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // 将之前的条目更新掉
        notifyItemChanged(mSelectedPosition);
        // 保存新的位置
        mSelectedPosition = position;
        // 重新刷新条目
        notifyItemChanged(mSelectedPosition);
    }

    /**
     * 设置事件监听
     */
    public void setOnHotDistrictListener(OnHotDistrictListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the current index again is ignored, and the listener is not asked.
        if (mSelectedPosition == position) {
            return;
        }
        if (mListener == null) {
            mSelectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // The listener can refuse the move by returning false, and the index then stays where it
        // was.
        if (mListener.onHotDistrictSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * item视图
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView tv_title;

        private ViewHolder() {
            super(R.layout.item_report);
            tv_title = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            FilterHotBean filterHotBean = getItem(position);
            tv_title.setText(filterHotBean.getName());
            // The highlight comes from the bean's own flag rather than from mSelectedPosition, so
            // a caller that moves the selection must also update the beans' flags for the look to
            // change.
            tv_title.setSelected(filterHotBean.getSelected());
            // The typeface is set on every bind, bold when selected and normal otherwise, so a
            // reused row drops its old style.
            if (tv_title.isSelected()) {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }
}
