package com.zalrevex.watchshop.ui.activity

import android.graphics.Color
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.contant.FloorContant
import com.zalrevex.watchshop.ui.ext.formatNumber
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.tagview.TagInfo
import kotlin.math.roundToInt

class BuyShopDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private lateinit var detailTopBtMap: MutableMap<Int, Button>

    private var detailBannerAdapter: DetailBannerAdapter? = null

    private var requirementData: ShopDetailApi.Bean? = null

    private val detailBannerData: MutableList<BannerBean> = mutableListOf()

    // Fills the detail views from the loaded requirement data
    fun initRequirementData() {
        // Favorite defaults to unselected when the data or its flag is null.
        getDetailCollectIb().isSelected = requirementData?.favorite ?: false
        if (getDetailCollectIb().isSelected) {
            getDetailCollectIb().imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        }

        getDetailTopTitleTv().text = requirementData?.requirement?.title

        // The tag view is filled only when the list has entries; an empty or null list adds
        // nothing.
        requirementData?.tags?.let { list ->
            if (list.isNotEmpty()) {
                val listDate = mutableListOf<TagInfo>()
                list.forEach { name ->
                    TagInfo(name.toString()).apply {
                        radius = 0.5f
                        layoutColor = Color.TRANSPARENT
                        layoutBorderColor = Color.parseColor("#CDCDCD")
                        layoutBorderSize = 0.5f
                        tagTextColor = Color.parseColor("#333333")
                        tagTextSize = 11f
                        listDate.add(this)
                    }
                }
                getDetailTopTag().addTags(listDate)
            }
        }
        requirementData?.area?.let { number ->
            val str = number.formatNumber()+"m²"
            getDetailAreaTv().text = SpannableString(str).apply {
                // The last two characters ("m²") are drawn at 75% size, e.g. "120m²" shrinks the
                // span 3..5.
                this.setSpan(RelativeSizeSpan(0.75f), str.length - 2, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } ?: run {
            getDetailAreaTv().text = "暂无"
        }
        requirementData?.totalSalesPrice?.let { number ->
            if (number.toInt() == 0) {
                getDetailTotalPriceTv().text = "面议"
            } else {
                // The price is shown in units of 10,000 and rounded, e.g. 1,234,567 becomes
                // 123.4567, which gives "123万元"; the span shrinks the two-character suffix.
                val str = "${(number / 10000).roundToInt()}万元"
                getDetailTotalPriceTv().text = SpannableString(str).apply {
                    this.setSpan(RelativeSizeSpan(0.75f), str.length - 2, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } ?: run {
            getDetailTotalPriceTv().text = "暂无"
        }
        requirementData?.unitPrice?.let { number ->
            if (number.toInt() == 0) {
                getDetailPriceTv().text = "面议"
            } else {
                val str = "${number.formatNumber()}元/m²"
                getDetailPriceTv().text = SpannableString(str).apply {
                    // The suffix "元/m²" is four characters long, so the shrunk span starts at
                    // length - 4.
                    this.setSpan(RelativeSizeSpan(0.75f), str.length - 4, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } ?: run {
            getDetailPriceTv().text = "暂无"
        }
        requirementData.let { bean ->
            bean?.panoramaCover?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 21   //3D视角
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = bean?.panoramaLink
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.virtualRealityCover?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 22   //VR视角
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = bean?.virtualRealityLink
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.shopVideo?.let {
                if (it.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 1   //商家实拍、视频
                    bannerBean.coverUrl = it
                    bannerBean.fileUrl = it
                    detailBannerData.add(bannerBean)
                }
            }
            bean?.shopImages?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        val bannerBean = BannerBean()
                        bannerBean.type = 2   //商家实拍、图片
                        bannerBean.coverUrl = it
                        bannerBean.fileUrl = it
                        detailBannerData.add(bannerBean)
                    }
                }
            }
            bean?.livestream?.let { stream ->
                if (stream.isNotEmpty()) {
                    val bannerBean = BannerBean()
                    bannerBean.type = 31   //直播间
                    bannerBean.coverUrl = ""
                    bannerBean.fileUrl = stream
                    detailBannerData.add(bannerBean)
                }
            }

            // Holds the distinct banner types; several shop images add type 2 only once.
            val dataSet = mutableSetOf<Int>()
            detailBannerData.forEachIndexed { index, bannerBean ->
                val type = bannerBean.type
                dataSet.add(type)
                // Only the first banner item's type gets its top button selected, so the order of
                // the adds above (3D, VR, video, images, livestream) decides which tab starts
                // highlighted.
                if (index == 0) {
                    if (detailTopBtMap.containsKey(type)) {
                        detailTopBtMap[type]?.isSelected = true
                    }
                }
            }

            // A top button is shown only when at least one banner item has its type; buttons for
            // absent types are hidden.
            detailTopBtMap.keys.forEach { key ->
                if (dataSet.contains(key)) {
                    detailTopBtMap[key]?.setVisibility(View.VISIBLE)
                } else {
                    detailTopBtMap[key]?.setVisibility(View.GONE)
                }
            }
            // With zero or one distinct type there is nothing to switch between, so the whole tab
            // row is hidden.
            if (dataSet.size <= 1) {
                getDetailTopTabLl().setVisibility(View.GONE)
            } else {
                getDetailTopTabLl().setVisibility(View.VISIBLE)
            }

            detailBannerAdapter?.notifyDataSetChanged()

            getDetailShopHeightTv().text = if (bean?.height == null) "-" else bean.height + "m"   //层高
            getDetailShopReleaseTimeTv().text = bean?.deliveryTime ?: "-"   //发布时间

            val leases = bean?.leases
            if (leases != null && leases.isNotEmpty()) {
                val leassStr = StringBuffer()
                // Only the first lease is shown. Blank parts are skipped and the rest are joined
                // with "、", e.g. brand "A", blank rent and years "3" give "A、3年".
                leases[0].let {
                    if (!it.brand.isNullOrBlank()) leassStr.append(it.brand)
                    if (!it.rent.isNullOrBlank()) {
                        if (leassStr.isNotEmpty()) leassStr.append("、")
                        leassStr.append(it.rent).append("元/m²/月")
                    }
                    if (!it.years.isNullOrBlank()) {
                        if (leassStr.isNotEmpty()) leassStr.append("、")
                        leassStr.append(it.years).append("年")
                    }
                }
                getDetailShopLeaseTv().text = leassStr.toString()
            } else {
                getDetailShopLeaseTv().text = "无租约"
            }
            getDetailShopWidthTv().text = if (bean?.width == null) "-" else bean.width + "m"   //开间
            getDetailShopLenghtTv().text = if (bean?.depth == null) "-" else bean.depth + "m"   //进深
            getDetailShopPublicAreaTv().text = if (bean?.sharedRate == null) "-" else "${bean.sharedRate}%"   //公摊

            getDetailShopTypeTv().text = bean?.businessType ?: "-"   //商铺类型
            // The floor is stored as a code and shown through FloorContant's name lookup.
            getDetailShopFloorTv().text = if (bean?.floor == null) "-" else FloorContant.instance.getNameByCode(bean.floor!!.toInt())
            // This follows isHasLease, not whether the leases list is empty.
            getDetailShopModelTv().text = if (bean?.isHasLease == true) "有租约" else "无租约"   //业绩类型
            getDetailShopRentPriceTv().text = if (bean?.surroundingRentReference == null) "-" else bean.surroundingRentReference.toString()   //周边租金
            getDetailShopPropertyPriceTv().text = if (bean?.propertyManagementFee == null) "-" else "${bean.propertyManagementFee}元/㎡/月"   //物业费

            bean?.requirement?.let { requirement ->  //跟进人信息
                if (requirement.contactGender == 1) {
                    getDetailBottomHeadIv().setImageResource(R.drawable.me_head_woman_ic)
                } else {
                    getDetailBottomHeadIv().setImageResource(R.drawable.me_head_ic)
                }
                getDetailBottomNameTv().text = requirement.contactName
                getDetailBottomTypeTv().text = requirement.contactIdentity
            }
        }
    }
}
