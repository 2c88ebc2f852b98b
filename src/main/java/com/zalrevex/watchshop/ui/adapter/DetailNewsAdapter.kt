/*
 * Fills each list row with one LionReportPageApi.Bean.RowsDTO: its title and introduction, a round
 * avatar with the user name, a cover image, and the creation time shortened to a date. The adapter
 * creates a MyViewHolder for every row. Each holder finds its views lazily and reuses them while
 * it is recycled. onBindView reads the item at the bound position through getItem and writes each
 * field into its view.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.LionReportPageApi
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import java.text.SimpleDateFormat

class DetailNewsAdapter(context: Context) :
        AppAdapter<LionReportPageApi.Bean.RowsDTO>(context){

    /**
     * viewType is ignored, so every row uses the same holder and the item_detail_news layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        return MyViewHolder()
    }

    inner class MyViewHolder : ViewHolder(R.layout.item_detail_news) {
        /**
         * Each lazy lookup runs findViewById only once per holder, on first bind, and recycled
         * binds reuse the found view.
         */
        private val detailTitleTv: TextView by lazy { findViewById(R.id.detail_title_tv) }
        private val detailDescTv: TextView by lazy { findViewById(R.id.detail_desc_tv) }
        private val detailNameLl: LinearLayout by lazy { findViewById(R.id.detail_name_ll) }
        private val detailHeadIv: ImageView by lazy { findViewById(R.id.detail_head_iv) }
        private val detailNameTv: TextView by lazy { findViewById(R.id.detail_name_tv) }
        private val detailHorIv: ImageView by lazy { findViewById(R.id.detail_hor_iv) }
        private val detailTimeTv: TextView by lazy { findViewById(R.id.detail_time_tv) }

        override fun onBindView(position: Int) {
            val data = getItem(position)
            detailTitleTv.text = data.title
            detailDescTv.text = data.introduction
            // CenterCrop runs before CircleCrop, so the avatar fills a square and is then clipped
            // to a circle; me_head_ic shows while loading and when loading fails.
            Glide.with(context).load(data.avatar)
                    .placeholder(R.drawable.me_head_ic)
                    .error(R.drawable.me_head_ic)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(detailHeadIv)
            detailNameTv.text = data.username

            // fallback is used when frontImg is null, error when loading fails, and placeholder
            // while the image loads.
            Glide.with(context).load(data.frontImg)
                    .error(getImageError(this, context))
                    .placeholder(getImageLoading(this, context))
                    .fallback(getImageError(this, context))
                    .into(detailHorIv)

            // Both formatters are created again on every bind.
            val input = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
            val output = SimpleDateFormat("yyyy年MM月dd日")
            val time = data.createdTime
            time.let {
                // parse throws ParseException, uncaught here, when the text does not match the
                // input pattern; the output keeps only year, month and day, so the time of day is
                // dropped.
                val d = input.parse(it)
                val result = output.format(d)
                detailTimeTv.text = result
            }


        }
    }

}
