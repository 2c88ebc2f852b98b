package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData

class AddInteractionDataCallback(owner: OutShopDetailActivity):
    HttpCallback<HttpData<Boolean>>(owner) {
    val owner = owner

    override fun onSucceed(result: HttpData<Boolean>) {
        // Re-fetches the project's interaction counts instead of reading the returned flag.
        val data = result.data
        owner.getInteractionListData(owner.requirementData!!.projectId!!)
    }
}
