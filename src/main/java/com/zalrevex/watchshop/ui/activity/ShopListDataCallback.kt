package com.zalrevex.watchshop.ui.activity

import android.content.Intent
import android.os.Bundle

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.OutShopListApi
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter

class ShopListDataCallback : HttpCallback<HttpData<OutShopListApi.Bean>> {
    private val owner:OutShopDetailActivity
    constructor(activity: OutShopDetailActivity) : super(activity) {
        owner = activity
    }

    /**
     * Shows up to three other shops and leaves out the one matching this screen's requirement id.
     */
    override fun onSucceed(result: HttpData<OutShopListApi.Bean>) {
        var tempDatas: MutableList<OutShopListApi.Bean.RowsDTO> = ArrayList<OutShopListApi.Bean.RowsDTO>()

        if (result.data != null
            && result.data.rows != null
            && result.data.rows!!.size > 0) {
            val resultData = result.data.rows!!.toMutableList()
            for (item in resultData) {
                // The current shop is skipped before counting, so it never takes one of the three
                // slots.
                if (item.requirement.requirementId.equals(owner.requirementId)) {
                    continue
                }
                tempDatas.add(item)
                // Stops at three. For example, rows A, current, B, C, D give A, B, C.
                if (tempDatas.size >= 3) {
                    break
                }
            }
        }
        val outShopListAdapter = LookOutShopListAdapter(owner)
        outShopListAdapter.setData(tempDatas)
        outShopListAdapter.setOnItemClickListener { list, child, position ->
            val item: OutShopListApi.Bean.RowsDTO? =
                outShopListAdapter.getItem(position) as OutShopListApi.Bean.RowsDTO?

            if (item != null) {
                val intent = Intent()
                // Tapping opens a new detail screen with the shop's requirement id as "id" and its
                // project id.
                intent.setClass(owner, OutShopDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", item.requirement?.requirementId)
                bundle.putInt("projectId", item.projectId!!)
                intent.putExtras(bundle)
                owner.startActivity(intent)
            }
        }

        owner.detailOtherRv.adapter = outShopListAdapter
    }
}
