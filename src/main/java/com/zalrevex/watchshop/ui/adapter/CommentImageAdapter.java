/*
 * Shows a list of image URLs, loading each one into an image view with Glide as its row is bound.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrevex.base.BaseAdapter;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class CommentImageAdapter extends AppAdapter<String> {

    public CommentImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(viewType);
    }


    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView ivImage;

        private ViewHolder(int viewType) {
            super(R.layout.item_comment_image);
            ivImage = findViewById(R.id.iv_image);
        }

        @Override
        public void onBindView(int position) {
            // Each bind starts a new Glide load into the same view, so a recycled row shows the
            // new URL's image once it loads.
            String url = getItem(position);
            Glide.with(getContext())
                    .load(url)
                    .into(ivImage);
        }
    }
}
