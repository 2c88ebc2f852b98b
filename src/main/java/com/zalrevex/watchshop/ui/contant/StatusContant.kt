/*
 * Maps land status codes to a label and a drawable resource id, using one shared position in the
 * code list.
 */
package com.zalrevex.watchshop.ui.contant

import com.zalrevex.watchshop.R

open class StatusContant {
    companion object instance {
        private val statusList = listOf("公告中", "挂牌中", "流拍", "中止", "终止","拟供应","已成交")
        /**
         * Codes skip 107, so 108 sits at index 6 and gets the last label and image.
         */
        private val statusCodeList = listOf(101, 102, 103, 104, 105, 106, 108)
        private val statusImageList = listOf(R.drawable.ic_land_gg, R.drawable.ic_land_gp, R.drawable.ic_land_lp, R.drawable.ic_land_zz,R.drawable.ic_land_zz_2,R.drawable.ic_land_ngy,R.drawable.ic_land_ycj)

        //通过代码获得名称
        fun getNameByCode(code: Int): String {
            val index = statusCodeList.indexOf(code)
            return if (index != -1) {
                statusList[index]
            } else
                ""
        }
        //通过代码获得状态的图片
        fun getImageByCode(code: Int): Int {
            // Unknown codes return 0 rather than a drawable id.
            val index = statusCodeList.indexOf(code)
            return if (index != -1) {
                statusImageList[index]
            } else
                0
        }
    }
}
