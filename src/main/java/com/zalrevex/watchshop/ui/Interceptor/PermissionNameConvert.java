/*
 * Turns a list of Android permission strings into display names by mapping each through a fixed
 * switch and keeping each name once.
 */
package com.zalrevex.watchshop.ui.Interceptor;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 权限名称转换; one name for each kind of permission asked, in the order asked
 */
public final class PermissionNameConvert {

    public static List<String> permissionsToNames(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = permissionToName(permission);
            // Several permissions share one name, so FINE and COARSE location in one request give
            // a single 位置权限; permissions the switch does not know give null and are left out, so
            // the result can be shorter than the input or empty.
            if (name != null && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static String permissionToName(String permission) {
        // A null permission in the list makes the string switch throw NullPointerException.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                return "位置权限";
            case Manifest.permission.CAMERA:
                return "相机权限";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风权限";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                return "存储权限";
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return "文件权限";
            case Manifest.permission.READ_PHONE_STATE:
                return "电话权限";
            default:
                return null;
        }
    }
}
