package com.zalrevex.watchshop.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppApplication;

/**
 * desc   : 微信登录、分享（网页、图片、小程序）和地图导航
 */
public final class WxLoginUtil {

    /** 微信开放平台 AppID */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 小程序原始 ID (gh_…) */
    public static final String WX_MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID";
    /** 小程序里上传资料的页面, opened with the user's token */
    private static final String WX_MINI_PROGRAM_ARCHIVE_PAGE = "pages/archive/archive?token=";

    /** 缩略图边长 */
    private static final int THUMB_SIZE = 150;

    private static IWXAPI sApi;

    private WxLoginUtil() {}

    private static Context getContext() {
        return AppApplication.getInstance();
    }

    private static IWXAPI getApi() {
        if (sApi == null) {
            sApi = WXAPIFactory.createWXAPI(getContext(), WX_APP_ID, true);
            sApi.registerApp(WX_APP_ID);
        }
        return sApi;
    }

    private static void toast(CharSequence text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the request to WeChat; without WeChat the user is told to install it.
     */
    private static boolean sendReq(BaseReq req) {
        IWXAPI api = getApi();
        if (!api.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            return false;
        }
        if (!api.sendReq(req)) {
            toast("打开微信失败");
            return false;
        }
        return true;
    }

    private static String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    /**
     * 微信登录: WeChat answers with the auth code in the app's WeChat callback screen
     */
    public static void longinWx() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "watchshop_wx_login";
        req.transaction = buildTransaction("login");
        sendReq(req);
    }

    /**
     * 分享网页; scene is "WXSceneTimeline" for Moments, anything else shares to a chat
     */
    public static void shareWeb(String url, String title, String description, String scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpage;
        message.title = title;
        message.description = description;
        message.setThumbImage(getAppIcon());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        req.scene = "WXSceneTimeline".equals(scene)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }

    /**
     * 分享图片; thumbWidth is the thumbnail's width, scene 0 a chat, 1 Moments
     */
    public static void shareImage(Bitmap bitmap, int thumbWidth, int scene) {
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = new WXImageObject(bitmap);
        int thumbHeight = Math.max(1, bitmap.getHeight() * thumbWidth / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, thumbWidth), thumbHeight, true);
        message.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }

    /**
     * 分享小程序卡片 to a chat: the page path opens in the mini program, webpageUrl in WeChat
     * versions without mini programs; the app icon stands in for a missing image
     */
    public static void shareWxWithOpenApp(String webpageUrl, String title, String description,
                                          Bitmap bitmap, String path) {
        WXMediaMessage message = newMiniProgramMessage(webpageUrl, path, title, description);
        message.setThumbImage(scaleThumb(bitmap != null ? bitmap : getAppIcon()));
        sendMiniProgram(message);
    }

    /**
     * 打开小程序的上传资料页面 in the user's own WeChat, with the user's token so the page can
     * upload into the user's archive. The page is opened rather than shared as a card, so the
     * token reaches no chat; title, description and thumbData belong to a card and go unused.
     */
    public static void shareWxApp(String token, String title, String description, byte[] thumbData) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WX_MINI_PROGRAM_ID;
        req.path = WX_MINI_PROGRAM_ARCHIVE_PAGE + token;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.transaction = buildTransaction("miniProgram");
        sendReq(req);
    }

    private static WXMediaMessage newMiniProgramMessage(String webpageUrl, String path,
                                                        String title, String description) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = WX_MINI_PROGRAM_ID;
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = miniProgram;
        message.title = title;
        message.description = description;
        return message;
    }

    private static void sendMiniProgram(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = message;
        // 小程序卡片只能分享到会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
    }

    private static Bitmap getAppIcon() {
        return BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.launcher_ic);
    }

    private static Bitmap scaleThumb(Bitmap bitmap) {
        int height = Math.max(1, bitmap.getHeight() * THUMB_SIZE / Math.max(1, bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
    }

    /**
     * 地图导航 to the address at latLng (AMap, GCJ-02) in the map app the user chose: position 0
     * 百度, 1 高德, 2 腾讯; a map app that is not installed gets a toast. The view is the caller's
     * anchor; the navigation needs none.
     */
    public static void navigation(Activity activity, int position, String address, View view, LatLng latLng) {
        String name = address == null ? "" : Uri.encode(address);
        String mapName;
        String mapPackage;
        String uri;
        switch (position) {
            case 0:
                mapName = "百度地图";
                mapPackage = "com.baidu.BaiduMap";
                uri = "baidumap://map/direction?destination=latlng:" + latLng.latitude + ","
                        + latLng.longitude + "|name:" + name + "&coord_type=gcj02&mode=driving&src="
                        + activity.getPackageName();
                break;
            case 1:
                mapName = "高德地图";
                mapPackage = "com.autonavi.minimap";
                uri = "amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                        + "&dlat=" + latLng.latitude + "&dlon=" + latLng.longitude + "&dname=" + name
                        + "&dev=0&t=0";
                break;
            case 2:
                mapName = "腾讯地图";
                mapPackage = "com.tencent.map";
                uri = "qqmap://map/routeplan?type=drive&to=" + name + "&tocoord=" + latLng.latitude
                        + "," + latLng.longitude + "&referer=" + activity.getPackageName();
                break;
            default:
                return;
        }
        if (!isInstalled(activity, mapPackage)) {
            Toast.makeText(activity, "请先安装" + mapName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(mapPackage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装" + mapName, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
