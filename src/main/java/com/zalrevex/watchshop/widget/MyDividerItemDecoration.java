/*
 * Draws a divider drawable between RecyclerView items in one orientation. getItemOffsets reserves
 * a strip under each item (vertical) or to its right (horizontal), sized by the drawable's
 * intrinsic height or width. onDraw paints the drawable inside that strip. Both use the same
 * isLast test, so the reserved space and the painting match. When the theme gives no divider and
 * none is set, neither method adds anything.
 */
package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线: draws the drawable between items (the system list divider until setDrawable),
 * but not after the last item.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private Drawable mDivider;
    private final int mOrientation;
    /**
     * Reused for each child's bounds, so drawing allocates nothing per child.
     */
    private final Rect mBounds = new Rect();

    public MyDividerItemDecoration(Context context, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        // Reads the theme's list divider once. It may come back null, and the null checks in
        // onDraw and getItemOffsets handle that case.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // Views without an adapter position, such as ones being removed, count as last and get
        // neither a gap nor a divider.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        c.save();
        int childCount = parent.getChildCount();
        if (mOrientation == VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent, state)) {
                    continue;
                }
                // Decorated bounds include the offset from getItemOffsets, so the divider's bottom
                // lines up with the bottom of the reserved strip. Adding the translation keeps the
                // divider with the item while it animates.
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            // Horizontal dividers span the parent's height inside its padding and sit against the
            // right edge of each item's decorated bounds.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent, state)) {
                    continue;
                }
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mDivider == null || isLast(view, parent, state)) {
            outRect.setEmpty();
            return;
        }
        if (mOrientation == VERTICAL) {
            // Example: a divider 2 px high gives each item except the last a 2 px bottom offset.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
