package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.widget.layout.WrapRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Me tab's entries: favourites, history, my posts, my documents, my videos. */
public class MeTest extends AppTestCase {

    private HomeActivity home;

    @Before
    public void openHome() {
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
    }

    @After
    public void logOut() {
        UserManager.removeUserInfo();
        EasyConfig.getInstance().removeHeader("Authorization");
    }

    @Test
    public void aLoggedOutTapOnAnEntryOffersTheLogin() {
        openMeTab();
        entry(0);
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myPostsListTheUsersOwnRequestsAndShopsOfEachKind() {
        logIn();
        openMeTab();
        Activity posts = open(2, MePostActivity.class);
        // purchase requests: the user's two of the six, each opening its detail and its edit screen
        RecyclerView purchases = page(posts, 0);
        assertEquals(2, rows(purchases));
        assertEquals("P005", tapRow(purchases, 0).getStringExtra("id"));
        purchases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        Intent edit = nextStarted();
        assertEquals(BuyShopPostActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("P005", edit.getStringExtra("id"));
        // shops for sale
        RecyclerView sales = page(posts, 1);
        assertEquals(2, rows(sales));
        Intent detail = tapRow(sales, 0);
        assertEquals(BuyShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S011", detail.getStringExtra("id"));
        // none of the rent-wanted requests is the user's: the empty list offers posting one
        RecyclerView leaseIns = page(posts, 3);
        assertEquals(0, rows(leaseIns));
        leaseIns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_bt).performClick();
        assertEquals(InShopPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Logs the seed user (userId "1") in as the login screens leave it: token header, user kept. */
    private static void logIn() {
        OkHttpClient client = new OkHttpClient();
        String token = call(client, new Request.Builder().url(server.url() + "organization-server/oauth/token")
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"grantType\":\"password\",\"username\":\"13900000000\",\"password\":\"123456\"}")).build()).get("access_token").getAsString();
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        UserManager.saveUserInfoJson(call(client, new Request.Builder().url(server.url() + "organization-server/users/info")
                .header("Authorization", "Bearer " + token).build()).toString());
    }

    private static JsonObject call(OkHttpClient client, Request request) {
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void openMeTab() {
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        home = (HomeActivity) next(nextStarted()).get();
        settle(1000);
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(500);
    }

    private void entry(int position) {
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        RecyclerView menu = me.findViewById(R.id.rv_me_menu);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the Me tab's entry and opens the screen it starts, which must be of that class. */
    private Activity open(int entry, Class<? extends Activity> screen) {
        entry(entry);
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = next(intent).get();
        settle(1500);
        return activity;
    }

    /** Turns the screen's pager to that page and answers the list the page shows. */
    private static RecyclerView page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vp_post_pager);
        pager.setCurrentItem(position, false);
        settle(1500);
        Fragment page = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position);
        RecyclerView list = page.getView().findViewById(R.id.shop_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The rows of a list, less the header a wrapping list shows above them. */
    private static int rows(RecyclerView list) {
        return list instanceof WrapRecyclerView ? ((WrapRecyclerView) list).getRealAdapter().getItemCount()
                : list.getAdapter().getItemCount();
    }

    /** Taps the row and answers the screen it starts. */
    private static Intent tapRow(RecyclerView list, int row) {
        int headers = list instanceof WrapRecyclerView ? ((WrapRecyclerView) list).getHeaderViewsCount() : 0;
        list.findViewHolderForAdapterPosition(row + headers).itemView.performClick();
        Intent intent = nextStarted();
        assertNotNull(intent);
        return intent;
    }
}
