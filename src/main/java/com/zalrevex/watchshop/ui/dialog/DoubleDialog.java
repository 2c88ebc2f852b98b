/*
 * Shows a dialog with a title, a close icon, a confirm button and two side-by-side picker columns
 * of strings. Each column pairs its own PickerAdapter, which supplies the text, with its own
 * PickerLayoutManager, which tracks the picked index. Callers fill the columns with setList and
 * setList2, register an OnListener, and the shared onClick routes the confirm and close taps. On
 * confirm the listener receives the position each layout manager reports as picked; on close it
 * receives onCancel. Both taps run autoDismiss first, so the dialog closes whenever mAutoDismiss
 * is true, even if no listener was set.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public final class DoubleDialog {

    /**
     * Callback for the two picked positions; onCancel has an empty default, so callers may
     * implement only onSelected.
     */
    public interface OnListener {

        /**
         * 选择条目
         */
        void onSelected(BaseDialog dialog, int index,int index2);

        /**
         * 取消
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements
            PickerLayoutManager.OnPickerListener {

        /**
         * Null until setListener is called; onClick still dismisses in that case but skips the
         * callback.
         */
        private OnListener mListener;
        /** 是否自动消失 */
        private boolean mAutoDismiss = true;
        /** 标题 */
        private final AppCompatTextView mTitleView;
        private final AppCompatImageView mCloserView;
        /** 列表 */
        private final RecyclerView mListView;
        private final RecyclerView mListView2;
        /** 确定 */
        private final Button mConfirView;

        /**
         * The picked index is read from these managers rather than from the adapters, so each
         * column needs its own manager.
         */
        private final PickerLayoutManager mListManager;
        private final PickerAdapter mListAdapter;
        private final PickerLayoutManager mListManager2;
        private final PickerAdapter mListAdapter2;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.double_dialog);
            mTitleView = findViewById(R.id.tv_single_title);
            mCloserView = findViewById(R.id.iv_single_closer);
            mListView = findViewById(R.id.rv_single_list);
            mListView2 = findViewById(R.id.rv_single_list2);
            mConfirView = findViewById(R.id.btn_single_confir);

            mListManager = new PickerLayoutManager.Builder(context)
                    .build();
            mListView.setLayoutManager(mListManager);
            mListAdapter = new PickerAdapter(context);
            mListView.setAdapter(mListAdapter);

            mListManager2 = new PickerLayoutManager.Builder(context)
                    .build();
            mListView2.setLayoutManager(mListManager2);
            mListAdapter2 = new PickerAdapter(context);
            mListView2.setAdapter(mListAdapter2);

            // Registers the close icon and the confirm button with the base builder's click
            // handling, which routes their taps to onClick below.
            setOnClickListener(mCloserView,mConfirView);
        }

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

        /**
         * Dismisses only when mAutoDismiss is true; after setAutoDismiss(false) the dialog stays
         * up on confirm or close, and the caller must dismiss it.
         */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        /**
         * The raw List goes to the adapter unchanged and each entry is shown with setText, so the
         * entries are expected to be strings.
         */
        public Builder setList(List data) {
            mListAdapter.setData(data);
            return this;
        }

        public Builder setList2(String... data) {
            return setList2(Arrays.asList(data));
        }

        public Builder setList2(List data) {
            mListAdapter2.setData(data);
            return this;
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {}

        @Override
        @SingleClick
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_single_confir) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // The indexes are positions in the lists given to setList and setList2; for
                // example, the third entry on the left and the first on the right give (2, 0).
                mListener.onSelected(getDialog(), mListManager.getPickedPosition(),mListManager2.getPickedPosition());
            }else if (id == R.id.iv_single_closer) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Used by both columns; each item inflates picker_item and shows its string in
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
