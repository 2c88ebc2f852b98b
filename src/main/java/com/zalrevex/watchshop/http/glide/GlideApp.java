package com.zalrevex.watchshop.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * desc   : Glide 的入口，返回本应用的 GlideRequests
 */
public final class GlideApp {

    private GlideApp() {}

    /**
     * Glide builds its request managers as GlideRequests (see GeneratedAppGlideModuleImpl), so
     * the cast holds.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
