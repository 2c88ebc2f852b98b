package com.zalrevex.watchshop.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.OneLoginBuilder;
import com.zalrevex.watchshop.other.WxLoginUtil;

/**
 * WeChat's answers come here: a sign-in's code logs in (an account bound to no phone goes on to
 * binding one); a cancel, a denial or a share's answer closes the screen.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, WxLoginUtil.WX_APP_ID, false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            OneLoginBuilder.getInstance().loginCode(this, ((SendAuth.Resp) resp).code, null);
            // the login's answers come to this screen: it closes once they are in, as the login screens do
            finishWhenLoggedIn();
        } else {
            finish();
        }
    }

    /** Closes once the login has saved the user (a phone to bind is asked for over this screen); looks again each second. */
    private void finishWhenLoggedIn() {
        if (UserManager.getUser() != null) {
            finish();
        } else {
            getWindow().getDecorView().postDelayed(this::finishWhenLoggedIn, 1000);
        }
    }
}
