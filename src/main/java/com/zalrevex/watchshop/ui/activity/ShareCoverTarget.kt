package com.zalrevex.watchshop.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant

/**
 * Loads the cover as a 300×300 bitmap, then shares it with a page link and a mini-program path
 * built from the same projectId.
 */
internal class ShareCoverTarget(val activity: MallDetailActivity):
    CustomTarget<Bitmap?>(300, 300) {
    /**
     * Title and address are passed as null if projectInfo has not loaded yet.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        val url = H5Contant.mallUrl + activity.projectId
        WxLoginUtil.shareWxWithOpenApp(
            url, activity.projectInfo?.projectName, activity.projectInfo?.address,resource , "pages/centerProjectDetails/centerProjectDetails?id=${activity.projectId}"
        )
    }

    /**
     * No view holds the bitmap, so there is nothing to clear.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
