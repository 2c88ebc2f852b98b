/*
 * Adds a fixed gap after each list item except the last. The gap goes on the right in horizontal
 * linear lists and at the bottom otherwise.
 */
package com.zalrevex.watchshop.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表间距: puts space pixels between neighbouring items, along the list's orientation, and
 * none after the last item.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public LinearItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, or the last item, gets no gap. With 5 items, positions
        // 0 to 3 get the space and position 4 gets none.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager, or none at all, falls to the vertical branch.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.right = mSpace;
        } else {
            outRect.bottom = mSpace;
        }
    }
}
