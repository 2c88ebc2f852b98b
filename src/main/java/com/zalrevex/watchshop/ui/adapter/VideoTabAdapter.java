package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * desc   : 视频分类标签: the row of tabs of {@link HomeSearchTabAdapter}, with the video tab's own
 *          listener type
 */
public final class VideoTabAdapter extends HomeSearchTabAdapter {

    public VideoTabAdapter(Context context, int type, boolean fixed) {
        super(context, type, fixed);
    }

    public void setOnTabListener(@Nullable OnTabListener listener) {
        super.setOnTabListener(listener);
    }

    public interface OnTabListener extends HomeSearchTabAdapter.OnTabListener {
    }
}
