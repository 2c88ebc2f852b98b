/*
 * Bottom list dialog with a title, a close button and a RecyclerView backed by ArchiveAdapter. A
 * row tap or a close tap first calls autoDismiss, which dismisses only while mAutoDismiss is true
 * (the default). It then forwards the row position or a cancel to the optional OnListener. The
 * strings given to setList only set how many rows exist: the row binder ignores them and fills
 * rows 1 and 2 with a fixed icon, title and detail text.
 */
package com.zalrevex.watchshop.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 *    desc   : 选择类型对话框
 */
public final class ArchiveDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> implements PickerLayoutManager.OnPickerListener {

        /** 是否自动关闭 */
        private boolean mAutoDismiss = true;

        /** 标题栏 */
        private final AppCompatTextView mTitleView;
        /** 关闭按钮 */
        private final AppCompatImageView mCloserView;
        /** 列表控件 */
        private final RecyclerView mListView;
        /** 列表适配器 */
        private final ArchiveAdapter mListAdapter;

        /** 点击监听器 */
        private OnListener mListener;

        /**
         * Views must be looked up after setContentView, and the adapter must be attached before
         * setList is called.
         */
        public Builder(Context context) {
            super(context);

            // 设置布局
            setContentView(R.layout.archive_dialog);

            mTitleView = findViewById(R.id.tv_single_title);
            mCloserView = findViewById(R.id.iv_single_closer);
            mListView = findViewById(R.id.rv_single_list);

            mListAdapter = new ArchiveAdapter(context);
            // Row taps report the adapter position, which is the same index the binder uses to
            // choose its fixed content.
            mListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // Dismissal happens even when no listener is set, so a tap with no listener
                    // simply closes the dialog.
                    autoDismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.onItemClick(getDialog(), position);
                }
            });
            mListView.setAdapter(mListAdapter);

            // Routes close-button taps to this builder's onClick below, which is the only view it
            // handles.
            setOnClickListener(mCloserView);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTitle(int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * Passing false keeps the dialog open after a row tap or close tap, leaving dismissal to
         * the caller.
         */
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
         * A raw List is accepted, but the adapter is typed for String; only its size affects what
         * is shown.
         */
        public Builder setList(List data) {
            mListAdapter.setData(data);
            return this;
        }

        @Override
        public void onPicked(RecyclerView recyclerView, int position) {

        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Other clicked views fall through without any action.
            if (view.getId() == R.id.iv_single_closer) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // This is reached only from the close button; row taps never call onCancel.
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Its item data is never read when binding, so the row content is fixed by position.
         */
        private static final class ArchiveAdapter extends AppAdapter<String> {

            private ArchiveAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            /**
             * Each holder inflates its own item_archive_dialog row and caches the icon and two
             * text views.
             */
            private final class ViewHolder extends AppAdapter<?>.ViewHolder {


                private final ImageView ivHeadImage;

                private final TextView tvTitle;
                private final TextView tvDetail;


                ViewHolder() {
                    super(R.layout.item_archive_dialog);

                    ivHeadImage = findViewById(R.id.iv_head_image);
                    tvTitle = findViewById(R.id.tv_title);
                    tvDetail = findViewById(R.id.tv_detail);

                }

                @Override
                public void onBindView(int position) {
                    // Only positions 1 and 2 get content; any other position keeps what the
                    // inflated layout shows, and a recycled holder reused for another position
                    // keeps the texts it last received.
                    if (position == 1) {
                        ivHeadImage.setImageResource(R.drawable.archive_dialog_out_ic);
                        tvTitle.setText("租赁合同");
                        tvDetail.setText("快速生成电子合同，租赁信息随时查看，永久储存");
                    }
                    if (position == 2) {
                        ivHeadImage.setImageResource(R.drawable.archive_dialog_me_ic);
                        tvTitle.setText("我的资料");
                        tvDetail.setText("商铺资料/重要票据/实景照片...记录管理");
                    }
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so implementors only need onItemClick.
     */
    public interface OnListener {

        /**
         * 选择回调
         *
         * @param position          位置
         */
        void onItemClick(BaseDialog dialog, int position);

        /**
         * 取消回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
