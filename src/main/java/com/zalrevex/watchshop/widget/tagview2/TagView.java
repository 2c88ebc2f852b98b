/*
 * Lays out tags exactly as the base tag view, but uses each tag's radius as pixels unchanged, so a
 * radius of 8 gives 8px corners at any screen density.
 */
package com.zalrevex.watchshop.widget.tagview2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * desc   : 标签流式布局 whose tags ({@link Tag}) give their corner radius in pixels
 */
public class TagView extends com.zalrevex.watchshop.widget.tagview.TagView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getRadiusPx(float radius) {
        return radius;
    }
}
