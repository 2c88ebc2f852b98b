/*
 * Resolves land transaction type codes 1 to 9 into names held privately in parallel lists.
 */
package com.zalrevex.watchshop.ui.contant

open class LandTransactionPricesTypeContant {
    companion object instance {
        private val nameList = listOf("竞自持", "双限地", "限地价", "限房价", "集中供地", "熔断摇号", "熔断成交","熔断竞自持","溢价成交")
        private val codeList = listOf(1, 2, 3, 4, 5, 6, 7, 8,9)

        //通过代码获得名称
        fun getNameByCode(code: Int): String {
            // Code 9 hits index 8, the last name; other codes return an empty string.
            val index = codeList.indexOf(code)
            return if (index != -1) {
                nameList[index]
            } else
                ""
        }
    }
}
