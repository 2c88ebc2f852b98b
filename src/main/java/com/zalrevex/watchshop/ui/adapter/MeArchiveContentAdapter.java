/*
 * Shows each archive record from the file list API as a row with a cover image, title, floor area
 * and update time. Each bound row wires three taps. The edit label opens ArchiveOtherPostActivity
 * directly, carrying the row. The delete label and the content area are forwarded by position to
 * the optional OnDelClickListener. The listener field is read when the tap happens, not when the
 * row is bound, so a listener set after rows are shown still receives taps; with none set those
 * two taps do nothing.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.MeFileListApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.ui.activity.ArchiveOtherPostActivity;

/**
 * @description :  内容适配器
 */
public final class MeArchiveContentAdapter extends AppAdapter<MeFileListApi.Bean.RowsDTO> {

    /**
     * Both the delete tap and the content tap check this for null before calling it.
     */
    @Nullable
    private OnDelClickListener mDelClickListener;

    /**
     * Receives the two row taps this adapter does not handle itself; the position is the one the
     * row was bound with.
     */
    public interface OnDelClickListener {
        void onItemDelClick(int position);
        void onItemClick(int position);
    }

    /**
     * Passing null stops forwarding of delete and content taps.
     */
    public void setDelClickListener(@Nullable OnDelClickListener delClickListener) {
        mDelClickListener = delClickListener;
    }

    public MeArchiveContentAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored; every row uses the same holder and layout.
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        /** 条目整体*/
        private final LinearLayout llItem;
        /** 内容*/
        private final RelativeLayout rl_content;
        /** 图片*/
        private final ImageView ivArchiveImage;
        /** 图片*/
        private final ImageView ivArchiveRightImage;
        /** 标题*/
        private final TextView tvArchiveTitle;
        /** 面积*/
        private final TextView tvArchiveArea;
        /** 时间*/
        private final TextView tvArchiveTime;
        /** 编辑*/
        private final TextView tvArchiveEdit;

        private final LinearLayout rightDrawer;

        /** 删除*/
        private final TextView tvArchiveDelete;


        private ViewHolder() {
            // The super call inflates the layout, so the lookups below must come after it.
            super(R.layout.item_me_archive_content);
            llItem = findViewById(R.id.ll_item);
            rl_content = findViewById(R.id.rl_content);
            ivArchiveImage = findViewById(R.id.iv_archive_image);
            ivArchiveRightImage = findViewById(R.id.iv_archive_right_image);
            tvArchiveTitle = findViewById(R.id.tv_archive_title);
            tvArchiveArea = findViewById(R.id.tv_archive_area);
            tvArchiveTime = findViewById(R.id.tv_archive_time);
            tvArchiveEdit = findViewById(R.id.tv_archive_edit);
            rightDrawer = findViewById(R.id.rightDrawer);
            tvArchiveDelete = findViewById(R.id.tv_archive_delete);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The same item is captured by the edit lambda below, so the edit screen gets the row
            // as it was at bind time.
            MeFileListApi.Bean.RowsDTO item = getItem(position);

            // 图片
            GlideApp.with(getContext())
                    .load(item.getDataImageCover())
                    .error(R.drawable.archive_image_ic)
                    .placeholder(R.drawable.archive_image_ic)
                    .fallback(R.drawable.archive_image_ic)
                    .into(ivArchiveImage);

            // 标题
            tvArchiveTitle.setText(item.getDataName());

            // 面积
            String dataArea = item.getDataArea();
            // The null check matters because string concatenation turns null into the text "null".
            // A missing area shows just the label "建筑面积：" with nothing after it.
            tvArchiveArea.setText("建筑面积：" + (dataArea == null ? "" : dataArea));

            // 更新时间
            tvArchiveTime.setText(item.getUpdatedTime());

            // 内容-编辑
            tvArchiveEdit.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), ArchiveOtherPostActivity.class);
                Bundle bundle = new Bundle();
                // The target activity receives the number 2 under "type" and the whole row under
                // "data". putSerializable only accepts Serializable values, so RowsDTO must stay
                // Serializable for this to compile.
                bundle.putInt("type", 2);
                bundle.putSerializable("data", item);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            });

            // 内容-删除
            tvArchiveDelete.setOnClickListener(view -> {
                if (mDelClickListener != null) {
                    // The reported position is the one captured when this row was last bound.
                    mDelClickListener.onItemDelClick(position);
                }
            });

            // A tap on the content area reports onItemClick through this listener rather than
            // through the base adapter's item click.
            rl_content.setOnClickListener(view -> {
                if (mDelClickListener != null) {
                    mDelClickListener.onItemClick(position);
                }
            });

        }
    }
}
