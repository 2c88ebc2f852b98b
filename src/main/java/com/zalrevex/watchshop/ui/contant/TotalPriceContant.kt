/*
 * Looks up a total-price label for a [lower, upper] price bound pair by its position in parallel
 * lists.
 */
package com.zalrevex.watchshop.ui.contant

open class TotalPriceContant {
    companion object instance {
        val totalPriceList = listOf("不限", "<100万元", "100-150万元","150-200万元","200-300万元","300-500万元","500-1000万元",">1000")
        val totalPriceCodeList = listOf(listOf(0,Integer.MAX_VALUE),listOf(0,1000000),listOf(1000000,1500000),listOf(1500000,2000000),listOf(2000000,3000000),listOf(3000000,5000000),listOf(5000000,10000000),listOf(10000000,Integer.MAX_VALUE))

        //通过代码获得名称
        fun getTotalPriceNameByCode(code: List<Int>): String {
            // Matches whole pairs: listOf(1000000,1500000) gives index 2 and its label, and any
            // other pair returns an empty string.
            val index = totalPriceCodeList.indexOf(code)
            return if (index != -1) {
                totalPriceList[index]
            } else
                ""
        }
    }
}
