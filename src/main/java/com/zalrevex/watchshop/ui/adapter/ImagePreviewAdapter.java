/*
 * Loads each string item through Glide into a zoomable PhotoView, one per item. Each holder
 * remembers the Glide target from its last bind. A rebind for another position first clears that
 * earlier request, so a late result for an old position cannot land in the reused view.
 */
package com.zalrevex.watchshop.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppAdapter;

public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        /**
         * Null until the first bind, and afterwards the target of the most recent request, kept
         * only so it can be cleared.
         */
        private CustomTarget<Drawable> mTarget;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The layout's root is cast directly to PhotoView, so image_preview_item must have a
            // PhotoView as its root.
            mPhotoView = (PhotoView) getItemView();
            // 设置图片最大的缩放倍数
            mPhotoView.setMaximumScale(20);
        }

        @Override
        public void onBindView(int position) {
            if (mTarget != null) {
                // Clearing the previous target cancels its pending load and triggers its
                // onLoadCleared, which swaps in the placeholder.
                Glide.with(getContext()).clear(mTarget);
            }
            // The fixed 3000 by 3000 size is the size Glide is asked to load for, independent of
            // the view's measured size.
            mTarget = Glide.with(getContext()).load(getItem(position)).into(new CustomTarget<Drawable>(3000,3000) {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mPhotoView.setImageDrawable(resource);
                }

                // On clear the released drawable is replaced by the placeholder.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    mPhotoView.setImageDrawable(placeholder);
                }
            });
        }
    }
}
