/*
 * Thin static wrapper over one private SharedPreferences file; every read and write looks the file
 * up again through the application instance.
 */
package com.zalrevex.watchshop.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrevex.watchshop.app.AppApplication;

/**
 * desc   : 应用的键值存储（登录令牌、协议标志、缓存的地址等）
 */
public final class StaticDefine {

    private static final String NAME = "static_define";

    private static SharedPreferences preferences() {
        return AppApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static Boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
