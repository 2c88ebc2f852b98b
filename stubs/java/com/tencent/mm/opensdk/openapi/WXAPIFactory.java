// Stand-in for the WeChat Open SDK: WXAPIFactory, which makes the IWXAPI. WeChat counts as installed
// when its package is on the device, or when the system property watchshop.wechat.user names the
// WeChat user it is signed in as; then a sign-in request is answered at once by starting the app's
// callback screen (<package>.wxapi.WXEntryActivity) with an auth code that is that user's name,
// and shares and mini program pages opened are accepted. Without WeChat no request reaches it.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    /** WeChat's package name */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** the WeChat user this device's WeChat is signed in as */
    public static final String USER_PROPERTY = "watchshop.wechat.user";

    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context.getApplicationContext(), appId);
    }

    private static final class WXApiImpl implements IWXAPI {

        private final Context mContext;
        private String mAppId;

        private WXApiImpl(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty() || !isWXAppInstalled()) {
                return false;
            }
            mAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            if (System.getProperty(USER_PROPERTY) != null) {
                return true;
            }
            try {
                mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String user = System.getProperty(USER_PROPERTY);
            if (req == null || !req.checkArgs() || mAppId == null || user == null) {
                return false;
            }
            if (req instanceof SendAuth.Req) {
                Intent answer = new Intent().setClassName(mContext, mContext.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_CODE, user)
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state)
                        .putExtra(EXTRA_TRANSACTION, req.transaction);
                mContext.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
