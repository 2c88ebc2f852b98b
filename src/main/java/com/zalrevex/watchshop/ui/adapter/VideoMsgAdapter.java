/*
 * Shows video notifications. Each row has the sender's round avatar, nickname, a phrase chosen by
 * the notification type, the time and the video's thumbnail.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.http.api.VideoMsgListApi;
import com.zalrevex.watchshop.other.ImageUtil;

/**
 *  视频消息
 */
public final class VideoMsgAdapter extends AppAdapter<VideoMsgListApi.Bean.RowsDTO> {

    public VideoMsgAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Looks up its views once when created. Each bind only sets text and starts image loads.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private ImageView userHeadIv;

        private TextView titleTv;

        private TextView descTv;

        private TextView timeTv;

        private ImageView videoThumbIv;

        private ViewHolder() {
            super(R.layout.item_video_msg);
            userHeadIv = findViewById(R.id.user_head_iv);
            titleTv = findViewById(R.id.title_tv);
            descTv = findViewById(R.id.desc_tv);
            timeTv = findViewById(R.id.time_tv);
            videoThumbIv = findViewById(R.id.video_thumb_iv);
        }

        @Override
        public void onBindView(int position) {
            VideoMsgListApi.Bean.RowsDTO item = getItem(position);

            //加载头像
            Glide.with(getContext())
                    .load( item.getUserAvatar())
                    .placeholder(R.drawable.me_head_ic)
                    .error(R.drawable.me_head_ic)
                    .transform(new MultiTransformation(new CenterCrop(),new CircleCrop()))
                    .into(userHeadIv);

            titleTv.setText(item.getNickname());
            // Type 1 shows the "liked your video" phrase. Every other value, including any type
            // not listed here, shows the "commented on your video" phrase.
            if( item.getType() ==1){
                descTv.setText("赞了你的视频");
            }else {
                descTv.setText("评论了你的视频");
            }

            timeTv.setText(item.getCreatedTime());

            // Glide shows the fallback image when the URL is null, the error image when the load
            // fails and the placeholder while loading. The fallback and the error image are the
            // same ImageUtil error image.
            Glide.with(getContext())
                    .load(  item.getVideoImageUrl())
                    .error(ImageUtil.Companion.getImageError(VideoMsgAdapter.this.getContext()))
                    .placeholder(ImageUtil.Companion.getImageLoading(VideoMsgAdapter.this.getContext()))
                    .fallback(ImageUtil.Companion.getImageError(VideoMsgAdapter.this.getContext()))
                    .into(videoThumbIv);
        }
    }
}
