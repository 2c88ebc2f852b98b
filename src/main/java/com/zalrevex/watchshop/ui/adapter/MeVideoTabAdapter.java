/*
 * Displays string tab titles and tracks one selected index, starting at 0. Only the selected tab's
 * title is marked selected and shows its underline. The adapter is its own item click listener. A
 * tap on a different tab selects it at once when no OnTabListener is set; otherwise it selects
 * only if the listener returns true. setSelectedPosition changes the selection without asking the
 * listener and refreshes just the old and new rows.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

/**
 * @description :  标题Tab视频列表适配器
 */
public class MeVideoTabAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    /** 监听器*/
    @Nullable
    private OnTabListener mListener;
    /** 当前索引*/
    private int mSelectedPosition = 0;

    public MeVideoTabAdapter(Context context) {
        super(context);
        // Registering itself routes every row tap into onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the tab that is already selected does nothing, and the listener is not asked.
        if (mSelectedPosition == position) {
            return;
        }

        // 如果没有设置回调监听，就直接选中
        if (mListener == null) {
            mSelectedPosition = position;
            // Rebinding every row clears the old highlight and draws the new one.
            notifyDataSetChanged();
            return;
        }

        // 询问外层是否需要选中这个条目
        if (mListener.onTabSelected(recyclerView, position)) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }

        // Both rows rebind later with the new index. Moving from 0 to 3 rebinds rows 0 and 3: row
        // 0 hides its underline and row 3 shows it.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        mListener = listener;
    }

    public interface OnTabListener {

        /**
         * 标签被选中了
         *
         * @return        是否选中该标签
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ShapeTextView tv_tab_design_title;
        private final View v_tab_design_line;

        private ViewHolder() {
            super(R.layout.item_video_tab);
            tv_tab_design_title = findViewById(R.id.tv_tab_design_title);
            v_tab_design_line = findViewById(R.id.v_tab_design_line);
        }

        @Override
        public void onBindView(int position) {

            tv_tab_design_title.setText(getItem(position));

            tv_tab_design_title.setSelected(mSelectedPosition == position);

            // INVISIBLE keeps the line's space in the layout, so a tab keeps its size whether or
            // not it is selected.
            v_tab_design_line.setVisibility(mSelectedPosition != position ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
