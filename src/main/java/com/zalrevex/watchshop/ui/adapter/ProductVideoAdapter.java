/*
 * Shows a user's uploaded videos as a list of cover images with play counts and audit badges, and
 * passes row actions outward. Each bind loads the cover with Glide, hides every badge and then
 * shows the ones that fit the item's state, and wires three buttons. The reason button opens a
 * dialog with the item's reason, the resubmit button starts VideoPostActivity with the video's
 * fields, and the delete icon passes the row position to the listener given at construction. The
 * adapter never removes items itself; deletion is left to that listener.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.VideoUserReleaseListApi;
import com.zalrevex.watchshop.ui.activity.VideoPostActivity;
import com.zalrevex.watchshop.ui.dialog.MessageDialog;

public final class ProductVideoAdapter extends AppAdapter<VideoUserReleaseListApi.Bean.RowsDTO> {

    /**
     * Receives delete taps; it may be null, and then the delete icon does nothing.
     */
    private OnDelClickListener mDelClickListener;

    public ProductVideoAdapter(@NonNull Context context, OnDelClickListener listener) {
        super(context);
        mDelClickListener = listener;
    }

    @NonNull
    @Override
    public ProductVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public interface OnDelClickListener {
        /**
         * position is the adapter index of the row at the time it was last bound.
         */
        void onDelClick(int position);
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatImageView ivVideoImage;
        private ImageView ivVideoAudic;
        private ShapeTextView tvVideoCause;
        private ShapeTextView tvVideoResubmit;
        private AppCompatTextView tvVideoPlayNum;
        private ImageView ivVideoDel;

        private ViewHolder() {
            super(R.layout.item_product_video_design);
            ivVideoImage = findViewById(R.id.iv_video_image);
            ivVideoAudic = findViewById(R.id.iv_video_audic);
            tvVideoCause = findViewById(R.id.tv_video_cause);
            tvVideoResubmit = findViewById(R.id.tv_video_resubmit);
            tvVideoPlayNum = findViewById(R.id.tv_video_play_num);
            ivVideoDel = findViewById(R.id.iv_video_del);
        }

        @Override
        public void onBindView(int position) {
            VideoUserReleaseListApi.Bean.RowsDTO item = getItem(position);
            Glide.with(getContext())
                    .load(item.getVideoImageUrl())
                    .into(ivVideoImage);
            // A reused row first hides what another state showed. State 0 shows only the
            // pending-review badge.
            ivVideoAudic.setVisibility(View.GONE);
            tvVideoCause.setVisibility(View.GONE);
            tvVideoResubmit.setVisibility(View.GONE);
            if (item.getState() == 0) {
                // 待审核
                ivVideoAudic.setVisibility(View.VISIBLE);
                ivVideoAudic.setImageResource(R.drawable.product_video_audit_ic);
            }

            // State 2 shows the failed badge plus the reason and resubmit buttons. Any other state
            // shows none of them.
            if (item.getState() == 2) {
                // 审核失败
                ivVideoAudic.setVisibility(View.VISIBLE);
                ivVideoAudic.setImageResource(R.drawable.product_video_audit_fail_ic);
                tvVideoCause.setVisibility(View.VISIBLE);
                tvVideoResubmit.setVisibility(View.VISIBLE);
            }
            // Appending an empty string turns the numeric view count into text, e.g. 1024 becomes
            // "1024".
            tvVideoPlayNum.setText(item.getVideoViews() + "");
            // The click listeners are set on every bind whatever the state, so the hidden buttons
            // still point at the current item and replace the listeners left by whichever item
            // used this row before.
            tvVideoCause.setOnClickListener(v -> {
                new MessageDialog.Builder(getContext())
                        .setTitle("原因")
                        .setMessage(item.getReason())
                        .setCancel(null)
                        .setCancelable(false)
                        .show();
            });
            // The id, video URL, cover URL, description and length are sent under these string
            // keys, so the receiving screen must read the same keys.
            tvVideoResubmit.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), VideoPostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getId());
                bundle.putString("videoUrl", item.getVideoUrl());
                bundle.putString("videoImageUrl", item.getVideoImageUrl());
                bundle.putString("videoDescribe", item.getVideoDescribe());
                bundle.putString("videoLongTime", item.getVideoLongTime());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            });
            // The position is the one captured in this bind, not one read again at tap time.
            ivVideoDel.setOnClickListener(v -> {
                if (mDelClickListener != null) {
                    mDelClickListener.onDelClick(position);
                }
            });
        }
    }
}
