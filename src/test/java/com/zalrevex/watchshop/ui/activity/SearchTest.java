package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.fragment.SearchCompositeFragment;
import com.zalrevex.widget.layout.WrapRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The search, opened from the map home's search bar on a fresh install (no history stored). */
public class SearchTest extends AppTestCase {

    private ActivityController<?> controller;
    private HomeSearchActivity search;

    @Before
    public void openTheSearchFromTheMapHome() {
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        HomeActivity home = (HomeActivity) next(nextStarted()).get();
        settle(1000);
        home.findViewById(R.id.home_search_ll).performClick();
        controller = next(nextStarted());
        search = (HomeSearchActivity) controller.get();
        settle(500);
    }

    @Test
    public void aFirstSearchOpensTheResultsAndKeepsTheKeywordInTheHistory() {
        Intent results = searchFor("德思勤");
        assertEquals(HomeSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("德思勤", results.getStringExtra("keyword"));

        controller.pause().resume();
        settle(300);
        TextView tag = (TextView) ((ViewGroup) search.findViewById(R.id.search_history_tag)).getChildAt(0);
        assertEquals("德思勤", tag.getText().toString());
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheCompositeTabsStatusHeaderWithNoRowGap() {
        HomeSearchResultActivity results = (HomeSearchResultActivity) next(searchFor("无此商铺")).get();
        settle(1500);
        WrapRecyclerView list = null;
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchCompositeFragment) {
                list = fragment.getView().findViewById(R.id.shop_list_rv);
            }
        }
        assertEquals(0, list.getRealAdapter().getItemCount());
        assertEquals(1, list.getHeaderViewsCount());
        // the list's header is no row of the result: it gets no row's gap
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(list.getChildAt(0)));
    }

    /** Types the keyword and presses the keyboard's search key; answers the activity it starts. */
    private Intent searchFor(String keyword) {
        EditText bar = search.findViewById(R.id.search_bar_et);
        bar.setText(keyword);
        settle(500);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return nextStarted();
    }
}
