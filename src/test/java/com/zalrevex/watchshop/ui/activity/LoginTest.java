/*
 * Drives the app's login screens under Robolectric from the home screen's Me tab, and checks what
 * each flow leaves behind: the stored Bearer token, the kept user and the name the Me tab shows.
 * Each test starts in openTheMeTab and ends in logOut, so every flow begins logged out. Screens
 * are chained by hand: a tap records a started intent, nextStarted() reads it, next(...) launches
 * it, and receiveResult passes a finished screen's result code back to the screen that started it.
 * Verification codes are read from the test server by phone number, and settle(...) lets delayed
 * work finish between steps.
 */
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

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.other.WxLoginUtil;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Logging in from the Me tab: by SMS code, by password, and WeChat's bind path. */
public class LoginTest extends AppTestCase {

    /**
     * The home screen opened before each test; every helper here reaches the Me tab through it.
     */
    private HomeActivity home;

    @Before
    public void openTheMeTab() {
        home = openHome(null);
        // Adapter position 5 of the navigation list is the Me tab; the helpers below find its
        // fragment among home's fragments.
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        // Gives the tab switch time to create the Me fragment's view before any test looks into
        // it.
        settle(500);
    }

    @After
    public void logOut() {
        // Runs after every test so the next one starts logged out; openLogin depends on the Me tab
        // offering the login screen.
        UserManager.removeUserInfo();
    }

