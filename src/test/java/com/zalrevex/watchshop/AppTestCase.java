package com.zalrevex.watchshop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.backend.BackendServer;
import com.zalrevex.watchshop.app.AppApplication;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.PhoneLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Runs the app under Robolectric against the backend stand-in: the server starts before the
 * application, and AppApplication reads its address from the {@code watchshop.host} property.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(AppApplication.HOST_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
        System.clearProperty(AppApplication.HOST_PROPERTY);
    }

    /** Runs the main looper until the background requests have answered, for up to {@code millis}. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own delays (such as the splash's 2.5 s) pass. */
    protected static void wait(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The launcher activity that the manifest names, started as the launcher starts it. */
    protected static ActivityController<Activity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return next(intent);
    }

    /** Builds and shows the activity that an intent names. */
    @SuppressWarnings("unchecked")
    protected static ActivityController<Activity> next(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the app from the launcher with the agreement already accepted, location granted and
     * the mock location {@code location} ("lat,lng,city,district,address"); answers the home screen.
     * With a null location no location is given or granted, and the home screen settles for a shorter while.
     */
    protected static HomeActivity openHome(String location) {
        if (location != null) {
            System.setProperty("watchshop.location", location);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        HomeActivity home = (HomeActivity) next(nextStarted()).get();
        settle(location != null ? 2000 : 1000);
        return home;
    }

    /** Logs the seed user (13900000000, 123456) in by password, on the login screens the app offers. */
    protected static void logInSeedUser(Activity from) {
        Activity phoneLogin = next(new Intent(from, PhoneLoginActivity.class)).get();
        phoneLogin.findViewById(R.id.tv_use_type).performClick();
        Intent passwordIntent = nextStarted();
        Activity password = next(passwordIntent).get();
        ((TextView) password.findViewById(R.id.et_login_phone)).setText("13900000000");
        ((TextView) password.findViewById(R.id.et_login_password)).setText("123456");
        password.findViewById(R.id.tv_login_agree).performClick();
        password.findViewById(R.id.btn_verifyandLogin).performClick();
        settle(1000);
        shadowOf(phoneLogin).receiveResult(passwordIntent, shadowOf(password).getResultCode(), null);
        settle(1500);
        while (nextStarted() != null) {
            // what the login screens asked to open on their way out
        }
    }

    /** The fragment of that class among these, or among their children; null when none. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F findFragment(List<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            F found = type.isInstance(fragment) ? (F) fragment
                    : findFragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Measures and lays out a list so that its rows have holders. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Opens a list's filter popup, picks one row and confirms. */
    protected static void chooseInFilter(Activity activity, int filterId, int row) {
        chooseInFilter(activity.getWindow().getDecorView(), filterId, row);
    }

    /** The same, on the filter bar within that view (a tab's own, where several tabs show one). */
    protected static void chooseInFilter(View root, int filterId, int row) {
        root.findViewById(filterId).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layOut(content);
        RecyclerView rows = content.findViewById(R.id.filter_more_rv);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        content.findViewById(R.id.confir_bt).performClick();
        wait(Duration.ofSeconds(1));
        settle(1500);
    }

    /** Taps the view that shows that text (a title bar's action). */
    protected static void click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
