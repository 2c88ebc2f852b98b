/*
 * Shows a mixed list of PhotoBean items as title headers or media tiles. getItemViewType passes
 * each item's own viewType to onCreateViewHolder, which picks the holder class, so the data
 * decides each row's layout, not its position. Tiles load the item's content through Glide and
 * overlay a VR or play badge according to the item's type. Headers show content as plain text.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.model.PhotoBean

/**
 *
 *图片 视频 列表
 */
class PhotoListAdapter(context: Context) : AppAdapter<PhotoBean>(context) {

    override fun getItemViewType(position: Int) = getItem(position).viewType


    override             fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        // Any view type other than the header constant falls through to a media tile.
        return if (viewType == PhotoBean.VIEW_TYPE_HEADER) HeaderViewHolder() else BodyViewHolder()
    }


    inner class BodyViewHolder : ViewHolder(R.layout.item_photo_image) {

        private val item_image_iv: ImageView = findViewById(R.id.item_image_iv)
        private val item_play_iv: ImageView = findViewById(R.id.item_play_iv)

        override fun onBindView(position: Int) {
            var item = getItem(position)

            GlideApp.with(context)
                .load(item.content)
                .error(getImageError(this, context))
                .placeholder(getImageLoading(this, context))
                .fallback(getImageError(this, context))
                .into(item_image_iv)

            // Holders are recycled, so every branch sets the badge's visibility; otherwise a plain
            // image bound into a former video row would keep the play icon.
            if(item.type == PhotoBean.TYPE_VR)
            {
                item_play_iv.setVisibility(View.VISIBLE)
                item_play_iv.setImageResource(R.drawable.detail_vr_ic)
            }else if(item.type == PhotoBean.TYPE_VIDEO)
            {
                item_play_iv.setVisibility(View.VISIBLE)
                item_play_iv.setImageResource(R.drawable.detail_play_ic)
            } else
            {
                item_play_iv.setVisibility(View.GONE)
            }
        }
    }


    inner class HeaderViewHolder : ViewHolder(R.layout.item_photo_header) {

        private val titleTv: TextView = findViewById(R.id.title_tv)

        override             fun onBindView(position: Int) {
            var item = getItem(position)
            // For header rows, content holds the title text instead of an image address.
            titleTv.setText(item.content)
        }
    }
}
