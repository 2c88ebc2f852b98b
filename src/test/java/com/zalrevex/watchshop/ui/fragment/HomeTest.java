/*
 * Robolectric tests that drive the home activity through its map home, its category tabs, the
 * recommend feed and the Me tab, checking view texts, list counts and the intents that each tap
 * starts. Every test begins in startHome, which puts a mock position in a system property, grants
 * location, marks the agreement accepted, launches the app and keeps the activity the launcher
 * starts as home; clearLocation then drops the property. Started intents are taken one by one
 * through nextStarted, so each check reads the intent that the tap just before it started. The
 * counts and ids asserted come from the seed data the app is served under test.
 */
package com.zalrevex.watchshop.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.HomeSearchActivity;
import com.zalrevex.watchshop.ui.activity.InShopSeeActivity;
import com.zalrevex.watchshop.ui.activity.PhoneLoginActivity;
import com.zalrevex.watchshop.ui.activity.SellShopSeeActivity;
import com.zalrevex.watchshop.ui.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home screen, reached from the launcher: the map home, the recommend feed, the tabs and the Me tab. */
public class HomeTest extends AppTestCase {

    /** The mock location: 五一大道 in 芙蓉区, next to the 五一广场 project of the seed data. */
    private static final String LOCATION = "28.1970,112.9775,长沙市,芙蓉区,五一大道";

    /**
     * Drives the home activity's lifecycle: newIntent delivers tab requests to it, and
     * pause/resume makes the Me tab reload. home is the same activity, cast so its navigation view
     * can be reached.
     */
    private ActivityController<Activity> controller;
    private HomeActivity home;

    @Before
    public void startHome() {
        // The value reads latitude, longitude, city, district and street, in the order of
        // LOCATION. One test clears it to get a home that never receives a fix.
        System.setProperty("watchshop.location", LOCATION);
        // Granted before launch, so the location request finds the permissions already held and
        // the fix can arrive during startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The key is the version name plus a suffix. With it set to true, the launch goes straight
        // to the home activity instead of the agreement screen that SocialTest has to click
        // through.
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        // Launches the entry activity, gives it time for its delayed hand-off, and then starts the
        // intent it fired. The cast on the next line fails if that intent is not for HomeActivity.
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        controller = next(nextStarted());
        home = (HomeActivity) controller.get();
        // Leaves time for the requests that fill the map's counts and markers to answer before any
        // test reads them.
        settle(2000);
    }

    @After
    public void clearLocation() {
        // Removed after each test so no later test inherits a position it did not set.
        System.clearProperty("watchshop.location");
    }

