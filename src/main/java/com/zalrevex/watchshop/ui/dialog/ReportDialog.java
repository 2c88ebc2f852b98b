/*
 * Builds a dialog with a single image button. Tapping it passes the dialog to the listener's
 * onClick without dismissing. The builder's own onClick dismisses when auto-dismiss is on and then
 * reports onCancel. It uses the bottom animation by default and switches to a scale animation when
 * setGravity centres it.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;

public final class ReportDialog {

    public interface OnListener<T> {
        /** 点击按钮 */
        void onClick(BaseDialog dialog);
        /** 点击取消 */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private boolean mAutoDismiss = true;
        private OnListener mListener;

        private final ImageView iv_btn;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.report_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            iv_btn = findViewById(R.id.iv_btn);
            // This button leaves dismissal to the listener and does not look at mAutoDismiss.
            iv_btn.setOnClickListener(v->{
                if (mListener == null) {
                    return;
                }
                mListener.onClick(getDialog());
            });
        }

        @Override
        public Builder setGravity(int gravity) {
            switch (gravity) {
                // Vertical-only and full centring both pick the scale animation. Any other gravity
                // keeps the animation set in the constructor.
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    setAnimStyle(BaseDialog.ANIM_SCALE);
                    break;
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener == null) {
                return;
            }
            mListener.onCancel(getDialog());
        }
    }
}
