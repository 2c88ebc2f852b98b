/*
 * Shows the detail page's section names as a horizontal row of tabs and keeps one of them
 * selected. A tap goes from the base adapter's click dispatch into onItemClick. When a listener is
 * set, it can refuse the change before setSelectedPosition moves the selection. mSelectedPosition
 * is the only selection state: the view holder reads it at bind time to pick bold or plain text,
 * the text colour and whether the underline shows. Changing the selection redraws only the old and
 * the new tab.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

/**
 * @description :  详情页顶部的分区 Tab（商铺信息、周边配套…）
 */
public class DetailTabAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    /** 监听器*/
    @Nullable
    private OnTabListener mListener;
    /** 当前索引*/
    private int mSelectedPosition = 0;

    public DetailTabAdapter(Context context) {
        super(context);
        // Registers the adapter as its own click listener, so every tab tap arrives in
        // onItemClick.
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Lays the tabs out left to right in one scrolling row.
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the selected tab again does nothing.
        if (mSelectedPosition == position) {
            return;
        }

        // 如果没有设置回调监听，就直接选中
        if (mListener == null) {
            setSelectedPosition(position);
            return;
        }

        // 询问外层是否需要选中这个条目
        if (mListener.onTabSelected(recyclerView, position)) {
            // Only a true answer moves the selection; false leaves the tapped tab unselected and
            // nothing is redrawn.
            setSelectedPosition(position);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Programmatic selection does not ask the listener; only the old and new tabs are redrawn.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // Both calls only schedule a rebind, so both rows are bound after mSelectedPosition has
        // changed. With tab 0 selected, choosing 2 rebinds 0 as plain and 2 as bold.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    @Nullable
    public OnTabListener getOnTabListener() {
        return mListener;
    }

    public void setOnTabListener(@Nullable OnTabListener listener) {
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

        private final TextView mTitleView;
        private final View mLineView;

        private ViewHolder() {
            super(R.layout.item_detail_tab);
            mTitleView = findViewById(R.id.detail_tab_tv);
            mLineView = findViewById(R.id.detail_tab_line_v);
        }

        @Override
        public void onBindView(int position) {
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(selected);
            // Both states are set, because a recycled tab may carry the other one.
            mTitleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTitleView.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
            // INVISIBLE keeps the underline's space, so selected and unselected tabs stay the same
            // height.
            mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
