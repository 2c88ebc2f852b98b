/*
 * Header row of search results for one content type, left open so subclasses can extend it.
 */
package com.zalrevex.watchshop.ui.model

/**
 * 搜索条目
 */
open class SearchHeaderBean(contentType: SearchContentType) : SearchBean(contentType) {

    override fun getItemType(): SearchItemType {
        return SearchItemType.Header
    }
}
