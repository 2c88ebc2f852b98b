/*
 * Turns property-for-sale rows into horizontally scrolling cards showing the first image, the
 * title, the price in units of ten thousand yuan and the area. One inner ViewHolder is made per
 * card, and onBindView fills it from getItem. The price cell has three outcomes: zero shows 面议,
 * null shows 暂无, and any other value is rounded to 万 with a smaller unit.
 */
package com.hjq.demo.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading

class DetailBuyShopAdapter(context: Context) : AppAdapter<SellShopListApi.Bean.RowsDTO>(context) {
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

    inner class ViewHolder : BaseAdapter<BaseAdapter<*>.ViewHolder>.ViewHolder(R.layout.item_detail_buy_shop){
        /**
         * Each view is looked up on first access and then cached per holder. The nullable text
         * views let writes be skipped through ?. when a view is absent.
         */
        private val imageIv: ImageView by lazy { findViewById(R.id.image_iv) }
        private val titleTv: TextView? by lazy { findViewById(R.id.title_tv) }
        private val totalPriceTv: TextView? by lazy { findViewById(R.id.total_price_tv) }
        private val areaTv: TextView? by lazy { findViewById(R.id.area_tv) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            val shopImage = item.shopImages
            var imageUrl = ""
            // Only the first image is shown. With a null or empty list the URL stays empty.
            if (!shopImage.isNullOrEmpty() && shopImage.isNotEmpty()) imageUrl = shopImage[0]
            GlideApp.with(context).load(imageUrl)
                .error(getImageError(context)).placeholder(getImageLoading(context)).fallback(getImageError(context)).into(imageIv)
            titleTv?.text = item.requirement.title
            // A null price makes toInt() yield null, which fails this test, so null reaches the
            // inner else.
            if (item.totalSalesPrice?.toInt() == 0) totalPriceTv?.text = "总价：面议"    // 为0的情况下显示 面议
            else {
                if (item.totalSalesPrice != null) {
                    // For example, 1,250,000 / 10000 rounds to 125, which gives "125万元".
                    val price = (Math.round(item.totalSalesPrice/10000).toString()+"万元")
                    val spannableString = SpannableString(price)
                    val sizeSpan75Relative = RelativeSizeSpan(0.75f)
                    // Shrinks the last two characters, the unit 万元, to 75% size, while the number
                    // keeps full size.
                    spannableString.setSpan(
                        sizeSpan75Relative,
                        price.length - 2,
                        price.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    totalPriceTv?.text = spannableString
                } else {
                    totalPriceTv?.text = "总价：暂无"
                }
            }
            areaTv?.text = item.area.toString()+"m²"

        }

    }
}
