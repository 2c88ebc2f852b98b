/*
 * Drives the land screens end to end under Robolectric: before each test the home screen is opened
 * at a fixed mock location, and after each test the user is logged out. Screens are reached either
 * by tapping through the map home's land tab or by calling the circle tab's JavaScript bridge
 * methods by reflection. Each started intent is checked for its target class and built with open,
 * which also waits for the screen's lists to load. Assertions check the counts and texts shown,
 * and the detail class and plot id that each row or marker opens, against the plots the test
 * backend serves.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonParser;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.fragment.FactionBrowserFragment;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.time.Duration;

/**
 * Land data: the hub from the map home's land tab, the record lists, centralized supply, plots by
 * ids and around a plot, and the plot details; the circle tab's page is played by calling its
 * bridge ("android") as the page's script would.
 */
public class LandTest extends AppTestCase {

    /**
     * In openHome's "lat,lng,city,district,address" form; it is set as the mock location for each
     * test.
     */
    private static final String LOCATION = "28.1970,112.9775,长沙市,芙蓉区,五一大道";

    private HomeActivity home;

    @Before
    public void startHome() {
        home = openHome(LOCATION);
    }

    @After
    public void logOut() {
        // The location property is process-wide, so it is cleared here, and removing the user info
        // keeps one test's login out of the next.
        System.clearProperty("watchshop.location");
        UserManager.removeUserInfo();
    }

