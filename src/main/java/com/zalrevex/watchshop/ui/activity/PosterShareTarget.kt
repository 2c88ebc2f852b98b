/*
 * A Glide target that, once the poster bitmap is ready, shares it through WxLoginUtil. The share
 * uses a link built from shopUrl plus the activity's requirementId, the requirement's title and
 * description (null when no requirement was given), and a page path carrying the same id.
 */
package com.zalrevex.watchshop.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.http.api.ShopDetailApi
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant

/**
 * Shares once Glide delivers the bitmap, using the requirement given when the load started.
 */
class PosterShareTarget(private val runActivity: BuyShopDetailActivity,private val requirement: ShopDetailApi.Bean.RequirementDTO?):CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // requirementId is read from the activity when the bitmap arrives, not when the target was
        // created.
        WxLoginUtil.shareWxWithOpenApp(H5Contant.shopUrl+runActivity.requirementId,
            requirement?.title, requirement?.requirementDescribe, resource,
            "/pages/shopInfo/shopInfo?id="+runActivity.requirementId)
    }

    /**
     * The bitmap is passed straight on and not kept, so there is nothing to release when Glide
     * clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
