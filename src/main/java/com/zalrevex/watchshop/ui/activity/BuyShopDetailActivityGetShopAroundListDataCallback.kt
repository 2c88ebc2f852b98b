package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.api.SellShopListApi
import com.zalrevex.watchshop.http.model.HttpData

class BuyShopDetailActivityGetShopAroundListDataCallback(private val mOwner: BuyShopDetailActivity): HttpCallback<HttpData<SellShopListApi.Bean?>>(mOwner) {


    override fun onSucceed(result: HttpData<SellShopListApi.Bean?>) {
        val resultData = result.data
        // Show at most the first three shops
        var listData = mutableListOf<SellShopListApi.Bean.RowsDTO>()
        // With three rows or fewer, the server's own list is passed on directly, not copied. Null
        // data or null rows give an empty list.
        if(resultData?.rows != null && resultData.rows!!.size > 3){
            for (index in 0 until 3){
                listData.add(resultData.rows!![index])
            }
        }else{
            listData = resultData?.rows ?: mutableListOf<SellShopListApi.Bean.RowsDTO>()
        }
        mOwner.initShopListData(listData)
    }
}
