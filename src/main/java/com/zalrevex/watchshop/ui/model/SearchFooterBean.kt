/*
 * Footer row of search results for one content type, which always reports SearchItemType.Footer.
 */
package com.zalrevex.watchshop.ui.model

class SearchFooterBean(contentType: SearchContentType) : SearchBean(contentType) {
    override fun getItemType(): SearchItemType {
        return SearchItemType.Footer
    }
}
