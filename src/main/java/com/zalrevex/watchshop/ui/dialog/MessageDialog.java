/*
 * Builds a confirm/cancel message dialog. The constructor loads the message layout and the default
 * button texts, and setMessage fills in the text. onClick dismisses the dialog, then passes it to
 * the optional OnListener.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;

/**
 *    desc   : 消息对话框: a title, a message and confirm/cancel buttons
 */
public final class MessageDialog {

    public static final class Builder
            extends Common2Dialog.Builder<Builder> {

        private OnListener mListener;

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            // The custom view has to be set before findViewById, or there is no message view to
            // find yet.
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            setConfirm(R.string.common_confirm);
            setCancel(R.string.common_cancel);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // A click on any other view matches neither branch and does nothing.
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // autoDismiss runs before the callback, so with no listener set a tap only
                // dismisses.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * Only onConfirm is abstract, so a lambda can serve as the listener, and cancel taps are
     * ignored unless onCancel is overridden.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
