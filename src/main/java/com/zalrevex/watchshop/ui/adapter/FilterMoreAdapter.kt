package com.zalrevex.watchshop.ui.adapter

/**
 * The "more" filters' grid: the same header and body rows, with the same choice, as the area
 * filter's adapter.
 */
typealias FilterMoreAdapter = FilterAreaAdapter
