package com.zalrevex.watchshop.other

import com.zalrevex.watchshop.http.api.ProjectDetailApi

/**
 * 项目多媒体
 */
class Multimedia {

    companion object {

        /**
         * All of the project's multimedia images in the detail page's order: 首页, 户型图, 区位图,
         * 实景图, 效果图, 沙盘图, 规划图, 其他. Empty when there are none.
         */
        fun getImages(project: ProjectDetailApi.Bean): List<String> {
            val images = project.multimedia?.images ?: return emptyList()
            val groups = listOf(
                images.homepageImages,
                images.housePlanImages,
                images.locationMapImages,
                images.realMapImages,
                images.renderingImages,
                images.sandTableImages,
                images.sitePlanImages,
                images.otherImages
            )
            val result = ArrayList<String>()
            for (group in groups) {
                group?.filterNotNullTo(result)
            }
            return result
        }
    }
}
