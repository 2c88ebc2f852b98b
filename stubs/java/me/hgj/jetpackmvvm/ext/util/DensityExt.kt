// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm): dp to px of the context's display.
package me.hgj.jetpackmvvm.ext.util

import android.content.Context

/** [dpValue] dp in whole pixels of this context's display, rounded. */
fun Context.dp2px(dpValue: Int): Int = (dpValue * resources.displayMetrics.density + 0.5f).toInt()
