/*
 * Lays out a vertical picker list. onMeasure sizes the view to three rows from the first row's
 * height and pads it by one row above and below. onLayoutChildren and scrollVerticallyBy rescale
 * the shown rows after each layout or scroll. A LinearSnapHelper, attached only while the list is
 * in a window, settles a row in the middle, and getPickedPosition reads that row. Instances come
 * only from Builder.
 */
package com.zalrevex.watchshop.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc   : 选择器布局管理器: a vertical list showing three rows at a time that snaps the nearest
 *          row to the middle; rows shrink and fade with their distance from the middle, and the
 *          middle row is the picked one. The list is padded so the first and last rows can reach
 *          the middle.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /** 可见条目数 */
    private static final int MAX_ITEM = 3;
    /** 最远条目的缩放 */
    private static final float SCALE = 0.6f;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;

    /**
     * The constructor is private, so Builder is the only way to create an instance.
     */
    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // Rows that lie in the padding must still be drawn, so clipping to the padding is turned
        // off.
        mRecyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // When the list leaves the window, the snap helper is detached and the list reference is
        // dropped, which releases both.
        mSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure is off, so RecyclerView calls the onMeasure below instead of measuring
        // children itself.
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (state.getItemCount() > 0) {
            // 以第一个条目的高度定出三行的高度
            View itemView = recycler.getViewForPosition(0);
            // 宽度不超过列表，高度由条目自己定
            itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int itemHeight = itemView.getMeasuredHeight();
            if (View.MeasureSpec.getMode(widthSpec) != View.MeasureSpec.EXACTLY) {
                width = itemView.getMeasuredWidth();
            }
            // Take three rows and a first row 40 px tall: height is 120, and padding is 40 × 2 / 2
            // = 40 at top and bottom, so row 0 can scroll to the middle at 60.
            height = itemHeight * MAX_ITEM;
            int padding = itemHeight * (MAX_ITEM - 1) / 2;
            // Padding is set only once the list is attached; a measure before that sizes the list
            // but pads nothing.
            if (mRecyclerView != null) {
                mRecyclerView.setPadding(0, padding, 0, padding);
            }
            // The probe view goes back to the recycler's pool for reuse.
            recycler.recycleView(itemView);
        }
        // With no items, the list keeps the sizes taken from the specs.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float middle = getHeight() / 2f;
        // The list has no height before its first layout, so there is no middle to scale against
        // yet.
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // With height 120 (middle 60), a row centred at 20 gives fraction 40/60 ≈ 0.67 and
            // scale 1 − 0.4 × 0.67 ≈ 0.73. A row whose centre is 60 px or more from the middle is
            // clamped to 0.6. Alpha takes the same value.
            float fraction = Math.min(1f, Math.abs(middle - childMiddle) / middle);
            float scale = 1f - (1f - SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(scale);
        }
    }

    /**
     * 获取选中的位置, 0 when nothing is shown
     */
    public int getPickedPosition() {
        // The result is 0 both when no row is shown and when row 0 is picked.
        View itemView = mSnapHelper.findSnapView(this);
        if (itemView == null) {
            return 0;
        }
        return getPosition(itemView);
    }

    /**
     * 选中回调
     */
    public interface OnPickerListener {

        /**
         * @param recyclerView the picker list
         * @param position     the row now in the middle
         */
        void onPicked(RecyclerView recyclerView, int position);
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }
}
