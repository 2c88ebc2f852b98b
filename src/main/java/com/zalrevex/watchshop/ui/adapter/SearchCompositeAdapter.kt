/*
 * Turns the mixed search-result list into Android list rows, drawing one section per content kind
 * (project, buy, sell, out, in, land), each framed by a header and a footer row. getItemViewType
 * sends header and footer items to their own type codes and gives body items the value of their
 * content type, and onCreateViewHolder turns that code back into the matching inner holder. Each
 * holder's onBindView casts getItem(position) to the bean kind its view type implies and then
 * casts the wrapped payload to one API row class, so the list must pair each content type with
 * that payload. Footer clicks need the adapter's context to be a HomeSearchResultActivity.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hjq.shape.view.ShapeTextView
import com.zalrevex.base.BaseAdapter
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter
import com.zalrevex.watchshop.http.api.BuyShopListApi
import com.zalrevex.watchshop.http.api.InShopListApi
import com.zalrevex.watchshop.http.api.LionLandListApi
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.api.ProjectApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.glide.GlideApp
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.other.ImageUtil
import com.zalrevex.watchshop.other.getImageError
import com.zalrevex.watchshop.other.getImageLoading
import com.zalrevex.watchshop.ui.activity.HomeSearchResultActivity
import com.zalrevex.watchshop.ui.contant.AreaContant
import com.zalrevex.watchshop.ui.contant.FloorContant
import com.zalrevex.watchshop.ui.contant.LandTypeContant
import com.zalrevex.watchshop.ui.contant.StatusContant
import com.zalrevex.watchshop.ui.contant.TotalPriceContant
import com.zalrevex.watchshop.ui.enums.DistrictEnum
import com.zalrevex.watchshop.ui.ext.formatNumber
import com.zalrevex.watchshop.ui.model.SearchBean
import com.zalrevex.watchshop.ui.model.SearchContentBean
import com.zalrevex.watchshop.ui.model.SearchContentType
import com.zalrevex.watchshop.ui.model.SearchFooterBean
import com.zalrevex.watchshop.ui.model.SearchHeaderBean
import com.zalrevex.watchshop.ui.model.SearchItemType
import com.zalrevex.watchshop.widget.MixtureTextView
import com.zalrevex.watchshop.widget.MyFlowLayout
import com.zalrevex.watchshop.widget.RoundImageView
import com.zalrevex.watchshop.widget.tagview.TagInfo
import com.zalrevex.watchshop.widget.tagview.TagView

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SearchCompositeAdapter(context: Context) : AppAdapter<SearchBean>(context) {
    /**
     * Produces the code onCreateViewHolder switches on. Header and footer items keep their
     * item-type value, while body items are told apart by their content type, so a single Body
     * kind can fan out into six row layouts.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = getItem(position)
        if(bean != null) {
            // For a body item whose content type is Land, the Body value is dropped and Land's
            // value is returned, which later selects LandViewHolder.
            var type = bean.getItemType().value
            if (type == SearchItemType.Body.value) {
                type = bean.contentType.value
            }
            return type
        }
        // Zero is returned only when getItem gives null; onCreateViewHolder has no branch keyed on
        // zero, so such a row goes through the final fallback.
        return 0
    }

    /**
     * The checks run top to bottom and the first equal value wins, so the header, footer and
     * content-type values must all differ for each holder to be reachable.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter<*>.ViewHolder {
        if (viewType == SearchItemType.Header.value) {
            return HeaderViewHolder()
        }
        if (viewType == SearchContentType.Project.value) {
            return SalesProjectViewHolder()
        }
        if (viewType == SearchContentType.Buy.value) {
            return SalesShopViewHolder()
        }
        if (viewType == SearchContentType.Sell.value) {
            return SalesSaleViewHolder()
        }
        if (viewType == SearchContentType.Out.value) {
            return LeaseShopViewHolder()
        }
        if (viewType == SearchContentType.In.value) {
            return LeaseInViewHolder()
        }
        if (viewType == SearchContentType.Land.value) {
            return LandViewHolder()
        }
        if (viewType == SearchItemType.Footer.value) {
            return FooterViewHolder()
        }

        // Any code that matches no branch still gets a HeaderViewHolder, whose bind casts the item
        // to SearchHeaderBean.
        return HeaderViewHolder()
    }

    /*****
     * 头部视图布局
     */
    inner class HeaderViewHolder : ViewHolder(R.layout.item_search_header) {
        private val header_title_tv = findViewById<View>(R.id.header_title_tv) as TextView

        override fun onBindView(position: Int) {
            // The when is used as an expression with no else, so it must cover every
            // SearchContentType; a new content type will not compile until a title is added here.
            val bean = getItem(position) as SearchHeaderBean
            val type = bean.contentType
            header_title_tv.text = when(type){
                SearchContentType.Project -> "项目"
                SearchContentType.Buy -> "买铺"
                SearchContentType.Sell -> "卖铺"
                SearchContentType.Out -> "出租"
                SearchContentType.In -> "求租"
                SearchContentType.Land -> "土地"
            }
        }
    }

    /*****
     * 底部视图布局
     */
    inner class FooterViewHolder : ViewHolder(R.layout.item_search_footer) {

        override fun onBindView(position: Int) {
            // The listener is set again on each bind, so a recycled footer row always jumps for
            // the bean it currently shows.
            val bean = getItem(position) as SearchFooterBean
            itemView.setOnClickListener {
                val type = bean.contentType
                // Indices 1 to 6 follow the same content-type order as the header titles and are
                // passed to the hosting activity's setCurrentItem; the cast needs the adapter to
                // be built with a HomeSearchResultActivity context.
                val index = when(type){
                    SearchContentType.Project -> 1
                    SearchContentType.Buy -> 2
                    SearchContentType.Sell -> 3
                    SearchContentType.Out -> 4
                    SearchContentType.In -> 5
                    SearchContentType.Land -> 6
                }
                (context as HomeSearchResultActivity).setCurrentItem(index)
            }
        }
    }

    /*****
     * 土地视图布局
     */
    inner class LandViewHolder : ViewHolder(R.layout.item_land_record2) {
        /**
         * The flow layout is rebuilt on every bind from child views made in code, while the other
         * fields are fixed views from the row layout.
         */
        private val topMfl = findViewById<View>(R.id.top_mfl) as MyFlowLayout
        private val addressTv = findViewById<View>(R.id.address_tv) as TextView
        private val topNewIv = findViewById<View>(R.id.top_new_iv) as ImageView
        private val areaTv = findViewById<View>(R.id.area_tv) as AppCompatTextView
        private val rjTv = findViewById<View>(R.id.rj_tv) as AppCompatTextView
        private val xzTv = findViewById<View>(R.id.xz_tv) as AppCompatTextView
        private val dateTv = findViewById<View>(R.id.date_tv) as AppCompatTextView
        private val priceTv = findViewById<View>(R.id.price_tv) as AppCompatTextView

        init {
            // This view is hidden once when the holder is built, and no bind in this holder makes
            // it visible again.
            topNewIv.visibility = View.GONE
        }

        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as LionLandListApi.Bean.RowsDTO
            // Status is null when either the auctions block or its landStatus is missing, which
            // leaves out the status badge and the date and price lines below.
            val status = if (item.auctions == null || item.auctions.landStatus == null) null else item.auctions.landStatus.toInt()

            // Clearing first stops a recycled row from stacking the badges of the item it showed
            // before on top of the new ones.
            topMfl.removeAllViews()
            // Each child gets its own params object because one params instance cannot be shared
            // by several views; the listing number text gets a 15 dp right gap and the icons 7 dp.
            var lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(context, 20)
            )
            lp.topMargin = DensityUtil.dip2px(context, 7)
            lp.rightMargin = DensityUtil.dip2px(context, 15)
            val idTv = TextView(context)
            idTv.text = item.listingNo
            idTv.setTextColor(Color.parseColor("#ff333333"))
            idTv.textSize = 16f
            idTv.setLines(2)
            idTv.ellipsize = TextUtils.TruncateAt.END
            idTv.typeface = Typeface.DEFAULT_BOLD
            topMfl.addView(idTv, lp)
            // The badge image comes from StatusContant for the numeric status, so it is added only
            // when a status could be read.
            if (status != null) {
                lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(context, 20)
                )
                lp.topMargin = DensityUtil.dip2px(context, 7)
                lp.rightMargin = DensityUtil.dip2px(context, 7)
                val statusIv = ImageView(context)
                statusIv.setImageResource(StatusContant.instance.getImageByCode(status))
                topMfl.addView(statusIv, lp)
            }
            lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(context, 20)
            )
            lp.topMargin = DensityUtil.dip2px(context, 7)
            lp.rightMargin = DensityUtil.dip2px(context, 7)
            val typeIv = ImageView(context)
            // The land-type badge is always added, after the optional status badge, so the order
            // is number, status, then type.
            typeIv.setImageResource(LandTypeContant.instance.getImageByCode(item.type))
            topMfl.addView(typeIv, lp)
            var drawable =
                ContextCompat.getDrawable(context, R.drawable.ic_land_fz)
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its intrinsic size here; without this the icon would have empty bounds.
            drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            var addressStr = item.address
            // The label shown takes the first non-empty value of project name, enterprise brand
            // and bidding company, all with the same icon; only when all three are missing does
            // the raw address show, with a location icon instead.
            if (item.projectName != null && item.projectName.isNotEmpty()) {
                addressStr = item.projectName
                addressTv.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            } else if (item.auctions != null && item.auctions.enterpriseBrand != null && item.auctions.enterpriseBrand.isNotEmpty()) {
                addressStr = item.auctions.enterpriseBrand
                addressTv.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            } else if (item.auctions != null && item.auctions.biddingCompany != null && item.auctions.biddingCompany.isNotEmpty()) {
                addressStr = item.auctions.biddingCompany
                addressTv.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            } else {
                // A different drawable is loaded for the plain-address case, and it also needs its
                // bounds set before being attached.
                drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_land_loc)
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                addressTv.setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            }
            addressTv.text = addressStr
            // These three lines are filled straight from the row with no null check, so a missing
            // value shows as the text null after the label.
            areaTv.text = "占地面积：" + item.soldArea + "m²"
            rjTv.text = "容积率：" + item.plotRatio
            xzTv.text = "用地性质：" + item.purpose

            // The status codes pick which date and price pair is shown. Codes not listed here
            // leave both views empty.
            dateTv.text = ""
            priceTv.text = ""
            if (status != null) {
                // Inside these branches item.auctions is read without a null check; this holds
                // because a non-null status can only come from a non-null auctions block.
                when (status) {
                    108 -> {

                        //成交
                        val transactionTime = item.auctions.transactionTime
                        // Only the first ten characters of the time string are shown, and a
                        // missing time shows a dash.
                        dateTv.text = "成交日期：" + if (transactionTime != null) transactionTime.substring(0, 10) else "-"
                        priceTv.text = "成交价：" + item.auctions.transactionTotalPrice + "万元"
                    }
                    // Codes 101 and 102 show the notice date with the starting price, which is
                    // read from the row itself rather than from auctions.
                    101, 102 -> {
                        val time = item.auctions.noticeTime
                        dateTv.text = "公告日期：" + if (time != null) time.substring(0, 10) else "-"
                        priceTv.text = "起拍价：" + item.startingPrice + "万元"
                    }
                    // Codes 103 to 105 share one layout: the listing end date and the same
                    // starting price.
                    103, 104, 105 -> {
                        val endTime = item.auctions.listingEndTime
                        dateTv.text = "截止日期：" + if (endTime != null) endTime.substring(0, 10) else "-"
                        priceTv.text = "起拍价：" + item.startingPrice + "万元"
                    }
                    106 -> {
                        // Code 106 uses both views for supply data: the plan text goes in the date
                        // view and the expected supply date in the price view, shown whole rather
                        // than cut to ten characters.
                        dateTv.text = "供地计划：" + item.auctions.supplyPlan
                        val time = item.auctions.expectedSupplyDate
                        priceTv.text = "供地时间：" + if (time != null) time else "-"
                    }
                }
            }
        }
    }

    /*****
     * 求租视图布局
     */
    inner class LeaseInViewHolder : ViewHolder(R.layout.item_sell_shop_latest2) {
        /**
         * These view ids are the same as in SalesSaleViewHolder, since both holders inflate
         * item_sell_shop_latest2.
         */
        private val shopTitleTv = findViewById<View>(R.id.shop_title_tv) as AppCompatTextView
        private val shopDistrictsTv = findViewById<View>(R.id.shop_districts_tv) as AppCompatTextView
        private val shopTotalPriceTv = findViewById<View>(R.id.shop_total_price_tv) as AppCompatTextView
        private val shopAreaTv = findViewById<View>(R.id.shop_area_tv) as AppCompatTextView
        private val shopFloolTv = findViewById<View>(R.id.shop_flool_tv) as AppCompatTextView
        private val shopMsgNumTv = findViewById<View>(R.id.shop_msg_num_tv) as AppCompatTextView
        private val shopRecordNumTv = findViewById<View>(R.id.shop_record_num_tv) as AppCompatTextView
        private val shopCallBt = findViewById<View>(R.id.shop_call_bt) as AppCompatButton

        private val btnDel = findViewById<View>(R.id.btn_del) as ShapeTextView
        private val btnEdit = findViewById<View>(R.id.btn_edit) as ShapeTextView


        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as InShopListApi.Bean.RowsDTO
            // requirement is used below without a null check, unlike the sell holder, which
            // returns early when it is missing.
            val requirement = item.requirement

            shopTitleTv.text = requirement.title
            val interactiveData = item.interactiveData
            if (interactiveData != null) {
                // The view count is written only when pageView is present, while the comment count
                // is written whenever interactiveData exists.
                if (interactiveData.pageView != null) {
                    shopRecordNumTv.text = "" + interactiveData.pageView
                }
                shopMsgNumTv.text = "" + interactiveData.commentCount
            }
            // The list holds exactly two entries, minimum then maximum area, which AreaContant
            // turns into one range name.
            val areaList: ArrayList<Int> = ArrayList()
            areaList.add(item.minArea)
            areaList.add(item.maxArea)
            val areaStr = AreaContant.instance.getAreaNameByCode(areaList)
            shopAreaTv.text = "面积:$areaStr"
            // A null business type shows the fixed pending text instead of the word null.
            if (item.managementFormat != null) {
                shopTotalPriceTv.text = "经营业态：" + item.managementFormat
            } else {
                shopTotalPriceTv.text = "经营业态：待定"
            }
            val building = StringBuilder()
            // 遍历项目列表，构建结果字符串
            if (item.floors != null) {
                // The !! requires every floor code to be non-null; a null entry in the list throws
                // here.
                for (code in item.floors) {
                    val name = FloorContant.instance.getNameByCode(code!!)
                    // 在字符串后面添加项目，并用逗号隔开
                    building.append(name).append(",")
                }
            }
            // 删除最后多余的逗号
            if (building.isNotEmpty()) {
                // For two floors the loop builds name1,name2, with a trailing comma, and this
                // drops that last character; with no floors the builder stays empty and nothing is
                // removed.
                building.deleteCharAt(building.length - 1)
            }
            shopFloolTv.text = "期望楼层：$building"

            val districtsStr = StringBuilder()
            if (requirement.districts != null) {
                // 遍历项目列表，构建结果字符串
                for (district in requirement.districts) {
                    // District codes are turned into names with the same comma joining and
                    // trailing-comma trim as the floors above.
                    val name = DistrictEnum.getNameByCode(district)
                    // 在字符串后面添加项目，并用逗号隔开
                    districtsStr.append(name).append(",")
                }
            }
            // 删除最后多余的逗号
            if (districtsStr.isNotEmpty()) {
                districtsStr.deleteCharAt(districtsStr.length - 1)
            }
            shopDistrictsTv.text = "意向区域：$districtsStr"

            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call; the listener captures this bind's requirement, so a recycled row dials its
            // current item.
            shopCallBt.setOnClickListener { v: View? ->
                val dialIntent =
                    Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:" + requirement.contactNumber)
                context.startActivity(dialIntent)
            }

            // The button is hidden rather than disabled when contacts are hidden, so the dial
            // listener set above cannot be reached.
            shopCallBt.visibility = if (requirement.hiddenContacts) View.GONE else View.VISIBLE
        }
    }

    /*****
     * 出租视图布局
     */
    inner class LeaseShopViewHolder : ViewHolder(R.layout.item_buy_shop_list) {
        /**
         * These ids match SalesShopViewHolder, since both holders inflate item_buy_shop_list.
         */
        private val tvBuyShopTitle = findViewById<View>(R.id.tv_buy_shop_title) as MixtureTextView
        private val ivBuyShopType = findViewById<View>(R.id.iv_buy_shop_type) as ImageView
        private val ivBuyShopHead = findViewById<View>(R.id.iv_buy_shop_head) as RoundImageView
        private val tvBuyShopArea = findViewById<View>(R.id.tv_buy_shop_area) as AppCompatTextView
        private val tv_buy_shop_tag: TagView = findViewById(R.id.tv_buy_shop_tag)
        private val tvBuyShopTotalPrice = findViewById<View>(R.id.tv_buy_shop_total_price) as AppCompatTextView
        private val tvBuyShopUnit = findViewById<View>(R.id.tv_buy_shop_unit) as AppCompatTextView


        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as OutShopListApi.Bean.RowsDTO

            tvBuyShopTitle.text = item.requirement.title

            // Only lease types 0, 1 and 2 set a badge; any other value, or null, leaves the image
            // view unchanged.
            if (item.leaseType != null) {
                if (item.leaseType == 0) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_zz_ic)
                }
                if (item.leaseType == 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_zr_ic)
                }
                if (item.leaseType == 2) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_jjr_ic)
                }
            }

            // The first shop image is used when there is one; otherwise the empty string is
            // loaded, and Glide then shows the error image set below.
            var strUrl = ""
            if (item.shopImages != null && item.shopImages.size > 0) {
                if (item.shopImages.size > 0) {
                    strUrl = item.shopImages[0]
                }
            }
            // placeholder shows while the request loads, error when it fails, and fallback when
            // the model is null.
            GlideApp.with(context)
                .load(strUrl)
                .error(ImageUtil.getImageError(context))
                .placeholder(ImageUtil.getImageLoading(context))
                .fallback(ImageUtil.getImageError(context))
                .into(ivBuyShopHead)


            val shopDetail = item.requirement
            // Each district name is followed by a separator and the plate, if any, is appended
            // after the last one.
            val area = StringBuilder()
            if (shopDetail != null && shopDetail.districts != null) {
                for (code in shopDetail.districts) {
                    val name1 = DistrictEnum.getNameByCode(code)
                    area.append(name1).append(" | ")
                }
            }
            if (shopDetail != null && shopDetail.plate != null) {
                area.append(shopDetail.plate)
            }
            // When there are no districts and no plate, the city name is used so the line is never
            // blank.
            if (area.length <= 0) {
                area.append("长沙市")
            }

            // The project name is added only when the text does not end in a separator. For
            // example, districts A and B with no plate give A | B | , so the name is skipped,
            // while plate P gives A | B | P | project.
            if (item.projectName != null && !item.projectName.isEmpty() && !area.toString().endsWith("| ")) {
                area.append(" | ").append(item.projectName)
            }
            tvBuyShopArea.text = area

            val tags = item.tags
            // A recycled row drops the tags of the row it showed before.
            tv_buy_shop_tag.removeAll()
            if (tags != null && tags.size > 0) {
                val tagInfos: MutableList<TagInfo> = ArrayList()
                for (i in tags.indices) {
                    // Every tag gets the same radius, grey background, dark text and 10 sp size;
                    // only the label text differs.
                    val tag = TagInfo(tags[i])
                    tag.radius = 8f
                    tag.layoutColor = Color.parseColor("#F4F4F4") //标签背景色
                    tag.tagTextColor = Color.parseColor("#333333") //标签字体颜色
                    tag.tagTextSize = 10f
                    tagInfos.add(tag)
                }
                tv_buy_shop_tag.addTags(tagInfos)
            }

            val totalSalesPrice = item.rent
            // Rent is shown as whole yuan per month after toInt drops the fraction, and a null or
            // non-positive rent shows the negotiable text.
            if (totalSalesPrice != null && totalSalesPrice.toInt() > 0) {
                val str = "${totalSalesPrice.toInt()}元/月"
                tvBuyShopTotalPrice.text = str
            } else {
                tvBuyShopTotalPrice.text = "面议"
            }
            val area1 = item.area
            // formatNumber formats the area, and the square-metre unit is appended to its result.
            tvBuyShopUnit.text = formatNumber(area1) + "m²"
        }

    }

    /*****
     * 项目视图布局
     */
    inner class SalesProjectViewHolder : ViewHolder(R.layout.item_detail_other_2) {
        /**
         * The holder carries two complete layouts in one row, the plain project block and the
         * shopping-centre block, and each bind shows exactly one of them.
         */
        private val project_content_fl: FrameLayout = findViewById(R.id.project_content_fl)
        private val imageIv = findViewById<View>(R.id.image_iv) as ImageView
        private val titleTv = findViewById<View>(R.id.title_tv) as TextView
        private val districtTv = findViewById<View>(R.id.district_tv) as TextView
        private val businessTypeTv = findViewById<View>(R.id.business_type_tv) as TextView
        private val totalPriceTv = findViewById<View>(R.id.total_price_tv) as TextView
        private val areaTv = findViewById<View>(R.id.area_tv) as TextView
        private val ivBuyProjectVr = findViewById<View>(R.id.iv_buy_project_vr) as ImageView

        private val mall_content_fl: RelativeLayout = findViewById(R.id.mall_content_fl)
        private val tv_title = findViewById<View>(R.id.tv_title) as TextView
        private val iv_mall_head = findViewById<View>(R.id.iv_mall_head) as RoundImageView
        private val tv_mall_type = findViewById<View>(R.id.tv_mall_type) as AppCompatTextView
        private val tv_mall_area = findViewById<View>(R.id.tv_mall_area) as AppCompatTextView
        private val tv_mall_time = findViewById<View>(R.id.tv_mall_time) as AppCompatTextView
        private var ivBuyProjectVr2 = findViewById<View>(R.id.iv_buy_project_vr2) as ImageView


        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as ProjectApi.Bean
            // Only the exact string SHOPPING_CENTER selects the mall layout; any other project
            // type, including null, takes the plain project branch.
            if (item.projectType == "SHOPPING_CENTER") {
                project_content_fl.visibility = View.GONE
                mall_content_fl.visibility = View.VISIBLE

                // The cover image falls back in order: panorama cover, then the homepage image
                // field, then the first entry of the multimedia homepage image list.
                var strUrl = item.panoramaCover //全景封面图
                if (strUrl == null || strUrl.isEmpty()) {
                    strUrl = item.homepageImages //项目首页展示图
                }
                if ((strUrl == null || strUrl.isEmpty())
                    && item.multimedia != null
                    && item.multimedia.images != null
                    && item.multimedia.images.homepageImages != null
                    && item.multimedia.images.homepageImages.size > 0
                ) {
                    strUrl = item.multimedia.images.homepageImages[0]
                }
                // RoundedCorners(8) rounds the loaded bitmap by 8 pixels before it is set into
                // iv_mall_head.
                GlideApp.with(context)
                    .load(strUrl)
                        .apply((RequestOptions.bitmapTransform(RoundedCorners(8))))
                    .error(ImageUtil.getImageError(context))
                    .placeholder(ImageUtil.getImageLoading(context))
                    .fallback(ImageUtil.getImageError(context))
                    .into(iv_mall_head)

                tv_title.text = item.projectName

                tv_mall_type.text = "项目类型：购物中心"
                if (item.currentBusinessBuildingArea != null) {
                    //项目物业建筑面积
                    val area =  ((item.currentBusinessBuildingArea).toDouble() / 10000).toInt()
                    tv_mall_area.text = "商业面积：" + area + "万m²"
                } else {
                    tv_mall_area.text = "商业面积：-"
                }

                val businessOpeningDate  = item.businessOpeningDate
                if (businessOpeningDate != null && businessOpeningDate.isNotEmpty()) {
                    try {

                        // 将字符串转换为Date对象
                        val dateFormat = SimpleDateFormat("yyyy-mm-dd")
                        // Parse failures print a stack trace, and tv_mall_time then shows "-".
                        val date = dateFormat.parse(businessOpeningDate)

                        // 计算开业年限
                        val businessYears = getYearDifference(date, Date())

                        // 输出结果
                        tv_mall_time.text = "开业年限：开业" + businessYears + "年"
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        tv_mall_time.text = "开业年限：-"
                    }
                } else {
                    tv_mall_time.text = "开业年限：-"
                }

                // Only the mall branch sets the row background to white; the plain project branch
                // does not set it.
                itemView.setBackground(getDrawable(R.color.white));
                // The VR icon in the mall block follows hasVirtualReality, and ivBuyProjectVr in
                // the other block is not changed in this branch.
                if (item.hasVirtualReality) {
                    ivBuyProjectVr2.visibility = View.VISIBLE
                } else {
                    ivBuyProjectVr2.visibility = View.GONE
                }
            } else {
                // Both blocks' visibility is set on every bind, which keeps a recycled row from
                // showing the block of the item it held before.
                project_content_fl.visibility = View.VISIBLE
                mall_content_fl.visibility = View.GONE

                var imageStr = item.panoramaCover //全景封面图
                // Unlike the mall branch, a blank string counts as missing here, and there is no
                // third fallback to the multimedia list.
                if (imageStr == null || imageStr.isBlank()) {
                    imageStr = item.homepageImages //项目首页展示图
                }
                GlideApp.with(context)
                    .load(imageStr)
                    .error(getImageError(context))
                    .placeholder(getImageLoading(context))
                    .fallback(getImageError(context))
                    .into(imageIv)
                titleTv.text = item.projectName

                // 构建结果字符串
                val builderStr = StringBuilder()
                val district = item.district
                // The line is built as district, then plate and delivery year, each joined with a
                // vertical bar when present.
                builderStr.append(DistrictEnum.getNameByCode(district))
                if (item.plate != null) builderStr.append(" | " + item.plate)

                //交付时间
                val dateStr = item.businessDeliverTime
                if (dateStr != null && dateStr.isNotEmpty()) {
                    // The first four characters of the delivery time are taken as the year and
                    // followed by the delivery text.
                    val str = dateStr.substring(0, 4)
                    builderStr.append(" | " + str + "年交付")
                }

                districtTv.text = builderStr

                val builderStr1 = StringBuilder()
                val saleRequirementCount = item.saleRequirementCount
                val leaseOutRequirementCount = item.leaseOutRequirementCount

                // 构建结果字符串
                if (saleRequirementCount != null && leaseOutRequirementCount != null) {
                    builderStr1.append("在售$saleRequirementCount" + "套")
                    if (builderStr1.isNotEmpty()) builderStr1.append("  ")
                    builderStr1.append("在租$leaseOutRequirementCount" + "套")
                    totalPriceTv.visibility = View.VISIBLE
                    totalPriceTv.text = builderStr1
                } else {
                    totalPriceTv.visibility = View.GONE
                }

                if (item.hasVirtualReality) {
                    ivBuyProjectVr.visibility = View.VISIBLE
                } else {
                    ivBuyProjectVr.visibility = View.GONE
                }
            }
        }
        // 计算两个日期之间的年份差
        fun getYearDifference(startDate: Date?, endDate: Date?): Int {
            // Only the YEAR fields are compared, so month and day do not count. For example, a
            // start in December of one year and an end in January of the next gives 1.
            val startCal = Calendar.getInstance()
            startCal.setTime(startDate)
            val endCal = Calendar.getInstance()
            endCal.setTime(endDate)
            val startYear = startCal.get(Calendar.YEAR)
            val endYear = endCal.get(Calendar.YEAR)
            return endYear - startYear
        }
    }

    /*****
     * 卖铺视图布局
     */
    inner class SalesSaleViewHolder : ViewHolder(R.layout.item_sell_shop_latest2) {
        /**
         * The view ids are the same as in LeaseInViewHolder, since both inflate
         * item_sell_shop_latest2.
         */
        private val shopTitleTv = findViewById<View>(R.id.shop_title_tv) as AppCompatTextView
        private val shopDistrictsTv = findViewById<View>(R.id.shop_districts_tv) as AppCompatTextView
        private val shopTotalPriceTv = findViewById<View>(R.id.shop_total_price_tv) as AppCompatTextView
        private val shopAreaTv = findViewById<View>(R.id.shop_area_tv) as AppCompatTextView
        private val shopFloolTv = findViewById<View>(R.id.shop_flool_tv) as AppCompatTextView
        private val shopMsgNumTv = findViewById<View>(R.id.shop_msg_num_tv) as AppCompatTextView
        private val shopRecordNumTv = findViewById<View>(R.id.shop_record_num_tv) as AppCompatTextView
        private val shopCallBt = findViewById<View>(R.id.shop_call_bt) as AppCompatButton

        private val btnDel = findViewById<View>(R.id.btn_del) as ShapeTextView
        private val btnEdit = findViewById<View>(R.id.btn_edit) as ShapeTextView

        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as BuyShopListApi.Bean.RowsDTO
            // When the requirement is missing, the bind returns before touching any view.
            val requirement = item.requirement ?: return

            shopTitleTv.text = requirement.title
            val interactiveData = item.interactiveData
            if (interactiveData != null) {
                if (interactiveData.pageView != null) {
                    shopRecordNumTv.text = "" + interactiveData.pageView
                }
                shopMsgNumTv.text = "" + interactiveData.commentCount
            }
            // The budget range is passed as a two-entry list, minimum first and maximum second,
            // for TotalPriceContant to turn into one name.
            val totalPriceList: ArrayList<Int> = ArrayList()
            totalPriceList.add(item.minBudget)
            totalPriceList.add(item.maxBudget)
            val totalPriceStr = TotalPriceContant.instance.getTotalPriceNameByCode(totalPriceList)
            shopTotalPriceTv.text = "总价预算：$totalPriceStr"

            val areaList: ArrayList<Int> = ArrayList()
            areaList.add(item.minArea)
            areaList.add(item.maxArea)
            val areaStr = AreaContant.instance.getAreaNameByCode(areaList)
            shopAreaTv.text = "需求面积：$areaStr"

            val building = StringBuilder()
            // 遍历项目列表，构建结果字符串
            if (item.floors != null) {
                // As in the rent holder, !! requires every floor code to be non-null, and the
                // names are comma-joined with the trailing comma trimmed below.
                for (code in item.floors) {
                    val name = FloorContant.instance.getNameByCode(code!!)
                    // 在字符串后面添加项目，并用逗号隔开
                    building.append(name).append(",")
                }
            }
            // 删除最后多余的逗号
            if (building.isNotEmpty()) {
                building.deleteCharAt(building.length - 1)
            }
            shopFloolTv.text = "期望楼层：$building"

            val districtsStr = StringBuilder()
            if (requirement.districts != null) {
                // 遍历项目列表，构建结果字符串
                for (district in requirement.districts) {
                    val name = DistrictEnum.getNameByCode(district)
                    // 在字符串后面添加项目，并用逗号隔开
                    districtsStr.append(name).append(",")
                }
            }
            // 删除最后多余的逗号
            if (districtsStr.isNotEmpty()) {
                districtsStr.deleteCharAt(districtsStr.length - 1)
            }
            shopDistrictsTv.text = "意向区域：$districtsStr"

            // The dialer opens with the requirement's contact number; the button is hidden below
            // when contacts are hidden.
            shopCallBt.setOnClickListener { v: View? ->
                val dialIntent =
                    Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:" + requirement.contactNumber)
                context.startActivity(dialIntent)
            }

            shopCallBt.visibility = if (requirement.hiddenContacts) View.GONE else View.VISIBLE
        }
    }

    /*****
     * 买铺视图布局
     */
    inner class SalesShopViewHolder : ViewHolder(R.layout.item_buy_shop_list) {
        /**
         * This holder reuses the item_buy_shop_list layout and its view ids with the rent holder,
         * but binds SellShopListApi rows.
         */
        private val tvBuyShopTitle = findViewById<View>(R.id.tv_buy_shop_title) as MixtureTextView
        private val ivBuyShopType = findViewById<View>(R.id.iv_buy_shop_type) as ImageView
        private val ivBuyShopHead = findViewById<View>(R.id.iv_buy_shop_head) as RoundImageView
        private val tvBuyShopArea = findViewById<View>(R.id.tv_buy_shop_area) as AppCompatTextView
        private val tv_buy_shop_tag: TagView = findViewById(R.id.tv_buy_shop_tag)
        private val tvBuyShopTotalPrice = findViewById<View>(R.id.tv_buy_shop_total_price) as AppCompatTextView
        private val tvBuyShopUnit = findViewById<View>(R.id.tv_buy_shop_unit) as AppCompatTextView


        override fun onBindView(position: Int) {
            val bean = getItem(position) as SearchContentBean
            val item = bean.bean as SellShopListApi.Bean.RowsDTO
            tvBuyShopTitle.text = item.requirement.title

            // Any shop type other than 1 gets one badge; type 1 picks between two more by status,
            // with status 1 giving one and any other value or null giving the other.
            if (item.shopType == null || item.shopType != 1) {
                ivBuyShopType.setImageResource(R.drawable.look_shop_item_esp_ic)
            } else {
                if (item.status == null || item.status != 1) {
                    ivBuyShopType.setImageResource(R.drawable.look_shop_item_qp_ic)
                } else ivBuyShopType.setImageResource(R.drawable.look_shop_item_xp_ic)
            }

            // As in the rent holder, an empty string is loaded when there are no images, so the
            // error drawable shows.
            var strUrl = ""
            if (item.shopImages != null && item.shopImages.size > 0) {
                if (item.shopImages.size > 0) {
                    strUrl = item.shopImages[0]
                }
            }
            GlideApp.with(context)
                .load(strUrl)
                .error(ImageUtil.getImageError(context))
                .placeholder(ImageUtil.getImageLoading(context))
                .fallback(ImageUtil.getImageError(context))
                .into(ivBuyShopHead)


            val shopDetail = item.requirement
            // The area line follows the same rules as the rent holder: districts each followed by
            // a separator, then the plate, the city name when empty, and the project name only
            // when the text does not end in a separator.
            val area = StringBuilder()
            if (shopDetail != null && shopDetail.districts != null) {
                for (code in shopDetail.districts) {
                    val name1 = DistrictEnum.getNameByCode(code)
                    area.append(name1).append(" | ")
                }
            }
            if (shopDetail != null && shopDetail.plate != null) {
                area.append(shopDetail.plate)
            }
            if (area.length <= 0) {
                area.append("长沙市")
            }

            if (item.projectName != null && !item.projectName.isEmpty() && !area.toString().endsWith("| ")) {
                area.append(" | ").append(item.projectName)
            }
            tvBuyShopArea.text = area

            val tags = item.tags
            // Tags are cleared before new ones are added, so a recycled row never keeps tags from
            // its previous item.
            tv_buy_shop_tag.removeAll()
            if (tags != null && tags.size > 0) {
                val tagInfos: MutableList<TagInfo> = ArrayList()
                for (i in tags.indices) {
                    val tag = TagInfo(tags[i])
                    tag.radius = 8f
                    tag.layoutColor = Color.parseColor("#F4F4F4") //标签背景色
                    tag.tagTextColor = Color.parseColor("#333333") //标签字体颜色
                    tag.tagTextSize = 10f
                    tagInfos.add(tag)
                }
                tv_buy_shop_tag.addTags(tagInfos)
            }

            // The price has three states: null shows the no-data text, a value that truncates to 0
            // shows negotiable, and anything else shows in units of ten thousand yuan.
            val totalSalesPrice = item.totalSalesPrice
            if (totalSalesPrice != null) {
                if (totalSalesPrice.toInt() == 0) {
                    tvBuyShopTotalPrice.text  = "面议"
                } else {
                    // The price is divided by 10000 and rounded to the nearest whole number; for
                    // example 1234567 gives 123.4567, which rounds to 123, and shows as 123万元.
                    val str = "${Math.round(totalSalesPrice / 10000)}万元"
                    val sizeSpan = SpannableString(str)
                    // The span covers the last two characters, which are always the 万元 unit, and
                    // draws them at three quarters of the number's size.
                    sizeSpan.setSpan(
                        RelativeSizeSpan(0.75f),
                        str.length - 2,
                        str.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvBuyShopTotalPrice.text  = sizeSpan
                }
            } else {
                tvBuyShopTotalPrice.text = "暂无"
            }
            val area1 = item.area
            // The same formatNumber plus square-metre suffix as the rent row is used here.
            tvBuyShopUnit.text = formatNumber(area1) + "m²"
        }

    }
}
