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
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择图片; lists the device's images from MediaStore, newest first, and returns the
 *          paths of the picked ones (at most maxSelect) to the listener
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null
                    : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    private RecyclerView mRecyclerView;
    private final ImageAdapter mAdapter = new ImageAdapter();

    /** 最大选中数量 */
    private int mMaxSelect = 1;
    /** 全部图片 */
    private final List<String> mAllImages = new ArrayList<>();
    /** 选中的图片, in the order they were picked */
    private final ArrayList<String> mSelectImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_image_select_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);
        setTitle("选择图片");
    }

    @Override
    protected void initData() {
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, mMaxSelect);
        updateRightTitle();
        showDialog();
        // 在子线程中读取媒体库
        new Thread(() -> {
            List<String> images = queryImages();
            post(() -> {
                hideDialog();
                mAllImages.clear();
                mAllImages.addAll(images);
                mAdapter.notifyDataSetChanged();
                if (mAllImages.isEmpty()) {
                    toast("没有找到图片");
                }
            });
        }).start();
    }

    /**
     * The paths of the images in MediaStore, newest first; files that no longer exist are skipped.
     */
    private List<String> queryImages() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + " > 0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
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

    private void updateRightTitle() {
        setRightTitle("确定(" + mSelectImages.size() + "/" + mMaxSelect + ")");
    }

    /**
     * 确定：返回选中的图片
     */
    @Override
    public void onRightClick(View view) {
        if (mSelectImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, mSelectImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onImageClick(int position) {
        String path = mAllImages.get(position);
        if (mSelectImages.contains(path)) {
            mSelectImages.remove(path);
        } else if (mMaxSelect == 1) {
            // 单选时直接返回
            mSelectImages.add(path);
            onRightClick(null);
            return;
        } else if (mSelectImages.size() < mMaxSelect) {
            mSelectImages.add(path);
        } else {
            toast("最多只能选择 " + mMaxSelect + " 张图片");
            return;
        }
        mAdapter.notifyItemChanged(position);
        updateRightTitle();
    }

    private final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String path = mAllImages.get(position);
            GlideApp.with(ImageSelectActivity.this)
                    .load(new File(path))
                    .into(holder.mImageView);
            holder.mCheckBox.setChecked(mSelectImages.contains(path));
        }

        @Override
        public int getItemCount() {
            return mAllImages.size();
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
                        onImageClick(position);
                    }
                });
            }
        }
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
