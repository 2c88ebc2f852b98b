/*
 * Checks the mall screens reached from the recommend tab: the list with its district and size
 * filters, the map with one marker per mall, and the mall detail with its banner, reviews entry
 * and favourite button. Every test opens a fresh home; openMalls walks the tab's feed into its
 * menu to start the mall list, and openDetail builds on that to open the list's first mall. Lists
 * are laid out before rows are read, since only laid-out rows have view holders. logOut clears any
 * user after each test, which matters for the one test that signs the seed user in.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.youth.banner.Banner;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.fragment.RecommendInShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Malls, reached from the recommend tab's shops-for-rent menu: the list, the map and the mall detail. */
public class MallTest extends AppTestCase {

    private HomeActivity home;

    @Before
    public void startHome() {
        home = openHome(null);
    }

    @After
    public void logOut() {
        // Drops any user after each test, so the signed-in favourite test does not leave the next
        // test logged in.
        UserManager.removeUserInfo();
    }

    @Test
    public void theMallListShowsEveryMallAndADistrictDropsTheOthers() {
        Activity malls = openMalls();
        assertEquals(List.of("德思勤城市广场", "梅溪湖步步高"), titles(malls.findViewById(R.id.rv_list)));
        // The count line states how many malls are listed: 2 for the unfiltered list.
        assertEquals("已为您展示2个项目", ((TextView) malls.findViewById(R.id.num_tv)).getText().toString());

        // row 5 of the district filter is 雨花区
        chooseInFilter(malls, R.id.filter_district_tv, 5);
        assertEquals(List.of("德思勤城市广场"), titles(malls.findViewById(R.id.rv_list)));
    }

    @Test
    public void theSizeFilterKeepsTheMallsOfItsRange() {
        // row 3 is 10-15万㎡: 德思勤 has 12万㎡, 梅溪湖 4.5万㎡
        Activity malls = openMalls();
        chooseInFilter(malls, R.id.filter_scase_tv, 3);
        assertEquals(List.of("德思勤城市广场"), titles(malls.findViewById(R.id.rv_list)));
    }

    @Test
    public void theMapShowsAMarkerPerMallAndADistrictDropsTheOthers() {
        Activity malls = openMalls();
        // a tap on the map opens the malls' map
        ((MapView) malls.findViewById(R.id.map_view)).getMap().userClickMap(null);
        // The mall map is a separate screen started by the tap; settle lets it load the malls and
        // place their markers.
        Activity map = next(nextStarted()).get();
        settle(1500);
        AMap aMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        assertEquals(2, mallMarkers(aMap).size());
        // The picture strip holds one item per mall, matching the two markers.
        assertEquals(2, ((RecyclerView) map.findViewById(R.id.image_list_rv)).getAdapter().getItemCount());

        // Tapping the second mall's marker fills list_rv, which is laid out before its rows are
        // tapped.
        aMap.userClickMarker(mallMarkers(aMap).get(1));
        settle(300);
        RecyclerView list = map.findViewById(R.id.list_rv);
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The default of 0 makes a missing projectId fail the assertion; the tapped row opens
        // project 3.
        assertEquals(3, nextStarted().getIntExtra("projectId", 0));

        chooseInFilter(map, R.id.filter_district_tv, 5);
        assertEquals(1, mallMarkers(aMap).size());
        // The same district filter works on the map: one marker remains, and the list under it
        // keeps only the matching mall.
        assertEquals(List.of("德思勤城市广场"), titles(list));
    }

