package com.zalrevex.watchshop.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * desc   : 本应用的 Glide 请求选项（GlideRequests 存放的默认选项）
 */
public final class GlideOptions extends RequestOptions {
}
