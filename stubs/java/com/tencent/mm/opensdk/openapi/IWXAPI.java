// Stand-in for the WeChat Open SDK: IWXAPI, the app's handle on WeChat (register, installed check, send).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not there to register with. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it is invalid or WeChat cannot take it. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer in the intent that started the app's callback screen to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
