/*
 * Lets the user pick videos from the device's MediaStore through MediaSelectActivity, which runs
 * the selection and calls back with the chosen items. This class supplies the media name, the path
 * of each item and the query. start turns the generic result into OnVideoSelectListener calls,
 * where a null result means the user cancelled.
 */
package com.zalrevex.watchshop.ui.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalrevex.base.BaseActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择视频; returns the picked videos (path and length) to the listener
 */
public final class VideoSelectActivity extends MediaSelectActivity<VideoSelectActivity.VideoBean> {

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        start(activity, VideoSelectActivity.class, maxSelect, selected -> {
            // A null listener drops the result. onCancel has an empty default, so an implementer
            // only needs onSelected.
            if (listener == null) {
                return;
            }
            if (selected != null) {
                listener.onSelected(selected);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected String getMediaName() {
        return "视频";
    }

    @Override
    protected String getPath(VideoBean item) {
        return item.getVideoPath();
    }

    /**
     * The videos in MediaStore, newest first; files that no longer exist are skipped.
     */
    @Override
    protected List<VideoBean> queryMedia() {
        List<VideoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // Only rows with a size above zero are asked for, newest modified first.
        // Try-with-resources closes the cursor on every exit, including the early return.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.SIZE + " > 0", null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            // query may give null, and then the empty list is returned.
            if (cursor == null) {
                return videos;
            }
            // getColumnIndexOrThrow throws if either column is missing from the cursor.
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Paths that are empty or no longer point to a regular file are skipped, so the
                // list can be shorter than the cursor.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(durationIndex)));
                }
            }
        } catch (SecurityException e) {
            // 没有存储权限
            e.printStackTrace();
        }
        // When storage permission is missing, the SecurityException is caught. The list then holds
        // only what was added before the exception.
        return videos;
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
