/*
 * Converts floor codes to labels by position in parallel lists.
 */
package com.zalrevex.watchshop.ui.contant

/*
 * 楼层数据处理
 */
open class FloorContant {
    companion object instance {
        val floorList = listOf("不限", "负一层及以下", "一层", "二层", "三层及以上","四层", "多层（复式）")
        /**
         * Codes are not positions: -1 maps to index 1, and 1000 maps to the last label.
         */
        var floorCodeList = listOf(0,-1,1,2,3,4,1000)
        //通过代码获得名称
        fun getNameByCode(code: Int): String {
            val index = floorCodeList.indexOf(code)
            return if (index != -1) {
                floorList[index]
            } else
                ""
        }
    }
}
