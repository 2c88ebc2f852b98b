package com.zalrevex.watchshop.ui.model

import java.io.Serializable

/**
 * 区间 (面积、总价…): both bounds are sent as given, Int.MAX_VALUE standing for an open top.
 */
data class IntervalBean(var min: Int, var max: Int) : Serializable
