/*
 * Translates dynamic-category codes 1 to 5 into their labels through parallel lists.
 */
package com.zalrevex.watchshop.ui.contant

/*
 * 楼盘动态数据处理
 */
open class DynamicContant {
    companion object instance {
        val dynamicList = listOf("销售信息","户型更新","交房时间","楼盘资讯", "施工进度")
        var dynamicCodeList = listOf(1,2,3,4,5)
        //通过代码获得名称
        fun getNameByCode(code: Int): String {
            // Code 3 is at index 2, so it gives the third label; unknown codes give an empty
            // string.
            val index = dynamicCodeList.indexOf(code)
            return if (index != -1) {
                dynamicList[index]
            } else
                ""
        }
    }
}
