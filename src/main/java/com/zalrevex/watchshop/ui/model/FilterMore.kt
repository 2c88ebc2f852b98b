/*
 * Lets list items report a view type, where the constants give header as 0 and body as 1.
 */
package com.zalrevex.watchshop.ui.model

interface FilterMore {

    fun getViewType(): Int

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_BODY = 1
    }
}