    @Test
    public void theLandTabsAddButtonOpensTheHubWhoseBlocksOpenTheirRecords() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_tab_land_tv).performClick();
        settle(1000);
        map.findViewById(R.id.ib_add).performClick();
        Activity hub = open(nextStarted(), LandDataActivity.class);
        // supplied (13 of 15 plots), planned (2), and in transaction: announced or listed homes and shops
        assertEquals("13", text(hub, R.id.top_num1_tv));
        assertEquals("2", text(hub, R.id.top_num2_tv));
        assertEquals("4", text(hub, R.id.top_num4_tv));
        // the header, then the hot residential, mixed and commercial plots
        RecyclerView hot = hub.findViewById(R.id.rv_list);
        // One header row plus seven plot rows, so position 1 below is the first plot and not the
        // header.
        assertEquals(1 + 7, hot.getAdapter().getItemCount());
        // newest notice first: 坡子街, whose auction failed (103)
        assertDetail(tapRow(hot, 1), LandLpDetailActivity.class, 1005);

        hub.findViewById(R.id.top_ll4).performClick();
        Activity inTransaction = open(nextStarted(), LandRecordActivity.class);
        // The record list opened from the fourth block shows the same 4 plots as the hub's count
        // and starts filtered to the announced status.
        assertEquals("已为您展示4宗土地", text(inTransaction, R.id.rl_count_tv));
        assertEquals("公告中..", text(inTransaction, R.id.filter_bar_status_tv));
    }

    @Test
    public void aSecondMapSearchReplacesThePlotsPoints() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_tab_land_tv).performClick();
        settle(1500);
        map.findViewById(R.id.home_horn_content_tv52).performClick();
        LandRecordActivity records = (LandRecordActivity) open(nextStarted(), LandRecordActivity.class);
        records.findViewById(R.id.land_switch_tv).performClick();
        settle(1500);
        assertEquals(15, records.getItems().size());
        ((TextView) records.findViewById(R.id.search_bar_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1500);
        // Still 15 after searching again: the second result replaces the map's points instead of
        // being added to them, which would give 30.
        assertEquals(15, records.getItems().size());
    }

    @Test
    public void theRecordListPagesAndEachRowOpensTheDetailOfItsStatus() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_tab_land_tv).performClick();
        settle(1500);
        assertEquals("当前共收录 15 宗土地信息", text(map, R.id.home_horn_content_tv52));
        map.findViewById(R.id.home_horn_content_tv52).performClick();
        LandRecordActivity records = (LandRecordActivity) open(nextStarted(), LandRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_list);
        // The first page holds 10 of the 15 plots; calling onLoadMore directly fetches the
        // remaining 5.
        assertEquals(10, list.getAdapter().getItemCount());
        records.onLoadMore(records.getMRefreshLayout());
        settle(1500);
        assertEquals(15, list.getAdapter().getItemCount());

        // plot 1001 is listed (102), plot 1002 sold (108), plot 1007 planned (106)
        assertDetail(tapRow(list, 0), LandLpDetailActivity.class, 1001);
        assertDetail(tapRow(list, 1), LandCjDetailActivity.class, 1002);
        assertDetail(tapRow(list, 6), LandNgyDetailActivity.class, 1007);

        // on the map every plot is a point that opens its own detail
        records.findViewById(R.id.land_switch_tv).performClick();
        settle(1500);
        assertEquals(15, records.getItems().size());
        AMap aMap = ((MapView) records.findViewById(R.id.map_view)).getMap();
        // The second item must open plot 1002's sold-plot detail, as list row 1 did.
        aMap.userClickMultiPoint(records.getItems().get(1));
        assertDetail(nextStarted(), LandCjDetailActivity.class, 1002);
    }

    @Test
    public void theCirclePagesBrandListKeepsOnlyThatBrandsPlotsOfTheYearStatusAndUse() {
        // Four strings select the brand, year, status and use overload of toLandList; the test
        // further down reaches the String[] overload through its own parameter types.
        callPage("toLandList", new Class<?>[]{String.class, String.class, String.class, String.class},
                "保利", "2024", "108", "201");
        Activity records = open(nextStarted(), LandRecordActivity.class);
        // 保利 also won 梅溪湖 in 2025: only 滨江 is left
        RecyclerView list = records.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已成交", text(records, R.id.filter_bar_status_tv));
        assertEquals("住宅用地", text(records, R.id.filter_bar_properties_tv));
        assertDetail(tapRow(list, 0), LandCjDetailActivity.class, 1010);
    }

    @Test
    public void theCirclePagesIndexListKeepsTheDealsOfItsYearMonthAndUses() {
        // An empty month and three comma-separated uses; the next call passes month 3 and
        // "undefined", as the page's script may.
        callPage("toLandIndex", new Class<?>[]{String.class, String.class, String.class, String.class},
                "transaction", "2024", "", "201,202,203");
        // the industrial deal of 2024 (金霞) is left out
        assertEquals("已为您展示2宗土地", text(open(nextStarted(), LandRecordActivity.class), R.id.rl_count_tv));

        callPage("toLandIndex", new Class<?>[]{String.class, String.class, String.class, String.class},
                "transaction", "2024", "3", "undefined");
        assertEquals("已为您展示1宗土地", text(open(nextStarted(), LandRecordActivity.class), R.id.rl_count_tv));

        // the hub's "latest plans" entry and the page's planned-supply record
        callPage("toLandNew", new Class<?>[0]);
        assertEquals("已为您展示2宗土地", text(open(nextStarted(), LandRecordActivity.class), R.id.rl_count_tv));
        // int.class selects the int overload, and invoke unboxes the 4 passed as an Integer.
        callPage("toLandRecord", new Class<?>[]{int.class}, 4);
        assertEquals("拟供应", text(open(nextStarted(), LandRecordActivity.class), R.id.filter_bar_status_tv));
    }

    @Test
    public void theCirclePageOpensTheCentralizedSupplyOfABatchWithItsTotals() {
        callPage("toLandCentralized", new Class<?>[0]);
        Activity supply = open(nextStarted(), LandCentralizedActivity.class);
        // 2024, fifth batch: 雨花亭, 金霞, 德思勤, newest notice first
        RecyclerView list = supply.findViewById(R.id.rv_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertDetail(tapRow(list, 0), LandLpDetailActivity.class, 1011);

        supply.findViewById(R.id.land_switch_tv).performClick();
        settle(1500);
        assertEquals("2宗", text(supply, R.id.top_cj_tv));
        // 8 + 3 billion yuan
        assertEquals("11亿", text(supply, R.id.top_cjje_tv));
    }

    @Test
    public void theCirclePageListsPlotsByIdsInTheirOrder() {
        // The (Object) cast passes the array as one argument; uncast, varargs would spread its two
        // strings into two arguments, which would not match the one-parameter method.
        callPage("toLandList", new Class<?>[]{String[].class}, (Object) new String[]{"1010", "1002"});
        Activity list = open(nextStarted(), LandListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertDetail(tapRow(rows, 0), LandCjDetailActivity.class, 1010);
        assertDetail(tapRow(rows, 1), LandCjDetailActivity.class, 1002);
    }

    @Test
    public void aPlotsDetailShowsItsFacilitiesAndItsMarkerOpensThePlotsAround() {
        // The arguments are the status code and then the plot id: 102, listed, for plot 1001.
        callPage("openLandInfo", new Class<?>[]{int.class, int.class}, 102, 1001);
        Activity detail = open(nextStarted(), LandLpDetailActivity.class);
        assertEquals("长自资拍[2026]001号", text(detail, R.id.detail_top_title_tv));
        assertTrue(((RecyclerView) detail.findViewById(R.id.detail_type_rlt_rv)).getAdapter().getItemCount() > 0);
        // its VR tour
        detail.findViewById(R.id.detail_vr_rl).performClick();
        // The tour URL is built on the backend's address, so it is compared with server.url().
        assertEquals(server.url() + "vr/land-1.html", nextStarted().getStringExtra("url"));

        AMap top = ((MapView) detail.findViewById(R.id.detail_top_map)).getMap();
        // Tapping the first marker on the detail's top map opens the plots around this one.
        top.userClickMarker(top.getMapScreenMarkers().get(0));
        Activity around = open(nextStarted(), LandCircumActivity.class);
        AMap aroundMap = ((MapView) around.findViewById(R.id.map_view)).getMap();
        // within 5 km of 五一商圈: itself, 北辰, 坡子街, 滨江, 雨花亭
        assertEquals(5, aroundMap.getMapScreenMarkers().size());
        // The marker at these coordinates belongs to plot 1003; tapping it shows the bottom card,
        // whose details button opens that plot.
        aroundMap.userClickMarker(markerAt(aroundMap, 28.23, 112.978));
        assertEquals(View.VISIBLE, around.findViewById(R.id.bottom_land_fl).getVisibility());
        around.findViewById(R.id.land_xq_tv).performClick();
        assertDetail(nextStarted(), LandLpDetailActivity.class, 1003);
    }

    @Test
    public void eachStatusOpensItsOwnDetailKind() throws Exception {
        callPage("openLandInfo", new Class<?>[]{int.class, int.class}, 108, 1002);
        assertEquals("梅溪湖地块", text(open(nextStarted(), LandCjDetailActivity.class), R.id.detail_top_project_name_tv));
        callPage("openLandInfo", new Class<?>[]{int.class, int.class}, 106, 1007);
        Activity planned = open(nextStarted(), LandNgyDetailActivity.class);
        assertEquals("长自资拍[2026]007号", text(planned, R.id.detail_top_title_tv));
        // its planning scheme opens in the document page, whose info parameter holds the documents whole
        planned.findViewById(R.id.detail_gh_rl).performClick();
        String url = nextStarted().getStringExtra("url");
        // Takes everything after "?info=", decodes it once and parses it as JSON; the expected
        // file URL still contains %20 after that single decode.
        String info = URLDecoder.decode(url.substring(url.indexOf("?info=") + "?info=".length()), "UTF-8");
        assertEquals(server.url() + "files/planning%20scheme.pdf",
                JsonParser.parseString(info).getAsJsonObject().get("planningScheme").getAsString());
        callPage("openLandInfo", new Class<?>[]{int.class, int.class}, 103, 1005);
        assertEquals("长自资拍[2026]005号", text(open(nextStarted(), LandLpDetailActivity.class), R.id.detail_top_title_tv));
    }

    @Test
    public void theFavouriteNeedsALoginAndIsKeptUntilRemoved() {
        callPage("openLandInfo", new Class<?>[]{int.class, int.class}, 108, 1002);
        Activity detail = open(nextStarted(), LandCjDetailActivity.class);
        View collect = detail.findViewById(R.id.detail_collect_ib);
        collect.performClick();
        settle(1000);
        // Logged out, the tap leaves the star unselected.
        assertFalse(collect.isSelected());

        logInSeedUser(home);
        // A fresh activity built from the same intent reloads the favourite state for the user who
        // is now logged in.
        detail = open(detail.getIntent(), LandCjDetailActivity.class);
        collect = detail.findViewById(R.id.detail_collect_ib);
        collect.performClick();
        settle(1000);
        assertTrue(collect.isSelected());
        // Reopening once more shows the selection was kept beyond the activity where it was made.
        detail = open(detail.getIntent(), LandCjDetailActivity.class);
        collect = detail.findViewById(R.id.detail_collect_ib);
        assertTrue(collect.isSelected());
        collect.performClick();
        settle(1000);
        assertFalse(open(detail.getIntent(), LandCjDetailActivity.class).findViewById(R.id.detail_collect_ib).isSelected());
    }

    /** Calls the circle tab page's bridge method, as the page's script does, and lets it post. */
    private void callPage(String name, Class<?>[] types, Object... args) {
        // Adapter position 4 of the navigation list is the circle tab; clicking its row brings up
        // the fragment and its web view.
        home.getNavigationView().findViewHolderForAdapterPosition(4).itemView.performClick();
        settle(500);
        Fragment circle = findFragment(home.getSupportFragmentManager().getFragments(), FactionBrowserFragment.class);
        // Robolectric's WebView shadow returns the object registered under "android", the name the
        // page's script calls.
        Object bridge = shadowOf((WebView) circle.getView().findViewById(R.id.wv_browser_view)).getJavascriptInterface("android");
        try {
            // getDeclaredMethod needs the exact parameter types, which is how the overloads of one
            // name are told apart; setAccessible lets the call through even when the bridge class
            // or method is not public.
            Method method = bridge.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(bridge, args);
        } catch (ReflectiveOperationException e) {
            // A missing method, or an exception thrown inside the call, fails the test with its
            // cause.
            throw new AssertionError(e);
        }
        // Lets whatever the bridge posted to the main looper run before nextStarted is read.
        settle(200);
    }

    /** Opens the screen the app asked for, checks its class, and lets its lists load. */
    private static Activity open(Intent intent, Class<? extends Activity> type) {
        // Checks the target before building, so a wrong screen fails on its class name instead of
        // on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = next(intent).get();
        settle(1500);
        // Settle, then a one-second clock jump for the screen's own delays, then settle again for
        // the requests those delays start.
        wait(Duration.ofSeconds(1));
        settle(1500);
        return activity;
    }

    /** Taps a row (rows ignore taps within a second of the last one) and answers what it opened. */
    private static Intent tapRow(RecyclerView list, int position) {
        // 1100 ms is just past the one-second guard, counted from any earlier tap.
        settle(1100);
        list.scrollToPosition(position);
        // Scrolling and then idling 100 ms lays out the row, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        wait(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    private static void assertDetail(Intent intent, Class<? extends Activity> type, int landId) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Default 0, so a missing id extra fails against every plot id the tests expect.
        assertEquals(landId, intent.getIntExtra("id", 0));
    }

    /**
     * One overload takes an activity, for whole screens; the other takes a view, for a fragment's
     * root such as the map home.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Marker markerAt(AMap aMap, double latitude, double longitude) {
        for (Marker marker : aMap.getMapScreenMarkers()) {
            // Positions are doubles, so they are compared within a 1e-6 tolerance.
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }
}
