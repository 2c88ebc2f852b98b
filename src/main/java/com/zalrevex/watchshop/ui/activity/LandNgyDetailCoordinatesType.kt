package com.zalrevex.watchshop.ui.activity

import com.google.gson.reflect.TypeToken

/**
 *    desc   : 坐标转换
 */
class LandNgyDetailCoordinatesType:TypeToken<List<List<List<Double>>>>() {
}
