/*
 * Shows a list of image address strings, one per row: each row inflates item_image, and on bind
 * Glide loads the string at that position into its ImageView.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading

/**
 *
 * 图片
 */
class ImageAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ImageViewHolder()
    }

    inner class ImageViewHolder : ViewHolder(R.layout.item_image) {

        private val itemImageIv by lazy { findViewById<ImageView>(R.id.item_image_iv) }

        override fun onBindView(position: Int) {
            // Glide shows the loading drawable while the request runs and the error drawable if it
            // fails; the same error drawable is the fallback when the item is null.
            GlideApp.with(context)
                .load(getItem(position))
                .error(getImageError(this, context))
                .placeholder(getImageLoading(this, context))
                .fallback(getImageError(this, context))
                .into(itemImageIv)
        }
    }
}
