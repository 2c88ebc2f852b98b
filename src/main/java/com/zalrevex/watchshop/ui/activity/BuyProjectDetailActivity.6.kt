package com.zalrevex.watchshop.ui.activity

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.poisearch.PoiSearch
import com.hjq.http.EasyHttp
import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.api.RequirementPurchaseApi
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.http.model.PageBean
import com.zalrevex.watchshop.http.model.ToastHttpCallback
import com.zalrevex.watchshop.ui.adapter.DetailBannerAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.ui.model.BannerBean
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout
import java.util.Arrays

/**
 * Detail screen for one project. It fills the banner, phone list, project facts and map marker
 * from a ProjectSalesApi.Bean, and listens for tab, scrim, POI search and type-tab events.
 */
class BuyProjectDetailActivity : AppActivity(),
    DetailTabAdapter.OnTabListener, XCollapsingToolbarLayout.OnScrimsListener,
    PoiSearch.OnPoiSearchListener, DetailTypeTabAdapter.OnTypeTabListener {

    // banner 类型 -> 顶部切换按钮
    private lateinit var detailTopBtMap: Map<Int, Button>
    private val detailBannerData = mutableListOf<BannerBean>()
    private var detailBannerAdapter: DetailBannerAdapter? = null
    private var aMap: AMap? = null


    private var pageIndex = 0
    private var pageSize = 0
    private var orderBy = ""
    private var isAsc = false

    var projectId = 0

    // 显示文字 -> 电话号码
    private val telMap = mutableMapOf<String, String>()


    /**
     * Sends the current paging and sort state with this screen's projectId as the only project
     * filter. The single orderBy value is wrapped in a one-item list.
     */
    private fun getShopListData() {
        val requirementQueryDTO = SellShopListApi()
        requirementQueryDTO.pageIndex = pageIndex
        requirementQueryDTO.pageSize = pageSize
        requirementQueryDTO.orderBy = listOf(orderBy)
        requirementQueryDTO.isAsc =  isAsc
        requirementQueryDTO.projectIds = Arrays.asList(projectId)
        EasyHttp.post(this).api(requirementQueryDTO).request(object:ToastHttpCallback<HttpData<PageBean<RequirementPurchaseApi.Bean?>>>(this@BuyProjectDetailActivity){
            override fun onSucceed(result: HttpData<PageBean<RequirementPurchaseApi.Bean?>>) {
                super.onSucceed(result)
            }
        })
    }


    fun initProjectData(projectInfo: ProjectSalesApi.Bean) {
        // Each key joins a label with the number, so one number shared by two roles gives two
        // entries. A repeated label and number overwrites its earlier entry.
        projectInfo.salesCenterTel?.let { telMap["售楼部:${it}"] = it }
        projectInfo.investmentTel?.let { telMap["招商电话:${it}"] = it }
        projectInfo.propertyManagement?.propertyManagementTel?.let { telMap["物业电话:${it}"] = it }
        projectInfo.salesContactUser?.mobile?.let { telMap["销售电话:${it}"] = it }

        // With no phone number from any of the four sources, the phone view is restyled.
        if (telMap.keys.size <= 0) {
            updateViewColor(detailTopTelTv)
        }

        // A null favorite counts as not collected. The primary tint is applied only when
        // collected.
        detailCollectIb.isSelected = projectInfo.favorite ?: false
        if (detailCollectIb.isSelected) {
            detailCollectIb.imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this,R.color.common_primary_color))
        }

        detailTopTitleTv.text = projectInfo.projectName
        detailTopLightTv.text = projectInfo.slogan


        // banner 图
        val multimediaDTO = projectInfo.multimedia
        // A blank video cover adds no video banner, even if a video URL exists. fileUrl may still
        // be null when the cover is present.
        multimediaDTO?.videos?.videoCover?.let {
            if (it.isNotBlank()) {
                BannerBean().apply {
                    type = 1
                    coverUrl = multimediaDTO.videos!!.videoCover!!
                    fileUrl = multimediaDTO.videos!!.video
                }.run { detailBannerData.add(this) }
            }
        }
        // Each image category adds its URLs in this fixed order, all as type 2. A null or empty
        // list adds nothing.
        multimediaDTO?.images?.let { imageDTO ->
            imageDTO.homepageImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.housePlanImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }


            imageDTO.locationMapImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }


            imageDTO.otherImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.realMapImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.renderingImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.sandTableImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.sitePlanImages?.run ret@{
                if (isNullOrEmpty()) return@ret
                forEach { url ->
                    BannerBean().apply { type = 2; coverUrl = url; fileUrl = url }
                        .run { detailBannerData.add(this) }
                }
            }

            imageDTO.livestream?.run ret@{
                if (isNullOrEmpty()) return@ret
                // The livestream entry has an empty cover; its URL is the file itself.
                BannerBean().apply { type = 31; coverUrl = ""; fileUrl = this@ret }
                    .run { detailBannerData.add(this) }
            }
            // VR 与全景放在最前面
            imageDTO.virtualRealityCover?.run ret@{
                if (isNullOrEmpty()) return@ret
                BannerBean().apply {
                    type = 22
                    coverUrl = this@ret
                    fileUrl = multimediaDTO.multimediaConfig?.virtualRealityLink
                }.run { detailBannerData.add(0,this) }
            }
            imageDTO.panoramaCover?.run ret@{
                if (isNullOrEmpty()) return@ret
                BannerBean().apply {
                    type = 21
                    coverUrl = this@ret
                    fileUrl = multimediaDTO.multimediaConfig?.panoramaLink
                }.run { detailBannerData.add(0,this) }
            }
        }

        // The article is appended after all images, so it is always last when present.
        multimediaDTO?.articles?.article?.let {
            if (it.isNotBlank()) {
                BannerBean().apply {
                    type = 3
                    coverUrl = multimediaDTO.articles!!.article!!
                    fileUrl = multimediaDTO.articles!!.article!!
                }.run { detailBannerData.add(this) }
            }
        }

        // Only the first banner's type marks its top button as selected. Buttons are shown only
        // for types present in the list.
        run typeTabLoop@ {
            val typeSets = mutableSetOf<Int>()
            detailBannerData.forEachIndexed { index, bannerBean ->
                bannerBean.type.run {
                    typeSets.add(this)
                    if (index == 0) {
                        if (detailTopBtMap.containsKey(this)) {
                            detailTopBtMap[this]?.isSelected = true
                        }
                    }
                }
            }
            detailTopBtMap.keys.forEach {
                if (typeSets.contains(it)) {
                    detailTopBtMap[it]?.visibility = View.VISIBLE
                } else {
                    detailTopBtMap[it]?.visibility = View.GONE
                }
            }
            // With one banner type or none, the whole tab row is hidden because there is nothing
            // to switch between.
            if (typeSets.size <= 1) {
                detailTopTabLl.visibility = View.GONE
            } else {
                detailTopTabLl.visibility = View.VISIBLE
            }
        }
        // Runs once, after all insertions, including the two at index 0.
        detailBannerAdapter?.notifyDataSetChanged()

        // 项目详情
        val priceRange = projectInfo.priceRange
        // The range shows only when max is positive; a zero min is still shown. Both ends are
        // divided by 10000 to read in 万, so 1200000 becomes 120.
        if (priceRange != null && priceRange.max > 0) {
            val suffix = "万元"
            val sum = "${priceRange.min / 10000}-${priceRange.max / 10000}${suffix}"
            val sumSpannable = SpannableString(sum)
            // The span is counted back from the end of the string. This shrinks only the suffix to
            // 75%, however many digits the range has.
            sumSpannable.setSpan(
                RelativeSizeSpan(0.75f),
                sum.length - suffix.length,
                sum.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            detailSumTv.text = sumSpannable
        } else {
            detailSumTv.text = "暂无"
        }
        val areaRange = projectInfo.areaRange
        if (areaRange != null && areaRange.max > 0) {
            val suffix = "m²"
            val area = "${areaRange.min}-${areaRange.max}${suffix}"
            val areaSpannable = SpannableString(area)
            areaSpannable.setSpan(
                RelativeSizeSpan(0.75f),
                area.length - suffix.length,
                area.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            detailAreaTv.text = areaSpannable
        } else {
            detailAreaTv.text = "暂无"
        }
        projectTimeTv.text = projectInfo.firstOpeningDate ?: "-"
        // The residential count is followed by a comma in case an apartment count comes after it.
        // 200 homes and no apartments gives "住宅200户". Both missing gives "-".
        val houseNumStr = StringBuilder()
        projectInfo.plannedResidentialNum?.let {
            houseNumStr.append("住宅${projectInfo.plannedResidentialNum}户")
            houseNumStr.append(",")
        }
        val apartmentNum = projectInfo.plannedApartmentNum
        // A zero apartment count is treated the same as a missing one.
        if (apartmentNum != null && apartmentNum > 0) {
            houseNumStr.append("公寓${projectInfo.plannedApartmentNum}户")
        } else {
            // 没有公寓时去掉末尾的逗号
            if (houseNumStr.isNotEmpty()) {
                houseNumStr.deleteCharAt(houseNumStr.length - 1)
            }
        }
        if (houseNumStr.isEmpty()) {
            houseNumStr.append("-")
        }
        projectHouseNumTv.text = houseNumStr
        projectHouseRatioTv.text = projectInfo.businessResidentialRate?.run { "${this}%" } ?: "-"
        projectAddressTv.text = projectInfo.address ?: "-"
        projectAreaTv.text = projectInfo.totalBuildingArea?.run { "${this}m²" } ?: "-"
        projectBusAreaTv.text = projectInfo.businessBuildingArea?.run { "${this}m²" } ?: "-"
        projectYearsTv.text = projectInfo.propertyRightsYears?.run { "${this}年" } ?: "-"
        projectVolumeTv.text = projectInfo.plotRate?.run { "${this}" } ?: "-"
        projectCopyrightNameTv.text = projectInfo.recordName ?: "-"
        projectDeveNameTv.text = projectInfo.developerName ?: "-"
        projectUseAreaTv.text = projectInfo.totalSiteArea?.run { "${this}m²" } ?: "-"
        projectRealNameTv.text = projectInfo.propertyManagement?.propertyManagementCompany ?: "-"
        projectBuildNameTv.text = projectInfo.constructionCompany ?: "-"
        projectDestTv.text = projectInfo.projectIntroduction ?: "-"



        val lat = projectInfo.latitude
        val lon = projectInfo.longitude
        // The marker is added only when both coordinates are present. aMap must already be set by
        // then.
        if (lat != null && lon != null) {
            val latLng = LatLng(lat, lon)

            // 地图标记显示项目名称
            val root = View.inflate(getContext(), R.layout.detail_map_market_view, null)
            val title = root.findViewById<TextView>(R.id.title)
            title.text = projectInfo.projectName
            aMap!!.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(root)))
        }


    }
}
