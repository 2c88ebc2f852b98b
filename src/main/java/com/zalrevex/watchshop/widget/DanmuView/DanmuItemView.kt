/*
 * Inflates a single bullet comment row, fills its text from a Danmu, and measures itself at once
 * so its natural size is known before a parent adds it.
 */
package com.zalrevex.watchshop.widget.DanmuView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.zalrevex.watchshop.R

class DanmuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    var danmu: Danmu? = null
    private var danmuItemView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_danmu, this, true)
        danmuItemView = findViewById(R.id.tvDanmuItem)
    }

    fun setDanmuEntity(danmu: Danmu) {
        this.danmu = danmu
        danmuItemView?.apply {
            // A null user name becomes an empty string, so the text starts directly with the
            // message.
            text = (danmu.userName ?: "") + danmu.info
        }
        // Passing 0 for both specs means UNSPECIFIED, so measuredWidth and measuredHeight become
        // the content's natural size, which DanmuView reads to size and scroll the item.
        measure(0, 0)
    }
}
