/*
 * Robolectric UI tests that start from the map home at a fixed mock location and walk through the
 * project screens: the nearby list, a project's detail, its progress and news lists, and the
 * compare list. Each screen is reached by tapping through the app, and its RecyclerViews are read
 * back through projectTitles, count and text. Several tests log the seed user in first, because
 * voting, favourites, subscriptions and the compare list change what the backend keeps. A second
 * openDetail or openCompareList then reads the state back. The @After step clears the location
 * property and the stored user, so that no test leaks its login or location into the next one.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Projects, reached from the map home: the recommended list, the detail, its progress updates, news and compare list. */
public class ProjectTest extends AppTestCase {

    /** The mock location: 五一大道 in 芙蓉区, next to the 五一广场 project of the seed data. */
    private static final String LOCATION = "28.1970,112.9775,长沙市,芙蓉区,五一大道";

    /**
     * The map home that each test starts from; openProjectsAround finds its HomeFragment, so every
     * route into the project screens begins here.
     */
    private HomeActivity home;

    /**
     * Runs before each test so every test gets a fresh home at the same location, and the distance
     * filter and the "nearest projects" stay the same from run to run.
     */
    @Before
    public void startHome() {
        home = openHome(LOCATION);
    }

    /**
     * System properties and the stored user outlive a single test in the same JVM; without this, a
     * test that logs in would make the next logged-out test see a signed-in user.
     */
    @After
    public void clearLocationAndUser() {
        System.clearProperty("watchshop.location");
        UserManager.removeUserInfo();
    }

    /**
     * Checks the filter of the nearby list and the intent its first row starts; the expected order
     * doubles as the order that openDetail relies on, which always opens row 0.
     */
    @Test
    public void theMapHomeListsTheProjectsAroundWithShopsForSaleAndOpensOne() {
        RecommendProjectActivity projects = openProjectsAround();
        RecyclerView list = projects.findViewById(R.id.rv_list);
        // the general projects within 5 km that have shops for sale (not the malls, not 星沙)
        assertEquals(List.of("五一广场商业中心", "开福万达广场", "天心坡子街"), projectTitles(list));

        // Row 0 is 五一广场商业中心, which carries id 1 in the seed, so the detail intent must carry
        // projectId 1.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("projectId", 0));
    }

    /**
     * Typing alone does not filter; the list is read only after settle gives the search time to
     * answer, and a single match shows the filter is by a substring of the name.
     */
    @Test
    public void theSearchBarKeepsTheProjectsWhoseNameHoldsTheWord() {
        RecommendProjectActivity projects = openProjectsAround();
        ((TextView) projects.findViewById(R.id.search_bar_et)).setText("坡子");
        settle(1500);
        assertEquals(List.of("天心坡子街"), projectTitles(projects.findViewById(R.id.rv_list)));
    }

    /**
     * Every expected number below comes from the seed data for the first project, so a change to
     * that seed changes these counts.
     */
    @Test
    public void aProjectDetailShowsItsShopsVotesFacilitiesProgressNewsAndWhatIsAround() {
        ProjectDetailActivity detail = openDetail();
        assertEquals("五一广场商业中心", text(detail, R.id.detail_top_title_tv));
        assertEquals("在售商铺(3个)", text(detail, R.id.detail_tab_shop_title_tv));
        assertEquals("在租商铺(2个)", text(detail, R.id.detail_tab_out_shop_title_tv));
        assertEquals("点赞5", text(detail, R.id.project_zan_tv));
        // the seven facilities its property management has
        assertEquals(7, count(detail, R.id.detail_facil_rv));
        // the two newest progress updates, the first three land reports, the three nearest projects
        assertEquals(2, count(detail, R.id.detail_dynamic_ver_rv));
        assertEquals(3, count(detail, R.id.detail_news_rv));
        assertEquals(3, count(detail, R.id.detail_other_rv));
        // the facilities around by type: two stations, and one school on the school tab
        assertEquals(2, count(detail, R.id.detail_type_rlt_rv));
        // The second type tab may lie off screen; it is scrolled to and laid out first so that
        // findViewHolderForAdapterPosition returns a holder rather than null.
        RecyclerView types = detail.findViewById(R.id.detail_type_tab_rv);
        types.scrollToPosition(1);
        layOut(types);
        // Choosing the school tab swaps the facilities list to that type, so its count falls from
        // two to one.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, count(detail, R.id.detail_type_rlt_rv));
    }

