/*
 * Stores the returned sales data on the owner and fills the project section from it.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.ProjectSalesApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetProjectSalesCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<ProjectSalesApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<ProjectSalesApi.Bean?>) {
        val resultData = result.data
        mOwner.projectSales = resultData
        // initProjectData runs only for non-null data, but a null result still clears
        // projectSales.
        mOwner.projectSales?.let {
            mOwner.initProjectData(it)
        }
    }
}
