package com.zalrevex.watchshop.ui.model

/**
 * 筛选条目: name is the label shown, value what is sent with the request (null when callers go
 * by the position instead). Callers read the value both as value and as getValue().
 */
class FilterMoreBody @JvmOverloads constructor(
    var name: String,
    @get:JvmName("valueOf") var value: String? = null
) : FilterMore {

    fun getValue(): String? = value

    override fun getViewType(): Int = FilterMore.VIEW_TYPE_BODY
}
