/*
 * Shows title and value rows taken from maps with the keys "title", "value" and optionally "tag",
 * and can fold a long value behind clickable expand and collapse text. onBindView writes both
 * strings, adds a right-side map icon when tag is 2, and only for the row titled "项目介绍" hands the
 * value to handleText. handleText chooses a mode from the length, and setHandleText rebuilds a
 * SpannableString whose ClickableSpan calls setHandleText again with the other mode, so toggling
 * rewrites the TextView directly without an adapter refresh.
 */
package com.zalrevex.watchshop.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalrevex.watchshop.R
import com.zalrevex.watchshop.app.AppAdapter

class DetailInfoAdapter(context: Context) : AppAdapter<Map<String, Any>>(context) {

    var mSelectedPosition: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            // The old position is notified before the assignment and the new one after it, so both
            // rows rebind; setting the current value returns early.
            notifyItemChanged(mSelectedPosition)
            field = value
            notifyItemChanged(mSelectedPosition)
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return MyViewHolder()
    }

    inner class MyViewHolder : ViewHolder(R.layout.item_detail_info) {
        private val infoTitleTv: TextView by lazy { findViewById(R.id.info_title_tv) }
        private val infoValueTv: TextView by lazy { findViewById(R.id.info_value_tv) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // A missing key yields the text "null", since toString on a null Any? returns that
            // string.
            infoTitleTv.text = item["title"].toString()
            infoValueTv.text = item["value"].toString()

            if (item.containsKey("tag")) {
                // The tag value must be an Int; any other type makes this cast throw
                // ClassCastException.
                val stringTag = item["tag"] as Int
                if (stringTag == 2) {
                    val drawable: Drawable = resources.getDrawable(R.drawable.post_map_ic, null)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    infoValueTv.setCompoundDrawables(null, null, drawable, null)
                } else {
                    infoValueTv.setCompoundDrawables(null, null, null, null)
                }
            }else{
                // Rows without a tag clear the icon that a reused holder may still carry.
                infoValueTv.setCompoundDrawables(null, null, null, null)
            }

            if (item["title"].toString() == "项目介绍"){
                // Only this row gets a line spacing multiplier of 1.2; others reset to 1 and drop
                // the link movement method set for it.
                infoValueTv.setLineSpacing(0F, 1.2F)

                // 调用方法 处理文本 是否是超过50字哦....
                handleText(infoValueTv, item["value"].toString())
            } else {
                infoValueTv.setLineSpacing(0F, 1F)
                infoValueTv.movementMethod = null
            }
        }

    }

    /**
     * 处理文字
     */
    fun handleText(textView: TextView, message: String) {
        // An empty value returns at once, leaving the plain text that onBindView already set.
        if (message.length == 0) {
            return
        }

        // Values longer than 50 characters start folded; shorter ones are shown whole.
        if (message.length > 50) {
            setHandleText(textView, message, 2)
        } else {
            setHandleText(textView, message, 1)
        }

    }

    /**
     * 展开/收起
     * @param textView 显示的控件
     * @param message 内容
     * @param type 1：不显示 2：展开 3：收起
     */
    fun setHandleText(textView: TextView, message: String, type: Int) {
        var type = type
        if (message.length > 0) {
            var str = message
            // ----- 避免不合理的type
            if (str.length <= 50) {
                // A value of 50 characters or fewer is always shown in full, whatever mode the
                // caller asked for.
                type = 1
            }

            val spannableString: SpannableString
            when (type) {
                2 -> {
                    // For an 80-character value the text becomes the first 50 characters plus
                    // "...展开", 55 in all, and the span covers indices 53 to 55.
                    str = str.substring(0, 50)
                    str = str + "...展开"
                    spannableString = SpannableString(str)

                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            setHandleText(textView, message, 3)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)

                            ds.color = Color.parseColor("#FF507EB0")
                            ds.isUnderlineText = false
                        }
                    }
                    // The span covers only the last two characters, so only that label reacts to a
                    // tap.
                    spannableString.setSpan(clickableSpan, str.length - 2, str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                3 -> {
                    // Mode 3 shows the whole value plus the two-character label "收起"; for 80
                    // characters the text is 82 long and the span covers indices 80 to 82.
                    str += "收起"
                    spannableString = SpannableString(str)
                    val annableString: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            setHandleText(textView, message, 2)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)

                            ds.color = Color.parseColor("#FF507EB0")
                            ds.isUnderlineText = false
                        }
                    }
                    spannableString.setSpan(annableString, str.length - 2, str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                else -> spannableString = SpannableString(str)
            }
            textView.text = spannableString
            // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
