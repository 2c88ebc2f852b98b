/*
 * Builds a date picker dialog on the common dialog frame. The picker fills the content area,
 * starts at today's date, and on confirm hands the picked year, month and day to the listener.
 * Months run from 1 to 12 at both ends of this class, in setDate and in the callback, while the
 * picker itself counts months from 0.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;

import java.util.Calendar;
import java.util.Locale;

/**
 *    desc   : 日期选择对话框; the listener gets the month from 1 to 12
 */
public final class DateDialog {

    public static final class Builder
            extends Common2Dialog.Builder<Builder> {

        private final DatePicker mDatePicker;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mDatePicker = new DatePicker(context);
            setCustomView(mDatePicker);
            setTitle(R.string.date_title);
            setConfirm(R.string.common_confirm);
            setCancel(R.string.common_cancel);
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Calendar months count from 0 just as DatePicker's do, so no shift is needed here.
            mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * 设置默认日期, month from 1 to 12
         */
        public Builder setDate(int year, int month, int day) {
            // A month of 1 becomes the picker's 0, its first month.
            mDatePicker.updateDate(year, month - 1, day);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Matched by id; this override replaces the base one, so cancel is handled here too.
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // The dialog is dismissed, if auto dismiss is on, before the listener runs.
                autoDismiss();
                if (mListener != null) {
                    // 加 1 是因为 DatePicker 中月份是从 0 开始的
                    mListener.onSelected(getDialog(), mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调
         *
         * @param month         月，1 到 12
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
