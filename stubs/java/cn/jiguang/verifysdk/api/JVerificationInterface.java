// Stand-in for JVerification (cn.jiguang.verifysdk.api): one-tap login is not available here; init succeeds locally, loginAuth answers a failure so the caller's fallback runs.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/** No operator gateway is reachable, so no login token is ever issued. */
public class JVerificationInterface {
    /** init result: the SDK is set up (locally; nothing is contacted) */
    private static final int CODE_INIT_SUCCESS = 8000;
    /** loginAuth result: no login token could be fetched */
    private static final int CODE_LOGIN_FAILED = 6001;

    private static boolean debugMode;
    private static boolean initSuccess;
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** false: the network here cannot verify the phone number. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        if (callback != null) {
            callback.onResult(CODE_INIT_SUCCESS, "init success");
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    /** Shows no page (no events) and answers the listener at once with a failure. */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_LOGIN_FAILED, "not available", null, null);
        }
    }

    /** There is no page to close. */
    public static void dismissLoginAuthActivity() {
    }
}
