package com.zalrevex.watchshop.other

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * 图片加载占位图: flat colour drawables for Glide's placeholder, error and fallback.
 */
class ImageUtil {

    companion object {

        /**
         * 加载失败 / 无图
         */
        fun getImageError(context: Context): Drawable {
            return ColorDrawable(Color.parseColor("#EEEEEE"))
        }

        /**
         * 加载中
         */
        fun getImageLoading(context: Context): Drawable {
            return ColorDrawable(Color.parseColor("#F5F5F5"))
        }

        /**
         * 项目图片加载失败 / 无图
         */
        fun getProjectImageError(context: Context): Drawable {
            return ColorDrawable(Color.parseColor("#E8EAED"))
        }
    }
}

fun getImageError(context: Context): Drawable = ImageUtil.getImageError(context)

fun getImageLoading(context: Context): Drawable = ImageUtil.getImageLoading(context)

/**
 * For callers that pass where they load from first; the drawable does not depend on it.
 */
fun getImageError(owner: Any?, context: Context): Drawable = ImageUtil.getImageError(context)

fun getImageLoading(owner: Any?, context: Context): Drawable = ImageUtil.getImageLoading(context)
