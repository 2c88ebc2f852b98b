/*
 * Keeps the current UserInfo cached in memory and persisted as JSON under one preference key.
 * Writes update storage before the cache, and removal clears both.
 */
package com.zalrevex.watchshop.manager;

import com.hjq.gson.factory.GsonFactory;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.tencent.bugly.crashreport.CrashReport;

public class UserManager {

    private static UserInfo userInfo;

    public static UserInfo getUser() {
        if (userInfo == null) {
            // Loaded lazily on first use. Gson yields null for absent or empty JSON, so callers
            // must handle a null user, and the read is repeated on the next call.
            userInfo = GsonFactory.getSingletonGson().fromJson(StaticDefine.getString(Constant.Preferences.USER_INFO_PRE), UserInfo.class);
        }
        return userInfo;
    }

    public static String getUserJson() {
        return StaticDefine.getString(Constant.Preferences.USER_INFO_PRE);
    }

    /**
     * 保存用户信息
     *
     * @param info 用户信息
     */
    public static void saveUserInfo(UserInfo info) {
        // Tags crash reports with the nickname and user id joined by a pipe. saveUserInfoJson
        // below does not set this tag.
        CrashReport.setUserId(info.getNickname() + "|" + info.getUserId());
        StaticDefine.putString(Constant.Preferences.USER_INFO_PRE, GsonFactory.getSingletonGson().toJson(info));
        userInfo = info;
    }

    public static void saveUserInfoJson(String info) {
        StaticDefine.putString(Constant.Preferences.USER_INFO_PRE, info);
        userInfo = GsonFactory.getSingletonGson().fromJson(info, UserInfo.class);
    }

    /**
     * 移除用户信息
     */
    public static void removeUserInfo() {
        StaticDefine.remove(Constant.Preferences.USER_INFO_PRE);
        userInfo = null;
    }

}
