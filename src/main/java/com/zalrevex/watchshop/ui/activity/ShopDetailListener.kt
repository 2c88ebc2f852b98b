/*
 * Receives the shop detail for OutShopDetailActivity and stores it as requirementData. It then
 * starts the activity's follow-up requests and builds the section tabs. Projects with an id get
 * extra requests and four tabs, while shops without a project get two tabs and hide the project
 * sections.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData

class ShopDetailListener: HttpCallback<HttpData<ShopDetailApi.Bean>> {
    private val owner:OutShopDetailActivity
    constructor(activity: OutShopDetailActivity) : super(activity) {
        owner = activity
    }

    override fun onSucceed(result: HttpData<ShopDetailApi.Bean>) {
        val resultData = result.data
        owner.requirementData = resultData

        // A null result stops here, so no requests start and no tabs are added.
        if (owner.requirementData != null) {
            owner.initRequirementData()
            owner.getShopListData()
            owner.getShopProperty()
            owner.getProjectCommentData()
            // A null projectId or a projectId of 0 counts as having no project.
            if (owner.requirementData?.projectId != null && !(owner.requirementData?.projectId == 0)) {
                owner.getProjectLeases(owner.requirementData!!.projectId!!)
                owner.getInteractionListData(owner.requirementData!!.projectId!!)
                owner.getProjectPeripheralData(owner.requirementData!!.projectId!!)

                // Tab titles and anchorList are filled in the same order, so the i-th tab lines up
                // with the i-th anchor view.
                owner.tabAdapter?.addItem("商铺信息")
                owner.tabAdapter?.addItem("项目信息")
                owner.tabAdapter?.addItem("物业设施")
                owner.tabAdapter?.addItem("周边配套")

                owner.anchorList.add(owner.detailContent1)
                owner.anchorList.add(owner.detailContent2)
                owner.anchorList.add(owner.detailContent3)
                owner.anchorList.add(owner.detailContent4)
            } else {
                // Without a project only content1 and content3 become anchors, and content2, 4, 5
                // and 6 are hidden.
                owner.tabAdapter?.addItem("商铺信息")
                owner.tabAdapter?.addItem("物业设施")
                owner.anchorList.add(owner.detailContent1)
                owner.anchorList.add(owner.detailContent3)

                owner.detailContent2.visibility = View.GONE
                owner.detailContent4.visibility = View.GONE
                owner.detailContent5.visibility = View.GONE
                owner.detailContent6.visibility = View.GONE
            }

        }
    }
}
