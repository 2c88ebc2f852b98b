/*
 * Fills OutShopDetailActivity's detailOtherRv list from a shop list response. It shows at most
 * three shops, and tapping one opens another OutShopDetailActivity for that shop.
 */
package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter

class ShopAroundListListener : HttpCallback<HttpData<OutShopListApi.Bean>> {
    private val owner: OutShopDetailActivity

    constructor(activity: OutShopDetailActivity) : super(activity) {
        this.owner = activity
    }


    override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
        val resultData = result.data


        // A new adapter is built on every response and replaces the previous one at the end.
        val outShopListAdapter = LookOutShopListAdapter(owner)

        // More than three rows keeps only indices 0..2; with 5 rows, items 0, 1 and 2 are added.
        // Three or fewer rows, or a null list, are passed to setData as they are.
        if (resultData != null && resultData.rows != null && resultData.rows!!.size > 3) {
            for (i in 0..2) {
                outShopListAdapter.addItem(resultData.rows!!.get(i))
            }
        } else {
            outShopListAdapter.setData(resultData?.rows)
        }

        outShopListAdapter.setOnItemClickListener { list, child, position ->
            val item: OutShopListApi.Bean.RowsDTO? =
                outShopListAdapter.getItem(position) as OutShopListApi.Bean.RowsDTO?

            if (item != null) {
                // The extras "id" and "projectId" carry the tapped row's requirementId and
                // projectId into the new activity.
                val intent = Intent()
                intent.setClass(owner, OutShopDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", item.requirement?.requirementId)
                // projectId is force-unwrapped, so tapping a row without one throws.
                bundle.putInt("projectId", item.projectId!!)
                intent.putExtras(bundle)
                owner.startActivity(intent)
            }
        }

        owner.detailOtherRv.adapter = outShopListAdapter
    }
}
