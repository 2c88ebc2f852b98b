/*
 * Exercises the Me tab's menu entries against the test server: favourites, browsing history, my
 * posts, my documents and my videos, plus the logged-out case. Most tests log the seed user in
 * with direct HTTP calls (logIn) and only then open home, so the Me tab is built already logged
 * in; logOut undoes both the kept user and the request header. open(...) taps an entry and
 * launches the screen it starts, page(...) turns a pager screen to one page, and rows/tapRow count
 * and tap list rows while leaving out a wrapping list's headers.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import com.zalrevex.watchshop.ui.contant.H5Contant;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The Me tab's entries: favourites, history, my posts, my documents, my videos. */
public class MeTest extends AppTestCase {

    /**
     * Set in openMeTab rather than before each test, so a test can log in before home is built.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        // Stores true under the current version's "_agress" key before any home is opened.
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
    }

    @After
    public void logOut() {
        UserManager.removeUserInfo();
        // logIn adds this header to the shared EasyConfig instance; without removing it, later
        // tests in the same process would still send the token.
        EasyConfig.getInstance().removeHeader("Authorization");
    }

    @Test
    public void aLoggedOutTapOnAnEntryOffersTheLogin() {
        openMeTab();
        entry(0);
        // Logged out, entry 0 starts the phone-login screen instead of the favourites.
        assertEquals(PhoneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void favouritesOfEachKindOpenTheirDetailsAndAnUnfavouritedOneLeaves() {
        logIn();
        openMeTab();
        // a favourite added from a shop's detail
        View collect = shopDetail("S001").findViewById(R.id.detail_collect_ib);
        // Adds shop S001 to the favourites; settle waits for the request before the favourites
        // screen reads its list.
        collect.performClick();
        settle(1000);
        Activity favourites = open(0, MeCollectActivity.class);
        // Page 0 lists favourite projects and page 1 favourite shops; S001, just added, is listed
        // before the older S004.
        RecyclerView projects = page(favourites, 0);
        assertEquals(1, rows(projects));
        assertEquals(MallDetailActivity.class.getName(), tapRow(projects, 0).getComponent().getClassName());
        RecyclerView shops = page(favourites, 1);
        assertEquals(2, rows(shops));
        assertEquals("S001", tapRow(shops, 0).getStringExtra("id"));
        Intent older = tapRow(shops, 1);
        assertEquals(BuyShopDetailActivity.class.getName(), older.getComponent().getClassName());
        assertEquals("S004", older.getStringExtra("id"));

        // un-favourited on its detail, it is gone from the list refreshed
        collect = next(older).get().findViewById(R.id.detail_collect_ib);
        // The settle lets the detail load its favourite state, so the button is selected before it
        // is tapped.
        settle(1500);
        assertTrue(collect.isSelected());
        collect.performClick();
        settle(1000);
        ((SmartRefreshLayout) ((View) shops.getParent()).findViewById(R.id.shop_refresh_rl)).autoRefresh();
        settle(2000);
        // The list is laid out again so the reloaded rows have holders before they are counted and
        // tapped.
        assertEquals(1, rows(laidOut(shops)));
        assertEquals("S001", tapRow(shops, 0).getStringExtra("id"));
    }

    @Test
    public void theShopFavouritesAreStillListedAfterVisitingTheOtherTwoTabs() {
        logIn();
        openMeTab();
        Activity favourites = open(0, MeCollectActivity.class);
        int shops = rows(page(favourites, 1));
        // Requiring some rows keeps the equality below from passing on two empty lists.
        assertTrue(shops > 0);
        page(favourites, 2);
        page(favourites, 3);
        // Turning to pages 2 and 3 and back must leave the shop page's row count unchanged.
        assertEquals(shops, rows(page(favourites, 1)));
    }

    @Test
    public void browseHistoryByKindIsNewestFirstAndOpensTheDetails() {
        logIn();
        openMeTab();
        // Opening S006's detail adds it to the browsing history read below.
        shopDetail("S006");
        Activity history = open(1, MeHistoryActivity.class);
        RecyclerView projects = page(history, 0);
        // the date, then the shop's project (a mall) just seen, then the project seen before
        assertEquals(4, rows(projects));
        Intent mall = tapRow(projects, 1);
        assertEquals(MallDetailActivity.class.getName(), mall.getComponent().getClassName());
        // The row starts the mall detail with the shop's project, id 3; a missing extra would read
        // as 0.
        assertEquals(3, mall.getIntExtra("projectId", 0));
        assertEquals(ProjectDetailActivity.class.getName(), tapRow(projects, 3).getComponent().getClassName());

        // shops and requests: no purchase request was seen; of the shops for sale, the latest first
        RecyclerView sales = page(history, 1);
        // The page first shows purchase requests, and none was seen.
        assertEquals(0, rows(sales));
        ((View) sales.getParent().getParent()).findViewById(R.id.top_right_btn).performClick();
        settle(1500);
        assertEquals(4, rows(laidOut(sales)));
        // Row 1 is the latest shop seen, S006; row 3 is the one seen before it, S005.
        Intent latest = tapRow(sales, 1);
        assertEquals(BuyShopDetailActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals("S006", latest.getStringExtra("id"));
        assertEquals("S005", tapRow(sales, 3).getStringExtra("id"));
    }

    @Test
    public void myPostsListTheUsersOwnRequestsAndShopsOfEachKind() {
        logIn();
        openMeTab();
        // my clients and my buy library are web pages
        entry(5);
        // These entries open web pages; the check looks for the page address anywhere in the
        // started intent's extras.
        assertTrue(nextStarted().getExtras().toString().contains(H5Contant.tuijianUrl));
        entry(6);
        assertTrue(nextStarted().getExtras().toString().contains(H5Contant.meBuyUrl));
        Activity posts = open(2, MePostActivity.class);
        // purchase requests: the user's two of the six, each opening its detail and its edit screen
        RecyclerView purchases = page(posts, 0);
        assertEquals(2, rows(purchases));
        // tapRow skips the list's headers, so row 0 is the first of the user's requests.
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
        // rows() counts only the real adapter's items, 0 here, while the list still lays out an
        // item at position 0 carrying the post button.
        leaseIns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_bt).performClick();
        assertEquals(InShopPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myDocumentsByFolderAreAddedOpenedAndDeleted() throws IOException {
        logIn();
        openMeTab();
        Activity archive = open(3, MeArchiveActivity.class);
        // The archive list is laid out tall so the first ten rows all get holders.
        RecyclerView files = laidOut(archive.findViewById(R.id.rv_archive_content));
        // the first page of the user's eleven files, newest first
        assertEquals(10, rows(files));
        assertEquals("我的资料 11", rowText(files, 0, R.id.tv_archive_title));

        // a PDF opens in the viewer, from the copy downloaded first; its renderer is not here, and
        // the viewer's own error path runs
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        settle(1500);
        Intent pdf = nextStarted();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer gets a local file path, and the file must be non-empty, so the download
        // finished before the viewer started.
        assertTrue(new File(pdf.getStringExtra("url")).length() > 0);
        Activity viewer = next(pdf).get();
        settle(1000);
        // The viewer stays open on its error path instead of finishing.
        assertTrue(!viewer.isFinishing());

        // add a file to 我的资料: a picked photo is uploaded, then saved with its remark
        archive.findViewById(R.id.iv_archive_post).performClick();
        // The add button shows a dialog of choices; its row 2 starts the screen for a new
        // document.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.rv_single_list);
        laidOut(choices).findViewHolderForAdapterPosition(2).itemView.performClick();
        ArchiveOtherPostActivity post = (ArchiveOtherPostActivity) next(nextStarted()).get();
        RecyclerView photos = laidOut(post.findViewById(R.id.post_image_rv));
        // Tapping the first item of the photo list starts the image picker.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = nextStarted();
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(post.getCacheDir(), "shop.png");
        // A small file in the cache directory is what the picker's result points to; the post
        // screen uploads it.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picker's result carries the chosen paths as an ArrayList under "selected".
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("selected", new ArrayList<>(List.of(photo.getPath()))));
        settle(1500);
        assertEquals(2, laidOut(photos).getAdapter().getItemCount());
        ((TextView) post.findViewById(R.id.post_remark_et)).setText("门面实景");
        post.findViewById(R.id.post_bt).performClick();
        settle(1000);
        // The post screen finishes once the upload and the save with its remark succeed.
        assertTrue(post.isFinishing());

        // Row 2 of the tab list is the folder the new document was added to; settle waits for the
        // folder's files to load.
        laidOut(archive.findViewById(R.id.rv_archive_tab)).findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(2000);
        laidOut(files);
        assertEquals(2, rows(files));
        assertEquals("门面实景", rowText(files, 0, R.id.tv_archive_title));

        // a document deleted is gone from the next read
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_archive_delete).performClick();
        settle(2000);
        laidOut(files);
        assertEquals(1, rows(files));
        // After the deletion the folder holds only 我的资料 11 again.
        assertEquals("我的资料 11", rowText(files, 0, R.id.tv_archive_title));
    }

    @Test
    public void aDocumentThatIsNoPdfDoesNotOpenAndOneWithoutAPhotoIsNotSaved() {
        logIn();
        openMeTab();
        Activity archive = open(3, MeArchiveActivity.class);
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        RecyclerView files = laidOut(archive.findViewById(R.id.rv_archive_content));
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        settle(500);
        // Row 0 is not a PDF: a toast names the unsupported format and nothing is started.
        assertEquals("暂不支持打开此格式的文件", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The post screen is launched directly, so no photo was ever picked.
        Activity post = next(new Intent(archive, ArchiveOtherPostActivity.class)).get();
        ((TextView) post.findViewById(R.id.post_remark_et)).setText("门面实景");
        post.findViewById(R.id.post_bt).performClick();
        settle(500);
        assertEquals("请添加资料照片", ShadowToast.getTextOfLatestToast());
        // Without a photo the save is refused with a toast and the screen stays open.
        assertTrue(!post.isFinishing());
    }

    @Test
    public void myVideosAreTheLikedOnesEachOpeningThePlayer() {
        logIn();
        openMeTab();
        Activity videos = open(4, MeVideoActivity.class);
        RecyclerView liked = laidOut(videos.findViewById(R.id.rv_video_content));
        // The videos screen lists the user's two liked videos.
        assertEquals(2, rows(liked));
        liked.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's details in its extras; the check looks for the title
        // anywhere in them.
        assertTrue(play.getExtras().toString().contains("五一广场临街旺铺实拍"));
        videos.findViewById(R.id.iv_video_post).performClick();
        assertEquals(VideoPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Logs the seed user (userId "1") in as the login screens leave it: token header, user kept. */
    private static void logIn() {
        OkHttpClient client = new OkHttpClient();
        // A password grant for the seed user's number returns the token in the response's data
        // object.
        String token = call(client, new Request.Builder().url(server.url() + "organization-server/oauth/token")
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"grantType\":\"password\",\"username\":\"13900000000\",\"password\":\"123456\"}")).build()).get("access_token").getAsString();
        // The header is added to the shared EasyConfig instance, so the app's own requests carry
        // the token as well.
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        // The user's info is fetched with the same token and kept as the login screens keep it.
        UserManager.saveUserInfoJson(call(client, new Request.Builder().url(server.url() + "organization-server/users/info")
                .header("Authorization", "Bearer " + token).build()).toString());
    }

    private static JsonObject call(OkHttpClient client, Request request) {
        // try-with-resources closes the response; only the "data" object of the JSON body is
        // returned.
        try (Response response = client.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            // An IOException turns into an AssertionError, so a failed call fails the test without
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Opens a shop's detail, as its list row opens it. */
    private Activity shopDetail(String id) {
        // The detail is launched directly with the shop id and projectId 1, the extras its list
        // row would pass; opening it is what records the visit.
        Activity detail = next(new Intent(home, BuyShopDetailActivity.class).putExtra("id", id).putExtra("projectId", 1)).get();
        settle(1500);
        return detail;
    }

    private void openMeTab() {
        // Home is built here, after any logIn, so the Me tab reads the user already kept.
        home = openHome(null);
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        // Selects the Me tab, position 5, and waits for its fragment to be created.
        settle(500);
    }

    private void entry(int position) {
        View me = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView();
        // The Me tab's entries are rows of rv_me_menu in adapter order; each test picks one by
        // position.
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
        // The page is set without smooth scrolling, so the pager lands on it at once; settle lets
        // the page's fragment load its list.
        pager.setCurrentItem(position, false);
        settle(1500);
        // The page fragment comes from the pager's adapter by position; every page shows its list
        // under the id shop_list_rv.
        Fragment page = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position);
        return laidOut(page.getView().findViewById(R.id.shop_list_rv));
    }

    /** Lays the list out tall enough to hold every row's view. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 480 by 4000 size makes the list tall enough that every row gets a holder, so
        // rows can be found by adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // Reads a text view inside the row's holder; the row must be laid out, or the holder is
        // null.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** The rows of a list, less the header a wrapping list shows above them. */
    private static int rows(RecyclerView list) {
        // A WrapRecyclerView's own adapter also counts its headers and footers, so the real
        // adapter is counted instead.
        return list instanceof WrapRecyclerView ? ((WrapRecyclerView) list).getRealAdapter().getItemCount()
                : list.getAdapter().getItemCount();
    }

    /** Taps the row and answers the screen it starts. */
    private static Intent tapRow(RecyclerView list, int row) {
        // Header rows come first in a wrapping list, so the data row is offset by their count:
        // with one header, row 1 is adapter position 2.
        int headers = list instanceof WrapRecyclerView ? ((WrapRecyclerView) list).getHeaderViewsCount() : 0;
        list.findViewHolderForAdapterPosition(row + headers).itemView.performClick();
        Intent intent = nextStarted();
        // Fails the test when the tap started nothing.
        assertNotNull(intent);
        return intent;
    }
}
