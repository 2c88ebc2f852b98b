/*
 * Drives the shop screens end to end under Robolectric and checks their row counts, texts and
 * started intents against the seed data. Each test starts from the map home at LOCATION. It taps
 * through markers, menus, lists and filters. A screen reached by a tap is read by taking its
 * intent from nextStarted and bringing it up with next, and settle runs before any view is
 * checked. Logged-in tests sign in the seed user first. The after step clears the
 * watchshop.location property and the stored user, so the logged-out tests do not inherit a login.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.watchshop.ui.fragment.HomeTest;
import com.zalrevex.watchshop.ui.fragment.LookBuyShopFragment;
import com.zalrevex.watchshop.ui.fragment.LookShopFragment;
import com.zalrevex.watchshop.ui.fragment.RecommendFragment;
import com.zalrevex.watchshop.ui.fragment.RecommendInShopFragment;
import com.zalrevex.watchshop.ui.fragment.RecommendBuyShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Shops for sale and for rent: the lists, the details and compare, from the app's own entries. */
public class SaleTest extends AppTestCase {

    /** The mock location: 五一大道, next to the 五一广场 project of the seed data. */
    private static final String LOCATION = "28.1970,112.9775,长沙市,芙蓉区,五一大道";

    /**
     * Set anew before every test. openShopOfTheMarker and the tests read the home fragments
     * through it, so it must be set before any of them runs.
     */
    private HomeActivity home;

    /**
     * Runs before each test, so every test starts on a new map home at the same position. This
     * keeps the marker coordinates used below (28.1965, 112.9770) next to the map's view.
     */
    @Before
    public void startHome() {
        home = openHome(LOCATION);
    }

    /**
     * Undoes what a test leaves behind. Without removeUserInfo, a test that logged in would leave
     * the next test logged in, and the tests that expect an HTTP 401 toast or the login screen
     * depend on a logged-out start.
     */
    @After
    public void logOut() {
        System.clearProperty("watchshop.location");
        UserManager.removeUserInfo();
    }

