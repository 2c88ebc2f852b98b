/*
 * Turns rental rows into the same horizontal cards used for sales, with the monthly rent in place
 * of the total price. A lazily wired ViewHolder is made per card and filled in onBindView from
 * getItem.
 */
package com.hjq.demo.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading

class DetailOutShopAdapter(context: Context) : AppAdapter<OutShopListApi.Bean.RowsDTO>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        return ViewHolder()
    }

    /**
     * The cast assumes the parent returns a LinearLayoutManager; any other type throws
     * ClassCastException. Horizontal orientation makes the cards scroll sideways.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return super.generateDefaultLayoutManager(context).apply {
            (this as LinearLayoutManager) .orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    /**
     * Reuses the sale card layout, so the total-price view shows rent here.
     */
    inner class ViewHolder : BaseAdapter<BaseAdapter<*>.ViewHolder>.ViewHolder(R.layout.item_detail_buy_shop){
        private val imageIv: ImageView by lazy { findViewById(R.id.image_iv) }
        private val titleTv: TextView? by lazy { findViewById(R.id.title_tv) }
        private val totalPriceTv: TextView? by lazy { findViewById(R.id.total_price_tv) }
        private val areaTv: TextView? by lazy { findViewById(R.id.area_tv) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            val shopImage = item.shopImages
            var imageUrl = ""
            // Only the first image is used. A null or empty list leaves the URL empty.
            if (!shopImage.isNullOrEmpty() && shopImage.isNotEmpty()) imageUrl = shopImage[0]
            GlideApp.with(context).load(imageUrl)
                .error(getImageError(context)).placeholder(getImageLoading(context)).fallback(getImageError(context)).into(imageIv)
            titleTv?.text = item.requirement.title
            // Only a positive rent is shown, for example 3500 becomes "3500元/月". Null, zero or
            // negative rent falls through to 面议.
            if (item.rent != null && item.rent!!.toInt() > 0) totalPriceTv?.text = (item.rent!!.toInt().toString()+"元/月") // 为0的情况或者 为小于0的数据情况下 显示 面议
            else totalPriceTv?.text = "面议"    // 为0的情况下显示 面议
            areaTv?.text = item.area.toString()+"m²"
        }
    }
}
