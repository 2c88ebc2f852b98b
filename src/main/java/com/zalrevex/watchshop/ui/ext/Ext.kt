package com.zalrevex.watchshop.ui.ext

/**
 * Whole values drop decimals: 3.0 -> "3", 2.5 -> "2.5", 1.234 -> "1.23".
 */
fun Double.formatNumber():String{
    return if (this%1 == 0.0) {
        "${this.toInt()}"
    } else if (this*10%1 == 0.0) {
        "${(this*10).toInt() / 10.0}"
    } else {
        String.format("%.2f", this)
    }
}

/**
 * The same as number.formatNumber(), for calls that pass the number.
 */
@JvmName("formatNumberOf")
fun formatNumber(number: Double): String = number.formatNumber()
