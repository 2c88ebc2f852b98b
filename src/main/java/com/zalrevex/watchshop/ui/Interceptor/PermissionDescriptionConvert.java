/*
 * Builds the text of the permission prompt. It joins an opening phrase, the display name of each
 * requested permission from PermissionNameConvert, and a closing phrase, then adds four fixed
 * lines on what location, camera, storage and file permissions are used for.
 */
package com.zalrevex.watchshop.ui.Interceptor;

import android.content.Context;

import java.util.List;

/**
 *    desc   : 权限说明转换
 */
public final class PermissionDescriptionConvert {

    public static String getPermissionDescription(Context context, List<String> permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("您点击的功能，需要您先授予，");
        List<String> names = PermissionNameConvert.permissionsToNames(context, permissions);
        // Every name, the last one included, is followed by a full-width comma, so names A and B
        // give "…授予，A，B，才可以继续。".
        for (String name : names) {
            stringBuilder.append(name).append("，");
        }
        stringBuilder.append("才可以继续。").append("\n").append("\n")
                .append("位置权限：一般用于查看周边的铺源数据").append("\n")
                .append("相机权限：一般用于拍照或录制视频时使用").append("\n")
                .append("存储权限：一般用于上传照片、编辑头像时使用").append("\n")
                .append("文件权限：一般用于下载安装包，更新APP版本使用");
        return stringBuilder.toString().trim();
    }
}
