/*
 * Tests the search screen and the results screen it opens from the map home. openSearch taps the
 * search bar and keeps both the activity and its controller. Tests then type into it, press
 * search, and pause and resume it before reading the history tags. searchFor sends a keyword
 * through the keyboard's search action, and results brings up the screen it starts. showTab,
 * fragment and rows then reach one tab's list so its rows can be counted against the seed data.
 * Each test begins on a new home, and one test starts a second home to check that a cleared
 * history stays empty.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.http.api.BuyShopListApi;
import com.zalrevex.watchshop.http.api.InShopListApi;
import com.zalrevex.watchshop.http.api.LionLandListApi;
import com.zalrevex.watchshop.http.api.OutShopListApi;
import com.zalrevex.watchshop.http.api.ProjectApi;
import com.zalrevex.watchshop.http.api.SellShopListApi;
import com.zalrevex.watchshop.ui.adapter.SearchCompositeAdapter;
import com.zalrevex.watchshop.ui.fragment.BuyProjectListFragment;
import com.zalrevex.watchshop.ui.fragment.BuyShopListFragment;
import com.zalrevex.watchshop.ui.fragment.BuyTipListFragment;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.watchshop.ui.fragment.InShopListFragment;
import com.zalrevex.watchshop.ui.fragment.LandListFragment;
import com.zalrevex.watchshop.ui.fragment.OutShopListFragment;
import com.zalrevex.watchshop.ui.fragment.RecommendFragment;
import com.zalrevex.watchshop.ui.fragment.SearchCompositeFragment;
import com.zalrevex.watchshop.ui.fragment.SellShopListFragment;
import com.zalrevex.watchshop.ui.model.SearchContentBean;
import com.zalrevex.widget.layout.WrapRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The search, opened from the map home's search bar (the recommend tab and the land hub open it too). */
public class SearchTest extends AppTestCase {

    private HomeActivity home;
    /**
     * Tests pause and resume the search screen through it before reading the history tags.
     */
    private ActivityController<?> controller;
    /**
     * Replaced on every openSearch, so the helpers always act on the latest search screen.
     */
    private HomeSearchActivity search;

    @Before
    public void startHome() {
        // Passes null, so these tests use no mock location.
        home = openHome(null);
    }

