/*
 * On a successful publish request, shows a success toast and starts HomeActivity on HomeFragment;
 * other outcomes use the base HttpCallback handling.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.fragment.HomeFragment

class SubmitDataCallback(private val sellShopActivity: SellShopThreeActivity) :
    HttpCallback<HttpData<String?>>(sellShopActivity) {

    override fun onSucceed(result: HttpData<String?>) {
        sellShopActivity.toast("发布成功")
        HomeActivity.start(sellShopActivity.activity, HomeFragment::class.java)
    }
}
