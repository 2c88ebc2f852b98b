/*
 * Body row of search results, whose untyped payload bean must be assigned before it is read, or
 * reading it throws.
 */
package com.zalrevex.watchshop.ui.model

open class SearchContentBean(contentType: SearchContentType) :
    SearchBean(contentType) {
    lateinit var bean: Any
    override fun getItemType(): SearchItemType {
        return SearchItemType.Body
    }
}
