/*
 * Glide target that waits for a loaded bitmap, then shares the shop requirement through
 * WxLoginUtil with that bitmap as the image, plus a web URL and an in-app page path.
 */
package com.zalrevex.watchshop.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant
import kotlin.jvm.internal.Ref

internal class ShareImageTarget(
    private val activity: OutShopDetailActivity,
    private val requirement: Ref.ObjectRef<ShopDetailApi.Bean.RequirementDTO?>
) :
    CustomTarget<Bitmap?>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        val h5Url: String = H5Contant.shopUrl + activity.requirementId
        // Title and description become null when no requirement is stored yet, and the share still
        // goes ahead.
        val title = if (requirement.element != null) requirement.element!!.title else null
        val desc = if (requirement.element != null) requirement.element!!.requirementDescribe else null
        // Both the web URL and the page path end with the same requirementId, for example id 42
        // gives "...shopInfo?id=42".
        val page = "/pages/shopInfo/shopInfo?id=" + activity.requirementId
        WxLoginUtil.shareWxWithOpenApp(h5Url, title, desc, resource, page)
    }

    /**
     * Left empty because the bitmap is handed straight to the share call and no view keeps it.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
