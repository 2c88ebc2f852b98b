/*
 * Opens a driving route in a chosen map app. Each goto method builds that app's URI scheme from
 * the destination's latitude, longitude and encoded name. openMap then checks that the package is
 * installed, aims the intent at it and starts it. It shows a toast naming the app when the app is
 * missing or cannot handle the URI.
 */
package com.zalrevex.watchshop.other;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * 地图导航工具: opens Baidu, Gaode (AMap) or Tencent maps with a route to a point given in the
 * GCJ-02 coordinates the app's AMap data uses; without the app installed a toast says so
 */
public final class GpsUtils {

    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    private static final String PACKAGE_GAODE = "com.autonavi.minimap";
    private static final String PACKAGE_TENGXUN = "com.tencent.map";

    private GpsUtils() {}

    /**
     * 百度地图导航; Baidu reads the GCJ-02 point as such through coord_type
     */
    public static void gotoBaiduMap(Context context, double latitude, double longitude, String name) {
        // Coordinates are appended with Double's own toString: 39.9 and 116.4 give
        // latlng:39.9,116.4.
        String uri = "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + encode(name) + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        openMap(context, PACKAGE_BAIDU, uri, "百度地图");
    }

    /**
     * 高德地图导航
     */
    public static void gotoGaodeMap(Context context, double latitude, double longitude, String name) {
        String uri = "amapuri://route/plan/?sourceApplication=" + encode(context.getPackageName())
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + encode(name) + "&dev=0&t=0";
        openMap(context, PACKAGE_GAODE, uri, "高德地图");
    }

    /**
     * 腾讯地图导航
     */
    public static void gotoTengxunMap(Context context, double latitude, double longitude, String name) {
        String uri = "qqmap://map/routeplan?type=drive&to=" + encode(name)
                + "&tocoord=" + latitude + "," + longitude + "&referer=" + encode(context.getPackageName());
        openMap(context, PACKAGE_TENGXUN, uri, "腾讯地图");
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openMap(Context context, String packageName, String uri, String appName) {
        if (!isInstalled(context, packageName)) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Setting the package makes only that map app handle the URI, never a chooser or another
        // app.
        intent.setPackage(packageName);
        // A non-activity context has no task to start into, so the intent needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }

    private static String encode(String text) {
        // A null name gives an empty value. Any other text is percent-encoded, so characters such
        // as |, & and spaces in it do not split the URI.
        return text == null ? "" : Uri.encode(text);
    }
}