    /**
     * The vote and the favourite are checked twice: on the open screen, and again on a fresh
     * detail, which proves the backend kept them.
     */
    @Test
    public void aSignedInUserVotesAndKeepsTheProjectAsAFavourite() {
        logInSeedUser(home);
        ProjectDetailActivity detail = openDetail();
        // One tap on 无感 raises its count by one, to the 3 asserted next.
        detail.findViewById(R.id.project_wu_tv).performClick();
        assertEquals("无感3", text(detail, R.id.project_wu_tv));
        ImageView collect = detail.findViewById(R.id.detail_collect_ib);
        collect.performClick();
        // the taps are sent once they stop for two seconds
        wait(Duration.ofSeconds(3));
        // The three-second wait outlasts the two-second quiet period, so the favourite tap has
        // been sent before settle lets the answer come back.
        settle(1500);
        assertTrue(collect.isSelected());

        // A second detail, freshly loaded, must show the kept vote and the favourite already
        // selected; tapping it again then removes the favourite.
        ProjectDetailActivity again = openDetail();
        assertEquals("无感3", text(again, R.id.project_wu_tv));
        ImageView collectAgain = again.findViewById(R.id.detail_collect_ib);
        assertTrue(collectAgain.isSelected());
        collectAgain.performClick();
        settle(1000);
        assertFalse(collectAgain.isSelected());
    }

