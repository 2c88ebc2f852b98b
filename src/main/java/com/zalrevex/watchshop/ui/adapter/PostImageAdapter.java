/*
 * Backs an image grid for a post form in which a single "add" tile always follows the images.
 * getItemCount adds one to the data size, getItemViewType marks the last position as the add tile,
 * and getItem returns an empty string for that tile.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class PostImageAdapter extends AppAdapter<String> {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_IMAGE_ADD = 1;

    public PostImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Example: three images give four rows, where positions 0 to 2 are images and 3 is the add
        // tile. An empty list gives a single add tile.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getItemCount() - 1) return TYPE_IMAGE;
        return TYPE_IMAGE_ADD;
    }

    @Override
    public String getItem(int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_IMAGE) {
            return super.getItem(position);
        } else {
            return "";
        }
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostImageAdapter.ViewHolder(viewType);
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView ivImage;
        private TextView tvAdd;

        private ViewHolder(int viewType) {
            super(R.layout.item_shop_post_image_add);
            ivImage = findViewById(R.id.iv_image);
            tvAdd = findViewById(R.id.tv_add);
            // Visibility is set once, from the view type. RecyclerView only reuses a holder for
            // rows of the same type, so binding never needs to change it.
            if (viewType == TYPE_IMAGE) {
                ivImage.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
            }
            if (viewType == TYPE_IMAGE_ADD) {
                ivImage.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindView(int position) {
            // For the add tile, the URL is the empty string and the image view is hidden.
            String item = getItem(position);
            Glide.with(getContext())
                    .load(item)
                    .into(ivImage);
        }
    }
}
