/*
 * Holds a PopupWindow's content layout through a nested builder: setContentView inflates the
 * layout once, and findViewById then looks up views inside it. Calling findViewById before
 * setContentView throws IllegalStateException.
 */
package com.zalrevex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 *    desc   : PopupWindow 技术基类, whose content is set up through {@link Builder}
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    /**
     * The unchecked cast of this to B lets a subclass builder's setters return the subclass type
     * for chaining.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        /** 上下文对象 */
        private final Context mContext;
        /** PopupWindow 布局 */
        private View mContentView;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置布局
         */
        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout without attaching gives the root its
            // LayoutParams from the layout XML while leaving it without a parent.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * 根据 id 查找 View in the content layout
         */
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            return mContentView.findViewById(id);
        }
    }
}
