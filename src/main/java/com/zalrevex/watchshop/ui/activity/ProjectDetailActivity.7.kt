package com.zalrevex.watchshop.ui.activity

import com.amap.api.services.poisearch.PoiSearch
import com.zalrevex.watchshop.app.AppActivity
import com.zalrevex.watchshop.http.api.ProjectDetailApi
import com.zalrevex.watchshop.ui.adapter.DetailInfoAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTabAdapter
import com.zalrevex.watchshop.ui.adapter.DetailTypeTabAdapter
import com.zalrevex.watchshop.widget.XCollapsingToolbarLayout

class ProjectDetailActivity : AppActivity(), DetailTabAdapter.OnTabListener,
    XCollapsingToolbarLayout.OnScrimsListener, PoiSearch.OnPoiSearchListener,
    DetailTypeTabAdapter.OnTypeTabListener {
    private lateinit var detailInfoAdapter: DetailInfoAdapter

    private var projectInfo: ProjectDetailApi.Bean? = null

    // Refills the info list with the rows of the selected tab
    private fun updateInfoVisibility(position: Int) {
        // With no project loaded this returns before clearing, so the rows already shown stay in
        // place.
        val bean = projectInfo ?: return
        // Cleared first so that switching tabs replaces the rows instead of appending to them. A
        // position other than 0 to 3 leaves the list empty.
        detailInfoAdapter.clearData()
        if (position == 0) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺总栋数",
                    "value" to if (bean.businessBuildingsNum != null) "${bean.businessBuildingsNum}栋" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺总面积",
                    "value" to if (bean.businessBuildingArea != null) "${bean.businessBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺占比",
                    "value" to if (bean.businessResidentialRate != null) "${bean.businessResidentialRate}%" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "本期商铺面积",
                    "value" to if (bean.currentBusinessBuildingArea != null) "${bean.currentBusinessBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺首开时间",
                    "value" to (bean.businessOpeningDate ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺交付时间",
                    "value" to (bean.businessDeliverTime ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "产权年限",
                    "value" to if (bean.propertyRightsYears != null) "${bean.propertyRightsYears}年" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目介绍",
                    "value" to (bean.projectIntroduction ?: "-")
                )
            )
        }
        if (position == 1) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "招商业态",
                    "value" to (bean.investmentFormat ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商铺停车位",
                    "value" to (bean.parkingSpaceDescription ?: "-")
                )
            )
            // The value is "-" when either propertyManagement or its company is null.
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "物业公司",
                    "value" to if (bean.propertyManagement?.propertyManagementCompany != null) bean.propertyManagement?.propertyManagementCompany.orEmpty() else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "物业费",
                    "value" to if (bean.propertyManagement?.propertyManagementFee != null) "${bean.propertyManagement?.propertyManagementFee}" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "商管公司",
                    "value" to (bean.businessManagementCompany ?: "-")
                )
            )
        }
        if (position == 2) {
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目别名",
                    "value" to (bean.nickname ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "占地面积",
                    "value" to if (bean.totalSiteArea != null) "${bean.totalSiteArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "建筑面积",
                    "value" to if (bean.totalBuildingArea != null) "${bean.totalBuildingArea}m²" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "容积率",
                    "value" to if (bean.plotRate != null) "${bean.plotRate}" else "-"
                )
            )
            //规划栋数
            val buildNumStr = StringBuilder()
            if (bean.totalBuildingsNum != null) {
                buildNumStr.apply {
                    append("总栋数${bean.totalBuildingsNum}栋")
                    append("，")
                }
            }
            // The "，" appended above is a separator that only stays when a positive shop count
            // follows. A null or zero count removes it again. For example, 12 total and 3 shops
            // give "总栋数12栋，商铺3栋", while 12 total and 0 shops give "总栋数12栋".
            if (bean.businessBuildingsNum != null && bean.businessBuildingsNum!! > 0) {
                buildNumStr.append("商铺${bean.businessBuildingsNum}栋")
            } else {
                // The builder is empty when the total count is null, so there is no separator to
                // delete.
                if (buildNumStr.isNotEmpty()) {
                    buildNumStr.deleteCharAt(buildNumStr.lastIndex)
                }
            }
            // Both counts missing, or a null total with a zero shop count, leave the builder
            // empty, so "-" is shown.
            if (buildNumStr.isEmpty()) {
                buildNumStr.append("-")
            }
            // The map holds the StringBuilder itself as the value, not a String.
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "规划栋数",
                    "value" to buildNumStr
                )
            )
            //规划户数
            val houseNumStr = StringBuilder()
            if (bean.plannedResidentialNum != null) {
                houseNumStr.apply {
                    append("住宅${bean.plannedResidentialNum}户")
                    append("，")
                }
            }
            // The same separator rule as the building counts applies here. For example, 200
            // residences and 0 apartments give "住宅200户", and 200 and 40 give "住宅200户，公寓40户".
            if (bean.plannedApartmentNum != null && bean.plannedApartmentNum!! > 0) {
                houseNumStr.append("公寓${bean.plannedApartmentNum}户")
            } else {
                if (houseNumStr.isNotEmpty()) {
                    houseNumStr.deleteCharAt(houseNumStr.lastIndex)
                }
            }
            // "-" is shown when no residence count is present and no positive apartment count is
            // present.
            if (houseNumStr.isEmpty()) {
                houseNumStr.append("-")
            }
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "规划户数",
                    "value" to houseNumStr
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "住宅交付时间",
                    "value" to if (bean.residenceDeliverTime != null) "${bean.residenceDeliverTime}" else "-"
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "开发商名称",
                    "value" to (bean.developerName ?: "-")
                )
            )
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "施工单位",
                    "value" to (bean.constructionCompany ?: "-")
                )
            )
            // Only this row carries a "tag" entry, which lets the adapter tell it apart from the
            // plain title/value rows.
            detailInfoAdapter.addItem(
                mapOf(
                    "title" to "项目地址",
                    "value" to (bean.address ?: "-"),
                    "tag" to 2
                )
            )
        }
        if (position == 3) {
            // Each land adds the same four rows in a fixed order, so rows are grouped per land. A
            // null or empty lands list leaves this tab with no rows.
            bean.lands?.forEach {
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "土地编号",
                        "value" to (it.listingNo ?: "-")
                    )
                )
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "成交时间",
                        "value" to (it.auctions?.transactionTime ?: "-")
                    )
                )
                // The value is "-" when auctions or its floor price is null. Otherwise the price
                // is suffixed with 元/m².
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "成交楼面价",
                        "value" to if (it.auctions?.transactionFloorPrice != null) "${it.auctions?.transactionFloorPrice}元/m²" else "-"
                    )
                )
                detailInfoAdapter.addItem(
                    mapOf(
                        "title" to "住宅限价",
                        "value" to (it.restrictedHousingSalesPrice ?: "-")
                    )
                )
            }
        }
    }
}
