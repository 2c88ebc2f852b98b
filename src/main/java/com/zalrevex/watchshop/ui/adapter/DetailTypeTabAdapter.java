/*
 * Shows the surrounding-facility types as a horizontal row of tabs with one of them selected. Taps
 * reach onItemClick through the click listener the constructor sets on the adapter itself. An
 * optional OnTypeTabListener may refuse a change; otherwise setSelectedPosition redraws the old
 * and the new row. The view holder marks the tab at mSelectedPosition by its selected state and
 * text colour only, with no underline or bold.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * @description :  周边配套的类型 Tab（交通、教育、医疗…）
 */
public class DetailTypeTabAdapter extends AppAdapter<String>
        implements BaseAdapter.OnItemClickListener {

    /** 监听器*/
    @Nullable
    private OnTypeTabListener mListener;
    /** 当前索引*/
    private int mSelectedPosition = 0;

    public DetailTypeTabAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping the selected type again does nothing.
        if (mSelectedPosition == position) {
            return;
        }
        // 询问外层是否需要选中这个条目; without a listener the tab is selected directly
        if (mListener == null || mListener.onTypeTabSelected(recyclerView, position)) {
            // Short-circuiting means the listener is never asked when it is null; otherwise its
            // answer decides whether the selection moves.
            setSelectedPosition(position);
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        // Queues a rebind of the tab losing the selection; that rebind runs later and reads
        // mSelectedPosition once it holds the new position.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = position;
        notifyItemChanged(position);
    }

    @Nullable
    public OnTypeTabListener getOnTypeTabListener() {
        return mListener;
    }

    public void setOnTypeTabListener(@Nullable OnTypeTabListener listener) {
        mListener = listener;
    }

    public interface OnTypeTabListener {

        /**
         * 类型标签被选中了
         *
         * @return        是否选中该标签
         */
        boolean onTypeTabSelected(RecyclerView recyclerView, int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView mTitleView;

        private ViewHolder() {
            super(R.layout.item_detail_type_tab);
            mTitleView = findViewById(R.id.detail_type_tab_tv);
        }

        @Override
        public void onBindView(int position) {
            // Selection is compared at bind time, so a rebind is all it takes to restyle a tab.
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(selected);
            // The colour is set in both branches because a recycled holder may still show the
            // other state's colour.
            mTitleView.setTextColor(Color.parseColor(selected ? "#F42523" : "#666666"));
        }
    }
}
