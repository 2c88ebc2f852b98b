/*
 * Runs the one-tap phone-number login and bind flow through the JVerification SDK, and falls back
 * to manual phone-login or bind screens when the SDK cannot be used. A call to loginAuth checks
 * that verification is available, initialises the SDK, and then moves to loginNext on the main
 * thread. loginNext installs a custom auth-page config and starts the verification. A successful
 * token goes either to loginHttp (type 1) or loginCode (type 2); each stores the returned access
 * token, puts it in the global Authorization header, and then calls userInfoHttp. That call saves
 * the user, connects RongIM, notifies the listener and uploads the JPush registration ID, in that
 * order.
 */
package com.zalrevex.watchshop.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jpush.android.api.JPushInterface;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppApplication;
import com.zalrevex.watchshop.http.api.LoginApi;
import com.zalrevex.watchshop.http.api.UserAuroraApi;
import com.zalrevex.watchshop.http.api.UserInfoApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.http.model.NoBindException;
import com.zalrevex.watchshop.manager.ActivityManager;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.BindPhoneActivity;
import com.zalrevex.watchshop.ui.activity.PhoneLoginActivity;
import com.zalrevex.watchshop.ui.contant.H5Contant;
import com.zalrevex.watchshop.ui.model.UserInfo;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一键登录管理类
 */
public class OneLoginBuilder {
    /**
     * Log tag used by every Log.d call in this class.
     */
    private static final String TAG = OneLoginBuilder.class.getSimpleName();

    /**
     * Main-thread handler; SDK callbacks post their follow-up work through it, so activity starts
     * and later requests run on the main looper whatever thread the SDK calls back on.
     */
    Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The only registered listener; setLoginListener replaces it, and userInfoHttp checks it for
     * null before use.
     */
    private OnLoginListener mLoginListener;

    /**
     * Private so the holder below is the only way to get an instance.
     */
    private OneLoginBuilder() {
    }

    /**
     * Returns the one shared instance, so the listener, portrait config and RongIM status fields
     * are shared by every caller in the process.
     */
    public static final OneLoginBuilder getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM loads this class, and so creates INSTANCE, on the first getInstance
     * call, and class initialisation makes that creation thread-safe without explicit locking.
     */
    private static class LazyHolder {
        private static final OneLoginBuilder INSTANCE = new OneLoginBuilder();
    }



    /**
     * Plain one-tap login: type 1 with no code, so a failure opens PhoneLoginActivity.
     */
    public void loginAuth(Context context) {
        loginAuth(context,1,null);
    }

    /**
     * Bind flow: type 2 carries wxCode through every step so a fallback BindPhoneActivity or the
     * later loginCode call can still use it.
     */
    public void loginBindPhone(Context context,String wxCode) {
        loginAuth(context,2,wxCode);
    }

