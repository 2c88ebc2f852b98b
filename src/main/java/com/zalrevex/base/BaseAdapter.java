package com.zalrevex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.action.ResourcesAction;

/**
 *    desc   : RecyclerView 适配器基类; its holders bind through {@link ViewHolder#onBindView(int)}
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    /** 上下文对象 */
    private final Context mContext;
    /** RecyclerView 对象, set while attached */
    private RecyclerView mRecyclerView;
    /** 条目点击监听器 */
    @Nullable
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
        if (mContext == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    /**
     * Wires the item click listener, unless the holder's item view already has its own, then
     * calls onBindView.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(holder);
        }
        // the rows a wrapping adapter puts before this one's (a list's headers)
        ((ViewHolder) holder).mPositionOffset = holder.getLayoutPosition() - position;
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取 RecyclerView 对象, null while not attached
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置 RecyclerView 条目点击监听; best set before the adapter is attached
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // 用户设置了布局管理器就不再设置
        if (mRecyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = generateDefaultLayoutManager(mContext);
            if (layoutManager != null) {
                mRecyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * The layout manager set on a RecyclerView that has none when the adapter is attached
     */
    protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    /**
     * RecyclerView 条目 holder; the layout is inflated against the attached RecyclerView
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /** How far this adapter's positions lie from the list's, as seen at the last bind. */
        private int mPositionOffset;

        public ViewHolder(@LayoutRes int id) {
            super(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        /**
         * 数据绑定回调
         */
        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition() - mPositionOffset;
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * RecyclerView 条目点击监听类
     */
    public interface OnItemClickListener {

        /**
         * 当 RecyclerView 某个条目被点击时回调
         *
         * @param recyclerView      RecyclerView 对象
         * @param itemView          被点击的条目对象
         * @param position          被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