    @Test
    public void theMallDetailOpensItsVrPhotosAndReviewsAndLoggedOutRefusesTheFavourite() {
        MallDetailActivity detail = openDetail();
        // openDetail opens the first row of the list, which is 德思勤城市广场.
        assertEquals("德思勤城市广场", ((TextView) detail.findViewById(R.id.detail_top_title_tv)).getText().toString());
        // the VR page comes first, then the two home-page pictures
        RecyclerView pages = (RecyclerView) ((Banner<?, ?>) detail.findViewById(R.id.detail_top_banner)).getViewPager2().getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent vr = nextStarted();
        assertEquals(VrBrowserActivity.class.getName(), vr.getComponent().getClassName());
        // The VR screen is started with the mall's VR address as the "url" extra.
        assertTrue(vr.getStringExtra("url").endsWith("/files/vr-2"));
        // the picture button turns the banner to the first picture
        detail.findViewById(R.id.detail_top_image_bt).performClick();
        settle(1000);
        // Page 1 is the first picture; tapping it opens the photo list.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent photos = nextStarted();
        assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());
        // a 首页 header and its two pictures
        assertEquals(3, ((List<?>) photos.getSerializableExtra("photoList")).size());

        // the reviews entry opens the mall's reviews
        detail.findViewById(R.id.detail_project_comment_more_tv).performClick();
        Intent reviews = nextStarted();
        assertEquals(UserCommentActivity.class.getName(), reviews.getComponent().getClassName());
        // The reviews screen gets the mall's id as the string extra "uniqueId".
        assertEquals("2", reviews.getStringExtra("uniqueId"));

        View collect = detail.findViewById(R.id.detail_collect_ib);
        collect.performClick();
        settle(1000);
        // Logged out, the favourite tap is refused and the button stays unselected after the
        // request settles.
        assertFalse(collect.isSelected());
    }

    @Test
    public void aSignedInUserDropsTheMallFromTheFavouritesAndKeepsItAgain() {
        logInSeedUser(home);
        // the seed user keeps 德思勤 as a favourite
        View collect = openDetail().findViewById(R.id.detail_collect_ib);
        assertTrue(collect.isSelected());
        collect.performClick();
        settle(1000);
        assertFalse(collect.isSelected());
        // A freshly opened detail reads the favourite state from the server again, so the
        // unselected button shows the removal was saved.
        View again = openDetail().findViewById(R.id.detail_collect_ib);
        assertFalse(again.isSelected());
        again.performClick();
        settle(1000);
        assertTrue(again.isSelected());
        // A third detail confirms that adding it again was saved as well.
        assertTrue(openDetail().findViewById(R.id.detail_collect_ib).isSelected());
    }

    /** The first mall of the list, opened from it. */
    private MallDetailActivity openDetail() {
        // Each call opens a new mall list through openMalls; the screens opened before are not
        // closed.
        RecyclerView list = openMalls().findViewById(R.id.rv_list);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MallDetailActivity detail = (MallDetailActivity) next(nextStarted()).get();
        // The detail loads its mall and the user's favourite state; the longer settle waits for
        // both.
        settle(2000);
        return detail;
    }

    private Activity openMalls() {
        // Adapter position 1 of the navigation list is the recommend tab.
        home.getNavigationView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(2000);
        // findFragment picks the RecommendInShopFragment out of home's fragments; its feed holds
        // the menu.
        Fragment rent = findFragment(home.getSupportFragmentManager().getFragments(), RecommendInShopFragment.class);
        RecyclerView feed = rent.getView().findViewById(R.id.rv_list);
        // The menu list sits inside a feed row, so the feed is laid out first to create that row,
        // then the menu is laid out to create its entries.
        layOut(feed);
        RecyclerView menu = feed.findViewById(R.id.menu_rv);
        layOut(menu);
        // the fifth entry is 购物中心
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity malls = next(nextStarted()).get();
        settle(1500);
        return malls;
    }

    /** The markers of the malls (the map also holds the location marker). */
    private static List<Marker> mallMarkers(AMap aMap) {
        // Only markers with an object attached count as malls; the location marker has none, so
        // three markers on screen give two malls.
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (marker.getObject() != null) {
                markers.add(marker);
            }
        }
        return markers;
    }

    private static List<String> titles(RecyclerView list) {
        // Rows that are not laid out have no view holder, and the row lookup below would then
        // throw a NullPointerException.
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
