/*
 * Shows a consent dialog whose body text gets clickable spans for the user agreement and privacy
 * policy. Tapping a span opens AppBrowserActivity with the string the span reports. Either button
 * dismisses the dialog first and then reports onCancel or onConfirm to the optional listener, with
 * getDialog() as the argument.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity;
import com.zalrevex.watchshop.ui.contant.H5Contant;
import com.johnwa.spannabletext.ITextListener;
import com.johnwa.spannabletext.SpannableText;

/**
 *    desc   : 用户协议与隐私政策确认对话框
 */
public final class AgreeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> implements ITextListener {

        private TextView contentTv;
        private ShapeButton cancelBtn;
        private ShapeButton saveBtn;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_agree);
            // Outside taps are ignored, so the only ways out are the two buttons.
            setCanceledOnTouchOutside(false);
            contentTv = findViewById(R.id.content_tv);
            cancelBtn = findViewById(R.id.cancel_btn);
            saveBtn = findViewById(R.id.save_btn);
            // dismiss runs before the callback, so the listener gets an already-dismissed dialog,
            // and a missing listener still closes it.
            cancelBtn.setOnClickListener(view -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
            saveBtn.setOnClickListener(view -> {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            });
            // Reads the text that the layout put in contentTv, so it must run after setContentView
            // and the findViewById calls above.
            initSpannableText(contentTv);

            setThemeStyle(R.style.AgreeDialogStyle);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         *  富文本
         */
        public void initSpannableText(TextView contentTv) {
            SpannableText mSpText = new SpannableText(getContext(), this);
            // Passes the layout's current text, the two marker phrases and their addresses, with
            // the agreement first and the privacy policy second in both pairs.
            mSpText.setParam(contentTv.getText().toString(), "《用户协议》", "《隐私政策》", H5Contant.agreeUrl, H5Contant.privacyUrl);
            mSpText.setTargetStyle(R.color.login_privacy_text_color, false);
            mSpText.setTextView(contentTv);
        }

        @Override
        public void onClickText(String string) {
            // Called through ITextListener because this builder was handed to SpannableText as its
            // listener.
            AppBrowserActivity.start(getContext(), string);
        }
    }

    public interface OnListener {
        /**
         * 点击回调
         */
        void onConfirm(BaseDialog dialog);
        /**
         * Empty by default, so implementors only need onConfirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
