/*
 * Glide target that receives the project's poster as a 300 by 300 bitmap and shares it through
 * WxLoginUtil. The share carries a link made of H5Contant.projectUrl plus the project id, the
 * project name and address, and a page path holding the same id.
 */
package com.zalrevex.watchshop.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalrevex.watchshop.other.WxLoginUtil
import com.zalrevex.watchshop.ui.contant.H5Contant

class PosterWxTarget(val runActivity: ProjectDetailActivity) : CustomTarget<Bitmap?>(300, 300) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
        WxLoginUtil.shareWxWithOpenApp(H5Contant.projectUrl + runActivity.projectId, runActivity.projectInfo?.projectName, runActivity.projectInfo?.address, resource, "/pages/projectDetails/projectDetails?id=" + runActivity.projectId);
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
