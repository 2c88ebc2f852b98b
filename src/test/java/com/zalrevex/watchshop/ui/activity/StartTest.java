/*
 * Drives start-up under Robolectric against the backend held in the inherited server, from the
 * launcher activity through the splash to the next screen. Each test launches, settles pending
 * work, moves time past the splash hold and then reads the next started intent. The stored
 * agreement flag picks that screen: without it LeadActivity opens, with it HomeActivity. On
 * LeadActivity the agreement dialog's save button stores the flag and opens home, while its cancel
 * button stores false and finishes both screens.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.glide.GlideRequests;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Start-up: the splash and its advert, the first-run agreement, and a later start. */
public class StartTest extends AppTestCase {

    /**
     * Preference key for the agreement flag; because it carries the version name, a flag stored
     * under another version name is not read here.
     */
    private static final String AGREED = AppConfig.getVersionName() + "_agress";

    @Test
    public void splashShowsTheBackendsAdvertThenOpensTheAgreementOnAFreshInstall() {
        Activity splash = launch().get();
        assertTrue(splash instanceof SplashActivity);
        // the image loads go through the app's own request managers
        assertTrue(GlideApp.with(splash) instanceof GlideRequests);
        // After 1500 ms the advert URL is already stored but nothing has started, so the splash
        // holds its screen after the backend reply has arrived.
        settle(1500);
        assertEquals(server.url() + "files/splash.png", StaticDefine.getString("welImageUrl"));
        assertNull(nextStarted());

        // A further 2500 ms passes the splash hold; with no flag stored the next screen is
        // LeadActivity.
        wait(Duration.ofMillis(2500));
        assertEquals(LeadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptingTheAgreementStoresTheFlagAndOpensHome() {
        Activity lead = leadAfterSplash();
        lead.findViewById(R.id.next_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.save_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(StaticDefine.getBoolean(AGREED, false));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(next(home).get() instanceof HomeActivity);
    }

    @Test
    public void decliningTheAgreementClosesEveryScreen() {
        Activity splash = launch().get();
        settle(300);
        wait(Duration.ofMillis(2500));
        Activity lead = next(nextStarted()).get();
        lead.findViewById(R.id.next_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        // The default here is true, so this only passes if declining actually wrote false.
        assertFalse(StaticDefine.getBoolean(AGREED, true));
        assertTrue(lead.isFinishing());
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aLaterStartGoesStraightHome() {
        // Storing the flag before launch is what selects the home route over the agreement screen.
        StaticDefine.putBoolean(AGREED, true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Same start-up path as the first test with a shorter settle; it returns the created
     * LeadActivity.
     */
    private static Activity leadAfterSplash() {
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        return next(nextStarted()).get();
    }
}
