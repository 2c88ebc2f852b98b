/*
 * Builds the app's standard dialog frame: a title, a container that takes the caller's content
 * view, and cancel and confirm buttons. Subclasses extend Builder, fill the container through
 * setCustomView and handle confirm by overriding onClick; the base onClick only closes the dialog
 * on cancel. Whether a button press closes the dialog is decided by autoDismiss, which honours the
 * flag set by setAutoDismiss.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;

/**
 *    desc   : 项目通用 Dialog 布局封装: a title, a content area for the subclass's view, and a
 *             cancel and a confirm button whose clicks arrive in {@link Builder#onClick(View)}
 */
public final class Common2Dialog {

    /**
     * B is the concrete builder type, so chained setters return the subclass; the unchecked casts
     * rest on that.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {

        /** 点击按钮后是否自动关闭 */
        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);

            // The layout must be set before the findViewById calls below, which look up views
            // inside it.
            setContentView(R.layout.common2_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(android.view.Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Routes both buttons' clicks to onClick.
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * 设置内容布局, placed between the title and the buttons
         */
        public B setCustomView(@LayoutRes int id) {
            // Inflating against the container with attach set to false gives the view the
            // container's layout params without adding it; the other overload then adds it.
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            // Index 1 puts the view after the container's first child; the container must already
            // hold at least one child, or addView throws.
            mContainerLayout.addView(view, 1);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            return (B) this;
        }

        /**
         * 设置取消按钮文本; empty text hides the button
         */
        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility((text == null || "".equals(text.toString())) ? View.GONE : View.VISIBLE);
            // The divider follows the cancel button, so hiding cancel also hides the line.
            mLineView.setVisibility(mCancelView.getVisibility());
            return (B) this;
        }

        /**
         * 设置确定按钮文本
         */
        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setConfirmColor(int color) {
            mConfirmView.setTextColor(color);
            return (B) this;
        }

        /**
         * 点击按钮后是否自动关闭
         */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /**
         * 关闭对话框, unless auto dismiss was turned off
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        /**
         * The cancel button closes the dialog; subclasses add what confirm (and cancel) do.
         */
        @Override
        public void onClick(View view) {
            // Compared by view reference; a subclass that overrides onClick without calling this
            // must close the dialog on cancel itself.
            if (view == mCancelView) {
                autoDismiss();
            }
        }
    }
}
