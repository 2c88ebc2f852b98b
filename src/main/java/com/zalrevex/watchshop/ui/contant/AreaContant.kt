/*
 * Looks up an area label for a [lower, upper] bound pair by its position in parallel lists.
 */
package com.zalrevex.watchshop.ui.contant

open class AreaContant {
    companion object instance {
        val areaList = listOf("不限", "<30m²", "30-50m²","50-100m²","100-300m²","300-500m²","500-1000m²",">1000m²")
        val areaCodeList = listOf(listOf(0,Integer.MAX_VALUE),listOf(0,30),listOf(30,50),listOf(50,100),listOf(100,300),listOf(300,500),listOf(500,1000),listOf(1000,Integer.MAX_VALUE))
        //通过代码获得名称
        fun getAreaNameByCode(code: List<Int>): String {
            // Matches by list equality: listOf(30,50) gives index 2 and label "30-50m²"; unmatched
            // pairs give an empty string.
            val index = areaCodeList.indexOf(code)
            return if (index != -1) {
                areaList[index]
            } else
                ""
        }

    }
}
