/*
 * Declares how a search row reports its SearchItemType, such as header, body or footer.
 */
package com.zalrevex.watchshop.ui.model

interface SearchBeanInterface {
    fun getItemType(): SearchItemType
}