    /**
     * The progress list mixes a header row for each day with the update rows, so its item count is
     * days plus updates.
     */
    @Test
    public void theProgressUpdatesComeByDayAndATabKeepsItsType() {
        ProjectDetailActivity detail = openDetail();
        detail.findViewById(R.id.detail_tab_dynamic_more_tv).performClick();
        // The "more" button starts the progress screen; next launches the intent that nextStarted
        // recorded, and settle lets its tabs and list load.
        Activity progress = next(nextStarted()).get();
        settle(1500);
        RecyclerView tabs = progress.findViewById(R.id.dynamic_tab_rv);
        layOut(tabs);
        // Tab labels carry the count of their type, so tab 0 (all) shows every update and tab 1
        // shows only the construction one.
        assertEquals("全部动态(5)", text(tabs.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("施工进度(1)", text(tabs.findViewHolderForAdapterPosition(1).itemView));
        // four days, five updates
        assertEquals(4 + 5, count(progress, R.id.dynamic_list_rv));

        // After the construction tab is picked, the list holds one day header plus its one update,
        // hence 1 + 1.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1000);
        assertEquals(1 + 1, count(progress, R.id.dynamic_list_rv));
    }

    /**
     * The button's text reflects the subscription state; each change is read back on a new detail
     * so that the result is known to be kept by the backend, not just redrawn.
     */
    @Test
    public void subscribingThenUnsubscribingLeavesTheProjectUnsubscribedOnTheNextRead() {
        logInSeedUser(home);
        ProjectDetailActivity detail = openDetail();
        TextView subscribe = detail.findViewById(R.id.detail_dynamic_sub_msg_bt);
        assertEquals("项目有新消息时提醒我", subscribe.getText().toString());
        subscribe.performClick();
        settle(1000);
        assertEquals("取消该项目消息提醒", subscribe.getText().toString());
        // A fresh openDetail reads the subscription from the backend, so the label there shows
        // what was actually stored.
        assertEquals("取消该项目消息提醒", text(openDetail(), R.id.detail_dynamic_sub_msg_bt));

        // Tapping the same button again on the first screen unsubscribes, and the next read must
        // agree.
        subscribe.performClick();
        settle(1000);
        assertEquals("项目有新消息时提醒我", subscribe.getText().toString());
        assertEquals("项目有新消息时提醒我", text(openDetail(), R.id.detail_dynamic_sub_msg_bt));
    }

    /**
     * Without logInSeedUser no user is stored, so both taps must leave the label and the favourite
     * icon in their initial state.
     */
    @Test
    public void loggedOutASubscribeOrFavouriteIsRefusedAndChangesNothing() {
        ProjectDetailActivity detail = openDetail();
        detail.findViewById(R.id.detail_dynamic_sub_msg_bt).performClick();
        detail.findViewById(R.id.detail_collect_ib).performClick();
        // settle gives any request the taps might start time to answer before the state is
        // checked.
        settle(1000);
        assertEquals("项目有新消息时提醒我", text(detail, R.id.detail_dynamic_sub_msg_bt));
        assertFalse(detail.findViewById(R.id.detail_collect_ib).isSelected());
    }

    /**
     * Paging is driven by calling onLoadMore directly with the refresh layout, not by a scroll
     * gesture.
     */
    @Test
    public void theNewsListPagesAndOpensAReportInTheBrowser() {
        ProjectDetailActivity detail = openDetail();
        detail.findViewById(R.id.detail_news_more_bt).performClick();
        Activity news = next(nextStarted()).get();
        settle(1500);
        // The first page stops at ten rows although the project has eleven reports; the second
        // call adds the last one.
        RecyclerView list = news.findViewById(R.id.rv_list);
        // a page of ten of its eleven reports, then the last one
        assertEquals(10, count(news, R.id.rv_list));
        ((ProjectNewsListActivity) news).onLoadMore(news.findViewById(R.id.rl_refresh));
        settle(1000);
        assertEquals(11, count(news, R.id.rv_list));
        layOut(list);
        // Row 1 is the second report, so the browser intent's url must end with its id, 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = nextStarted();
        assertEquals(AppBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("&id=2"));
    }

    /**
     * The list mixes two sections: the compare entries, a header row without a title (null in
     * projectTitles), and the browse history.
     */
    @Test
    public void theCompareListComparesTheProjectWithATickedOneAndRemovesOne() {
        logInSeedUser(home);
        Activity compare = openCompareList();
        RecyclerView list = compare.findViewById(R.id.rv_list);
        // the compare list (this project first, then 梅溪湖 of the seed), then the browse history
        assertEquals(Arrays.asList("五一广场商业中心", "梅溪湖步步高", null, "五一广场商业中心"), projectTitles(list));
        // with only this project ticked nothing opens
        compare.findViewById(R.id.sbtn_start).performClick();
        // Only one entry is ticked, so the start button starts nothing and nextStarted has no
        // intent.
        assertNull(nextStarted());

        // Ticking row 1 (梅溪湖) makes two ticked entries, so the comparison starts with the ids of
        // both, this project's first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_shop_sel).performClick();
        compare.findViewById(R.id.sbtn_start).performClick();
        Intent sideBySide = nextStarted();
        assertEquals(CompareDetailActivity.class.getName(), sideBySide.getComponent().getClassName());
        // Ids travel as strings in the order of the list, 1 then 3, with businessType naming what
        // is being compared.
        assertEquals(Arrays.asList("1", "3"), sideBySide.getStringArrayListExtra("ids"));
        assertEquals("PROJECT", sideBySide.getStringExtra("businessType"));

        // 梅溪湖 leaves the compare list, also on the next read
        layOut(list);
        // The delete button of row 1 removes 梅溪湖; the list drops from four rows to three, and a
        // freshly opened compare list must agree.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).performClick();
        settle(1000);
        assertEquals(Arrays.asList("五一广场商业中心", null, "五一广场商业中心"), projectTitles(list));
        assertEquals(Arrays.asList("五一广场商业中心", null, "五一广场商业中心"), projectTitles(openCompareList().findViewById(R.id.rv_list)));
    }

    /**
     * The add button opens the selection screen for a result; the test then hands that result back
     * by hand.
     */
    @Test
    public void aFavouriteIsAddedToTheCompareListTicked() {
        logInSeedUser(home);
        Activity compare = openCompareList();
        // The intent is kept so that receiveResult can later match the result to this request.
        compare.findViewById(R.id.sbtn_add).performClick();
        Intent selectIntent = nextStarted();
        Activity select = next(selectIntent).get();
        settle(1500);
        // the favourites tab holds 德思勤 (seed)
        RecyclerView tabs = select.findViewById(R.id.rv_tab_list);
        layOut(tabs);
        // Tab 1 is the favourites tab; it loads its own list, hence the second settle.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1500);
        RecyclerView favourites = select.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("德思勤城市广场"), projectTitles(favourites));
        favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_shop_sel).performClick();
        // Robolectric does not hand the result of a finished activity back to its caller, so the
        // select screen's result code and intent are passed to the compare screen explicitly.
        select.findViewById(R.id.sbtn_start).performClick();
        shadowOf(compare).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // it joins the list ticked, beside this project
        List<String> titles = projectTitles(compare.findViewById(R.id.rv_list));
        // The favourite is appended at the end of the list, and the start button's label counts
        // the two ticked entries.
        assertEquals("德思勤城市广场", titles.get(titles.size() - 1));
        assertEquals("开始对比（2）", text(compare, R.id.sbtn_start));
        // two ticked: the button can start the comparison
        assertTrue(compare.findViewById(R.id.sbtn_start).isEnabled());
    }

