/*
 * Lists the search categories, each paired with a fixed integer code from 21 to 26.
 */
package com.zalrevex.watchshop.ui.model

/**
 * 搜索内容类型
 */
enum class SearchContentType(var value:Int) {
    Project(21), Buy(22), Sell(23), Out(24),In(25),Land(26)
}
