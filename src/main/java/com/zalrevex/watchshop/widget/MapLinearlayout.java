package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * desc   : 地图容器: while a finger is on the map, the enclosing scroll view is kept from taking the
 *          gesture, so the map can be dragged inside a scrolling page
 */
public final class MapLinearlayout extends LinearLayout {

    private NestedScrollView mScrollView;

    public MapLinearlayout(Context context) {
        super(context);
    }

    public MapLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置外层的滚动布局
     */
    public void setScrollView(NestedScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mScrollView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