    @Test
    public void theDetailShowsItsProjectTakesAVoteShowsFacilitiesCallsSharesAndKeepsTheFavourite() {
        // Logs in before anything else, because the favourite toggle below must succeed;
        // aLoggedOutFavouriteTapIsRefused… shows the same tap refused without a user.
        logInSeedUser(home);
        // On the sale tab, position 2 of the 五一广场 list is S001, as the helper's comment notes.
        Activity detail = openShopOfTheMarker(false, 28.1965, 112.9770, 2);
        assertEquals("所属项目：五一广场商业中心", text(detail, R.id.detail_top_project_name_tv));
        // The like count 点赞5 is read before any tap, so it is the seed's own value.
        assertEquals("点赞5", text(detail, R.id.project_zan_tv));
        // a vote is sent two seconds after the last tap, then the counts are read again
        detail.findViewById(R.id.project_wu_tv).performClick();
        // The two-second wait matches the vote's delay. Reading the count sooner would still show
        // the value from before the tap.
        wait(Duration.ofSeconds(2));
        settle(1000);
        assertEquals("无感3", text(detail, R.id.project_wu_tv));
        // the shop's property: water supply and network
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.detail_facil_rv)).getAdapter().getItemCount());

        // the banner's types: the 3D and VR views and the pictures
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_top_vr_bt).getVisibility());
        // S001's banner offers VR but no video, so the VR button is visible and the video button
        // is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_top_video_bt).getVisibility());
        detail.findViewById(R.id.detail_bottom_call_tv).performClick();
        // Only the dial intent is checked. It is never passed to next, so no dialler screen comes
        // up.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // sharing to Moments: WeChat is not installed here
        detail.findViewById(R.id.detail_share_ib).performClick();
        // The share sheet is read as the latest dialog, and its Moments entry is tapped inside it.
        ShadowDialog.getLatestDialog().findViewById(R.id.poster_share_wx_pyq_ll).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        View collect = detail.findViewById(R.id.detail_collect_ib);
        // The icon starts unselected for the seed user, so the tap below is a real change from off
        // to on.
        assertTrue(!collect.isSelected());
        collect.performClick();
        settle(1000);
        assertTrue(collect.isSelected());
        // a second read of the shop shows it kept
        Activity again = next(detail.getIntent()).get();
        settle(1500);
        assertTrue(again.findViewById(R.id.detail_collect_ib).isSelected());
    }

    @Test
    public void theShopsAroundTheMapCentreListAndTheKeywordDropsRows() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        // On the sale tab, the horn entry tv11 opens the list of shops for sale around the map's
        // centre.
        map.findViewById(R.id.home_horn_content_tv11).performClick();
        Activity see = next(nextStarted()).get();
        settle(1500);
        RecyclerView list = see.findViewById(R.id.rv_list);
        // the seven shops for sale within 5 km of the map's centre
        assertEquals(7, list.getAdapter().getItemCount());

        TextView search = see.findViewById(R.id.search_bar_et);
        search.setText("五一");
        // The keyword is submitted through the keyboard's search action, as pressing the search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait lets a delayed search run before the count is read. With 五一 the 7 rows narrow
        // to 3.
        wait(Duration.ofSeconds(1));
        settle(1500);
        assertEquals(3, list.getAdapter().getItemCount());
        // A row of this list must open the sale detail. Only the started intent's class is
        // checked, and the screen is not brought up.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BuyShopDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRecommendMenuOpensItsPresetListWhichPages() {
        // Navigation item 1 is the recommend tab. Its sale page is the RecommendBuyShopFragment
        // looked up next.
        home.getNavigationView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(2000);
        View recommend = findFragment(home.getSupportFragmentManager().getFragments(), RecommendBuyShopFragment.class).getView();
        RecyclerView menu = recommend.findViewById(R.id.menu_rv);
        // "新房铺源": the new shops (shop type 1)
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity newShops = next(nextStarted()).get();
        settle(1500);
        // The seed holds 8 shops of type 1, all on one page.
        assertEquals(8, ((RecyclerView) newShops.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // "全部铺源": every shop, ten a page
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecommendBuyShopListActivity all = (RecommendBuyShopListActivity) next(nextStarted()).get();
        settle(1500);
        RecyclerView list = all.findViewById(R.id.rv_list);
        assertEquals(10, list.getAdapter().getItemCount());
        // onLoadMore is called directly on the activity with its refresh layout instead of
        // dragging it. The second page adds 2 rows to the first 10, so 10 + 2 = 12 shops in all.
        all.onLoadMore(all.findViewById(R.id.rl_refresh));
        settle(1500);
        assertEquals(12, list.getAdapter().getItemCount());

        // "已出租": the four leased shops; the "状态" label lifts that filter again
        RecyclerView status = all.findViewById(R.id.status_list);
        // Status row 1 is 已出租 and row 0 is the 状态 label. Each tap gets a one-second wait before
        // the list is counted.
        status.findViewHolderForAdapterPosition(1).itemView.performClick();
        wait(Duration.ofSeconds(1));
        settle(1500);
        assertEquals(4, list.getAdapter().getItemCount());
        status.findViewHolderForAdapterPosition(0).itemView.performClick();
        wait(Duration.ofSeconds(1));
        settle(1500);
        // Lifting the filter reloads from the first page, so the count is 10, not the 12 loaded
        // before.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void theLookShopIndexOpensTheShopsOfADistrict() {
        // Navigation item 2 is the look-shop tab. Its sale page is LookBuyShopFragment.
        home.getNavigationView().findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(2000);
        View look = findFragment(home.getSupportFragmentManager().getFragments(), LookBuyShopFragment.class).getView();
        // 芙蓉区, in the list's header
        look.findViewById(R.id.look_fur_ib).performClick();
        Activity district = next(nextStarted()).get();
        settle(1500);
        // The district screen lists its shops in buy_shop_list_rv, and 芙蓉区 has 3.
        assertEquals(3, ((RecyclerView) district.findViewById(R.id.buy_shop_list_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aFilteredLookShopRowOpensItsOwnProjectAndAClearedFilterListsAllAgain() {
        home.getNavigationView().findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(2000);
        View look = findFragment(home.getSupportFragmentManager().getFragments(), LookBuyShopFragment.class).getView();
        RecyclerView list = look.findViewById(R.id.recyclerView);
        // Keeps the unfiltered count, so the check after clearing the filter does not depend on
        // how many projects the seed holds.
        int all = list.getAdapter().getItemCount();
        ((TextView) look.findViewById(R.id.filter_edit)).setText("万达");   // 开福万达广场, project 4
        // The filter applies on setText with no wait. The count is 1 + 1 because one leading row
        // comes before the single match, so the project is tapped at position 1.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        // Lays the list out first, because findViewHolderForAdapterPosition answers null for a row
        // that has not been laid out.
        layOut(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getIntExtra falls back to 0, so a missing projectId fails the check instead of passing
        // by chance.
        assertEquals(4, nextStarted().getIntExtra("projectId", 0));
        ((TextView) look.findViewById(R.id.filter_edit)).setText("");
        // An empty filter text brings back every row counted before the filter.
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void aProjectsShopsForSaleAndForRentOpenFromItsDetail() {
        // (the project detail reads the votes' authors against the signed-in user)
        logInSeedUser(home);
        // Opens the 万达 project (id 4) directly by intent, bypassing the navigation.
        Intent intent = new Intent(home, ProjectDetailActivity.class);
        intent.putExtra("projectId", 4);
        Activity project = next(intent).get();
        settle(2000);
        project.findViewById(R.id.detail_tab_shop_more_tv).performClick();
        // The sale list is brought up before the rent link is tapped, and one settle then serves
        // both screens.
        Activity forSale = next(nextStarted()).get();
        project.findViewById(R.id.detail_tab_out_shop_more_tv).performClick();
        Activity forRent = next(nextStarted()).get();
        settle(1500);
        // Project 4 has 3 shops for sale and 2 for rent.
        assertEquals(3, ((RecyclerView) forSale.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) forRent.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void aLoggedOutFavouriteTapIsRefusedAndTheCompareButtonAsksForTheLogin() {
        // No logInSeedUser here: the test relies on the logged-out state that logOut leaves.
        Activity detail = openShopOfTheMarker(false, 28.1965, 112.9770, 2);
        // the collect tap has no login check of its own: the backend refuses it and the icon stays
        detail.findViewById(R.id.detail_collect_ib).performClick();
        settle(1000);
        assertTrue(!detail.findViewById(R.id.detail_collect_ib).isSelected());
        // Only the prefix is checked, because the toast starts with the HTTP status and the rest
        // of the text can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 401"));
        detail.findViewById(R.id.detail_bi_ib).performClick();
        // Unlike collect, the compare button checks for a user itself and starts
        // PhoneLoginActivity.
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCompareButtonListsTheShopAndTwoChosenShopsCompareSideBySide() {
        logInSeedUser(home);
        Activity detail = openShopOfTheMarker(false, 28.1965, 112.9770, 2);
        detail.findViewById(R.id.detail_bi_ib).performClick();
        // The intent is kept so that the compare list can be opened a second time at the end and
        // read fresh.
        Intent compareIntent = nextStarted();
        Activity compare = next(compareIntent).get();
        settle(2000);
        RecyclerView list = compare.findViewById(R.id.rv_list);
        // on the compare list: this shop and the one compared before (S002); then the header of the
        // browse history and the shops seen (this one and S005)
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 0, this shop, is already ticked (the rent test below shows one ticked shop opens
        // nothing). Ticking row 1 (S002) makes two, and then start opens the table.
        row(list, 1).findViewById(R.id.rb_shop_sel).performClick();
        compare.findViewById(R.id.sbtn_start).performClick();
        // The table intent is taken before the add button starts the select screen, so the two
        // intents are not mixed up.
        Intent tableIntent = nextStarted();
        // more shops are chosen from the browse history and the favourites
        compare.findViewById(R.id.sbtn_add).performClick();
        Activity select = next(nextStarted()).get();
        settle(1500);
        // the shops seen: this one and S005
        assertEquals(2, ((RecyclerView) select.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(CompareDetailActivity.class.getName(), tableIntent.getComponent().getClassName());
        Activity table = next(tableIntent).get();
        settle(1500);
        TableLayout rows = table.findViewById(R.id.tl_compare_table);
        // The table has 6 rows. The title row has one label cell plus one cell per compared shop:
        // 1 + 2 = 3.
        assertEquals(6, rows.getChildCount());
        TableRow titles = (TableRow) rows.getChildAt(0);
        assertEquals(3, titles.getChildCount());
        assertEquals("五一广场商业中心 45㎡ 商铺出售", ((TextView) titles.getChildAt(2)).getText().toString());

        // S002 taken off the list is gone on the next read
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        settle(1000);
        // The row leaves at once: 5 - 1 = 4.
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView again = next(compareIntent).get().findViewById(R.id.rv_list);
        settle(1500);
        // this shop alone on the compare list, then the browse history's header (1)
        assertEquals(-1, again.getAdapter().getItemViewType(0));
        assertEquals(1, again.getAdapter().getItemViewType(1));
    }

    @Test
    public void aFavouriteAddedFromTheSelectScreenJoinsTheCompareListTickedAndCompares() {
        logInSeedUser(home);
        // Opens S001's detail on the sale tab and taps compare straight away.
        openShopOfTheMarker(false, 28.1965, 112.9770, 2).findViewById(R.id.detail_bi_ib).performClick();
        Activity compare = next(nextStarted()).get();
        settle(2000);
        compare.findViewById(R.id.sbtn_add).performClick();
        // The select intent is kept to pair its result with the compare screen below.
        Intent selectIntent = nextStarted();
        Activity select = next(selectIntent).get();
        settle(1500);
        RecyclerView tabs = select.findViewById(R.id.rv_tab_list);
        // The tab list is laid out so that the holder at position 1, the favourites tab, exists.
        layOut(tabs);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1500);
        // the favourites, newest first: the seed's S004 is the oldest
        RecyclerView favourites = select.findViewById(R.id.rv_list);
        layOut(favourites);
        // The favourites run newest first, so the last row is the seed's oldest favourite, S004.
        row(favourites, favourites.getAdapter().getItemCount() - 1).findViewById(R.id.rb_shop_sel).performClick();
        select.findViewById(R.id.sbtn_start).performClick();
        // receiveResult hands the select screen's result code and intent to the compare screen, as
        // returning from it would.
        shadowOf(compare).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // it joins the list ticked, and with this shop it opens the comparison
        RecyclerView list = compare.findViewById(R.id.rv_list);
        // The added shop goes to the end of the compare list and arrives ticked.
        assertTrue(((RadioButton) row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.rb_shop_sel)).isChecked());
        // The start button is enabled because two shops are now ticked.
        assertTrue(compare.findViewById(R.id.sbtn_start).isEnabled());
        compare.findViewById(R.id.sbtn_start).performClick();
        Intent sideBySide = nextStarted();
        assertEquals(CompareDetailActivity.class.getName(), sideBySide.getComponent().getClassName());
        // The ids come in list order: this shop S001, then the added S004.
        assertEquals(Arrays.asList("S001", "S004"), sideBySide.getStringArrayListExtra("ids"));
    }

    @Test
    public void theShopsForRentAroundFilterByRent() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        // Switches the map home to its rent tab first. There, the horn entry tv31 opens the shops
        // for rent around the centre.
        map.findViewById(R.id.home_tab_out_tv).performClick();
        settle(1500);
        map.findViewById(R.id.home_horn_content_tv31).performClick();
        Activity see = next(nextStarted()).get();
        settle(1500);
        RecyclerView list = see.findViewById(R.id.rv_list);
        // 5 shops for rent lie around the centre.
        assertEquals(5, list.getAdapter().getItemCount());

        // a monthly rent of 15000 up to 20000 (the lease type is the recommend menu's preset below)
        chooseMore(see, "1.5-2万元");
        // The 15000 to 20000 range keeps 2 of the 5.
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(OutShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first of the two rows, newest first, is O007.
        assertEquals("O007", detail.getStringExtra("id"));
    }

    @Test
    public void theRentRecommendMenuAndTheLookShopIndexOpenTheirLists() {
        home.getNavigationView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(2000);
        // Navigation item 1 shows RecommendFragment. Its search tab 1 swaps in the rent page,
        // RecommendInShopFragment, which is looked up next.
        View recommend = findFragment(home.getSupportFragmentManager().getFragments(), RecommendFragment.class).getView();
        ((RecyclerView) recommend.findViewById(R.id.search_tab_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(2000);
        View rent = findFragment(home.getSupportFragmentManager().getFragments(), RecommendInShopFragment.class).getView();
        // "生意转让": the shops whose lease type is a transfer (1)
        ((RecyclerView) rent.findViewById(R.id.menu_rv)).findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity transfers = next(nextStarted()).get();
        settle(1500);
        // 4 shops have lease type 1.
        assertEquals(4, ((RecyclerView) transfers.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // "餐饮热铺": the shops tagged 人流量大, the tag its filter shows picked
        ((RecyclerView) rent.findViewById(R.id.menu_rv)).findViewHolderForAdapterPosition(7).itemView.performClick();
        Activity busy = next(nextStarted()).get();
        settle(1500);
        // 2 shops carry the 人流量大 tag.
        assertEquals(2, ((RecyclerView) busy.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // Navigation item 2 is the look-shop tab. Its rent side sits in a pager instead of a page
        // of its own.
        home.getNavigationView().findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(2000);
        View look = findFragment(home.getSupportFragmentManager().getFragments(), LookShopFragment.class).getView();
        ((RecyclerView) look.findViewById(R.id.rv_faction_tab)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(2000);
        ViewPager pages = look.findViewById(R.id.vp_faction_pager);
        // The pager's current item after tapping tab 1 is the rent index, and its view is read
        // through the pager's adapter.
        View lookRent = ((FragmentPagerAdapter<?>) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        lookRent.findViewById(R.id.look_fur_ib).performClick();
        Activity district = next(nextStarted()).get();
        settle(1500);
        // The rent district screen uses shop_list_rv, not the sale screen's buy_shop_list_rv, and
        // 芙蓉区 has 2 shops for rent.
        assertEquals(2, ((RecyclerView) district.findViewById(R.id.shop_list_rv)).getAdapter().getItemCount());
    }

    @Test
    public void theRentDetailShowsItsProjectAndFacilitiesAndComparesTwoShops() {
        logInSeedUser(home);
        // On the rent tab, position 1 of the 五一广场 list is O001.
        Activity detail = openShopOfTheMarker(true, 28.1965, 112.9770, 1);
        assertEquals("所属项目：五一广场商业中心", text(detail, R.id.detail_top_project_name_tv));
        assertEquals("点赞5", text(detail, R.id.project_zan_tv));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.detail_facil_rv)).getAdapter().getItemCount());
        // the project's address opens in a map app: 高德 is not installed here
        detail.findViewById(R.id.project_address_tv).performClick();
        // The half-second wait lets the map-app menu appear before it is read as the latest
        // dialog.
        wait(Duration.ofMillis(500));
        RecyclerView maps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        // Menu item 1 is the entry that answers with the 高德 toast checked below.
        maps.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(300);
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        View collect = detail.findViewById(R.id.detail_collect_ib);
        collect.performClick();
        settle(1000);
        // Logged in, the favourite tap on a shop for rent succeeds.
        assertTrue(collect.isSelected());

        detail.findViewById(R.id.detail_bi_ib).performClick();
        Activity compare = next(nextStarted()).get();
        settle(2000);
        RecyclerView list = compare.findViewById(R.id.rv_list);
        // this shop and the one compared before (O002), the history's header, this shop and O004
        assertEquals(5, list.getAdapter().getItemCount());
        // one shop chosen: nothing opens
        compare.findViewById(R.id.sbtn_start).performClick();
        // With only this shop ticked, start opens nothing, so nextStarted answers null; two ticked
        // shops are needed.
        assertNull(nextStarted());
        row(list, 1).findViewById(R.id.rb_shop_sel).performClick();
        compare.findViewById(R.id.sbtn_start).performClick();
        Activity table = next(nextStarted()).get();
        settle(1500);
        TableLayout rows = table.findViewById(R.id.tl_compare_table);
        // Row 4 of the table is the rent row. Cell 0 holds its label and cell 2 a shop's rent of
        // 15000 a month.
        TableRow rents = (TableRow) rows.getChildAt(4);
        assertEquals("租金", ((TextView) rents.getChildAt(0)).getText().toString());
        assertEquals("15000元/月", ((TextView) rents.getChildAt(2)).getText().toString());
    }

    @Test
    public void aLoggedOutFavouriteOfAShopForRentIsRefused() {
        // Logged out, as logOut leaves it; the rent tab's position 1 is O001.
        Activity detail = openShopOfTheMarker(true, 28.1965, 112.9770, 1);
        detail.findViewById(R.id.detail_collect_ib).performClick();
        settle(1000);
        assertTrue(!detail.findViewById(R.id.detail_collect_ib).isSelected());
        // The backend refuses the tap with 401, and the icon stays unselected.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 401"));
    }

    @Test
    public void theDistrictFilterOfTheShopsAroundNarrowsThemAndItsResetLiftsIt() {
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_horn_content_tv11).performClick();
        Activity see = next(nextStarted()).get();
        settle(1500);
        RecyclerView list = see.findViewById(R.id.rv_list);
        // Keeps the unfiltered count, so the reset check does not depend on how many shops the
        // seed holds.
        int all = list.getAdapter().getItemCount();

        // the first district, with all of its areas (their 不限 row)
        View filter = districtFilter(see);
        ((RecyclerView) filter.findViewById(R.id.district_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping district 1 fills its area list. The popup is laid out again so that the new area
        // holders exist.
        layOut(filter);
        ((RecyclerView) filter.findViewById(R.id.district_hot_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirm applies the district and its 不限 area, which leaves 3 shops.
        filter.findViewById(R.id.confir_bt).performClick();
        settle(1500);
        assertEquals(3, list.getAdapter().getItemCount());

        // reset, then confirm: no district is kept
        districtFilter(see).findViewById(R.id.reset_bt).performClick();
        // Each districtFilter call taps the bar again and reads the latest popup, so the reset and
        // the confirm act on the popup open at that moment.
        districtFilter(see).findViewById(R.id.confir_bt).performClick();
        settle(1500);
        // After a reset and confirm, the count returns to the unfiltered one.
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /** Opens the list's district filter; its content, laid out. */
    private static View districtFilter(Activity list) {
        // The popup is found as the application's latest popup window, so this tap must come right
        // before the lookup.
        list.findViewById(R.id.filter_bar_district_tv).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Laid out so that the lists inside have view holders to tap.
        layOut(content);
        return content;
    }

    /** Opens the list's "more" filter, ticks the choice of that text and confirms. */
    private static void chooseMore(Activity list, String choice) {
        list.findViewById(R.id.filter_bar_more_tv).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Measured by hand at exactly 320 wide and at most 470 high, then laid out, so the choices
        // have positions and can be found by their text.
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // click finds the choice by its text, and 确定 then confirms it.
        click(content, choice);
        click(content, "确定");
        // The wait and settle let the filtered list reload before the caller counts it.
        wait(Duration.ofSeconds(1));
        settle(1500);
    }

    /**
     * On the map home (its rent tab when {@code rent}), taps the project's marker and the shop at
     * that position of its list (newest first: 2 of the sale tab's 五一广场 is S001, 1 of the rent
     * tab's is O001); the detail opened.
     */
    private Activity openShopOfTheMarker(boolean rent, double latitude, double longitude, int position) {
        // The map home's fragment view holds the tabs, the map and the marker's shop list.
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        if (rent) {
            map.findViewById(R.id.home_tab_out_tv).performClick();
            // Switching tabs reloads the markers, so settle must run before one is looked up.
            settle(1500);
        }
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The marker is found by its coordinates through HomeTest's helper, and the tap is sent
        // through AMap's userClickMarker.
        aMap.userClickMarker(HomeTest.markerAt(aMap, latitude, longitude));
        settle(1500);
        RecyclerView list = map.findViewById(R.id.buy_shop_list_rv);
        // row scrolls to the position first, so a row off screen still has a view.
        row(list, position).performClick();
        Activity detail = next(nextStarted()).get();
        // The detail class must match the tab: a rent row opens OutShopDetailActivity and a sale
        // row BuyShopDetailActivity.
        assertEquals(rent ? OutShopDetailActivity.class : BuyShopDetailActivity.class, detail.getClass());
        // The two-second settle lets the detail fill before callers read its texts and lists.
        settle(2000);
        return detail;
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls and then waits briefly before the lookup. Without this,
        // findViewHolderForAdapterPosition can answer null for a row that was off screen.
        list.scrollToPosition(position);
        wait(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        // Fails with a cast error if the id belongs to a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