    /**
     * type 1 means login and type 2 means bind with wxCode; any other type starts no fallback
     * screen here, so with verification unavailable the call simply returns.
     */
    public void loginAuth(final Context context,final int type,final String wxCode) {
        // SDK debug logging follows the app's debug flag.
        JVerificationInterface.setDebugMode(AppConfig.isDebug());
        // When this reports false, SDK init is skipped and the user goes straight to the manual
        // screen for the given type.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(context);

        if (!verifyEnable) {
            if(type==1){
                context.startActivity(new Intent(context, PhoneLoginActivity.class));
            }
            if(type==2){
                Intent intent = new Intent(context, BindPhoneActivity.class);
                intent.putExtra("code",wxCode);
                context.startActivity(intent);
            }
            return;
        }

        // Init is asynchronous; only result code 8000 continues to loginNext, and any other code
        // opens the same fallback screens as the unavailable case above.
        JVerificationInterface.init(context, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                if (code == 8000) {
                    // Posted to the main looper so loginNext, which builds views and starts
                    // activities, never runs on the SDK's callback thread.
                    HANDLER.post(() -> {
                        loginNext(context,type,wxCode);
                    });
                } else {
                    if(type==1){
                        context.startActivity(new Intent(context, PhoneLoginActivity.class));
                    }
                    if(type==2){
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("code",wxCode);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Needs a prior successful JVerificationInterface.init; loginAuth only calls it after init
     * reports 8000, and a direct call without init lands in the fallback below.
     */
    public void loginNext(Context context,final int type,String wxCode) {

        // Guards direct callers; on failure it opens PhoneLoginActivity even when type is 2, so
        // the bind code is not passed on in this case.
        boolean isSuccess = JVerificationInterface.isInitSuccess();

        //判断SDK是否初始化成功
        if (!isSuccess) {
            context.startActivity(new Intent(context, PhoneLoginActivity.class));
            return;
        }
        //设置自定义UI样式
        if(type==1){
          // Writes the shared portrait field; for a type other than 1 or 2 neither branch runs and
          // the config from the previous call (null on the first) is installed.
          portrait=  getPortraitConfig(context);
        }
        if(type==2){
          portrait=  getBindPortraitConfig(context,wxCode);
        }
        // The same config is installed for both orientations, so the auth page looks the same in
        // portrait and landscape.
        JVerificationInterface.setCustomUIWithConfig(portrait,portrait);
        // Opens the SDK auth page; the VerifyListener reports the outcome and the
        // AuthPageEventListener only logs page events.
        JVerificationInterface.loginAuth(context, true, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator, JSONObject jsonObject) {
                // 成功时 content 为登录 token，不写入日志
                Log.d(TAG, "[" + code + "]message=" + (code == 6000 ? "***" : content) + ", operator=" + operator);
                // Result handling is posted to the main thread because both branches start
                // activities or HTTP requests bound to the context's lifecycle.
                HANDLER.post(() -> {
                    // On code 6000 content is the login token: type 1 exchanges it via loginHttp,
                    // type 2 sends it with wxCode via loginCode. Codes 6002 and 6004 start neither
                    // a request nor a fallback screen.
                    if (code == 6000) {
                        if(type==1){
                            loginHttp(context,content,operator);
                        }
                        if(type==2){
                           loginCode(context,wxCode,content);
                        }
                    } else if (code == 6002 || code == 6004) {
                    } else {
                       // Any other result code falls back to the manual screen matching the type,
                       // passing wxCode on for the bind case.
                       if(type==1){
                           context.startActivity(new Intent(context, PhoneLoginActivity.class));
                       }
                        if(type==2){
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            intent.putExtra("code",wxCode);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Page events are only logged; they do not change the flow.
                Log.d(TAG, "[onEvent]. [" + cmd + "]message=" + msg);

            }
        });


    }

    /**
     * Shared config written by loginNext just before it is installed; it holds the most recently
     * built login or bind config.
     */
    JVerifyUIConfig portrait;

    /**
     * 竖屏UI定义
     */
    private JVerifyUIConfig getPortraitConfig(final Context context) {
        // Builds the login auth page: custom views placed with RelativeLayout rules, then SDK
        // layout, privacy and click settings on one builder, returned by build().
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();


        //自定义控件
        ImageButton navBtn = new ImageButton(context);
        context.getResources().getIdentifier("navId", "id", context.getPackageName());
        // This ID is what titleTv's BELOW rule points at; without it the title would not sit under
        // the back button.
        navBtn.setId(R.id.key_nav_btn);
        navBtn.setImageResource(R.drawable.back_ic);
        navBtn.setBackgroundColor(context.getColor(R.color.transparent));
        RelativeLayout.LayoutParams navBtnParam = new RelativeLayout.LayoutParams(-2, -2);
        // -1 is RelativeLayout.TRUE, pinning the back button to the left edge with a 15 dp left
        // and 20 dp top margin.
        navBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        navBtnParam.setMargins(dp2Pix(context, 15), dp2Pix(context, 20), 0, 0);
        navBtn.setLayoutParams(navBtnParam);

        TextView titleTv = new TextView(context);
        // Gives hintTv a BELOW anchor, so the title and hint stack under the back button in that
        // order.
        titleTv.setId(R.id.key_title_tv);
        titleTv.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        titleTv.setText("欢迎使用「示例应用」");
        titleTv.setTextColor(0xFF333333);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

        // -1 width is MATCH_PARENT and -2 height is WRAP_CONTENT, so the left-gravity title spans
        // the row after its 25 dp left margin.
        RelativeLayout.LayoutParams titletvParam = new RelativeLayout.LayoutParams(-1, -2);
        titletvParam.addRule(RelativeLayout.BELOW, R.id.key_nav_btn);
        titletvParam.setMargins(dp2Pix(context, 25), dp2Pix(context, 25), 0, 0);
        titleTv.setLayoutParams(titletvParam);

        TextView hintTv = new TextView(context);
        hintTv.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        hintTv.setText("专业又专注，永远不停步");
        hintTv.setTextColor(0xFF333333);
        hintTv.setTypeface(Typeface.DEFAULT);
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        RelativeLayout.LayoutParams hintTvParam = new RelativeLayout.LayoutParams(-1, -2);
        hintTvParam.addRule(RelativeLayout.BELOW, R.id.key_title_tv);
        hintTvParam.setMargins(dp2Pix(context, 25), dp2Pix(context, 9), 0, 0);
        hintTv.setLayoutParams(hintTvParam);

        //添加自定义视图，控件的点击事件会在JVerifyUIClickCallback实施回调
        TextView otherTv = new TextView(context);
        otherTv.setText("其他方式登录");
        otherTv.setTextColor(0xFF333333);
        otherTv.setTextSize(14);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Centred horizontally, 340 dp from the top of the page.
        mLayoutParams1.setMargins(0, dp2Pix(context, 340), 0, 0);
        otherTv.setLayoutParams(mLayoutParams1);

        //添加自定义图片
        ImageView mBtn2 = new ImageView(context);
        mBtn2.setImageResource(R.drawable.weixin_ic);
        RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                dp2Pix(context, 50), dp2Pix(context, 50));
        mLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mLayoutParams2.setMargins(0, 0, 0, dp2Pix(context, 100));
        mBtn2.setLayoutParams(mLayoutParams2);

        //loading视图
        ImageView loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(-2, -2);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParam);

        AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);

        //协议列表
        List<PrivacyBean> beanArrayList = new ArrayList<>();
        // Two agreements shown in the privacy line, in this order; the third argument of each is
        // an empty string.
        beanArrayList.add(new PrivacyBean("用户协议", H5Contant.agreeUrl, ""));
        beanArrayList.add(new PrivacyBean("隐私政策", H5Contant.privacyUrl, ""));


        ImageButton weixinBtn;
        weixinBtn = new ImageButton(context);
        weixinBtn.setImageResource(R.drawable.weixin);

        TextView ButtonTv1 = new TextView(context);
        ButtonTv1.setBackgroundColor(Color.RED); 
        // Logo, number field, slogan and login button use offsets 50, 190, 235 and 284, so they
        // stack downward in that order; the logo is hidden, and otherTv's 340 dp top margin puts
        // it below the button.
        configBuilder
                .setAuthBGImgPath("umcsdk_login_bg")
                .setNavColor(0xFF0086D0)
                .setNavText("登录")
                .setNavTextColor(0xFFFFFFFF)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setNeedCloseAnim(true)// 关闭页面时的过渡动画
                .setNeedStartAnim(true)// 进场动画
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setLogoHidden(true)
                .setNumberColor(0xFF333333)
                .setNumberTextBold(true)
                .setNumFieldOffsetY(190)
                .setNumberSize(35)
                .setLogBtnHeight(45)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setLogBtnTextSize(16)
                .setLogBtnOffsetY(284)
                .setLogBtnTextBold(true)
                .setSloganTextColor(0xFF999999)
                .setSloganTextSize(12)
                .setSloganOffsetY(235)
                .setPrivacyNameAndUrlBeanList(beanArrayList)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyUnderlineText(true) // 协议文字是否下划线
                .setPrivacyText("已阅读并同意", "")
                .setPrivacyNavReturnBtnPath("back_ic") // 隐私协议页导航栏返回图标
                .setAppPrivacyColor(0xFF666666, 0xFF2C66A0) //协议文字颜色，协议名称颜色

                .setUncheckedImgPath("radiobutton_2_nor_ic")
                .setCheckedImgPath("radiobutton_2_sel_ic")
                .setPrivacyCheckboxSize(13)//隐私条款中的checkbox的宽和高
                .setPrivacyState(false) // 默认隐私条款是否勾选
                .setPrivacyNavColor(0x00FFFFFF) // 隐私协议页导航栏颜色
                .setPrivacyNavTitleTextColor(0xFF333333) // 隐私协议页导航栏标题颜色
                .setPrivacyStatusBarDarkMode(true) // 协议页状态栏是否暗黑模式
                .setPrivacyStatusBarTransparent(true) //协议页状态栏是否透明
                .setNavTransparent(true) // 导航栏是否透明
                .setStatusBarHidden(false)
                .setNavHidden(true)
                .setVirtualButtonHidden(true)
                .setStatusBarTransparent(true)
                .setVirtualButtonTransparent(true)
                .setPrivacyVirtualButtonTransparent(true)
                .setStatusBarDarkMode(true) // 状态栏暗黑模式
                .setNavBarDarkMode(false)
                .enablePrivacyCheckDialog(false) // 不使用协议勾选提示框
                .enableHintToast(true, Toast.makeText(context, "请阅读并同意下方的条款", Toast.LENGTH_SHORT))
                .setPrivacyTextSize(11)
                .setPrivacyCheckboxInCenter(true) // checkbox居中
                .setPrivacyOffsetX(15)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyCheckboxHidden(false)
                .addCustomView(navBtn, false, new JVerifyUIClickCallback() {
                    // Closing the page is done explicitly here; the back button gets no other
                    // action.
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .addCustomView(titleTv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                }).addCustomView(hintTv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                })
                .addCustomView(otherTv, false, new JVerifyUIClickCallback() {
                    // Closes the auth page first, then opens the manual phone login screen.
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                        context.startActivity(new Intent(context, PhoneLoginActivity.class));
                    }
                })

                .addCustomView(mBtn2, false, new JVerifyUIClickCallback() {
                    // The image click reads the privacy checkbox from the live view tree rather
                    // than from the SDK, and only goes on to WxLoginUtil.longinWx when that box is
                    // ticked.
                    @Override
                    public void onClicked(final Context context, View view) {
                        // Takes the activity currently on top, which is expected to be the SDK
                        // auth page; with no top activity an AssertionError is thrown.
                        Activity activity= ActivityManager.getInstance().getTopActivity();
                        if (activity == null) {
                            throw new AssertionError();
                        }
                        View decorView = activity.getWindow().getDecorView();
                        //递归遍历子View，查找协议勾选框并判断是否已勾选
                        List<View> all = getAllChildViews(decorView);
                        CheckBox cb = null;
                        // The loop keeps overwriting cb, so it ends holding the last CheckBox in
                        // depth-first order; with several checkboxes on the page, only that one is
                        // checked.
                        for (View item : all) {
                            if (item instanceof CheckBox) {
                                cb = (CheckBox) item;
                            }
                        }
                        // No checkbox found counts as not agreed, so the toast is shown and the
                        // auth page stays open.
                        if (cb != null && cb.isChecked()) {//已被勾选
                            JVerificationInterface.dismissLoginAuthActivity();
                            WxLoginUtil.longinWx();
                        } else { //未被勾选
                            Toast.makeText(context, "请阅读并同意下方的条款", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        return configBuilder.build();
    }

    /**
     * 递归获取所有子View
     */
    private List<View> getAllChildViews(View view) {
        // Depth-first pre-order: each child is added before its own descendants, and the starting
        // view itself is never included. Example: root with children A (holding A1) and B gives
        // [A, A1, B]; a non-ViewGroup argument gives an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                final View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     *  递归遍历 ViewGroup 的所有子 View
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        // Descends into every nested ViewGroup depth-first; it returns nothing and changes no
        // view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveLoopChildren((ViewGroup) child);
            }
        }
    }


    private void loginHttp(final Context context, String loginToken, String operator) {
        // The context must implement LifecycleOwner or this cast throws ClassCastException; the
        // request is tied to that owner's lifecycle.
        PostRequest login= EasyHttp.post(((LifecycleOwner) context));
                // Exchanges the SDK login token under grant type "aurora"; operator is only logged
                // by the caller and not sent.
                login.api(new LoginApi()
                .setGrantType("aurora")
                .setLoginToken(loginToken));
                login.request(new OnHttpListener<HttpData<LoginApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        LoginApi.Bean data = result.getData();

                        String accessToken = data.getAccess_token();
                        // The raw token is stored under "accessToken", while "Authorization" below
                        // stores the "Bearer "-prefixed form, so the two keys never hold the same
                        // string.
                        StaticDefine.putString("accessToken", accessToken);
                        accessToken = "Bearer "+ accessToken;
                        //预设一个公共请求头
                        EasyConfig easyConfig = EasyConfig.getInstance();
                        // Removing before adding keeps a single Authorization header when a
                        // previous login already set one.
                        easyConfig.removeHeader("Authorization");
                        easyConfig.addHeader("Authorization", accessToken);//添加公共请求
                        StaticDefine.putString("Authorization", accessToken);

                        // Runs after the header is replaced, so the user-info request carries the
                        // new token.
                        userInfoHttp(context);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any failure of the token exchange falls back to the manual phone login
                        // screen.
                        context.startActivity(new Intent(context, PhoneLoginActivity.class));
                    }
                });
    }

    /**
     * 获取个人信息接口
     */
    public void userInfoHttp(final Context context) {
        // Same LifecycleOwner precondition as loginHttp; loginHttp and loginCode both call this
        // once the Authorization header is in place.
        GetRequest userInfo= EasyHttp.get(((LifecycleOwner) context));
                userInfo.api(new  UserInfoApi());
                userInfo.request(new OnHttpListener<HttpData<UserInfo>>() {
                    @Override
                    public void onSucceed(HttpData<UserInfo> result) {
                        UserInfo data = result.getData();

                        // With no data none of the follow-up steps run, and a failed request is
                        // ignored.
                        if(data!=null){
                            // Must come before connectRongIM and updateUserRegistID, because both
                            // read the user back through UserManager.getUser() and return early
                            // when it is null.
                            UserManager.saveUserInfo(data);

                            // rongConStatus is updated by the status listener registered in
                            // connectRongIM; a stored value of 1 skips reconnecting, while the
                            // initial -2 always connects.
                            if(rongConStatus!=1){
                                connectRongIM();
                            }

                            if(mLoginListener!=null){
                                mLoginListener.loginUserInfo(data);
                            }

                            updateUserRegistID(context);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 断开融云IM
     */
    public void disConnectRongIM() {
        // Disconnects the RongIM session; rongConStatus is changed only through the status
        // listener, not here.
        RongIM.getInstance().disconnect();
    }

    /**
     * Last connection status value reported to the listener registered in connectRongIM, read by
     * userInfoHttp; -2 before any report arrives.
     */
    private int rongConStatus = -2;
    /**
     * 连接融云IM
     */
    public void connectRongIM() {
        // Without a saved user there is no RC token, so nothing is connected and no status
        // listener is registered.
        UserInfo user = UserManager.getUser();
        if (user == null) {
            return;
        }

        String rcToken = user.getRcToken();
        // Connects with the RC token taken from the saved user.
        RongIM.connect(rcToken, 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS.equals(code);
            }

            /**
             * 与融云服务器建立连接成功
             * @param userId 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userId) {
                Log.d(TAG, "userId = "+userId+" 登录成功");
                // user is the local captured from the enclosing method, so the cache refresh uses
                // the user saved when the connection was started.
                String avatarUrl = user.getAvatarUrl();
                Uri avatarUri = null;
                if (avatarUrl != null) {
                    avatarUri = Uri.parse(avatarUrl);
                }
                // This check passes exactly when avatarUrl was non-null, so a user without an
                // avatar URL gets no cache refresh.
                if(avatarUri!=null){
                    // 刷新本地缓存中的当前用户信息
                    io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(user.getUserId(), user.getNickname(), avatarUri);
                    RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE)) {
                } else if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT)) {
                }
            }
        });

        // 记录连接状态
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                rongConStatus = status.getValue();
            }
        });
    }

    /**
     * 上传registid给服务器
     */
    public void updateUserRegistID(final Context context) {
        // Nothing is uploaded until a user has been saved, which userInfoHttp does just before
        // calling this.
        UserInfo user = UserManager.getUser();
        if (user == null) {
            return;
        }

        UserAuroraApi api = new UserAuroraApi();
        // The registration ID is sent as-is; it is logged here but not checked for null or empty.
        String registrationID = JPushInterface.getRegistrationID(context);
        Log.d(TAG, "registrationID :"+registrationID);
        api.setAuroraId(registrationID);
        LifecycleOwner owner;
        // An AppApplication context supplies its application-wide lifecycle, since requests need a
        // LifecycleOwner; any other context must itself be one or the cast throws.
        if(context instanceof AppApplication){
            owner = ((AppApplication) context).getApplicationLifecycle();
        }else{
            owner = (LifecycleOwner) context;
        }
        PutRequest  putRequest= EasyHttp.put(owner);
        putRequest.api(api);

                putRequest.request(new OnHttpListener<HttpData<Boolean>>() {

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Result is only logged; success and failure both leave app state
                        // unchanged.
                        Log.d(TAG, "UserAuroraApi : "+result.getData().toString());
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.d(TAG, "UserAuroraApi : "+e.getMessage());
                    }
                });
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer.
     */
    private int dp2Pix(Context ctx, float dpVal) {
        try {
            float density = ctx.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncation rounds: 25 dp at density 2.625 is 65.625, plus 0.5
            // gives 66.125, truncated to 66.
            return (int) (dpVal * density + 0.5F);
        } catch (Exception e) {
            // If the display metrics cannot be read, the dp value is returned truncated, as if
            // density were 1.
            return (int) dpVal;
        }
    }




    /**
     * Replaces any earlier listener and returns this for chaining; the singleton keeps the
     * reference until it is replaced.
     */
    public OneLoginBuilder setLoginListener(OnLoginListener loginListener) {
        this.mLoginListener = loginListener;
        return this;
    }

    /**
     * Called from userInfoHttp after a non-null user has been saved, before the registration ID
     * upload.
     */
    public interface OnLoginListener {
        void loginUserInfo(UserInfo userInfo);
    }

    public void loginCode(final Context context,String code, String loginToken) {
        // Sends the bind code together with the one-tap token under grant type "wechat".
        LoginApi  login= new LoginApi();
                login.setGrantType("wechat")
                .setCode(code)
                .setLoginToken(loginToken);

        // Same LifecycleOwner precondition as loginHttp.
        PostRequest  posts = EasyHttp.post(((LifecycleOwner) context));
                posts.api(login)
                .request(new HttpCallback<HttpData<LoginApi.Bean>>((OnHttpListener) null) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> result) {
                        LoginApi.Bean data = result.getData();

                        String accessToken = data.getAccess_token();
                        // Same token handling as loginHttp: raw token under "accessToken", "Bearer
                        // "-prefixed value in the global header and under "Authorization", then
                        // the user-info request.
                        StaticDefine.putString("accessToken", accessToken);
                        accessToken = "Bearer "+ accessToken;
                        //预设一个公共请求头
                        EasyConfig easyConfig = EasyConfig.getInstance();
                        easyConfig.removeHeader("Authorization");
                        easyConfig.addHeader("Authorization", accessToken);//添加公共请求
                        StaticDefine.putString("Authorization", accessToken);

                        userInfoHttp(context);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A NoBindException restarts the flow with type 2 and the same code: the
                        // bind auth page opens, and its success calls loginCode again with a new
                        // token. Other failures are not acted on.
                        if(e instanceof NoBindException){
                            loginBindPhone(context, code);
                        }

                    }
                });
    }

    private JVerifyUIConfig getBindPortraitConfig(final Context context,final  String wxCode) {
        // Builds the bind auth page: the same layout and privacy settings as the login page, with
        // bind texts. The custom handlers keep wxCode so the alternative-number path can still
        // complete the binding.
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();


        //自定义控件
        ImageButton navBtn = new ImageButton(context);
        context.getResources().getIdentifier("navId", "id", context.getPackageName());
        // Same ID anchors as the login page, so titleTv and hintTv stack under the back button.
        navBtn.setId(R.id.key_nav_btn);
        navBtn.setImageResource(R.drawable.back_ic);
        navBtn.setBackgroundColor(context.getColor(R.color.transparent));
        RelativeLayout.LayoutParams navBtnParam = new RelativeLayout.LayoutParams(-2, -2);
        navBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        navBtnParam.setMargins(dp2Pix(context, 15), dp2Pix(context, 20), 0, 0);
        navBtn.setLayoutParams(navBtnParam);

        TextView titleTv = new TextView(context);
        titleTv.setId(R.id.key_title_tv);
        titleTv.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        titleTv.setText("绑定手机");
        titleTv.setTextColor(0xFF333333);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

        RelativeLayout.LayoutParams titletvParam = new RelativeLayout.LayoutParams(-1, -2);
        titletvParam.addRule(RelativeLayout.BELOW, R.id.key_nav_btn);
        titletvParam.setMargins(dp2Pix(context, 25), dp2Pix(context, 25), 0, 0);
        titleTv.setLayoutParams(titletvParam);

        TextView hintTv = new TextView(context);
        hintTv.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
        hintTv.setText("应国家监管要求绑定手机号");
        hintTv.setTextColor(0xFF333333);
        hintTv.setTypeface(Typeface.DEFAULT);
        hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        RelativeLayout.LayoutParams hintTvParam = new RelativeLayout.LayoutParams(-1, -2);
        hintTvParam.addRule(RelativeLayout.BELOW, R.id.key_title_tv);
        hintTvParam.setMargins(dp2Pix(context, 25), dp2Pix(context, 9), 0, 0);
        hintTv.setLayoutParams(hintTvParam);

        //添加自定义视图，控件的点击事件会在JVerifyUIClickCallback实施回调
        TextView otherTv = new TextView(context);
        otherTv.setText("无法绑定？换个手机号");
        otherTv.setTextColor(0xFF333333);
        otherTv.setTextSize(14);
        RelativeLayout.LayoutParams mLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mLayoutParams1.setMargins(0, dp2Pix(context, 340), 0, 0);
        otherTv.setLayoutParams(mLayoutParams1);

        //添加自定义图片
        ImageView mBtn2 = new ImageView(context);
        mBtn2.setImageResource(R.drawable.weixin_ic);
        RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                dp2Pix(context, 50), dp2Pix(context, 50));
        mLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mLayoutParams2.setMargins(0, 0, 0, dp2Pix(context, 100));
        mBtn2.setLayoutParams(mLayoutParams2);

        //loading视图
        ImageView loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(-2, -2);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParam);

        AnimationUtils.loadAnimation(context, R.anim.umcsdk_anim_loading);

        //协议列表
        List<PrivacyBean> beanArrayList = new ArrayList<>();
        // Same two agreements as the login page.
        beanArrayList.add(new PrivacyBean("用户协议", H5Contant.agreeUrl, ""));
        beanArrayList.add(new PrivacyBean("隐私政策", H5Contant.privacyUrl, ""));


        ImageButton weixinBtn;
        weixinBtn = new ImageButton(context);
        weixinBtn.setImageResource(R.drawable.weixin);

        TextView ButtonTv1 = new TextView(context);
        ButtonTv1.setBackgroundColor(Color.RED);
        // Matches the login builder except for the button text; the custom views registered below
        // are the back button, title, hint and alternative-number text.
        configBuilder
                .setAuthBGImgPath("umcsdk_login_bg")
                .setNavColor(0xFF0086D0)
                .setNavText("登录")
                .setNavTextColor(0xFFFFFFFF)
                .setNavReturnImgPath("umcsdk_return_bg")
                .setNeedCloseAnim(true)// 关闭页面时的过渡动画
                .setNeedStartAnim(true)// 进场动画
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setLogoHidden(true)
                .setNumberColor(0xFF333333)
                .setNumberTextBold(true)
                .setNumFieldOffsetY(190)
                .setNumberSize(35)
                .setLogBtnHeight(45)
                .setLogBtnText("一键绑定")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setLogBtnTextSize(16)
                .setLogBtnOffsetY(284)
                .setLogBtnTextBold(true)
                .setSloganTextColor(0xFF999999)
                .setSloganTextSize(12)
                .setSloganOffsetY(235)
                .setPrivacyNameAndUrlBeanList(beanArrayList)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyUnderlineText(true) // 协议文字是否下划线
                .setPrivacyText("已阅读并同意", "")
                .setPrivacyNavReturnBtnPath("back_ic") // 隐私协议页导航栏返回图标
                .setAppPrivacyColor(0xFF666666, 0xFF2C66A0) //协议文字颜色，协议名称颜色

                .setUncheckedImgPath("radiobutton_2_nor_ic")
                .setCheckedImgPath("radiobutton_2_sel_ic")
                .setPrivacyCheckboxSize(13)//隐私条款中的checkbox的宽和高
                .setPrivacyState(false) // 默认隐私条款是否勾选
                .setPrivacyNavColor(0x00FFFFFF) // 隐私协议页导航栏颜色
                .setPrivacyNavTitleTextColor(0xFF333333) // 隐私协议页导航栏标题颜色
                .setPrivacyStatusBarDarkMode(true) // 协议页状态栏是否暗黑模式
                .setPrivacyStatusBarTransparent(true) //协议页状态栏是否透明
                .setNavTransparent(true) // 导航栏是否透明
                .setStatusBarHidden(false)
                .setNavHidden(true)
                .setVirtualButtonHidden(true)
                .setStatusBarTransparent(true)
                .setVirtualButtonTransparent(true)
                .setPrivacyVirtualButtonTransparent(true)
                .setStatusBarDarkMode(true) // 状态栏暗黑模式
                .setNavBarDarkMode(false)
                .enablePrivacyCheckDialog(false) // 不使用协议勾选提示框
                .enableHintToast(true, Toast.makeText(context, "请阅读并同意下方的条款", Toast.LENGTH_SHORT))
                .setPrivacyTextSize(11)
                .setPrivacyCheckboxInCenter(true) // checkbox居中
                .setPrivacyOffsetX(15)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyCheckboxHidden(false)
                .addCustomView(navBtn, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .addCustomView(titleTv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                }).addCustomView(hintTv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                })
                .addCustomView(otherTv, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Closes the auth page and opens the manual bind screen, passing wxCode as
                        // the "code" extra just like the fallback paths in loginAuth and
                        // loginNext.
                        JVerificationInterface.dismissLoginAuthActivity();
                        Intent intent = new Intent(context, BindPhoneActivity.class);
                        intent.putExtra("code",wxCode);
                        context.startActivity(intent);
                    }
                });
        return configBuilder.build();
    }
}
