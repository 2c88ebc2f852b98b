/*
 * Builds a single-choice dialog with a title, a close icon, a confirm button and a RecyclerView
 * whose rows are plain strings from PickerAdapter, laid out by a PickerLayoutManager. Callers fill
 * the list with setList, may scroll to a starting row with setSelPosition, and learn the outcome
 * through OnListener. The confirm button reports the row the picker manager currently holds, and
 * the close icon reports a cancel.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.manager.PickerLayoutManager;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 单选对话框
 * */

public final class SingleDialog {

    /**
     * Callback for the two buttons; only onSelected must be implemented, because onCancel has an
     * empty default body.
     */
    public interface OnListener {
        void onSelected(BaseDialog dialog, int position);
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements PickerLayoutManager.OnPickerListener {

        private OnListener mListener;
        /**
         * When true, which is the default, either button closes the dialog before the listener is
         * told; set it to false to keep the dialog open and dismiss it from the callback instead.
         */
        private boolean mAutoDismiss = true;

        /**
         * The confirm handler reads the chosen row from this manager, not from the adapter, so the
         * selection is whatever row the picker has settled on.
         */
        private final PickerLayoutManager mListManager;
        private final PickerAdapter mListAdapter;

        private AppCompatTextView mTitleView;
        private AppCompatImageView mCloserView;
        private RecyclerView mListView;
        private Button mConfirView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.single_dialog);


            mTitleView = findViewById(R.id.tv_single_title);
            mCloserView = findViewById(R.id.iv_single_closer);
            mListView = findViewById(R.id.rv_single_list);
            mConfirView = findViewById(R.id.btn_single_confir);

            mListManager = new PickerLayoutManager.Builder(context)
                    .build();

            mListView.setLayoutManager(mListManager);
            mListAdapter = new PickerAdapter(context);
            mListView.setAdapter(mListAdapter);
            // Sends clicks on the close icon and the confirm button to onClick below.
            setOnClickListener(mCloserView, mConfirView);
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * The list is a raw List, but PickerAdapter binds each item as a String through getItem,
         * so the elements are expected to be strings.
         */
        public Builder setList(List data) {
            mListAdapter.setData(data);
            return this;
        }


        /**
         * This only scrolls the list to the given index and does not call the listener; confirm
         * later reports whatever position the picker manager then holds.
         */
        public Builder setSelPosition(int position) {
            mListView.scrollToPosition(position);
            return this;
        }

        /**
         * Each branch dismisses first, if auto-dismiss is on, and only then checks for a listener,
         * so the dialog still closes when no listener was set.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_single_confir) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // The position is an index into the list given to setList, so for example 2 means
                // the third string.
                mListener.onSelected(getDialog(), mListManager.getPickedPosition());
            } else if (id == R.id.iv_single_closer) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Picker movement is ignored here; the selection is read only when confirm is pressed.
         */
        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
        }

        /**
         * A minimal adapter that creates one picker_item row per string and shows the item at that
         * position in the row's TextView.
         */
        private static final class PickerAdapter extends AppAdapter<String> {
            private PickerAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public PickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PickerAdapter.ViewHolder();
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
