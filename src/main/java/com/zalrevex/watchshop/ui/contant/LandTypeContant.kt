/*
 * Maps land-type codes 201 to 205 to a name and a drawable, both found by the code's position in
 * codeList.
 */
package com.zalrevex.watchshop.ui.contant

import com.zalrevex.watchshop.R

/*
 * 土地供应土地类型
 */
open class LandTypeContant {
    companion object instance {
        private val nameList = listOf("住宅用地", "商住用地", "商业用地", "工业用地", "其他用地")
        private val codeList = listOf(201, 202, 203, 204, 205)
        /**
         * Kept aligned with codeList, since both lookups share one index.
         */
        private val imageList = listOf(R.drawable.ic_land_zzyd, R.drawable.ic_land_szyd, R.drawable.ic_land_syyd
                ,R.drawable.ic_land_gyyd,R.drawable.ic_land_qtyd)
        //通过代码获得名称
        fun getNameByCode(code: Int): String {
            val index = codeList.indexOf(code)
            return if (index != -1) {
                nameList[index]
            } else
                ""
        }
        //通过代码获得土地类型的图片
        fun getImageByCode(code: Int): Int {
            // Code 203 gives index 2, the third drawable; unknown codes return 0.
            val index = codeList.indexOf(code)
            return if (index != -1) {
                imageList[index]
            } else
                0
        }
    }
}
