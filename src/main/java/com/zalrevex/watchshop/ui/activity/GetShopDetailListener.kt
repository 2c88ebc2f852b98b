/*
 * Handles the loaded shop detail by storing it on the owner, filling the base detail views and
 * starting the follow-up requests. A nonzero projectId decides the layout. With one, project
 * sales, interaction counts and peripheral data are requested, and four tabs are added with four
 * anchor sections. Without one, two tabs map to sections 1 and 3, and sections 2, 4, 5 and 6 are
 * hidden.
 */
package com.zalrevex.watchshop.ui.activity

import android.view.View
import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.http.model.HttpData

class GetShopDetailListener(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<SellShopListApi.Bean.RowsDTO?>>(mOwner) {


    public override fun onSucceed(result: HttpData<SellShopListApi.Bean.RowsDTO?>) {
        val resultData = result.data
        // The cast needs the data to actually be a ShopDetailApi.Bean. A null passes through and
        // stops the handler below.
        mOwner.requirementData = resultData as ShopDetailApi.Bean?
        if(mOwner.requirementData == null){
            return
        }
        mOwner.apply {
            // These four calls run for every shop, whether or not it has a project.
            initRequirementData()
            getShopListData()
            getShopProperty()
            getProjectCommentData()
            // Project sections are only shown when the shop belongs to a project
            if(requirementData?.projectId != null && requirementData?.projectId != 0){
                getProjectSales(requirementData!!.projectId!!)
                getInteractionListData(requirementData!!.projectId!!)
                getProjectPeripheralData(requirementData!!.projectId!!)
                tabAdapter?.addItem("商铺信息")
                tabAdapter?.addItem("项目信息")
                tabAdapter?.addItem("物业设施")
                tabAdapter?.addItem("周边配套")
                // Anchors are added in the same order as the tabs above.
                anchorList.add(detailContent1)
                anchorList.add(detailContent2)
                anchorList.add(detailContent3)
                anchorList.add(detailContent4)
            }else{
                tabAdapter?.addItem("商铺信息")
                tabAdapter?.addItem("物业设施")
                anchorList.add(detailContent1)
                anchorList.add(detailContent3)
                // Sections 2 and 4 get no tab in this layout and are hidden, along with 5 and 6.
                detailContent2.visibility = View.GONE
                detailContent4.visibility = View.GONE
                detailContent5.visibility = View.GONE
                detailContent6.visibility = View.GONE
            }
        }
    }
}