    @Test
    public void aSearchOpensTheResultsAndKeepsTheKeywordInTheHistoryNewestFirst() {
        openSearch();
        Intent results = searchFor("德思勤");
        assertEquals(HomeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("德思勤", results.getStringExtra("keyword"));
        // A second search; the history must list it first.
        searchFor("梅溪湖");

        // Tags are read only after a pause and resume of the search screen.
        controller.pause().resume();
        settle(300);
        assertEquals("梅溪湖", historyTag(0));
        // Newest first: 梅溪湖 at index 0, 德思勤 at index 1.
        assertEquals("德思勤", historyTag(1));
    }

    @Test
    public void theHotWordsComeMostSearchedFirstAndATappedOneOpensItsResults() {
        openSearch();
        // The hot words are read straight from the activity's adapter: 德思勤 ranks first and 五一广场
        // second.
        assertEquals("德思勤", search.getSearchTopAdapter().getItem(0));
        assertEquals("五一广场", search.getSearchTopAdapter().getItem(1));
        RecyclerView hot = search.findViewById(R.id.search_top_rv);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent results = nextStarted();
        assertEquals(HomeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("五一广场", results.getStringExtra("keyword"));
    }

    @Test
    public void theClearButtonEmptiesTheHistoryAndALaterStartShowsItEmpty() {
        openSearch();
        searchFor("梅溪湖");
        controller.pause().resume();
        settle(300);
        // One search makes exactly one tag.
        assertEquals(1, historyTags().getChildCount());

        search.findViewById(R.id.search_history_del_btn).performClick();
        settle(300);
        assertEquals(0, historyTags().getChildCount());

        // A new home and search screen. An empty history there shows that the clear was stored,
        // not only wiped from the view.
        startHome();
        openSearch();
        assertEquals(0, historyTags().getChildCount());
    }

    @Test
    public void anEmptyKeywordOpensNoResultsAndKeepsNoHistory() {
        openSearch();
        // An empty keyword starts nothing, so nextStarted answers null.
        assertNull(searchFor(""));
        controller.pause().resume();
        settle(300);
        // An empty keyword adds no tag either.
        assertEquals(0, historyTags().getChildCount());
    }

    @Test
    public void theMapHomesCategoryIsTheSearchsFirstTabAndAProjectSuggestionSearchesItsName() {
        // the map home on "for rent": the search opens on its own "for rent" tab
        home.findViewById(R.id.home_tab_out_tv).performClick();
        // The map home is on its rent tab before the search opens.
        settle(500);
        openSearch();
        RecyclerView tabs = search.findViewById(R.id.search_tab_rv);
        // Search tab 2 is the rent tab, and its selected title shows that the search started
        // there.
        assertTrue(tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tab_title).isSelected());

        // a typed keyword lists the projects it names; a suggestion searches the project's name and keeps it
        ((EditText) search.findViewById(R.id.search_bar_et)).setText("德思");
        // Typing alone, with no search key, loads the project suggestions once settle runs.
        settle(1000);
        RecyclerView suggestions = fragment(search, BuyTipListFragment.class).getView().findViewById(R.id.rv_list);
        assertEquals(1, suggestions.getAdapter().getItemCount());
        // pulling up for more adds no second copy of the one project
        SmartRefreshLayout more = fragment(search, BuyTipListFragment.class).getView().findViewById(R.id.rl_refresh);
        // autoLoadMore starts the pull-up in code. The waits around settle let the load and the
        // spinner's end finish before the count.
        more.autoLoadMore();
        wait(Duration.ofSeconds(1));
        settle(1500);
        wait(Duration.ofSeconds(1));
        assertEquals(1, suggestions.getAdapter().getItemCount());
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent results = nextStarted();
        assertEquals(HomeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // The suggestion searches the project's full name, not the typed 德思.
        assertEquals("德思勤城市广场", results.getStringExtra("keyword"));
        controller.pause().resume();
        settle(300);
        // The full name, not the typed text, goes to the head of the history.
        assertEquals("德思勤城市广场", historyTag(0));
    }

    @Test
    public void eachResultTabListsItsOwnKindOfTheKeywordAndPages() {
        openSearch();
        // 商铺 matches rows in every shop tab.
        HomeSearchResultActivity results = results("商铺");
        showTab(results, 2);
        Fragment sale = fragment(results, BuyShopListFragment.class);
        // The real adapter is counted, so the wrapping list's header views are left out of the 10.
        assertEquals(10, rows(sale, R.id.rv_list).getRealAdapter().getItemCount());
        ((BuyShopListFragment) sale).onLoadMore((SmartRefreshLayout) sale.getView().findViewById(R.id.rl_refresh));
        settle(1500);
        // The second page adds 2: 10 + 2 = 12.
        assertEquals(12, rows(sale, R.id.rv_list).getRealAdapter().getItemCount());
        showTab(results, 3);
        assertEquals(6, rows(fragment(results, SellShopListFragment.class), R.id.rv_list).getRealAdapter().getItemCount());
        showTab(results, 4);
        // The rent tab's list has its own id, out_rv_list.
        assertEquals(8, rows(fragment(results, OutShopListFragment.class), R.id.out_rv_list).getRealAdapter().getItemCount());
        showTab(results, 5);
        assertEquals(5, rows(fragment(results, InShopListFragment.class), R.id.rv_list).getRealAdapter().getItemCount());

        results = results("德思勤");
        showTab(results, 1);
        // Tabs 1 and 6 list projects and land, and 德思勤 names one of each.
        assertEquals(1, rows(fragment(results, BuyProjectListFragment.class), R.id.rv_list).getRealAdapter().getItemCount());
        showTab(results, 6);
        assertEquals(1, rows(fragment(results, LandListFragment.class), R.id.rv_list).getRealAdapter().getItemCount());
    }

    @Test
    public void eachCompositeRowOpensItsOwnDetail() {
        openSearch();
        // projects, shops for sale, shops for rent and land; then purchase and rent-wanted requests
        assertEquals(1 + 2 + 1 + 1, openEachCompositeRow(results("德思勤")));
        // 芙蓉区 makes 5 rows, 3 of the first kinds and 2 requests. Only rows holding a
        // SearchContentBean add to these totals.
        assertEquals(3 + 2, openEachCompositeRow(results("芙蓉区")));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsEachTabEmpty() {
        openSearch();
        HomeSearchResultActivity results = results("无此商铺");
        WrapRecyclerView composite = rows(fragment(results, SearchCompositeFragment.class), R.id.shop_list_rv);
        // No result rows, yet one header view, which holds the empty status.
        assertEquals(0, composite.getRealAdapter().getItemCount());
        assertEquals(1, composite.getHeaderViewsCount());
        // the list's header is no row of the result: it gets no row's gap
        assertEquals(0, composite.getLayoutManager().getBottomDecorationHeight(composite.getChildAt(0)));

        // each list shows its empty status (the shop and request lists recommend rows below it)
        List<Class<? extends Fragment>> pages = Arrays.asList(BuyProjectListFragment.class, BuyShopListFragment.class,
                SellShopListFragment.class, OutShopListFragment.class, InShopListFragment.class, LandListFragment.class);
        // List ids in the same order as pages; the rent tab's list is out_rv_list.
        int[] lists = {R.id.rv_list, R.id.rv_list, R.id.rv_list, R.id.out_rv_list, R.id.rv_list, R.id.rv_list};
        for (int i = 0; i < pages.size(); i++) {
            // Result tabs start at 1. The composite page is read without a tab tap, and the tabs
            // used here run 1 to 6.
            showTab(results, i + 1);
            WrapRecyclerView list = rows(fragment(results, pages.get(i)), lists[i]);
            // The fragment's simple name is the failure message, so a failure names its tab.
            assertEquals(pages.get(i).getSimpleName(), 1, list.getHeaderViewsCount());
            // Only i 0 and 5, the projects and the land, must have no rows. The other four may
            // hold recommended rows below their status.
            if (i == 0 || i == 5) {
                assertEquals(0, list.getRealAdapter().getItemCount());
            }
        }
    }

    @Test
    public void aPullOnTheCompositeTabEndsItsSpinner() {
        openSearch();
        // 梅溪湖 lists shops for sale and for rent that have tags
        HomeSearchResultActivity results = results("梅溪湖");
        SmartRefreshLayout refresh = fragment(results, SearchCompositeFragment.class).getView().findViewById(R.id.shop_refresh_rl);
        // the rows shown before the pull
        WrapRecyclerView list = refresh.findViewById(R.id.shop_list_rv);
        // Laid out before the pull so the rows are bound once already, and the tag check below
        // then sees a second binding.
        layOut(list);
        // autoRefresh starts the pull in code. The waits around settle let the reload and the
        // spinner's end finish.
        refresh.autoRefresh();
        wait(Duration.ofSeconds(1));
        settle(1500);
        wait(Duration.ofSeconds(1));
        // RefreshState.None means the spinner has stopped.
        assertEquals(RefreshState.None, refresh.getState());

        // the rows bound again show each shop's tags once
        layOut(list);
        SearchCompositeAdapter adapter = (SearchCompositeAdapter) list.getRealAdapter();
        int tagged = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows without a SearchContentBean, and beans of other kinds, give null tags and are
            // skipped.
            Object bean = adapter.getItem(i) instanceof SearchContentBean ? ((SearchContentBean) adapter.getItem(i)).getBean() : null;
            List<String> tags = bean instanceof SellShopListApi.Bean.RowsDTO ? ((SellShopListApi.Bean.RowsDTO) bean).getTags()
                    : bean instanceof OutShopListApi.Bean.RowsDTO ? ((OutShopListApi.Bean.RowsDTO) bean).getTags() : null;
            if (tags != null && !tags.isEmpty()) {
                ViewGroup tagView = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_buy_shop_tag);
                // A binding that added the tags again would show twice the count. The bean's class
                // name labels a failure.
                assertEquals(bean.getClass().getName(), tags.size(), tagView.getChildCount());
                tagged++;
            }
        }
        // Of 梅溪湖's rows, 3 carry tags.
        assertEquals(3, tagged);
    }

    @Test
    public void aFilterThatEmptiedTheSaleTabIsRelaxedAndItsRowsComeBack() {
        openSearch();
        HomeSearchResultActivity results = results("商铺");
        showTab(results, 2);
        Fragment sale = fragment(results, BuyShopListFragment.class);
        WrapRecyclerView list = rows(sale, R.id.rv_list);
        // Each chooseInFilter opens the bar's popup and picks the row at that index.
        chooseInFilter(sale.getView(), R.id.filter_bar_area_tv, 1);       // ‹30m²: S001 alone
        chooseInFilter(sale.getView(), R.id.filter_bar_sum_price_tv, 6);  // and 500-1000万元: none
        // With no shop meeting both filters, the one header view is the empty status.
        assertEquals(1, list.getHeaderViewsCount());
        chooseInFilter(sale.getView(), R.id.filter_bar_sum_price_tv, 0);  // 不限 again: S001
        // Setting the price back to 不限 brings S001 back and drops the empty status header.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(1, list.getRealAdapter().getItemCount());
    }

    @Test
    public void theRecommendTabAndTheLandHubOpenTheSearch() {
        home.getNavigationView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1500);
        // The recommend tab's right_iv icon opens the search.
        fragment(home, RecommendFragment.class).getView().findViewById(R.id.right_iv).performClick();
        assertEquals(HomeSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        home.getNavigationView().findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(500);
        // On the map home, the land tab's ib_add opens the land hub.
        fragment(home, HomeFragment.class).getView().findViewById(R.id.home_tab_land_tv).performClick();
        settle(500);
        fragment(home, HomeFragment.class).getView().findViewById(R.id.ib_add).performClick();
        LandDataActivity hub = (LandDataActivity) next(nextStarted()).get();
        settle(500);
        ViewGroup titleBar = hub.findViewById(R.id.title_bar);
        // The title bar's third child is the entry that starts the search.
        titleBar.getChildAt(2).performClick();
        Intent searchFromHub = nextStarted();
        assertEquals(HomeSearchActivity.class.getName(), searchFromHub.getComponent().getClassName());
        // The default of -1 makes a missing tabIndex fail; the hub asks for tab 0.
        assertEquals(0, searchFromHub.getIntExtra("tabIndex", -1));
    }

    /** Taps the map home's search bar and opens the search screen it asks for. */
    private void openSearch() {
        home.findViewById(R.id.home_search_ll).performClick();
        // next brings up the started search screen, and the controller is kept for later pause and
        // resume.
        controller = next(nextStarted());
        search = (HomeSearchActivity) controller.get();
        settle(500);
    }

    /** Types the keyword and presses the keyboard's search key; answers the activity it starts. */
    private Intent searchFor(String keyword) {
        EditText bar = search.findViewById(R.id.search_bar_et);
        bar.setText(keyword);
        // Settles between typing and the search key, as in the suggestion test, where typing alone
        // loads results.
        settle(500);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Answers null when nothing starts, as with an empty keyword.
        return nextStarted();
    }

    private HomeSearchResultActivity results(String keyword) {
        // Brings up the screen that searchFor started, then settles so its first lists are filled.
        HomeSearchResultActivity results = (HomeSearchResultActivity) next(searchFor(keyword)).get();
        settle(1500);
        return results;
    }

    /** Taps the result tab at that index. */
    private static void showTab(HomeSearchResultActivity results, int index) {
        RecyclerView tabs = results.findViewById(R.id.search_tab_rv);
        tabs.findViewHolderForAdapterPosition(index).itemView.performClick();
        // A tab tap loads that tab's list, so settle runs before the caller counts it.
        settle(1500);
    }

    /** Taps each row of the composite tab, checking that it opens the detail of its own item; answers how many. */
    private static int openEachCompositeRow(HomeSearchResultActivity results) {
        SearchCompositeFragment composite = fragment(results, SearchCompositeFragment.class);
        RecyclerView list = composite.getView().findViewById(R.id.shop_list_rv);
        RecyclerView.Adapter<?> adapter = ((WrapRecyclerView) list).getRealAdapter();
        int opened = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = ((SearchCompositeAdapter) adapter).getItem(i);
            // Rows that do not hold a SearchContentBean are skipped and not counted.
            if (!(item instanceof SearchContentBean)) {
                continue;
            }
            // Scrolls first so that the row has a view holder to click.
            list.scrollToPosition(i);
            wait(Duration.ofMillis(100));
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent detail = nextStarted();
            Object bean = ((SearchContentBean) item).getBean();
            // Each bean kind must open its own detail class with its own id. A project passes an
            // int projectId, land a serializable id, and the rest a string id.
            if (bean instanceof ProjectApi.Bean) {
                assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals((int) ((ProjectApi.Bean) bean).getProjectId(), detail.getIntExtra("projectId", 0));
            } else if (bean instanceof SellShopListApi.Bean.RowsDTO) {
                assertEquals(BuyShopDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(((SellShopListApi.Bean.RowsDTO) bean).getRequirement().getRequirementId(), detail.getStringExtra("id"));
            } else if (bean instanceof OutShopListApi.Bean.RowsDTO) {
                assertEquals(OutShopDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(((OutShopListApi.Bean.RowsDTO) bean).getRequirement().getRequirementId(), detail.getStringExtra("id"));
            } else if (bean instanceof LionLandListApi.Bean.RowsDTO) {
                assertEquals(LandCjDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(((LionLandListApi.Bean.RowsDTO) bean).getLandId(), detail.getSerializableExtra("id"));
            } else if (bean instanceof BuyShopListApi.Bean.RowsDTO) {
                assertEquals(RequirementDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(((BuyShopListApi.Bean.RowsDTO) bean).getRequirement().getRequirementId(), detail.getStringExtra("id"));
            } else {
                assertEquals(RequirementDetailActivity.class.getName(), detail.getComponent().getClassName());
                assertEquals(((InShopListApi.Bean.RowsDTO) bean).getRequirement().getRequirementId(), detail.getStringExtra("id"));
            }
            opened++;
        }
        return opened;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (F) fragment;
            }
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    return (F) child;
                }
            }
        }
        // When nothing matches, the test fails with the type's simple name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static WrapRecyclerView rows(Fragment fragment, int id) {
        // The result is typed as WrapRecyclerView, so an id that finds some other view fails with
        // a cast error.
        return fragment.getView().findViewById(id);
    }

    private ViewGroup historyTags() {
        return search.findViewById(R.id.search_history_tag);
    }

    private String historyTag(int index) {
        // Tags are read as TextViews in display order, so index 0 is the newest search.
        return ((TextView) historyTags().getChildAt(index)).getText().toString();
    }
}
