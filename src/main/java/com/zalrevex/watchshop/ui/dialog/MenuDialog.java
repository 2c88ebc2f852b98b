/*
 * Builds a menu dialog: a list of entries shown by a private adapter, and a cancel button. Entries
 * can be any objects and are shown as text through String.valueOf. Taps on an entry come from the
 * adapter into onItemClick, and taps on cancel come into onClick. Both first close the dialog when
 * auto dismiss is on, then call the listener if one is set.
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
import com.zalrevex.watchshop.app.AppAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 菜单选择框: a list of entries and a cancel button; the listener gets the position and
 *             the entry that was tapped
 */
public final class MenuDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * Raw because the builder does not know the element type; setListener accepts any T.
         */
        @SuppressWarnings("rawtypes")
        private OnListener mListener;
        private boolean mAutoDismiss = true;

        private final RecyclerView mRecyclerView;
        private final TextView mCancelView;

        private final MenuAdapter mAdapter;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);

            mRecyclerView = findViewById(R.id.rv_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);

            mAdapter = new MenuAdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        public Builder setList(List<?> data) {
            // Copies the entries, so the caller's list can change afterwards without changing the
            // menu.
            mAdapter.setData(new ArrayList<>(data));
            return this;
        }

        public Builder setList(String... data) {
            // Wraps the strings as a fixed-size list view of the array, which the other overload
            // then copies.
            return setList(Arrays.asList(data));
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public <T> Builder setListener(OnListener<T> listener) {
            mListener = listener;
            return this;
        }

        private void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mCancelView) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * Nothing checks that the listener's T matches the entries' type; a mismatch shows up as a
         * ClassCastException in the listener, not here.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            // The listener gets both the position and the entry at it, read from the adapter after
            // autoDismiss has run.
            mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
        }
    }

    /**
     * Holds the entries as plain objects and shows each as one text row, with a divider below all
     * but the last: with 3 entries, only row 2 hides its line.
     */
    private static final class MenuAdapter extends AppAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;
            private final View mLineView;

            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
                mLineView = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {
                // String.valueOf shows any entry through its toString, and a null entry as the
                // text null.
                mTextView.setText(String.valueOf(getItem(position)));
                // 最后一个条目不显示分割线
                mLineView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * T is the type of the entries given to setList; implementing onCancel is optional.
     */
    public interface OnListener<T> {

        /**
         * 选择条目时回调
         */
        void onSelected(BaseDialog dialog, int position, T data);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
