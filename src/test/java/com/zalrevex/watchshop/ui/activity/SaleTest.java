package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Shops for sale: the lists, the shop-for-sale detail and compare, from the map home. */
public class SaleTest extends AppTestCase {

    /** The mock location: 五一大道, next to the 五一广场 project of the seed data. */
    private static final String LOCATION = "28.1970,112.9775,长沙市,芙蓉区,五一大道";

    private HomeActivity home;

    @Before
    public void startHome() {
        System.setProperty("watchshop.location", LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        home = (HomeActivity) next(nextStarted()).get();
        settle(2000);
    }

    @After
    public void logOut() {
        System.clearProperty("watchshop.location");
        UserManager.removeUserInfo();
    }

    @Test
    public void theDetailShowsItsProjectVotesAndFacilitiesAndKeepsTheFavourite() {
        logIn();
        BuyShopDetailActivity detail = openFirstShopOfTheMarker(28.1965, 112.9770);
        assertEquals("所属项目：五一广场商业中心", text(detail, R.id.detail_top_project_name_tv));
        assertEquals("点赞5", text(detail, R.id.project_zan_tv));
        // the shop's property: water supply and network
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.detail_facil_rv)).getAdapter().getItemCount());

        View collect = detail.findViewById(R.id.detail_collect_ib);
        assertTrue(!collect.isSelected());
        collect.performClick();
        settle(1000);
        assertTrue(collect.isSelected());
        // a second read of the shop shows it kept
        assertTrue(next(detail.getIntent()).get().findViewById(R.id.detail_collect_ib).isSelected());
    }

    /** Taps the project's marker on the map home and the first shop of its list; the detail opened. */
    private BuyShopDetailActivity openFirstShopOfTheMarker(double latitude, double longitude) {
        View map = fragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        aMap.userClickMarker(markerAt(aMap, latitude, longitude));
        settle(1500);
        RecyclerView list = map.findViewById(R.id.buy_shop_list_rv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BuyShopDetailActivity detail = (BuyShopDetailActivity) next(nextStarted()).get();
        settle(2000);
        return detail;
    }

    /** Logs the seed user in by password, on the login screen that the Me tab offers. */
    private void logIn() {
        Activity phoneLogin = next(new Intent(home, PhoneLoginActivity.class)).get();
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
    private static Fragment fragment(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            Fragment found = type.isInstance(fragment) ? fragment
                    : fragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Marker markerAt(AMap aMap, double latitude, double longitude) {
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.getPosition() != null && Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }
}
