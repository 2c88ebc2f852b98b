/*
 * Shows a list of header views ahead of the items of any adapter set on it, by handing
 * RecyclerView a wrapping adapter instead of the one given. The view and the wrapper share one
 * header list, so headers added or removed later are seen by the wrapper at once and announced
 * through its own notify calls. The wrapper maps every position past the headers back to the real
 * adapter by subtracting the header count. It also listens to the real adapter, so that adapter's
 * change notices reach RecyclerView shifted forward by that count. Headers get negative view types
 * derived from the view itself, and creation, binding and the holder callbacks use these types and
 * the header holder class to tell headers from real rows.
 */
package com.zalrevex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 支持添加头部的 RecyclerView. The header views come before the adapter's items: the
 *          adapter set here is wrapped, so getAdapter() returns the wrapper, getRealAdapter() the
 *          adapter set, and a holder's layout position counts the headers (getHeaderViewsCount()).
 */
public final class WrapRecyclerView extends RecyclerView {

    /** 头部视图 */
    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * Null until an adapter is set, and again after setAdapter(null); the header methods then only
     * change the list, and the next wrapper built sees it.
     */
    @Nullable
    private WrapRecyclerAdapter mWrapAdapter;
    @Nullable
    private Adapter<?> mRealAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregisters the old wrapper's observer from its real adapter, so an adapter no longer
        // shown stops sending notices through a wrapper RecyclerView has dropped.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mRealAdapter = adapter;
        // The header list is passed, not copied, so headers added before or after this call are
        // all shown by this wrapper.
        mWrapAdapter = adapter == null ? null : new WrapRecyclerAdapter(adapter, mHeaderViews);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * 获取设置的适配器 (without the headers)
     */
    @Nullable
    public Adapter<?> getRealAdapter() {
        return mRealAdapter;
    }

    /**
     * 添加头部 from a layout, inflated against this list
     *
     * @return the header view
     */
    public View addHeaderView(@LayoutRes int id) {
        // Passing this list as parent with attachToRoot false gives the layout's root RecyclerView
        // layout params without adding it here; the wrapper's holder places it later.
        View headerView = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(headerView);
        return headerView;
    }

    /**
     * 添加头部 after the others; a view already added stays where it is
     */
    public void addHeaderView(View view) {
        // Null is ignored, and the contains check keeps one view from being a header twice, which
        // would put one View in two rows.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            // The new header sits at index size - 1, just before the first real item; e.g., with
            // two headers already there, the third is announced as inserted at position 2.
            mWrapAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    /**
     * 移除头部; a view that is not a header is ignored
     */
    public void removeHeaderView(View view) {
        // A header's index in the list equals its adapter position, so it can be announced as
        // removed at that index.
        int index = mHeaderViews.indexOf(view);
        if (index == -1) {
            return;
        }
        // The list shrinks before the notice, so the item count RecyclerView reads afterwards
        // already matches the removal.
        mHeaderViews.remove(index);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * 获取头部个数, the offset between a layout position and the real adapter's position
     */
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    /**
     * 包装适配器: the header views, then the real adapter's items with its notifications shifted
     * past the headers.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class WrapRecyclerAdapter extends Adapter<ViewHolder> {

        // Raw type, so holders made by the wrapper can be handed to a real adapter of any holder
        // type; the unchecked warnings are suppressed on the class.
        private final Adapter mRealAdapter;
        private final List<View> mHeaderViews;
        // Every real position in a notice becomes that position plus the current header count;
        // e.g., with 2 headers, an insert of 3 items at real position 0 is announced as an insert
        // at positions 2 to 4.
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {

            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // 多个条目移动时只能整体刷新
                if (itemCount == 1) {
                    // Both ends shift by the header count; e.g., with 1 header, a move from real 0
                    // to 4 becomes 1 to 5.
                    notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        private WrapRecyclerAdapter(Adapter realAdapter, List<View> headerViews) {
            mRealAdapter = realAdapter;
            mHeaderViews = headerViews;
            // Mirrors the real adapter's stable-id setting; this must run while the wrapper has no
            // observers, because RecyclerView.Adapter throws if stable ids change once an observer
            // is registered.
            setHasStableIds(realAdapter.hasStableIds());
            mRealAdapter.registerAdapterDataObserver(mObserver);
        }

        private void release() {
            // After this the wrapper no longer forwards the real adapter's notices.
            mRealAdapter.unregisterAdapterDataObserver(mObserver);
        }

        private int getHeaderCount() {
            return mHeaderViews.size();
        }

        // ORing in Integer.MIN_VALUE keeps the low 31 bits of the identity hash, e.g., 0x1234
        // becomes 0x80001234; onCreateViewHolder recomputes the same value to find the view again.
        private static int headerViewType(View view) {
            // 以视图本身区分头部类型，放在负数里，不和真实适配器的类型重叠
            return System.identityHashCode(view) | Integer.MIN_VALUE;
        }

        @Override
        public int getItemCount() {
            // Headers count toward the total; e.g., 2 headers and 10 real items give 12 rows.
            return getHeaderCount() + mRealAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the header count are headers; the rest map back, e.g., with 2
            // headers position 5 is real position 3.
            if (position < getHeaderCount()) {
                return headerViewType(mHeaderViews.get(position));
            }
            return mRealAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public long getItemId(int position) {
            if (position < getHeaderCount()) {
                // A header's id is its negative view type, which stays the same for that view
                // while stable ids are on.
                return headerViewType(mHeaderViews.get(position));
            }
            return mRealAdapter.getItemId(position - getHeaderCount());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView passes back the type from getItemViewType, so a match here finds the
            // very view that type was made from.
            for (View view : mHeaderViews) {
                if (headerViewType(view) == viewType) {
                    // A View can have only one parent; if the header is still held by an earlier
                    // parent it is detached first, so RecyclerView can add it again in this new
                    // holder.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    return new HeaderHolder(view);
                }
            }
            // Any type no header matches belongs to the real adapter.
            return mRealAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A header's content is set by whoever added the view, so there is nothing to bind.
            if (holder instanceof HeaderHolder) {
                return;
            }
            // The real adapter receives its own position, the one its data is indexed by.
            mRealAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof HeaderHolder) {
                return;
            }
            mRealAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                mRealAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            if (holder instanceof HeaderHolder) {
                // Returning false tells RecyclerView not to recycle this header holder.
                return false;
            }
            return mRealAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Attach, detach and recycle calls for header holders stop here, since the real
            // adapter never made them.
            if (!(holder instanceof HeaderHolder)) {
                mRealAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                mRealAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Forwarded as is, so the real adapter sees the RecyclerView it is shown in.
            mRealAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mRealAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Holds a header view as is; the instanceof checks in the wrapper rely on this type to keep
     * header holders away from the real adapter.
     */
    private static final class HeaderHolder extends ViewHolder {

        private HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
