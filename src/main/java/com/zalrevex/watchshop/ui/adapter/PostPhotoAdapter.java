/*
 * Backs a photo and video grid for a post form, showing an "add" tile after the items until
 * maxSelect is reached. isMax compares the real item count with the limit. getItemCount and
 * getItemViewType use that result to decide whether the last row is the add tile. onItemMoved
 * reorders rows, and the delete button only reports a position to an OnDelClickListener, leaving
 * the removal to it.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;
import com.zalrevex.watchshop.ui.model.PhotoBean;

import java.util.Collections;
import java.util.List;

public final class PostPhotoAdapter extends AppAdapter<PhotoBean> {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_IMAGE_ADD = 1;

    /**
     * Upper limit on the item count. A value of 0 or less makes isMax true from the start, so no
     * add tile ever appears.
     */
    private int maxSelect = 0;
    private OnDelClickListener delClickListener;

    public PostPhotoAdapter(Context context, int maxSelect) {
        super(context);
        this.maxSelect = maxSelect;
    }

    public void setDelClickListener(OnDelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public boolean isMax() {
        // Example with maxSelect 9: four items give five rows ending in the add tile, while nine
        // items give nine rows and no tile.
        return super.getItemCount() >= maxSelect;
    }

    @Override
    public int getItemCount() {
        if (isMax()) {
            return super.getItemCount();
        } else {
            return super.getItemCount() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against the real data size, so the add tile sits at the index equal to that
        // size.
        if (position < super.getItemCount()) return TYPE_IMAGE;
        return TYPE_IMAGE_ADD;
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostPhotoAdapter.ViewHolder(viewType);
    }

    /**
     * Swaps the entries in the backing list, then moves the row on screen. Both positions must be
     * item indices: the add tile has no list entry, and Collections.swap throws for an index
     * outside the list.
     */
    public void onItemMoved(int fromPosition, int toPosition) {
        List<PhotoBean> list = getData();
        if (list == null) {
            return;
        }
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        int viewType = 0;
        private FrameLayout flContent;
        private ImageView ivImage;
        private TextView tvAdd;
        private ImageView ivPostVideo;
        private ImageView ivPostImageDel;
        private ProgressBar horProBar;

        private ViewHolder(int viewType) {
            super(R.layout.item_post_photo);
            this.viewType = viewType;
            flContent = findViewById(R.id.fl_content);
            ivImage = findViewById(R.id.iv_image);
            tvAdd = findViewById(R.id.tv_add);
            ivPostVideo = findViewById(R.id.iv_post_video);
            ivPostImageDel = findViewById(R.id.iv_post_image_del);
            horProBar = findViewById(R.id.hor_pro_bar);
        }

        @Override
        public void onBindView(int position) {
            if (viewType == TYPE_IMAGE_ADD) {
                ivImage.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                ivPostImageDel.setVisibility(View.GONE);
                // The add tile exists only below the limit, so the row count minus one is the item
                // count, for example "4/9".
                tvAdd.setText((getItemCount() - 1) + "/" + maxSelect);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                ivPostImageDel.setVisibility(View.VISIBLE);

                flContent.setBackgroundResource(R.color.transparent);
                PhotoBean item = getItem(position);
                if (item != null) {
                    if (item.getType() == PhotoBean.TYPE_VIDEO) {
                        ivPostVideo.setVisibility(View.VISIBLE);
                    } else {
                        ivPostVideo.setVisibility(View.GONE);
                    }
                    Glide.with(getContext())
                            .load(item.getContent())
                            .into(ivImage);
                    // The listener looks up the current adapter position at click time.
                    ivPostImageDel.setOnClickListener(v -> {
                        int currentPosition = getAdapterPosition();
                        // A negative position means the holder is no longer bound to a row, so the
                        // click is dropped.
                        if (currentPosition >= 0 && delClickListener != null) {
                            delClickListener.onDelClick(currentPosition);
                        }
                    });
                    // The item supplies the visibility directly, so it must be a View visibility
                    // constant.
                    horProBar.setVisibility(item.getProgressVisible());
                    horProBar.setProgress(item.getProgress());
                }
            }
        }
    }

    public interface OnDelClickListener {
        void onDelClick(int position);
    }

}
