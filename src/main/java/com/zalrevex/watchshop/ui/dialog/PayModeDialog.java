/*
 * Shows two picker columns inside a dialog built on Common2Dialog.Builder, filled with twelve
 * labels each: "押1" to "押12" on the left and "付1" to "付12" on the right. Each column has its own
 * PickerAdapter for the text and its own PickerLayoutManager for the picked index. A tap on the
 * confirm view passes both picked positions to the listener as year and month, and the cancel view
 * calls onCancel. setYear and setMonth only scroll a column to a starting position.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.manager.PickerLayoutManager;

import java.util.ArrayList;

public final class PayModeDialog {

    /**
     * year and month carry 0-based positions in the two columns, from 0 to 11, not calendar
     * values.
     */
    public interface OnListener {

        /**
         * 选择条目
         */
        void onSelected(BaseDialog dialog, int year, int month);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends Common2Dialog.Builder<Builder> {

        private OnListener mListener;

        /** 年列表 */
        private final RecyclerView mYearView;
        /** 月列表 */
        private final RecyclerView mMonthView;

        private final PickerAdapter mYearAdapter;
        private final PickerAdapter mMonthAdapter;

        private final PickerLayoutManager mYearManager;
        private final PickerLayoutManager mMonthManager;

        public Builder(Context context) {
            super(context);

            setCustomView(R.layout.dialog_pay_mode);

            mYearView = findViewById(R.id.rv_date_year);
            mMonthView = findViewById(R.id.rv_date_month);
            mYearAdapter = new PickerAdapter(context);
            mMonthAdapter = new PickerAdapter(context);

            ArrayList<String> data1 = new ArrayList<>();
            // Index i gets label i + 1, so position 0 shows "押1" and position 11 shows "押12"; the
            // callback reports the position, not the number in the label.
            for (int i = 0; i < 12; i++) {
                data1.add("押"+(i+1));
            }

            ArrayList<String> data2 = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                data2.add("付"+(i+1));
            }


            // The data is set before the layout managers and adapters are attached, so both
            // columns are filled from the first layout.
            mYearAdapter.setData(data1);
            mMonthAdapter.setData(data2);

            mYearManager = new PickerLayoutManager.Builder(context)
                    .build();
            mMonthManager = new PickerLayoutManager.Builder(context)
                    .build();

            mYearView.setLayoutManager(mYearManager);
            mMonthView.setLayoutManager(mMonthManager);

            mYearView.setAdapter(mYearAdapter);
            mMonthView.setAdapter(mMonthAdapter);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 设置默认的年
         */
        public Builder setYear(int year) {
            // Takes a position index rather than a label number: setYear(2) scrolls to "押3".
            mYearView.scrollToPosition(year);
            return this;
        }

        /**
         * 设置默认的月
         */
        public Builder setMonth(int month) {
            // Same as setYear for the right column: setMonth(0) scrolls to "付1".
            mMonthView.scrollToPosition(month);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // autoDismiss runs before the listener check, so the dialog can close even when no
                // listener is set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // Both indexes come from the layout managers, which track the picked row; the
                // adapters only supply the text.
                mListener.onSelected(getDialog(), mYearManager.getPickedPosition(), mMonthManager.getPickedPosition());
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Both columns use this adapter; each item inflates picker_item and shows its string in
         * tv_picker_name.
         */
        private static final class PickerAdapter extends AppAdapter<String> {

            private PickerAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends AppAdapter<?>.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.picker_item);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                }
            }
        }
    }
}
