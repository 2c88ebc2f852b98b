/*
 * Date range dialog built on Common2Dialog, with two DatePickers that share one allowed date span.
 * The end picker is preset to one day after the start picker's date. On the confirm tap the dialog
 * auto-dismisses, and both dates are formatted as yyyy/MM/dd and passed to onSelected.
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
 *    desc   : 日期区间选择对话框
 */
public final class Date2Dialog {

    public static final class Builder
            extends Common2Dialog.Builder<Builder> {

        private DatePicker startTime;
        private DatePicker endTime;

        private OnDoubleListner mListener;

        public Builder(Context context) {
            // With a current year Y, the one-argument form allows Y-100 through Y+30, for example
            // years 1924 through 2054 when Y is 2024.
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }


        public Builder(Context context, int startYear) {
            this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) + 30);
        }

        public Builder(Context context, int startYear, int endYear) {
            super(context);
            setCustomView(R.layout.date_2_dialog);
            setTitle(R.string.date_title);

            startTime = findViewById(R.id.st);
            endTime = findViewById(R.id.et);

            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // clear() zeroes the time fields, so the bounds fall at midnight on 1 January of
            // startYear and on 31 December of endYear.
            calendar.clear();
            calendar.set(startYear, Calendar.JANUARY, 1);
            long minDate = calendar.getTimeInMillis();
            // Reusing the calendar is fine because set overwrites year, month and day while the
            // time fields stay cleared.
            calendar.set(endYear, Calendar.DECEMBER, 31);
            long maxDate = calendar.getTimeInMillis();
            startTime.setMinDate(minDate);
            startTime.setMaxDate(maxDate);
            endTime.setMinDate(minDate);
            endTime.setMaxDate(maxDate);

            // Runs after the bounds are set, so the start date read here already respects the
            // limits; the end picker is asked for that date plus one day.
            endTime.updateDate(startTime.getYear(),startTime.getMonth(),startTime.getDayOfMonth() + 1);
        }

        public Builder setListener(OnDoubleListner listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Base handling runs first for every clicked view; only the confirm view gets the
            // extra work below.
            super.onClick(view);

            if (view.getId() == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // 加 1 是因为 DatePicker 中月份是从 0 开始的
                    String startStr = startTime.getYear() + "/" + (startTime.getMonth() + 1 < 10 ? "0"+(startTime.getMonth() + 1):startTime.getMonth() + 1) + "/" + (startTime.getDayOfMonth() < 10 ? "0"+startTime.getDayOfMonth():startTime.getDayOfMonth());
                    // Zero-pads month and day, for example getMonth() 2 with day 5 gives "/03/05",
                    // while day 12 stays "12".
                    String endStr = endTime.getYear() + "/" + (endTime.getMonth() + 1 < 10 ? "0"+(endTime.getMonth() + 1):endTime.getMonth() + 1) + "/" + (endTime.getDayOfMonth() < 10 ? "0"+endTime.getDayOfMonth():endTime.getDayOfMonth());
                    mListener.onSelected(getDialog(), startStr,endStr);
                }
            }
        }
    }

    /**
     * 日期选择监听器
     */
    public interface OnDoubleListner {

        /**
         * Both dates arrive as yyyy/MM/dd strings, start first.
         */
        void onSelected(BaseDialog dialog, String startDate, String endDate);
        /**
         * Empty by default, so implementors only need onSelected.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