    /** The compare list of the first project around, opened from its detail. */
    private Activity openCompareList() {
        // Each call opens a new project list and a new detail, so the compare list it shows is
        // read fresh from the backend.
        openDetail().findViewById(R.id.detail_duibi_btn).performClick();
        Activity compare = next(nextStarted()).get();
        settle(2000);
        return compare;
    }

    /** The projects' names in the rows of a list; null for a header (a compare list's browse history). */
    private static List<String> projectTitles(RecyclerView list) {
        // Rows exist only after layout, so the list is laid out before the holders are read; row
        // i's holder is then looked up by adapter position.
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_tv);
            // A row without a title_tv, such as the browse-history header, yields null, which the
            // compare tests match with null in their expected lists.
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    /** The first project around, opened from the list the map home offers. */
    private ProjectDetailActivity openDetail() {
        RecommendProjectActivity projects = openProjectsAround();
        RecyclerView list = projects.findViewById(R.id.rv_list);
        layOut(list);
        // Row 0 is always the first project of the nearby list; the detail tests depend on it
        // being 五一广场商业中心.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ProjectDetailActivity detail = (ProjectDetailActivity) next(nextStarted()).get();
        settle(2000);
        return detail;
    }

    /**
     * Counts the adapter's items, not the visible rows, so it also counts rows that are not laid
     * out.
     */
    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the row's first text view. */
    private static String text(View row) {
        // Walks the tree depth-first in child order and returns the first TextView's text; it
        // returns null when the subtree holds none, so the caller gets the leftmost label of a tab
        // row.
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            String text = text(((ViewGroup) row).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private RecommendProjectActivity openProjectsAround() {
        // The entry to the project list is a text view on the HomeFragment's map, found in the
        // home's fragment manager.
        View map = findFragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_horn_content_tv12).performClick();
        // The cast fails the test if the tap started anything other than the recommended project
        // list.
        RecommendProjectActivity projects = (RecommendProjectActivity) next(nextStarted()).get();
        settle(1500);
        return projects;
    }
}
