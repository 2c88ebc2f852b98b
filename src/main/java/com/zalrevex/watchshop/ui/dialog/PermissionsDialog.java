/*
 * Shows a dialog with a title, a message and two buttons, styled with AgreeDialogStyle, that does
 * not close on a touch outside it. Both buttons dismiss the dialog first and then notify the
 * optional OnListener. The save button calls onConfirm with the dialog, and the cancel button
 * calls onDismiss. setTitle and setContent only set the two text views.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;

public final class PermissionsDialog {

    /**
     * onDismiss is called only from the cancel button, not when the dialog closes in any other
     * way, and its default is empty.
     */
    public interface OnListener {

        /**
         * 点击了确定按钮
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击了取消按钮
         */
        default void onDismiss() {}
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private TextView titleTv;
        private TextView contentTv;
        private ShapeButton saveBtn;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_permissions);
            setCanceledOnTouchOutside(false);//点击外部不消失
            titleTv = findViewById(R.id.title_tv);
            contentTv = findViewById(R.id.content_tv);
            saveBtn = findViewById(R.id.save_btn);
            ShapeButton cancel_btn = findViewById(R.id.cancel_btn);

            // The cancel button is held only in this local variable because nothing else in the
            // builder needs it.
            cancel_btn.setOnClickListener(v -> {
                dismiss();
                if (mListener!=null){
                    mListener.onDismiss();
                }
            });

            // dismiss runs before onConfirm, so the callback receives a dialog that is already
            // closing.
            saveBtn.setOnClickListener(v -> {
                dismiss();
                if (mListener!=null){
                    mListener.onConfirm(getDialog());
                }
            });

            setThemeStyle(R.style.AgreeDialogStyle);
        }

        public Builder setTitle(String title) {
            titleTv.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            contentTv.setText(content);
            return this;
        }

        public Builder setListener(OnListener mListener) {
            this.mListener = mListener;
            return this;
        }

    }
}
