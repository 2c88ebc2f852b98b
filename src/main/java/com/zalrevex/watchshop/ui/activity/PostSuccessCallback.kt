/*
 * After a successful publish request, shows a confirmation toast and calls HomeActivity.start with
 * HomeFragment's class.
 */
package com.zalrevex.watchshop.ui.activity

import com.hjq.http.listener.HttpCallback
import com.zalrevex.watchshop.http.model.HttpData
import com.zalrevex.watchshop.ui.fragment.HomeFragment

class PostSuccessCallback(val activity: OutShopTwoPostActivity) : HttpCallback<HttpData<String>>(activity) {
     override fun onSucceed(result: HttpData<String>) {
        activity.toast("发布成功")
        HomeActivity.start(activity.getActivity(), HomeFragment::class.java)
    }

}