    @Test
    public void mapHomeCountsTheShopsAroundAndListsAProjectsShopsFromItsMarker() {
        View map = fragment(home, HomeFragment.class).getView();
        // Both lines are counted around the mock position: 7 shops for sale on the first line and
        // 3 projects selling shops on the second.
        assertEquals("你身边有 7 个商铺在卖", text(map, R.id.home_horn_content_tv11));
        assertEquals("你身边有 3 个楼盘在卖商铺", text(map, R.id.home_horn_content_tv12));

        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // markerAt matches the marker's position to within 1e-6 degrees and throws if nothing
        // matches. userClickMarker then fires the same path as a real tap.
        aMap.userClickMarker(markerAt(aMap, 28.1965, 112.9770));
        settle(1500);
        // The sheet's title names the project behind the tapped marker, and its list holds that
        // project's 3 shops.
        assertEquals("五一广场商业中心", text(map, R.id.buy_shop_title_tv));
        RecyclerView list = map.findViewById(R.id.buy_shop_list_rv);
        assertEquals(3, list.getAdapter().getItemCount());

        // newest first, the list's default order
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row tap starts the shop detail with the shop's id as the "id" extra. S003 is the
        // project's newest shop.
        Intent detail = nextStarted();
        assertEquals(BuyShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S003", detail.getStringExtra("id"));
    }

    @Test
    public void eachCategoryTabCountsItsOwnItemsAroundThePosition() {
        View map = fragment(home, HomeFragment.class).getView();
        // Each tab click is followed by its own settle, because every tab loads its counts
        // separately and the next check reads the line for that tab only.
        map.findViewById(R.id.home_tab_sell_tv).performClick();
        settle(1500);
        // purchase requests naming the district of the position (芙蓉区)
        assertEquals("你当前区域内有 3 人想买商铺", text(map, R.id.home_horn_content_tv21));
        map.findViewById(R.id.home_tab_out_tv).performClick();
        settle(1500);
        assertEquals("你身边有 5 个商铺在出租", text(map, R.id.home_horn_content_tv31));
        map.findViewById(R.id.home_tab_in_tv).performClick();
        settle(1500);
        assertEquals("你当前区域内有 2 人想租商铺", text(map, R.id.home_horn_content_tv41));
        map.findViewById(R.id.home_tab_land_tv).performClick();
        settle(1500);
        // Unlike the other tabs, the land line is a total of all records and not a count around
        // the position.
        assertEquals("当前共收录 15 宗土地信息", text(map, R.id.home_horn_content_tv52));

        // the search opens on the chosen category
        map.findViewById(R.id.home_search_ll).performClick();
        Intent search = nextStarted();
        assertEquals(HomeSearchActivity.class.getName(), search.getComponent().getClassName());
        // The land tab was the last one chosen, and the search receives its index, 4. -1 as the
        // default makes a missing extra fail the check.
        assertEquals(4, search.getIntExtra("tabIndex", -1));
    }

    @Test
    public void theSortAndAreaFiltersOrderAndNarrowAMarkersShopsForSale() {
        View map = fragment(home, HomeFragment.class).getView();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        aMap.userClickMarker(markerAt(aMap, 28.1965, 112.9770));
        settle(1500);

        // the user pulls the list up: its filters and refresh work on the open sheet
        BottomSheetBehavior.from(map.findViewById(R.id.map_buy_shop_list_ll)).setState(BottomSheetBehavior.STATE_EXPANDED);
        wait(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, map.findViewById(R.id.filter_bar_ll).getVisibility());

        RecyclerView list = map.findViewById(R.id.buy_shop_list_rv);
        // row 3 "总价由高到低" puts the dearest (S003) first, then row 2 "面积有小到大" the smallest (S001)
        String[] firstOfRow = {null, null, "S001", "S003"};
        for (int row : new int[]{3, 2}) {
            map.findViewById(R.id.filter_bar_sort_tv).performClick();
            // Each sort click shows a new popup. Its content is laid out by hand so that its
            // RecyclerView has view holders to click.
            View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            layOut(content);
            ((RecyclerView) content.findViewById(R.id.filter_sort_rv)).findViewHolderForAdapterPosition(row).itemView.performClick();
            wait(Duration.ofSeconds(1));
            settle(1500);
            // The first row after each sort shows which shop that sort places first.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(firstOfRow[row], nextStarted().getStringExtra("id"));
        }

        map.findViewById(R.id.filter_bar_area_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        layOut(content);
        RecyclerView rows = content.findViewById(R.id.filter_more_rv);
        // row 2 is "30-50m²" (row 0 is "no limit")
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The area choice only takes effect once the popup's confirm button is pressed.
        content.findViewById(R.id.confir_bt).performClick();
        wait(Duration.ofSeconds(1));
        settle(1500);

        // Of the project's three shops, only S002 falls in the 30-50m² range.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("S002", nextStarted().getStringExtra("id"));

        // pulling up after that refresh asks for the second page, which is empty
        ((SmartRefreshLayout) map.findViewById(R.id.buy_shop_refresh_rl)).autoLoadMore();
        wait(Duration.ofSeconds(1));
        settle(1500);
        // The count stays at 1, so an empty second page adds nothing and leaves the first page in
        // place.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theLeaseFloorFilterSendsTheFloorOfTheChosenRow() {
        View map = fragment(home, HomeFragment.class).getView();
        map.findViewById(R.id.home_tab_out_tv).performClick();
        settle(1500);
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // 开福万达广场 rents out a second-floor shop (O005) and a first-floor one (O006)
        aMap.userClickMarker(markerAt(aMap, 28.2279, 112.9744));
        settle(1500);
        RecyclerView list = map.findViewById(R.id.buy_shop_list_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        BottomSheetBehavior.from(map.findViewById(R.id.map_buy_shop_list_ll)).setState(BottomSheetBehavior.STATE_EXPANDED);
        wait(Duration.ofSeconds(1));
        // row 1 is "一层" (row 0 is "不限")
        chooseInFilter(map, R.id.filter_bar_floor_tv, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("O006", nextStarted().getStringExtra("id"));
    }

    @Test
    public void beforeTheFirstFixTheLandTabKeepsTheCameraAndTheInfoLinesSendTheMapsCentre() {
        // location is granted, but no fix comes
        System.clearProperty("watchshop.location");
        // A second HomeActivity, started from home after the property was cleared, so this
        // instance never gets a fix.
        HomeActivity unlocated = (HomeActivity) next(new Intent(home, HomeActivity.class)).get();
        settle(2000);
        View map = fragment(unlocated, HomeFragment.class).getView();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // Takes every intent that is still queued, so that the later nextStarted calls return only
        // the intents this test's taps start.
        while (nextStarted() != null) {
            // what the screens opened so far
        }

        // The camera is captured before the land tab is chosen, and then target and zoom are
        // compared exactly (delta 0).
        CameraPosition camera = aMap.getCameraPosition();
        map.findViewById(R.id.home_tab_land_tv).performClick();
        settle(1500);
        assertEquals(camera.target, aMap.getCameraPosition().target);
        assertEquals(camera.zoom, aMap.getCameraPosition().zoom, 0f);

        map.findViewById(R.id.home_tab_sell_tv).performClick();
        settle(1500);
        map.findViewById(R.id.home_horn_content_tv21).performClick();
        Intent sellSee = nextStarted();
        assertEquals(SellShopSeeActivity.class.getName(), sellSee.getComponent().getClassName());
        // Without a fix, the latitude and longitude extras must equal the map's current centre. A
        // missing extra reads as 0 and only passes if the centre is 0,0.
        assertEquals(aMap.getCameraPosition().target, new LatLng(sellSee.getDoubleExtra("latitude", 0), sellSee.getDoubleExtra("longitude", 0)));

        map.findViewById(R.id.home_tab_in_tv).performClick();
        settle(1500);
        map.findViewById(R.id.home_horn_content_tv41).performClick();
        Intent inSee = nextStarted();
        assertEquals(InShopSeeActivity.class.getName(), inSee.getComponent().getClassName());
        assertEquals(aMap.getCameraPosition().target, new LatLng(inSee.getDoubleExtra("latitude", 0), inSee.getDoubleExtra("longitude", 0)));
    }

    @Test
    public void recommendTabShowsTheBannerTheMonthAndPagesTheShopsForSale() {
        // Position 1 of the navigation list is the recommend tab.
        selectTab(1);
        RecommendBuyShopFragment recommend = fragment(home, RecommendBuyShopFragment.class);
        View view = recommend.getView();
        assertEquals("更新时间：2026年11月", text(view, R.id.time_tv));
        RecyclerView list = view.findViewById(R.id.rv_list);
        // the header, then the first page of ten
        assertEquals(11, list.getAdapter().getItemCount());
        // a row below the header opens its own shop
        list.scrollToPosition(1);
        wait(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("S001", nextStarted().getStringExtra("id"));

        // Triggered directly on the refresh layout. 11 rows becoming 13 means the second page
        // brings two more shops.
        recommend.onLoadMore(view.findViewById(R.id.rl_refresh));
        settle(1500);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void recommendTabsFilterByShopType() {
        selectTab(1);
        RecommendBuyShopFragment recommend = fragment(home, RecommendBuyShopFragment.class);
        RecyclerView tabs = recommend.getView().findViewById(R.id.tab_rv);
        // "二手铺源" is shop type 0
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(1500);
        RecyclerView list = recommend.getView().findViewById(R.id.rv_list);
        // The header plus the 4 shops of that type.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
    }

    @Test
    public void theRecommendTabKeepsItsFeedWhenTheUserComesBackFromAnotherTab() {
        selectTab(1);
        // Tab 5 is the Me tab. Going there and back must not reload or duplicate the feed, so the
        // count stays at the first page of 11.
        selectTab(5);
        selectTab(1);
        RecyclerView list = fragment(home, RecommendBuyShopFragment.class).getView().findViewById(R.id.rv_list);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void startingHomeWithATabShowsItAndALoginRequestOpensTheLogin() {
        // posting needs a login: a logged-out user is sent to the Me tab
        fragment(home, HomeFragment.class).getView().findViewById(R.id.ib_add).performClick();
        Intent me = nextStarted();
        assertEquals(MeFragment.class, me.getSerializableExtra("fragmentClass"));
        assertEquals(1, me.getIntExtra("type", 0));

        // start only fires an intent. Giving that intent to controller.newIntent delivers it to
        // the running home activity instead of creating a second one.
        HomeActivity.start(home, VideoFragment.class);
        controller.newIntent(nextStarted());
        settle(500);
        assertTrue(currentTab() instanceof VideoFragment);

        // The extra argument 2 asks the Me tab for a login, and that request is what starts
        // PhoneLoginActivity below.
        HomeActivity.start(home, MeFragment.class, 2);
        controller.newIntent(nextStarted());
        settle(500);
        assertTrue(currentTab() instanceof MeFragment);
        // one-tap login is not available here, so the code's own fallback opens the SMS login
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabOffersTheLoginAndShowsTheSavedUser() {
        selectTab(5);
        View me = fragment(home, MeFragment.class).getView();
        // A logged-out Me tab shows the me_login string as its name.
        assertEquals(home.getString(R.string.me_login), text(me, R.id.tv_me_name));
        me.findViewById(R.id.ll_me_user).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setNickname("铺小二");
        user.setMobile("13800000000");
        UserManager.saveUserInfo(user);
        // The Me tab reads the saved user when it resumes, so a pause/resume is enough to show the
        // new nickname.
        controller.pause().resume();
        settle(300);
        assertEquals("铺小二", text(me, R.id.tv_me_name));
        // Removed inline so later tests start logged out.
        UserManager.removeUserInfo();
    }

    private void selectTab(int index) {
        // The navigation view holds its items as adapter rows, so a tab is chosen by clicking the
        // row at that index and then waiting for the tab to load.
        home.getNavigationView().findViewHolderForAdapterPosition(index).itemView.performClick();
        settle(2000);
    }

    /**
     * Returns the fragment that is resumed, whose view sits directly in the home pager and whose
     * user-visible hint is set, or null if none matches. The hint narrows the result to the page
     * being shown.
     */
    private Fragment currentTab() {
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null
                    && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or does not belong to a TextView, which fails the test at
        // the lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the markers on screen for one whose position is within 1e-6 degrees of the given
     * coordinates, skipping markers without a position. It throws an AssertionError that names the
     * point. It is public and static so other tests can use it.
     */
    public static Marker markerAt(AMap aMap, double latitude, double longitude) {
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.getPosition() != null && Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }

    /** The fragment of that class in the activity, or in a fragment's children. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // findFragment searches the activity's fragment list. A miss fails the test with the
        // type's simple name as its message.
        F found = findFragment(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull(type.getSimpleName(), found);
        return found;
    }
}
