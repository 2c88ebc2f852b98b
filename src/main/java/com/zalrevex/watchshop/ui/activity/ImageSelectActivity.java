/*
 * Image picker built on MediaSelectActivity whose items are file paths. queryMedia reads the paths
 * from MediaStore on the worker thread that the base class starts, and getPath hands each path
 * straight to the thumbnail loader. start adapts the base class's single result callback into the
 * two listener methods: a list goes to onSelected and null goes to onCancel.
 */
package com.zalrevex.watchshop.ui.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalrevex.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择图片; returns the paths of the picked images to the listener
 */
public final class ImageSelectActivity extends MediaSelectActivity<String> {

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        // With maxSelect 1 the base class returns as soon as the first image is tapped.
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        start(activity, ImageSelectActivity.class, maxSelect, selected -> {
            // With no listener the result is dropped.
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
        return "图片";
    }

    @Override
    protected String getPath(String item) {
        return item;
    }

    /**
     * The paths of the images in MediaStore, newest first; files that no longer exist are skipped.
     */
    @Override
    protected List<String> queryMedia() {
        List<String> images = new ArrayList<>();
        // Only the DATA column, which holds the file path, is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every exit; the SIZE > 0 selection skips
        // zero-byte entries.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + " > 0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // query can return null, which gives an empty list.
            if (cursor == null) {
                return images;
            }
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // 没有存储权限
            e.printStackTrace();
        }
        return images;
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data          图片路径列表
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
