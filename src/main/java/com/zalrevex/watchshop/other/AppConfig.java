/*
 * Central lookup for build and service settings. Only isDebug reads the generated BuildConfig;
 * each other method returns a fixed literal. Changing the build type, version, keys or server
 * hosts therefore means editing this file.
 */
package com.zalrevex.watchshop.other;

import com.zalrevex.watchshop.BuildConfig;

/**
 * desc   : 获取当前应用信息
 */
public final class AppConfig {

    /**
     * 是否是debug模式
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * 获取buildType
     */
    public static String getBuildType() {
        // Returns the same value in every build, independent of isDebug.
        return "debug";
    }

    /**
     * 是否开启日志打印
     */
    public static boolean isLogEnable() {
        return true;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return "com.zalrevex.watchshop";
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        return "1.6.8";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Set separately from getVersionName and not derived from it, so the two must be kept in
        // step by hand.
        return 168;

    }

    /**
     * 获取 Bugly Id
     */
    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    /**
     * 融云 App Key
     */
    public static String getRongAppKey() {
        return "YOUR_RONG_APP_KEY";
    }

    /**
     * 接口服务器地址
     */
    public static String getHostUrl() {
        return "https://api.example/";
    }

    /**
     * H5 页面地址
     */
    public static String getH5HostUrl() {
        return "https://h5.example/test/accessFile/circle/index.html#/";
    }
}
