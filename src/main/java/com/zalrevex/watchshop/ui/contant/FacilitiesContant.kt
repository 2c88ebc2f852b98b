/*
 * Holds facility labels with matching tag keys, with one pair of lists for display and one pair
 * for filters.
 */
package com.zalrevex.watchshop.ui.contant

/*
 * 配套数据处理
 */
class FacilitiesContant {
    companion object {
        val funTitles = listOf( "上下水", "排烟管道", "排污管道", "天然气", "可明火", "380V","有电梯",  "中央空调","网络")
        val funTags = arrayOf( "waterSupply", "fluePipe", "drainContaminationPipe", "naturalGas", "openFlame","threePhaseAlternatingCurrent",  "elevator", "centralAirConditioning", "network")
        val funFilterTitles = listOf("不限", "上下水", "排烟管道", "排污管道", "天然气", "可明火","380V", "有电梯",  "中央空调","网络")
        /**
         * The filter arrays add a leading no-limit entry with an empty tag, so every other item
         * sits one position right of its place in funTags.
         */
        val funFilterTags = arrayOf("", "waterSupply", "fluePipe", "drainContaminationPipe", "naturalGas", "openFlame","threePhaseAlternatingCurrent",  "elevator", "centralAirConditioning", "network")

    }

}
