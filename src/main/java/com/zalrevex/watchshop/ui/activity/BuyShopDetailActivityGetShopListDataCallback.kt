/*
 * Picks up to three shops from the returned list, skipping any whose requirement id equals the
 * owner's requirementId. It passes them to the owner's shop list.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetShopListDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<SellShopListApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<SellShopListApi.Bean?>) {
        // Up to three other shops, skipping the one currently shown
        val tempDatas = mutableListOf<SellShopListApi.Bean.RowsDTO>()
        if (result.data != null && result.data!!.rows!=null && result.data!!.rows!!.size > 0){
            // This walks a copy of rows in order. Nothing is removed, so the iterator is used only
            // to walk the list.
            val resultData = result.data!!.rows!!.toMutableList()
            val iterator: MutableIterator<SellShopListApi.Bean.RowsDTO?> = resultData.iterator()
            while (iterator.hasNext()) {
                val sell = iterator.next()
                // Each row and its requirement must be non-null here.
                if (sell!!.requirement!!.requirementId == mOwner.requirementId) {
                    continue
                }
                tempDatas.add(sell)
                // For example, rows A, B (the current shop), C, D and E give A, C and D, and the
                // loop stops once three are kept.
                if (tempDatas.size >= 3) {
                    break
                }
            }
        }
        // Null or empty data still calls initShopListData, with an empty list.
        mOwner.initShopListData(tempDatas)
    }
}
