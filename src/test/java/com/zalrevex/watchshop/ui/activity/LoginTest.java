package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.OneLoginBuilder;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Logging in from the Me tab: by SMS code, by password, and WeChat's bind path. */
public class LoginTest extends AppTestCase {

    private HomeActivity home;

    @Before
    public void openTheMeTab() {
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        home = (HomeActivity) next(nextStarted()).get();
        settle(1000);
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(500);
    }

    @After
    public void logOut() {
        UserManager.removeUserInfo();
    }

    @Test
    public void smsLoginStoresTheTokenAndShowsTheUserOnTheMeTab() {
        Activity phoneLogin = openLogin();
        type(phoneLogin, R.id.et_login_phone, "13700001111");
        // without the agreement ticked nothing is sent
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(500);
        assertNull(server.sentCode("13700001111"));

        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        // the button takes one tap in 1.5 s
        settle(1600);
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        Intent verifyIntent = nextStarted();
        assertEquals(VerifyCodeLoginActivity.class.getName(), verifyIntent.getComponent().getClassName());

        Activity verify = next(verifyIntent).get();
        EditText code = firstEditText(verify.findViewById(R.id.et_verify_code));
        code.setText(server.sentCode("13700001111"));
        verify.findViewById(R.id.btn_login).performClick();
        settle(1000);
        assertTrue(verify.isFinishing());
        String authorization = StaticDefine.getString("Authorization");
        assertTrue(authorization.startsWith("Bearer "));

        shadowOf(phoneLogin).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        settle(1500);
        assertEquals("13700001111", UserManager.getUser().getMobile());
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        assertEquals("用户1111", ((TextView) me.findViewById(R.id.tv_me_name)).getText().toString());
    }

    @Test
    public void aWrongCodeLogsNobodyIn() {
        Activity phoneLogin = openLogin();
        type(phoneLogin, R.id.et_login_phone, "13700002222");
        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        Activity verify = next(nextStarted()).get();
        String sent = server.sentCode("13700002222");
        firstEditText(verify.findViewById(R.id.et_verify_code)).setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_login).performClick();
        settle(1000);
        assertTrue(!verify.isFinishing());
        assertNull(UserManager.getUser());
    }

    @Test
    public void passwordLoginAndForgottenPasswordReset() {
        Activity phoneLogin = openLogin();
        phoneLogin.findViewById(R.id.tv_use_type).performClick();
        Intent passwordIntent = nextStarted();
        Activity password = next(passwordIntent).get();
        type(password, R.id.et_login_phone, "13900000000");

        // forgot password: a RESET code, then the new password
        password.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = next(nextStarted()).get();
        forget.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(forget, R.id.et_verify_code, server.sentCode("13900000000"));
        type(forget, R.id.et_login_password, "654321");
        forget.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        assertTrue(forget.isFinishing());

        type(password, R.id.et_login_password, "654321");
        password.findViewById(R.id.tv_login_agree).performClick();
        password.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        assertTrue(password.isFinishing());
        shadowOf(phoneLogin).receiveResult(passwordIntent, shadowOf(password).getResultCode(), null);
        settle(1500);
        assertEquals("铺小二", UserManager.getUser().getNickname());
    }

    @Test
    public void weChatIsNotInstalledHereAndItsCodeIsBoundToAPhoneBySms() {
        Activity phoneLogin = openLogin();
        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        phoneLogin.findViewById(R.id.ib_login_weixin).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // the code WeChat hands back on a device where it is installed
        OneLoginBuilder.getInstance().loginBindPhone(home, "wx-code-1");
        Intent bindIntent = nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        Activity bind = next(bindIntent).get();
        type(bind, R.id.et_phone, "13700003333");
        bind.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(bind, R.id.et_verify_code, server.sentCode("13700003333"));
        bind.findViewById(R.id.btn_confirm).performClick();
        settle(1500);
        assertEquals("13700003333", UserManager.getUser().getMobile());
    }

    /** The Me tab's login offer: one-tap login is not available here, so the SMS login opens. */
    private Activity openLogin() {
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        me.findViewById(R.id.ll_me_user).performClick();
        Intent intent = nextStarted();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        return next(intent).get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
