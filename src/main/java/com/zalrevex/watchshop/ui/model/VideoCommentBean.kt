/*
 * Comment entry with a title, an expand flag and a type code, which nests its replies as a list of
 * the same class.
 */
package com.zalrevex.watchshop.ui.model

class VideoCommentBean() {
    var title: String? = null
    var isExpand = false
    var type = 0
    /**
     * Neither constructor sets this, so replies stay null until they are assigned.
     */
    var commentReplys: List<VideoCommentBean>? = null

    constructor(title: String, isExpand: Boolean, type: Int) : this() {
        this.title = title
        this.isExpand = isExpand
        this.type = type
    }
}
