package com.zalrevex.watchshop.ui.activity

import com.google.gson.reflect.TypeToken

/**
 *    desc   : 坐标转换
 */
class LandLpDetailCoordinatesType:TypeToken<List<List<List<Double>>>>() {
}
