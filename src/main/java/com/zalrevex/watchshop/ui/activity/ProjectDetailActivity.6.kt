package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.other.DensityUtil
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailInfoTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.contant.H5Contant
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import com.zalrevex.watchshop.widget.tagview2.Tag

// This file holds one part of the project detail screen. This part fills the
// screen from the project data: phone numbers, the banner list, the tabs,
// the price and area ranges, the type and release date, and the map marker.
// Members used here but declared in other parts:
//   private val detailCollectIb: ImageView
//   private val detailTopTabLl: LinearLayout
//   private val detailTopTitleTv: TextView
//   private val detailTopTag: TagView
//   private val detailTopLightTv: TextView
//   private val detailSumTv: TextView
//   private val detailAreaTv: TextView
//   private val detailTypeTv: TextView
//   private val detailReleaseTimeTv: TextView
//   private val detailContentCallLl: LinearLayout
//   private val detailContentCallTv: TextView
//   private val detailDynamicSubMsgBt: ShapeButton
//   private val detailCallLl: LinearLayout
//   fun updateViewColor(view: View)
//   private fun updateInfoVisibility(position: Int)
class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    private var detailBannerAdapter: DetailBannerAdapter? = null

    private lateinit var detailInfoTabAdapter: DetailInfoTabAdapter

    private var aMap: AMap? = null

    private lateinit var detailTopBtMap: Map<Int, Button>


    /**
     * mutableMapOf keeps insertion order, so call rows appear in this order: sales center,
     * investment, property, sales contact. Each key is "label:number" and its value is the bare
     * number, so one label with the same number yields a single row.
     */
    private val telMap = mutableMapOf<String, String>()
    private val detailBannerData: MutableList<BannerBean> = mutableListOf()

    /**
     * Fills every view of this part from one project response. The phone rows and banner items are
     * appended to what is already in telMap and detailBannerData, not put in place of it.
     */
    internal fun initProjectData(projectInfo: ProjectDetailApi.Bean) {

        //拨打提示
        projectInfo.salesCenterTel.takeIf { !it.isNullOrEmpty() }?.let {
            telMap["售楼部:$it"] = it
        }
        projectInfo.investmentTel.takeIf { !it.isNullOrEmpty() }?.let {
            telMap["招商电话:$it"] = it
        }
        projectInfo.propertyManagement?.propertyManagementTel?.takeIf { it.isNotEmpty() }?.let {
            telMap["物业电话:$it"] = it
        }
        val contactUser = projectInfo.salesContactUser
        if (contactUser != null) {
            val mobile = contactUser.mobile
            if (!mobile.isNullOrEmpty()) {
                telMap["销售电话:$mobile"] = mobile
            }
        }

        // With no numbers at all, the call section is hidden and detailCallLl is restyled through
        // updateViewColor.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailCallLl)
            detailContentCallLl.visibility = View.GONE
            detailContentCallTv.visibility = View.GONE
        } else {
            detailContentCallLl.visibility = View.VISIBLE
            detailContentCallTv.visibility = View.VISIBLE

            telMap.keys.toList().forEachIndexed { index, item ->

                val inflate =
                    LayoutInflater.from(this).inflate(
                        R.layout.item_detail_call,
                        LinearLayout(this),
                        false
                    )
                // The cast holds because the row was inflated against a throwaway LinearLayout
                // with attachToRoot false. That gives it LinearLayout.LayoutParams without
                // attaching it to that parent.
                val layoutParams = inflate.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = resources.getDimension(R.dimen.dp_45).toInt()
                layoutParams.topMargin = resources.getDimension(R.dimen.dp_7).toInt()

                detailContentCallLl.addView(inflate)
                val callTitle: TextView = inflate.findViewById(R.id.detail_call_title_tv)
                val callValue: TextView = inflate.findViewById(R.id.detail_call_value_tv)
                // The text before the first colon is the title and the text after it is the
                // number. Given "售楼部:12345", the title is "售楼部" and the number is "12345".
                callTitle.text = item.split(":")[0]
                callValue.text = item.split(":")[1]
                // Only the first row is shown. The later rows are added but start hidden.
                if (index > 0) {
                    inflate.visibility = View.GONE
                }
                inflate.setOnClickListener {
                    //系统拨号
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL opens the dialer with the number filled in and places no call,
                    // so no call permission is needed.
                    intent.data = Uri.parse("tel:${callValue.text}")
                    startActivity(intent)
                }
            }
        }

        // The tint is applied only when the project is a favorite. Otherwise the button keeps its
        // current tint.
        detailCollectIb.isSelected = projectInfo.favorite
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.common_primary_color))
        }


        // A null subscribe flag is shown the same way as false: the "remind me" text, not
        // selected.
        val subscribe = projectInfo.subscribe
        if (subscribe != null) {
            if (subscribe) {
                detailDynamicSubMsgBt.text = "取消该项目消息提醒"
                detailDynamicSubMsgBt.isSelected = true
            } else {
                detailDynamicSubMsgBt.text = "项目有新消息时提醒我"
                detailDynamicSubMsgBt.isSelected = false
            }
        } else {
            detailDynamicSubMsgBt.text = "项目有新消息时提醒我"
            detailDynamicSubMsgBt.isSelected = false
        }

        detailTopTitleTv.text = projectInfo.projectName
        detailTopLightTv.text = projectInfo.slogan
        //项目状态
        if (projectInfo.status != null) {
            //标签装载
            val tags = ArrayList<Tag>()
            // Any status code other than "1" (在售) or "2" (待售) is shown as "在租".
            for (i in projectInfo.status) {
                var name = "在租"
                if (i == "1") {
                    name = "在售"
                }
                if (i == "2") {
                    name = "待售"
                }
                val tag = Tag(name)
                tag.radius = DensityUtil.dip2px(this, 8F).toFloat()
                tag.layoutColor = Color.parseColor("#FFF1F1")
                tag.layoutBorderColor = Color.parseColor("#F42523")
                tag.layoutBorderSize = 0.5f
                tag.tagTextColor = Color.parseColor("#F42523")
                tag.tagTextSize = 10f
                tags.add(tag)
            }

            // The tags are added even when the list is empty, but the tag view is then hidden.
            tags.apply {
                if (size > 0) {
                    detailTopTag.visibility = View.VISIBLE
                } else {
                    detailTopTag.visibility = View.GONE
                }
                detailTopTag.addTags(this)
            }
        }
        //banner信息
        projectInfo.multimedia?.let { multimedia ->


            multimedia.videos?.takeIf { !it.videoCover.isNullOrBlank() }?.let { itt ->
                detailBannerData.add(BannerBean().apply {
                    // Banner type codes used here: 1 video, 2 image, 31 livestream, 22 virtual
                    // reality, 21 panorama, 3 article. These codes are also the keys of
                    // detailTopBtMap.
                    type = 1
                    coverUrl = itt.videoCover
                    fileUrl = itt.video
                })
            }
            multimedia.images?.let {
                //homepageImages 首页图片
                it.homepageImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2 //图片类型
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //项目效果图片
                it.renderingImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //户型图片
                it.housePlanImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //位置图片
                it.locationMapImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //其他图片
                it.otherImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //实景图片
                it.realMapImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //沙盘图片
                it.sandTableImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //总平面图片
                it.sitePlanImages.takeIf { itt -> !itt.isNullOrEmpty() }?.let { itt ->
                    itt.forEach {
                        detailBannerData.add(BannerBean().apply {
                            type = 2
                            coverUrl = it
                            fileUrl = it
                        })
                    }
                }
                //直播
                it.livestream?.takeIf { !it.isNullOrEmpty() }?.run {
                    // The cover is the first homepage image, or a placeholder when there is none.
                    // The link is H5Contant.videoUrl followed by the livestream string.
                    detailBannerData.add(BannerBean().apply {
                        type = 31
                        coverUrl =
                            it.homepageImages?.takeIf { itt -> itt.size > 0 }?.get(0)
                                ?: "http://www.placeholder.example"
                        fileUrl = H5Contant.videoUrl + this@run
                    })
                }
                //虚拟现实
                it.virtualRealityCover?.takeIf { !it.isNullOrEmpty() }?.run {
                    // This item goes in at the front, and the panorama item is then inserted ahead
                    // of it. With both present, the order is panorama, then virtual reality, then
                    // the video and images.
                    detailBannerData.add(0, BannerBean().apply {
                        type = 22
                        coverUrl = this@run
                        fileUrl = multimedia.multimediaConfig?.virtualRealityLink
                    })
                }
                //全景图
                it.panoramaCover?.takeIf { !it.isNullOrEmpty() }?.run {
                    detailBannerData.add(0, BannerBean().apply {
                        type = 21
                        coverUrl = this@run
                        fileUrl = multimedia.multimediaConfig?.panoramaLink
                    })
                }

            }



            // The article comes last, after every image and the livestream.
            multimedia.articles?.takeIf { !it.article.isNullOrBlank() }?.let { itt ->
                detailBannerData.add(BannerBean().apply {
                    type = 3
                    coverUrl = itt.article
                    fileUrl = itt.article
                })
            }


        }

        // This set collects the distinct banner types. It drives which tab buttons show and
        // whether the tab bar shows.
        val typeMaps: MutableSet<Int> = mutableSetOf()
        //自动选择
        detailBannerData.forEachIndexed { index, it ->
            typeMaps.add(it.type)
            //自动切换第一个
            if (index == 0) {
                // Only the first banner's type button is preselected. If that type has no button,
                // none is selected.
                if (detailTopBtMap.containsKey(it.type)) {
                    detailTopBtMap[it.type]?.isSelected = true
                }
            }
        }
        //没有对应内容的页签按钮隐藏
        detailTopBtMap.keys.forEach {
            // A tab button stays visible only if at least one banner item has its type.
            if (typeMaps.contains(it)) {
                detailTopBtMap[it]?.visibility = View.VISIBLE
            } else {
                detailTopBtMap[it]?.visibility = View.GONE
            }
        }

        //只有一种内容时隐藏页签栏
        if (typeMaps.size <= 1) {
            // With zero or one distinct type there is nothing to switch between, so the tab bar is
            // hidden.
            detailTopTabLl.visibility = View.GONE

        } else {
            detailTopTabLl.visibility = View.VISIBLE

        }


        // The adapter reads detailBannerData directly, so it is notified only after every item is
        // in place. If the adapter is null, nothing is refreshed.
        detailBannerAdapter?.notifyDataSetChanged()

        // Both ends must be present and above zero, or "暂无" is shown.
        if (projectInfo.rangeMinPrice != null && projectInfo.rangeMinPrice > 0 && projectInfo.rangeMaxPrice != null && projectInfo.rangeMaxPrice > 0) {
            // The span covers the last two characters, the unit "万元". For min 120 and max 300 the
            // text is "120-300万元", 9 characters long, so the span runs over characters 7 to 9 at
            // 0.75 size.
            val str = "${projectInfo.rangeMinPrice}-${projectInfo.rangeMaxPrice}万元"
            val ss = SpannableString(str)
            ss.setSpan(
                RelativeSizeSpan(0.75f),
                str.length - 2,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailSumTv.text = ss
        } else {
            detailSumTv.text = "暂无"
        }

        // This follows the same rule as price. The unit "m²" is also two characters, so for 50 and
        // 200 the text "50-200m²" gets the smaller size on its last two characters.
        if (projectInfo.rangeMinArea != null && projectInfo.rangeMinArea > 0 && projectInfo.rangeMaxArea != null && projectInfo.rangeMaxArea > 0) {
            val str = "${projectInfo.rangeMinArea}-${projectInfo.rangeMaxArea}m²"
            val ss = SpannableString(str)
            ss.setSpan(
                RelativeSizeSpan(0.75f),
                str.length - 2,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailAreaTv.text = ss
        } else {
            detailAreaTv.text = "暂无"
        }



        // For types ["商业", "办公"] the text becomes "商业、办公". A null or empty list shows "-".
        if (!projectInfo.businessType.isNullOrEmpty()) {
            detailTypeTv.text =
                "${projectInfo.businessType.joinToString("、")}"
        } else {
            detailTypeTv.text = "-"
        }
        if (!projectInfo.firstOpeningDate.isNullOrEmpty()) {
            detailReleaseTimeTv.text = "${projectInfo.firstOpeningDate}"
        } else {
            detailReleaseTimeTv.text = "-"
        }
        //默认选择
        updateInfoVisibility(0)
        //土地信息有无
        projectInfo.lands.takeIf { !it.isNullOrEmpty() }?.apply {

        } ?: run {
            // A null or empty land list removes the land tab. A non-empty list leaves the tabs
            // unchanged.
            detailInfoTabAdapter.removeItem("土地信息")
        }


        //地图
        val latitude = projectInfo.latitude
        val longitude = projectInfo.longitude
        // The marker is placed only when both coordinates are present. aMap must already be set by
        // then, or the !! throws.
        if (latitude != null && longitude != null) {
            val marker = LatLng(latitude, longitude)

            // This view has no parent because it is only drawn into a bitmap for the marker icon
            // and never added to the window.
            val markerView =
                View.inflate(context, R.layout.detail_map_market_view, null)
            markerView.findViewById<TextView>(R.id.title).text = projectInfo.projectName
            aMap!!.addMarker(
                MarkerOptions().position(marker)
                    .icon(BitmapDescriptorFactory.fromView(markerView))
            )
        }
    }
}
