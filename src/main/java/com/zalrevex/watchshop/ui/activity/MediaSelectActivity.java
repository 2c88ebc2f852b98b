/*
 * Generic media picker screen: subclasses supply the item type, the MediaStore query and each
 * item's file. This class shows the items as a three-column grid of thumbnails with check boxes
 * and returns the picked ones. start launches a subclass for a result and turns the outcome into
 * one callback. initData reads maxSelect, runs queryMedia on a new thread and posts the list back
 * to the main thread. Taps go through onItemClick, which keeps mSelected within the limit, and
 * onRightClick places mSelected in the result intent.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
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
 * desc   : 选择图片或视频; lists the device's media from MediaStore (the subclass reads it), newest
 *          first, and returns the picked ones (at most maxSelect) as a list under "selected"
 */
public abstract class MediaSelectActivity<T extends Serializable> extends AppActivity {

    /**
     * Keys shared by start, initData and onRightClick.
     */
    static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    static final String INTENT_KEY_OUT_SELECTED = "selected";

    /** Starts the picker; the picked list, or null on a cancel, goes to the result callback. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> void start(BaseActivity activity, Class<? extends MediaSelectActivity<T>> picker,
                                               int maxSelect, ResultListener<T> listener) {
        Intent intent = new Intent(activity, picker);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // The unchecked cast relies on onRightClick storing an ArrayList of T under this key.
            ArrayList<T> list = data == null ? null : (ArrayList<T>) data.getSerializableExtra(INTENT_KEY_OUT_SELECTED);
            // A cancel, a missing list and an empty list all become null; for example, leaving
            // with Back gives RESULT_CANCELED and therefore null.
            listener.onResult(resultCode == RESULT_OK && list != null && !list.isEmpty() ? list : null);
        });
    }

    interface ResultListener<T> {
        void onResult(List<T> selected);
    }

    private final MediaAdapter mAdapter = new MediaAdapter();

    /** 最大选中数量 */
    private int mMaxSelect = 1;
    /** 全部 */
    private final List<T> mAll = new ArrayList<>();
    /** 选中的, in the order they were picked */
    private final ArrayList<T> mSelected = new ArrayList<>();

    /** "图片" or "视频", for the title and the hints */
    protected abstract String getMediaName();

    /** The media in MediaStore, newest first; runs off the main thread. */
    protected abstract List<T> queryMedia();

    /** The file of an item, for its thumbnail. */
    protected abstract String getPath(T item);

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
        setTitle("选择" + getMediaName());
    }

    @Override
    protected void initData() {
        // Keeps the default of 1 when the intent carries no limit.
        mMaxSelect = getInt(INTENT_KEY_IN_MAX_SELECT, mMaxSelect);
        updateRightTitle();
        showDialog();
        // 在子线程中读取媒体库
        new Thread(() -> {
            // queryMedia runs on this thread; post moves the result back to the main thread, where
            // the adapter and the dialog must be updated.
            List<T> media = queryMedia();
            post(() -> {
                hideDialog();
                // Replaces the whole list rather than appending to it.
                mAll.clear();
                mAll.addAll(media);
                mAdapter.notifyDataSetChanged();
                if (mAll.isEmpty()) {
                    toast("没有找到" + getMediaName());
                }
            });
        }).start();
    }

    private void updateRightTitle() {
        setRightTitle("确定(" + mSelected.size() + "/" + mMaxSelect + ")");
    }

    /**
     * 确定：返回选中的
     */
    @Override
    public void onRightClick(View view) {
        // An empty pick shows a hint and returns no result.
        if (mSelected.isEmpty()) {
            toast("请选择" + getMediaName());
            return;
        }
        Intent intent = new Intent();
        // mSelected is an ArrayList and therefore Serializable, so it goes into the intent whole.
        intent.putExtra(INTENT_KEY_OUT_SELECTED, mSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onItemClick(int position) {
        T item = mAll.get(position);
        // contains and remove use equals, so tapping an already picked item unpicks it.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mMaxSelect == 1) {
            // 单选时直接返回
            mSelected.add(item);
            // The view argument is not used, so null is passed; the method returns because the
            // activity is finishing.
            onRightClick(null);
            return;
        } else if (mSelected.size() < mMaxSelect) {
            mSelected.add(item);
        } else {
            toast("最多只能选择 " + mMaxSelect + " 个" + getMediaName());
            return;
        }
        // Only the tapped cell is rebound, and then the count in the title is refreshed.
        mAdapter.notifyItemChanged(position);
        updateRightTitle();
    }

    private final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.image_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            T item = mAll.get(position);
            GlideApp.with(MediaSelectActivity.this)
                    .load(new File(getPath(item)))
                    .into(holder.mImageView);
            // The check state is recomputed on every bind because holders are recycled across
            // positions.
            holder.mCheckBox.setChecked(mSelected.contains(item));
        }

        @Override
        public int getItemCount() {
            return mAll.size();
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
                    // NO_POSITION comes up while the holder is being removed or its data is
                    // changing; skipping it avoids mAll.get(-1).
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position);
                    }
                });
            }
        }
    }
}
