/*
 * Shows a titled dialog with a close icon, a confirm button and a grid of strings, four columns
 * unless setSpanCount changes it, where taps toggle items in or out of a selection. The selection
 * lives in MultiAdapter as a list of positions. onItemClick edits it, either by replacing it in
 * single mode or by toggling entries up to maxSize, then rebinds every item so onBindView marks
 * the selected ones. Confirm passes that same list to OnListener.onSelected, and close calls
 * onCancel. SpacesItemDecoration reads the builder's mSpanCount, so that field and the grid's span
 * count need to agree.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseAdapter;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;
import com.zalrevex.watchshop.app.AppAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MultiDialog {

    public interface OnListener {
        /**
         * 选择条目
         *
         * @param dialog        对话框对象
         * @param selectedPositions      已经选择的position
         */
        void onSelected(BaseDialog dialog, List<Integer> selectedPositions);

        /**
         * 取消选择
         *
         * @param dialog        对话框对象
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private OnListener mListener;
        /** 是否自动消失 */
        private boolean mAutoDismiss = true;
        /** 标题 */
        private final AppCompatTextView mTitleView;
        private final AppCompatImageView mCloserView;
        /** 列表 */
        private final RecyclerView mListView;

        /**
         * Holds the same list object as the adapter once setSelectedPositions is called; taps edit
         * it in place, so the caller's list changes too.
         */
        private List<Integer> selectedPositions = new ArrayList<>();
        private final MultiAdapter mListAdapter;

        /** 确定 */
        private final Button mConfirView;

        /**
         * Read by SpacesItemDecoration to find first-column items, so it must match the
         * GridLayoutManager's span count; setSpanCount updates both.
         */
        private int mSpanCount = 4;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.multi_dialog);
            mTitleView = findViewById(R.id.tv_multi_title);
            mCloserView = findViewById(R.id.iv_multi_closer);
            mListView = findViewById(R.id.rv_multi_list);
            mConfirView = findViewById(R.id.btn_multi_confir);

            mListView.setLayoutManager(new GridLayoutManager(context,mSpanCount));
            // The spacing decoration captures the current mSpanCount through this builder, so it
            // follows later changes to that field.
            mListView.addItemDecoration(new SpacesItemDecoration(px2dp(10)));
            mListAdapter = new MultiAdapter(context);
            mListView.setAdapter(mListAdapter);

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

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

        /**
         * Replaces the layout manager and re-adds the spacing decoration, so the column check
         * matches the new count.
         */
        public Builder setSpanCount(int spanCount) {
            mSpanCount = spanCount;
            mListView.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
            int myItemDecorationCount=mListView.getItemDecorationCount();
            //循环移除列表的分割线
            for (int i = 0; i < myItemDecorationCount; i++) {
                mListView.removeItemDecorationAt(i);
            }
            mListView.addItemDecoration(new SpacesItemDecoration(px2dp(10)));
            return this;
        }

        public Builder setList(String... data) {
            return setList(Arrays.asList(data));
        }

        public Builder setList(List data) {
            mListAdapter.setData(data);
            return this;
        }

        /**
         * The adapter keeps this list itself rather than a copy, so it has to be mutable, such as
         * an ArrayList; taps add and remove entries.
         */
        public Builder setSelectedPositions(List<Integer> selectedPositions) {

            this.selectedPositions = selectedPositions;
            mListAdapter.setSelectedPositions(selectedPositions);

            return this;
        }

        /**
         * Limits only multi-select; in single mode each tap replaces the selection. The default in
         * the adapter is 1000.
         */
        public Builder setMaxSize(int maxSize){
            mListAdapter.setMaxSize(maxSize);
            return this;
        }

        public Builder setSingle(Boolean single){
            mListAdapter.setSingle(single);
            return this;
        }

        /**
         * Multiplies the value by the system display density and rounds by adding 0.5 before
         * truncating; at density 3.0, 10 gives 30.5 and so 30.
         */
        public int px2dp( float pxValue) {
            final float scale = Resources.getSystem().getDisplayMetrics().density;
            return (int) (pxValue * scale + 0.5f);
        }

        //物品间间隔样式
        class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent
                    , RecyclerView.State state) {
                // Each item gets space on its left and bottom, except items whose layout position
                // is a multiple of mSpanCount, which sit in the first column and get no left
                // space. With a span of 4, positions 0, 4 and 8 get a left offset of 0.
                outRect.left = space;
                outRect.bottom = space;
                if (parent.getChildLayoutPosition(view) % mSpanCount == 0) {
                    outRect.left = 0;
                }
            }
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_multi_confir) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // Passes the adapter's live list, ordered by the order of taps rather than sorted
                // by position.
                mListener.onSelected(getDialog(), mListAdapter.getSelectedPositions());
            }else if (id == R.id.iv_multi_closer) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        private static final class MultiAdapter extends AppAdapter<String>
                implements BaseAdapter.OnItemClickListener {

            /**
             * Stores positions, not item values, so a later setList with new data keeps the same
             * indexes selected.
             */
            private List<Integer> mSelectedPositions = new ArrayList<>();//选中列表index的合集
            private Boolean isSingle = false;//单选还是多选，默认多选
            private int maxSize = 1000;

            private MultiAdapter(Context context) {
                super(context);
                setOnItemClickListener(this);
            }

            public void setMaxSize(int maxSize){
                this.maxSize = maxSize;
            }

            public void setSingle(Boolean single){
                this.isSingle = single;
            }

            public void setSelectedPositions(List<Integer> selectedPositions) {
                mSelectedPositions = selectedPositions;
                notifyDataSetChanged();
            }

            public List<Integer> getSelectedPositions() {
                return mSelectedPositions;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Single mode clears and then adds, so the list always holds just the last tapped
                // position; tapping the selected item again keeps it selected.
                if (isSingle){
                    mSelectedPositions.clear();
                    mSelectedPositions.add(position);
                }else {
                    if (mSelectedPositions.contains(position)) {
                        // Boxed with Integer.valueOf so that List.remove(Object) removes the
                        // matching value; remove(int) would treat the position as an index.
                        mSelectedPositions.remove(Integer.valueOf(position));
                    } else {
                        // The limit applies only when adding: with maxSize 3 and three items
                        // selected, a fourth tap shows the toast and returns before
                        // notifyDataSetChanged, while deselecting still works.
                        if(mSelectedPositions.size() >= maxSize){
                            Toast.makeText(getContext(),"最多选择"+maxSize+"个",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mSelectedPositions.add(position);
                    }
                }

                // Rebinds every item because a change can affect any cell, such as the one cleared
                // in single mode.
                notifyDataSetChanged();
            }

            private final class ViewHolder extends AppAdapter<?>.ViewHolder {

                private final TextView mTextView;

                ViewHolder() {
                    super(R.layout.item_multi);
                    // The item view itself is used as the TextView, so item_multi's root must be a
                    // TextView or the cast fails.
                    mTextView = (TextView) getItemView();
                }

                @Override
                public void onBindView(int position) {
                    mTextView.setText(getItem(position));
                    // The selected state is set on every bind, both true and false, so recycled
                    // views never keep a stale state.
                    if (mSelectedPositions.contains(position)){
                        mTextView.setSelected(true);
                    } else {
                        mTextView.setSelected(false);
                    }
                }
            }
        }
    }
}
