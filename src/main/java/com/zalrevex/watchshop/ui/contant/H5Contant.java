/*
 * Holds the page addresses the app opens as web pages. Most are built by prefixing a relative page
 * path with AppConfig.getH5HostUrl(), and three are absolute addresses. All are evaluated once,
 * when the class is first loaded, so a host that AppConfig returns differently later is not picked
 * up by these strings. Fields ending in "id=" or "url=" expect the caller to append a value.
 */
package com.zalrevex.watchshop.ui.contant;

import com.zalrevex.watchshop.other.AppConfig;

public class H5Contant {
    /**
     * Callers append the record id directly after "id=".
     */
    public static String mallUrl = AppConfig.getH5HostUrl() + "pages/centerProjectDetails/centerProjectDetails?id=";
    public static String projectUrl = AppConfig.getH5HostUrl() + "pages/projectInfo/projectInfo?id=";
    public static String shopUrl = AppConfig.getH5HostUrl() + "pages/shopInfo/shopInfo?id=";
    public static String tuijianUrl = AppConfig.getH5HostUrl() + "pages/client/myClient/myClient";
    public static String yijianUrl = AppConfig.getH5HostUrl() + "pages/feedback/feedback";
    public static String circleUrl = AppConfig.getH5HostUrl() + "pages/circle/circleIndex/circleIndex";
    public static String xiaoquUrl = AppConfig.getH5HostUrl() + "pages/circle/circleInfo/circleInfo?id=";
    public static String droneUrl = AppConfig.getH5HostUrl() + "pages/panorama/panorama?type=panoramaConfig";
    public static String vrUrl = AppConfig.getH5HostUrl() + "pages/panorama/panorama?type=virtualRealityConfig";
    public static String landUrl = AppConfig.getH5HostUrl() + "pages/land/landDataZone";
    public static String landAccessoryUrl = AppConfig.getH5HostUrl() + "pages/land/accessory";
    /**
     * The query already carries type=4, so an appended id becomes the second parameter.
     */
    public static String circleDetailUrl = AppConfig.getH5HostUrl() + "pages/circle/circleDetails/circleDetails?type=4&id=";
    /**
     * Absolute addresses that do not depend on the configured host; AgreeDialog passes agreeUrl
     * and privacyUrl to its link text.
     */
    public static String privacyUrl = "https://app-site.example/pro/accessFile/app_dashi_privacy.html";
    public static String agreeUrl = "https://app-site.example/pro/accessFile/user_agreement.html";
    public static String wxQrUrl = "https://oss.app-site.example/lionApp/download_APP.png";
    /**
     * Whatever is appended after "url=" sits inside this page's query string, so an unencoded '&'
     * or '#' in it would split or cut the parameter.
     */
    public static String videoUrl = AppConfig.getH5HostUrl() + "pages/circle/video/video?url=";
    public static String echartsUrl = AppConfig.getH5HostUrl() + "pages/echarts/echarts";
    public static String meBuyUrl = AppConfig.getH5HostUrl() + "pages/myBuyLibrary/myBuyLibrary";
    public static String landPlanUrl = AppConfig.getH5HostUrl() + "pages/land/landPlan";
    public static String landCalendarUrl = AppConfig.getH5HostUrl() + "pages/land/landCalendar";
    public static String landIndexUrl = AppConfig.getH5HostUrl() + "pages/echarts/landIndex";
    public static String landRankUrl = AppConfig.getH5HostUrl() + "pages/echarts/landRank";
}
