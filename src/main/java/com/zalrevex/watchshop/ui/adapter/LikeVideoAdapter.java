/*
 * Shows a user's liked videos as tiles, each with the video's cover image loaded by Glide and its
 * like count.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.VideoUserLikeListApi;

/**
 * 用户喜欢的视频列表适配器
 */
public final class LikeVideoAdapter extends AppAdapter<VideoUserLikeListApi.Bean.RowsDTO> {

    public LikeVideoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LikeVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LikeVideoAdapter.ViewHolder();
    }

    /**
     * The holder inflates item_like_video_design and finds the cover and count views once, in its
     * constructor.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private AppCompatImageView ivVideoImage;

        private AppCompatTextView tvVideoLikeNum;

        private ViewHolder() {
            super(R.layout.item_like_video_design);
            ivVideoImage = findViewById(R.id.iv_video_image);
            tvVideoLikeNum = findViewById(R.id.tv_video_like_num);
        }

        @Override
        public void onBindView(int position) {
            VideoUserLikeListApi.Bean.RowsDTO item = getItem(position);

            // Glide is bound to the holder's context, so the load follows that context's
            // lifecycle. Loading into the same view again replaces any earlier request when
            // holders are recycled.
            Glide.with(getContext())
                    .load(item.getVideoImageUrl())
                    .into(ivVideoImage);
            // Appending "" turns the count into text, so setText never gets a bare int, which it
            // would read as a string resource ID.
            tvVideoLikeNum.setText(item.getVideoLikes() + "");
        }
    }

}
