/*
 * Binds video rows to item_video_design cells through AppAdapter. Each bind loads the cover and
 * the uploader avatar via Glide with shared loading and error drawables, and fills the title,
 * nickname and like count. The like view is selected only when getIsLike is 1.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.VideoListApi;
import com.zalrevex.watchshop.other.ImageUtil;
import com.zalrevex.watchshop.widget.RoundImageView;

/**
 * 视频列表
 */
public final class VideoAdapter extends AppAdapter<VideoListApi.Bean.RowsDTO> {

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; every cell uses item_video_design.
        return new VideoAdapter.ViewHolder();
    }


    /**
     * The views are looked up once per holder after the base constructor inflates the layout.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final AppCompatImageView iv_video_image = findViewById(R.id.iv_video_image);
        private final AppCompatTextView tv_video_title = findViewById(R.id.tv_video_title);
        private final RoundImageView iv_video_head_image = findViewById(R.id.iv_video_head_image);
        private final AppCompatTextView tv_video_name = findViewById(R.id.tv_video_name);
        private final AppCompatTextView tv_video_zan_num = findViewById(R.id.tv_video_zan_num);


        private ViewHolder() {
            super(R.layout.item_video_design);
        }

        @Override
        public void onBindView(int position) {
            VideoListApi.Bean.RowsDTO item = getItem(position);
            // Placeholder shows while loading, error replaces a failed load, and fallback covers a
            // null URL.
            Glide.with(getContext())
                    .load(item.getVideoImageUrl())
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(iv_video_image);


            tv_video_title.setText(item.getVideoDescribe());

            Glide.with(getContext())
                    .load(item.getUserAvatar())
                    .error(ImageUtil.Companion.getImageError(getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(getContext()))
                    .fallback(ImageUtil.Companion.getImageError(getContext()))
                    .into(iv_video_head_image);

            tv_video_name.setText(item.getNickname());

            // Concatenating "" turns the count into text, avoiding setText(int), which treats an
            // int as a string resource id.
            tv_video_zan_num.setText(item.getVideoLikes()+"");

            // A null isLike counts as not liked; clearing selection explicitly removes state left
            // over from a recycled cell.
            Integer like = item.getIsLike();
            if (like != null && item.getIsLike() == 1)
                tv_video_zan_num.setSelected(true);
            else
                tv_video_zan_num.setSelected(false);

        }
    }

}
