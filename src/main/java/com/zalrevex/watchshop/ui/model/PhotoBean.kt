/*
 * Serializable media list item that holds its view type, its media kind (video, image or VR), its
 * upload progress and its URLs.
 */
package com.zalrevex.watchshop.ui.model

import android.view.View
import java.io.Serializable

/**
 * With the defaults, a new item is a body row that holds an image.
 */
class PhotoBean constructor(var viewType: Int = VIEW_TYPE_BODY, var type: Int = TYPE_IMAGE) :
    Serializable {
    var content: String? = null
    var resultUrl: String? = null//上传结果url
    var progress = 0
    var fileUrl: String? = null
    /**
     * Holds an Android View visibility constant and starts as GONE, so progress stays hidden until
     * this is changed.
     */
    var progressVisible = View.GONE
    var tag: String? = null

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_BODY = 1

        const val TYPE_VIDEO = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VR = 2
    }
}
