package com.zalrevex.watchshop.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间隔: a gap of space pixels under every item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    /**
     * Despite the name it turns dp into pixels, as the dialogs' helpers of the same name do.
     */
    public static int px2dp(float dpValue) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dpValue + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
