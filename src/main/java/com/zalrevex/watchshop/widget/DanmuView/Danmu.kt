/*
 * Holds one bullet comment's avatar URL, user name and text; equality compares all three fields.
 */
package com.zalrevex.watchshop.widget.DanmuView

data class Danmu (
    //弹幕头像
    var headerUrl: String ? = null,
    //弹幕用户名
    var userName: String ? = null,
    //弹幕信息
    var info:String? = null
)
