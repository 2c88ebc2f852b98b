/*
 * Pairs a field name with an order string to describe a sort, and both values can be changed.
 */
package com.zalrevex.watchshop.ui.model

class SortInfo(var fieldName:String,var order:String)
