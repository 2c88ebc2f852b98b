package com.zalrevex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * desc   : 可放在嵌套滚动布局中的 ViewPager: the pages of a tabbed screen, each page a list that
 *          scrolls on its own.
 */
public final class NestedViewPager extends ViewPager {

    public NestedViewPager(@NonNull Context context) {
        super(context);
    }

    public NestedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
