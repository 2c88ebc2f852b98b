package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.base.BaseActivity;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.glide.GlideApp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择视频; lists the device's videos from MediaStore, newest first, and returns the
 *          picked ones (at most maxSelect) to the listener
 */
public final class VideoSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    @SuppressWarnings("unchecked")
    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<VideoBean> list = data == null ? null
                    : (ArrayList<VideoBean>) data.getSerializableExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private final VideoAdapter mAdapter = new VideoAdapter();

    /** 最大选中数量 */
    private int mMaxSelect = 1;
    /** 全部视频 */
    private final List<VideoBean> mAllVideos = new ArrayList<>();
    /** 选中的视频, in the order they were picked */
    private final ArrayList<VideoBean> mSelectVideos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        setTitle("选择视频");
    }

    @Override
    protected void initData() {
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, mMaxSelect);
        updateRightTitle();
        showDialog();
        // 在子线程中读取媒体库
        new Thread(() -> {
            List<VideoBean> videos = queryVideos();
            post(() -> {
                hideDialog();
                mAllVideos.clear();
                mAllVideos.addAll(videos);
                mAdapter.notifyDataSetChanged();
                if (mAllVideos.isEmpty()) {
                    toast("没有找到视频");
                }
            });
        }).start();
    }

    /**
     * The videos in MediaStore, newest first; files that no longer exist are skipped.
     */
    private List<VideoBean> queryVideos() {
        List<VideoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.SIZE + " > 0", null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return videos;
            }
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(durationIndex)));
                }
            }
        } catch (SecurityException e) {
            // 没有存储权限
            e.printStackTrace();
        }
        return videos;
    }

    private void updateRightTitle() {
        setRightTitle("确定(" + mSelectVideos.size() + "/" + mMaxSelect + ")");
    }

    /**
     * 确定：返回选中的视频
     */
    @Override
    public void onRightClick(View view) {
        if (mSelectVideos.isEmpty()) {
            toast("请选择视频");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_OUT_VIDEO_LIST, mSelectVideos);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onVideoClick(int position) {
        VideoBean video = mAllVideos.get(position);
        if (mSelectVideos.contains(video)) {
            mSelectVideos.remove(video);
        } else if (mMaxSelect == 1) {
            // 单选时直接返回
            mSelectVideos.add(video);
            onRightClick(null);
            return;
        } else if (mSelectVideos.size() < mMaxSelect) {
            mSelectVideos.add(video);
        } else {
            toast("最多只能选择 " + mMaxSelect + " 个视频");
            return;
        }
        mAdapter.notifyItemChanged(position);
        updateRightTitle();
    }

    private final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            VideoBean video = mAllVideos.get(position);
            // 视频的第一帧作为封面
            GlideApp.with(VideoSelectActivity.this)
                    .load(new File(video.getVideoPath()))
                    .into(holder.mImageView);
            holder.mCheckBox.setChecked(mSelectVideos.contains(video));
        }

        @Override
        public int getItemCount() {
            return mAllVideos.size();
        }

        private final class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView mImageView;
            private final CheckBox mCheckBox;

            private ViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.iv_image_select_image);
                mCheckBox = itemView.findViewById(R.id.cb_image_select_check);
                itemView.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onVideoClick(position);
                    }
                });
            }
        }
    }

    /** 一个视频：路径与时长（毫秒） */
    public static final class VideoBean implements Serializable {

        private final String videoPath;
        private final long videoDuration;

        public VideoBean(String videoPath, long videoDuration) {
            this.videoPath = videoPath;
            this.videoDuration = videoDuration;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getVideoDuration() {
            return videoDuration;
        }
    }

    /**
     * 视频选择监听
     */
    public interface OnVideoSelectListener {

        /** 选择结果回调 */
        void onSelected(List<VideoBean> data);

        /** 取消回调 */
        default void onCancel() {}
    }
}
