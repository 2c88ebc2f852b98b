package com.zalrevex.watchshop.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant
import kotlin.jvm.internal.Ref

/**
 * Shares once Glide delivers the bitmap. The requirement is read through the Ref only at that
 * moment, so a later assignment is still picked up.
 */
class BuyShopDetailShareTarget(private val runActivity: BuyShopDetailActivity,private val requirement: Ref.ObjectRef<ShopDetailApi.Bean.RequirementDTO>):CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Both the web link and the page path end with the same requirementId.
        WxLoginUtil.shareWxWithOpenApp(H5Contant.shopUrl+runActivity.requirementId,
            requirement.element?.title, requirement.element?.requirementDescribe, resource,
            "/pages/shopInfo/shopInfo?id="+runActivity.requirementId)
    }

    /**
     * No view holds the bitmap, so there is nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
