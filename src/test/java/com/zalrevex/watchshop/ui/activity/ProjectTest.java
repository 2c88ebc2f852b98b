package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

/** Projects, reached from the map home: the recommended list, the detail, its progress updates, news and compare list. */
public class ProjectTest extends AppTestCase {

    /** The mock location: 五一大道 in 芙蓉区, next to the 五一广场 project of the seed data. */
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
    public void clearLocationAndUser() {
        System.clearProperty("watchshop.location");
        UserManager.removeUserInfo();
    }

    @Test
    public void theMapHomeListsTheProjectsAroundWithShopsForSaleAndOpensOne() {
        RecommendProjectActivity projects = openProjectsAround();
        RecyclerView list = projects.findViewById(R.id.rv_list);
        // the general projects within 5 km that have shops for sale (not the malls, not 星沙)
        assertEquals(List.of("五一广场商业中心", "开福万达广场", "天心坡子街"), titles(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("projectId", 0));
    }

    @Test
    public void theSearchBarKeepsTheProjectsWhoseNameHoldsTheWord() {
        RecommendProjectActivity projects = openProjectsAround();
        ((TextView) projects.findViewById(R.id.search_bar_et)).setText("坡子");
        settle(1500);
        assertEquals(List.of("天心坡子街"), titles(projects.findViewById(R.id.rv_list)));
    }

    private RecommendProjectActivity openProjectsAround() {
        View map = fragment(home.getSupportFragmentManager().getFragments(), HomeFragment.class).getView();
        map.findViewById(R.id.home_horn_content_tv12).performClick();
        RecommendProjectActivity projects = (RecommendProjectActivity) next(nextStarted()).get();
        settle(1500);
        return projects;
    }

    private static List<String> titles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 320, 4000);
        java.util.ArrayList<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_tv)).getText().toString());
        }
        return titles;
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
}