    @Test
    public void smsLoginStoresTheTokenAndShowsTheUserOnTheMeTab() {
        Activity phoneLogin = openLogin();
        type(phoneLogin, R.id.et_login_phone, "13700001111");
        // without the agreement ticked nothing is sent
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(500);
        // A null code means the server recorded no SMS for this number, so the tap without the
        // agreement sent no request.
        assertNull(server.sentCode("13700001111"));

        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        // the button takes one tap in 1.5 s
        settle(1600);
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        // The tap only records the intent; nextStarted() reads it, and it must name the
        // verify-code screen.
        Intent verifyIntent = nextStarted();
        assertEquals(VerifyCodeLoginActivity.class.getName(), verifyIntent.getComponent().getClassName());

        // next(...) launches the recorded intent; get() hands back the running activity.
        Activity verify = next(verifyIntent).get();
        // On this screen the code field is a view group, so the code is typed into the first
        // EditText found inside it.
        EditText code = firstEditText(verify.findViewById(R.id.et_verify_code));
        code.setText(server.sentCode("13700001111"));
        verify.findViewById(R.id.btn_login).performClick();
        settle(1000);
        // A finishing verify screen means the code was accepted.
        assertTrue(verify.isFinishing());
        String authorization = StaticDefine.getString("Authorization");
        // The token is kept under the "Authorization" key with its "Bearer " prefix already on it.
        assertTrue(authorization.startsWith("Bearer "));

        // Robolectric does not route the verify screen's result to the screen that started it, so
        // its result code is handed to the phone-login screen here; the user is only checked after
        // that.
        shadowOf(phoneLogin).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        settle(1500);
        assertEquals("13700001111", UserManager.getUser().getMobile());
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        // A user who logs in by SMS gets a default name made from the last four digits:
        // 13700001111 shows as 用户1111.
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
        // This always types a code that differs from the one sent: if the server sent "000000" it
        // types "111111", otherwise "000000".
        firstEditText(verify.findViewById(R.id.et_verify_code)).setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_login).performClick();
        settle(1000);
        // A rejected code leaves the verify screen open and keeps no user.
        assertTrue(!verify.isFinishing());
        assertNull(UserManager.getUser());
    }

    @Test
    public void passwordLoginAndForgottenPasswordReset() {
        Activity phoneLogin = openLogin();
        // Switches from SMS login to the password screen; its intent is kept for the result
        // hand-over below.
        phoneLogin.findViewById(R.id.tv_use_type).performClick();
        Intent passwordIntent = nextStarted();
        Activity password = next(passwordIntent).get();
        // The phone is typed before the forgotten-password tap, and the reset code below is read
        // under this number although no phone is typed on the reset screen.
        type(password, R.id.et_login_phone, "13900000000");

        // forgot password: a RESET code, then the new password
        password.findViewById(R.id.tv_forget_password).performClick();
        Activity forget = next(nextStarted()).get();
        // The countdown view asks the server to send a code; settle lets that request finish
        // before the code is read.
        forget.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(forget, R.id.et_verify_code, server.sentCode("13900000000"));
        type(forget, R.id.et_login_password, "654321");
        forget.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        // The reset screen finishes once the new password is saved; the login below proves it by
        // using "654321".
        assertTrue(forget.isFinishing());

        type(password, R.id.et_login_password, "654321");
        password.findViewById(R.id.tv_login_agree).performClick();
        password.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        assertTrue(password.isFinishing());
        shadowOf(phoneLogin).receiveResult(passwordIntent, shadowOf(password).getResultCode(), null);
        settle(1500);
        // 13900000000 is the number MeTest logs in as the seed user, so the name shown is the
        // seeded one and not a 用户NNNN default.
        assertEquals("铺小二", UserManager.getUser().getNickname());
    }

    @Test
    public void withoutWeChatItsButtonSaysItIsNotInstalled() {
        Activity phoneLogin = openLogin();
        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        phoneLogin.findViewById(R.id.ib_login_weixin).performClick();
        // The agreement is ticked first, so the refusal here comes from the missing WeChat client
        // and not from the agreement check.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Nothing is started when the client is missing.
        assertNull(nextStarted());
    }

    @Test
    public void aFirstWeChatLoginBindsAPhoneAndTheNextGoesStraightIn() throws Exception {
        // The property is cleared in the finally block, so the WeChat user set here does not reach
        // other tests in the same JVM.
        System.setProperty(WXAPIFactory.USER_PROPERTY, "wx-user-3333");
        // a fresh process: the WeChat handle of an earlier test's application is dropped
        Field api = WxLoginUtil.class.getDeclaredField("sApi");
        api.setAccessible(true);
        // Setting the static field to null through reflection makes the next WeChat login build a
        // fresh handle.
        api.set(null, null);
        try {
            weChatLogin();
            Intent bindIntent = nextStarted();
            // This WeChat user has no phone yet, so the first login asks to bind one.
            assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
            confirmPhoneByCode(next(bindIntent).get(), "13700003333");
            settle(1500);
            assertEquals("13700003333", UserManager.getUser().getMobile());
            // After binding, the user carries the bound phone and the default name made from its
            // last four digits.
            assertEquals("用户3333", ((TextView) meView().findViewById(R.id.tv_me_name)).getText().toString());

            // Only the local user is dropped; the server keeps the binding between this WeChat
            // user and the phone.
            UserManager.removeUserInfo();
            weChatLogin();
            // No bind screen this time: the answer from WeChat logs the bound user straight in.
            assertNull(nextStarted());
            assertEquals("13700003333", UserManager.getUser().getMobile());
        } finally {
            System.clearProperty(WXAPIFactory.USER_PROPERTY);
        }
    }

    /** The login screen's WeChat button, with the agreement ticked; WeChat answers in WXEntryActivity. */
    private void weChatLogin() {
        Activity phoneLogin = openLogin();
        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        phoneLogin.findViewById(R.id.ib_login_weixin).performClick();
        // The login screen finishes as soon as it hands over to WeChat.
        assertTrue(phoneLogin.isFinishing());
        Intent answer = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running WXEntryActivity delivers WeChat's answer to the app, and settle waits for the
        // login requests it makes.
        next(answer);
        settle(1500);
    }

        /**
         * Changing the phone takes two screens: the first checks a code sent to the current phone,
         * the second binds the new one by its own code.
         */
        @Test
    public void theBoundPhoneAndThePasswordChangeByCode() {
        Activity profile = logInAndOpenProfile("13700004444");
        profile.findViewById(R.id.sb_person_data_phone).performClick();
        Activity first = next(nextStarted()).get();
        // The first screen shows the phone the user is logged in with.
        assertEquals("13700004444", ((TextView) first.findViewById(R.id.tv_phone)).getText().toString());
        first.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(first, R.id.et_verify_code, server.sentCode("13700004444"));
        first.findViewById(R.id.btn_confirm).performClick();
        settle(1000);
        Intent lastIntent = nextStarted();
        Activity last = next(lastIntent).get();
        confirmPhoneByCode(last, "13700005555");
        settle(1000);
        // The new phone is kept only after the second screen's result code reaches the first
        // screen.
        shadowOf(first).receiveResult(lastIntent, shadowOf(last).getResultCode(), null);
        settle(1500);
        assertEquals("13700005555", UserManager.getUser().getMobile());

        profile.findViewById(R.id.sb_person_data_pwd).performClick();
        Activity password = next(nextStarted()).get();
        password.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(password, R.id.et_verify_code, server.sentCode("13700005555"));
        type(password, R.id.et_login_password, "abc123");
        password.findViewById(R.id.btn_confirm).performClick();
        settle(1000);
        // The password screen finishes once the code and the new password are accepted.
        assertTrue(password.isFinishing());
    }

    @Test
    public void profileRenamesLogsOutAndDeletesTheAccount() {
        Activity profile = logInAndOpenProfile("13700006666");
        profile.findViewById(R.id.sb_person_data_name).performClick();
        Intent nickIntent = nextStarted();
        Activity nick = next(nickIntent).get();
        type(nick, R.id.et_nick_name, "新昵称");
        // click(...) finds the view labelled 保存 under the screen's decor view and taps it.
        click(nick.getWindow().getDecorView(), "保存");
        settle(1000);
        // Unlike the other hand-overs, this one passes the nick screen's result intent as well as
        // its code.
        shadowOf(profile).receiveResult(nickIntent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("新昵称", UserManager.getUser().getNickname());

        profile.findViewById(R.id.btn_exit_login).performClick();
        // Logging out drops both the kept user and the stored token.
        assertNull(UserManager.getUser());
        assertNull(StaticDefine.getString("Authorization"));
        // Logging out goes back to the home screen.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        profile = logInAndOpenProfile("13700006666");
        // This entry deletes the account on the server as well as the local user.
        profile.findViewById(R.id.sb_person_data_logout).performClick();
        settle(1000);
        assertNull(UserManager.getUser());
        // the account is gone: the same phone logs in as a new user, under the default name
        logInAndOpenProfile("13700006666");
        assertEquals("用户6666", UserManager.getUser().getNickname());
    }

    /** Logs in by SMS code through the Me tab, then opens the profile from it. */
    private Activity logInAndOpenProfile(String phone) {
        // Selects the Me tab again first, so the helper can run after a step such as logging out
        // has moved away from it.
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(300);
        Activity phoneLogin = openLogin();
        type(phoneLogin, R.id.et_login_phone, phone);
        phoneLogin.findViewById(R.id.tv_login_agree).performClick();
        phoneLogin.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        Intent verifyIntent = nextStarted();
        Activity verify = next(verifyIntent).get();
        // As in the SMS test, the verify screen's code field is a group, so the code goes into its
        // first EditText.
        firstEditText(verify.findViewById(R.id.et_verify_code)).setText(server.sentCode(phone));
        verify.findViewById(R.id.btn_login).performClick();
        settle(1000);
        // The phone-login screen gets the verify result by hand, as Robolectric does not route it;
        // only then is the user kept and the Me tab refreshed.
        shadowOf(phoneLogin).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        settle(1500);
        // Once logged in, the same Me-tab row opens the profile instead of the login screen.
        meView().findViewById(R.id.ll_me_user).performClick();
        Intent profile = nextStarted();
        assertEquals(PersonalDataActivity.class.getName(), profile.getComponent().getClassName());
        return next(profile).get();
    }

    /**
     * Finds the Me fragment among home's fragments; Optional.get() throws if no such fragment has
     * been created yet.
     */
    private View meView() {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
    }

    /** The Me tab's login offer: one-tap login is not available here, so the SMS login opens. */
    private Activity openLogin() {
        // Logged out, this Me-tab row starts the phone-login screen; the assertion stops the test
        // if anything else starts.
        meView().findViewById(R.id.ll_me_user).performClick();
        Intent intent = nextStarted();
        assertEquals(PhoneLoginActivity.class.getName(), intent.getComponent().getClassName());
        return next(intent).get();
    }

    /** Types the phone, has its code sent (the stand-in's SMS) and typed, and confirms. */
    private static void confirmPhoneByCode(Activity screen, String phone) {
        // The caller settles after this method, since the confirm tap's request is not waited for
        // here.
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.cv_countdown).performClick();
        settle(1000);
        type(screen, R.id.et_verify_code, server.sentCode(phone));
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * The view is cast to TextView, which covers EditText but fails with ClassCastException on a
     * view group such as the verify screen's code field.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search in child order that returns the first EditText, or the view itself if it
     * is one.
     */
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
        // A view that is neither an EditText nor a group, or a group holding none, yields null.
        return null;
    }
}
