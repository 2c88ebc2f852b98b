package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.HapticFeedbackConstants;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.zalrevex.watchshop.app.AppAdapter;

/**
 * desc   : 图片拖动排序: a long press picks up an item of the adapter's data (cells past the data,
 *          such as an add cell, do not move and are no drop target). Items do not shift while
 *          dragging; on release the callback gets the picked-up position and the last position
 *          dragged over, and does the reordering itself.
 */
public class MyItemTouchHelper extends ItemTouchHelper.Callback {

    /** 拖起时放大 */
    private static final float DRAG_SCALE = 1.1f;

    private final AppAdapter<?> mAdapter;
    private final RequestDouble<Integer, Integer> mRequest;

    private int mFromPosition = -1;
    private int mToPosition = -1;

    /**
     * @param context the screen the list is on
     */
    public MyItemTouchHelper(Context context, AppAdapter<?> adapter, RequestDouble<Integer, Integer> request) {
        mAdapter = adapter;
        mRequest = request;
    }

    private boolean isDataPosition(int position) {
        return position >= 0 && position < mAdapter.getCount();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!isDataPosition(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int position = target.getAdapterPosition();
        if (isDataPosition(position)) {
            mToPosition = position;
        }
        // 松手时才交换
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {}

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mFromPosition = viewHolder.getAdapterPosition();
            mToPosition = mFromPosition;
            viewHolder.itemView.setScaleX(DRAG_SCALE);
            viewHolder.itemView.setScaleY(DRAG_SCALE);
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        int from = mFromPosition;
        int to = mToPosition;
        mFromPosition = -1;
        mToPosition = -1;
        if (from != -1 && to != -1 && from != to) {
            mRequest.request(from, to);
        }
    }

    /**
     * 两个参数的回调
     */
    public interface RequestDouble<A, B> {
        void request(A a, B b);
    }
}
