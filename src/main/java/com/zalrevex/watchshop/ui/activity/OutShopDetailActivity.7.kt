package com.zalrevex.watchshop.ui.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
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

/**
 * Detail screen for a shop listing. It fills its header, banner, price and attribute views from a
 * ShopDetailApi.Bean, and it is the listener for the tab, toolbar scrim, POI search and type tab
 * callbacks.
 */
class OutShopDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private val detailBannerData: MutableList<BannerBean> = ArrayList()
    private var detailBannerAdapter: DetailBannerAdapter? = null

    // Top tab buttons keyed by banner type
    private lateinit var detailTopBtMap: Map<Int, Button>

    /**
     * While this is null, the fields read by initRequirementData fall back to their "暂无", "-" or
     * unselected defaults.
     */
    private var requirementData: ShopDetailApi.Bean? = null

    private fun initRequirementData() {
        // A null favorite counts as not collected. The tint is only applied when the item is
        // selected.
        detailCollectIb.isSelected = requirementData?.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this, R.color.common_primary_color
                )
            )
        }

        detailTopTitleTv.text = requirementData?.requirement?.title
        if (!requirementData?.tags.isNullOrEmpty()) {
            val tags = ArrayList<TagInfo>()
            for (item in requirementData?.tags!!) {
                val lable = TagInfo("$item")
                lable.radius = 0.5f
                lable.layoutColor = 0
                lable.layoutBorderColor = Color.parseColor("#CDCDCD")
                lable.layoutBorderSize = 0.5f
                lable.tagTextColor = Color.parseColor("#333333")
                lable.tagTextSize = 11f
                tags.add(lable)
            }
            detailTopTag.addTags(tags)
        }

        if (requirementData?.area != null) {
            val areaStr = "${requirementData?.area?.formatNumber()}m²"
            val areaSpan = SpannableString(areaStr)
            // Shrinks the trailing "m²" (the last two characters) to 75% so the number stands out.
            areaSpan.setSpan(
                RelativeSizeSpan(0.75f),
                areaStr.length - 2,
                areaStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailAreaTv.text = areaSpan
        } else {
            detailAreaTv.text = "暂无"
        }


        if (requirementData?.rent != null) {
            // The rent is converted with toInt before the zero check, so it is tested as a whole
            // number.
            if (requirementData?.rent?.toInt() == 0) {
                detailTotalPriceTv.text = "面议"
            } else {
                var priceSpan = SpannableString("${requirementData?.rent?.formatNumber()}元/月")
                // Only the final character of "元/月" is shrunk.
                priceSpan.setSpan(
                    RelativeSizeSpan(0.75f),
                    priceSpan.length - 1,
                    priceSpan.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                detailTotalPriceTv.text = priceSpan
            }
        } else {
            detailTotalPriceTv.text = "暂无"
        }

        // Any leaseType other than 1, including null, shows rent per square metre. A leaseType of
        // 1 shows the transfer fee instead and relabels the caption.
        if (requirementData?.leaseType != 1) {
            if (requirementData?.area != null && requirementData?.rent != null) {
                // Both values are null-checked on the line above. For example, a rent of 6000 over
                // an area of 50 gives 120元/m²/月.
                var price = requirementData?.rent?.div(requirementData?.area!!)!!
                // A per-unit price that rounds to 0 shows "面议". For example, a rent of 20 over an
                // area of 50 gives 0.4, which rounds to 0.
                if (price.roundToInt() == 0) {
                    detailPriceTv.text = "面议"
                } else {
                    var priceSpan = SpannableString("${price.roundToInt()}元/m²/月")
                    // Shrinks the last four characters of the unit suffix.
                    priceSpan.setSpan(
                        RelativeSizeSpan(0.75f),
                        priceSpan.length - 4,
                        priceSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    detailPriceTv.text = priceSpan
                }
            } else {
                detailPriceTv.text = "暂无"
            }
        } else {
            if (requirementData?.transferFee != null) {
                if (requirementData?.transferFee?.roundToInt() == 0) {
                    detailPriceTv.text = "面议"
                } else {
                    var priceSpan = SpannableString("${requirementData?.transferFee?.roundToInt()}元")
                    priceSpan.setSpan(
                        RelativeSizeSpan(0.75f),
                        priceSpan.length - 1,
                        priceSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    detailPriceTv.text = priceSpan
                }
            } else {
                detailPriceTv.text = "暂无"
            }

            detailPriceDescTv.text = "转让费"
        }

        // Entries are appended in a fixed order: panorama (21), VR (22), video (1), images (2),
        // then livestream (31). The first entry decides which top tab starts selected.
        if (!requirementData?.panoramaCover.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 21
            bean.coverUrl = requirementData?.panoramaCover
            bean.fileUrl = requirementData?.panoramaLink
            detailBannerData.add(bean)

        }

        if (!requirementData?.virtualRealityCover.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 22
            bean.coverUrl = requirementData?.virtualRealityCover
            bean.fileUrl = requirementData?.virtualRealityLink
            detailBannerData.add(bean)

        }

        if (!requirementData?.shopVideo.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 1
            bean.coverUrl = requirementData?.shopVideo
            bean.fileUrl = requirementData?.shopVideo
            detailBannerData.add(bean)

        }

        if (!requirementData?.shopImages.isNullOrEmpty()) {
            for (item in requirementData?.shopImages!!) {
                val bean = BannerBean()
                bean.type = 2
                bean.coverUrl = item
                bean.fileUrl = item
                detailBannerData.add(bean)
            }
        }

        // The livestream banner has an empty cover, and only its fileUrl is set.
        if (!requirementData?.livestream.isNullOrEmpty()) {
            val bean = BannerBean()
            bean.type = 31
            bean.coverUrl = ""
            bean.fileUrl = requirementData?.livestream
            detailBannerData.add(bean)

        }

        // Collect the banner types present; the first banner's tab starts selected
        val typeSets = mutableSetOf<Int>()
        detailBannerData.forEachIndexed { index, bannerBean ->

            typeSets.add(bannerBean.type)
            if (index == 0) {

                // If a type has no matching button, nothing is preselected.
                if (detailTopBtMap.containsKey(bannerBean.type)) {
                    detailTopBtMap[bannerBean.type]?.isSelected = true
                }
            }
        }
        // Hides any tab button whose type has no banner.
        detailTopBtMap.forEach { item ->

            item.value.isVisible = typeSets.contains(item.key)
        }

        // The tab bar is shown only when at least two distinct banner types exist.
        if (typeSets.size <= 1) {
            detailTopTabLl.visibility = View.GONE
        } else {
            detailTopTabLl.visibility = View.VISIBLE
        }

        // If no adapter has been set, the new banner data is not displayed.
        detailBannerAdapter?.notifyDataSetChanged()

        detailShopHeightTv.text =
            if (requirementData?.height != null) "${requirementData?.height}m" else "-"

        detailShopWidthTv.text = if (requirementData?.width != null) "${requirementData?.width}m" else "-"

        detailShopLenghtTv.text = if (requirementData?.depth != null) "${requirementData?.depth}m" else "-"

        detailShopTypeTv.text = if (requirementData?.businessType != null) "${requirementData?.businessType}" else "-"

        detailShopFloorTv.text =
            if (requirementData?.floor != null) FloorContant.instance.getNameByCode(requirementData?.floor!!.toInt())
                .toString() else "-"

        // The elvis operator binds tighter than ==, so a null value compares "-" with true and
        // shows "否".
        detailShopCateringTv.text = if (requirementData?.catering ?: "-" == true) "是" else "否"

        // A null rentFreePeriod shows "无" in the same way.
        detailShopRentFeeTv.text = if (requirementData?.rentFreePeriod ?: "-" == true) "有" else "无"

        detailShopPayTv.text = if (requirementData?.depositMonths != null && requirementData?.paymentMonths != null) {
            "押${requirementData?.depositMonths}付${requirementData?.paymentMonths}"
        } else {
            "-"
        }

        detailShopPropertyPriceTv.text =
            if (requirementData?.propertyManagementFee != null) "${requirementData?.propertyManagementFee}元/㎡/月" else  "-"

        detailShopWaterPriceTv.text = if (requirementData?.waterFee != null) "${requirementData?.waterFee}元/吨" else "-"

        detailShopElectricPriceTv.text =
            if (requirementData?.electricityFee != null) "${requirementData?.electricityFee}元/度" else "-"

        requirementData?.requirement?.also {

            // Only contactGender 1 gets the woman avatar. Any other value, including null, gets
            // the default avatar.
            if (it.contactGender == 1) {
                detailBottomHeadIv.setImageResource(R.drawable.me_head_woman_ic)
            } else {
                detailBottomHeadIv.setImageResource(R.drawable.me_head_ic)
            }

            detailBottomNameTv.text = it.contactName
            detailBottomTypeTv.text = it.contactIdentity

        }
    }

}
