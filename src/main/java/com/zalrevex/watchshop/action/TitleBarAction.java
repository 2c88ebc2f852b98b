/*
 * Gives a screen that can expose a TitleBar some helpers for it. The setters act only when
 * getTitleBar() returns a bar and otherwise do nothing. obtainTitleBar searches a view tree for
 * the first TitleBar, and implementers can use it to answer getTitleBar().
 */
package com.zalrevex.watchshop.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 *    desc   : 标题栏意图
 */
public interface TitleBarAction extends OnTitleBarListener {

    @Nullable
    TitleBar getTitleBar();

    /**
     * 设置标题栏的右标题, when there is a title bar
     */
    default void setRightTitle(CharSequence title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightTitle(title);
        }
    }

    /**
     * 设置标题栏的右图标, when there is a title bar
     */
    default void setRightIcon(Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    /**
     * 递归获取 ViewGroup 中的 TitleBar 对象, depth first; null when there is none
     */
    @Nullable
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Each child is tested before its own subtree, and a subtree is searched fully before the
        // next sibling. For children [a LinearLayout holding a TitleBar, a TitleBar], the nested
        // bar is returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
