/*
 * Robolectric tests that start from a fresh install, accept the agreement, open the recommend tab,
 * and then cover shop reviews, the consult chat, the login agreement page, the circle page's
 * script bridge and a detail's VR and photo banner. openShopForSale opens a detail from the feed
 * and pauses frames, after which settleDrawn moves the clock, lays out and draws.
 * logInFromTheMeTab consumes the intent a logged-out tap fired and logs in the seed user by
 * password. consult opens the chat with the owner and returns its message list. State shared
 * across steps: the homeController field, the static MediaStoreProvider.path, and the
 * choreographer paused by openShopForSale. After each test the user and the chat session are
 * cleared.
 */
package com.zalrevex.watchshop.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity;
import com.zalrevex.watchshop.ui.activity.BuyShopDetailActivity;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.MallDetailActivity;
import com.zalrevex.watchshop.ui.activity.MyConversationActivity;
import com.zalrevex.watchshop.ui.activity.NearbyActivity;
import com.zalrevex.watchshop.ui.activity.PdfActivity;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.ui.activity.UserCommentActivity;
import com.zalrevex.watchshop.ui.activity.VrBrowserActivity;
import com.zalrevex.watchshop.ui.contant.H5Contant;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

/** Reviews and chat about a shop or its project, from a detail opened from the recommend feed's rows. */
public class SocialTest extends AppTestCase {

    /**
     * The home activity reached through the agreement. Login requests are delivered to it through
     * newIntent.
     */
    private ActivityController<Activity> homeController;

    @Before
    public void startHome() {
        // a fresh install: the agreement accepted on the first start starts the SDKs
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        // On a fresh install the launcher's first started activity is the lead screen. Its next
        // button raises the agreement dialog, and save_btn accepts it, which starts home.
        Activity lead = next(nextStarted()).get();
        lead.findViewById(R.id.next_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_btn).performClick();
        homeController = next(nextStarted());
        settle(1500);
        // the recommend tab, whose feed of shops for sale opens the details
        ((HomeActivity) homeController.get()).getNavigationView().findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1500);
    }

    @After
    public void logOut() {
        UserManager.removeUserInfo();
        // as the app's log-out: the chat's connection and messages end
        RongIM.getInstance().logout();
    }

    @Test
    public void reviewsPageAndANewReviewWithAPhotoComesFirstAndCounts() throws Exception {
        // Row 2 below the header. Its detail shows 11 reviews.
        Activity detail = openShopForSale(2).get();
        assertEquals("真实点评(11条)", text(detail, R.id.detail_comment_title_tv));
        detail.findViewById(R.id.detail_comment_more_tv).performClick();
        ActivityController<Activity> reviewsController = next(nextStarted());
        Activity reviews = reviewsController.get();
        settleDrawn(1000);
        RecyclerView list = reviews.findViewById(R.id.rv_list);
        // The first page holds 10 reviews, and the load-more brings the eleventh.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("实地看了，和图片一致。", text(list, 0, R.id.tv_content));
        ((UserCommentActivity) reviews).onLoadMore(reviews.findViewById(R.id.rl_refresh));
        settleDrawn(1000);
        assertEquals(11, list.getAdapter().getItemCount());

        // logged out, the add button offers the login
        reviews.findViewById(R.id.confir_bt).performClick();
        // Besides the toast, the tap starts a Me-tab intent, and logInFromTheMeTab consumes it as
        // its first step.
        assertEquals("请先登录～～", ShadowToast.getTextOfLatestToast());
        logInFromTheMeTab();

        reviews.findViewById(R.id.confir_bt).performClick();
        Activity add = next(nextStarted()).get();
        add.findViewById(R.id.confir_bt).performClick();
        // An empty review is refused with this toast, and the add screen stays open.
        assertEquals("请说说你的看法~", ShadowToast.getTextOfLatestToast());

        // a photo of the device's media store, picked in the app's own picker
        File photo = File.createTempFile("shop", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        MediaStoreProvider.path = photo.getPath();
        // Registered under the "media" authority, so the picker's media queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // a device with external storage, and all-files access granted
        ShadowEnvironment.addExternalDir(photo.getParent());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        RecyclerView images = add.findViewById(R.id.post_image_rv);
        // Row 0 of the image list opens the picker. Once a photo is added the list has two rows.
        row(images, 0).performClick();
        Intent pickIntent = nextStarted();
        Activity picker = next(pickIntent).get();
        settleDrawn(500);
        row(picker.findViewById(R.id.rv_image_select_list), 0).performClick();
        // The picker's result code and data are delivered to the add screen by hand as the answer
        // to pickIntent.
        shadowOf(add).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settleDrawn(1000);
        assertEquals(2, images.getAdapter().getItemCount());

        ((TextView) add.findViewById(R.id.post_content_et)).setText("新开的奶茶店生意很好");
        // post_yishidi_rb is the option that the check below expects to show tv_fact on the new
        // review.
        add.findViewById(R.id.post_yishidi_rb).performClick();
        add.findViewById(R.id.confir_bt).performClick();
        settleDrawn(1000);
        // A successful post closes the add screen.
        assertTrue(add.isFinishing());

        // back from the add screen
        reviewsController.pause().stop().restart().start().resume();
        settleDrawn(1000);
        assertEquals("新开的奶茶店生意很好", text(list, 0, R.id.tv_content));
        // The nickname comes from the seed user logged in by logInFromTheMeTab.
        assertEquals("铺小二", text(list, 0, R.id.tv_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_fact).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rv_image).getVisibility());
        // the detail, opened again, counts it
        detail = next(detail.getIntent()).get();
        awaitReviewCount(detail);
        assertEquals("真实点评(12条)", text(detail, R.id.detail_comment_title_tv));
    }

    @Test
    public void theConsultButtonSendsThisShopAsACardBelowWhichTextFollows() {
        Activity first = openShopForSale(0).get();
        // Both details stay open, so the second consult below can be started from the second one.
        Activity second = openShopForSale(1).get();
        // logged out, the consult button offers the login
        first.findViewById(R.id.detail_bottom_msg_tv).performClick();
        assertEquals("请先登录～～", ShadowToast.getTextOfLatestToast());
        logInFromTheMeTab();

        // The chat opens with a card for the first shop as message 0.
        RecyclerView messages = consult(first.findViewById(R.id.detail_bottom_msg_tv));
        assertEquals("五一广场商业中心 25㎡ 商铺出售", text(messages, 0, R.id.title_tv));
        assertEquals("所属项目：五一广场商业中心", text(messages, 0, R.id.project_tv));
        // The first EditText and the first Button under the chat's root are the input and the send
        // button.
        first(messages.getRootView(), EditText.class).setText("请问还在卖吗");
        first(messages.getRootView(), Button.class).performClick();
        settleDrawn(300);
        // The sent text becomes row 1, a plain TextView, under the card.
        assertEquals("请问还在卖吗", ((TextView) row(messages, 1)).getText().toString());
        // the card opens its shop
        row(messages, 0).performClick();
        Intent shop = nextStarted();
        assertEquals(BuyShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("S001", shop.getStringExtra("id"));

        // another shop of the same owner: its own card joins the conversation
        messages = consult(second.findViewById(R.id.detail_bottom_msg_tv));
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("五一广场商业中心 45㎡ 商铺出售", text(messages, 2, R.id.title_tv));
    }

    @Test
    public void aProjectsConsultButtonSendsItsCardWhichOpensTheProject() {
        // the shop's project, opened from the shop's detail
        openShopForSale(0).get().findViewById(R.id.detail_top_project_name_tv).performClick();
        Activity project = next(nextStarted()).get();
        settleDrawn(1500);
        // Logged out, this tap starts the Me-tab intent that logInFromTheMeTab consumes. The
        // consult after the login then opens the chat.
        project.findViewById(R.id.detail_zixun_ll).performClick();
        logInFromTheMeTab();

        RecyclerView messages = consult(project.findViewById(R.id.detail_zixun_ll));
        assertEquals("五一广场商业中心", text(messages, 0, R.id.title_tv));
        row(messages, 0).performClick();
        Intent back = nextStarted();
        assertEquals(ProjectDetailActivity.class.getName(), back.getComponent().getClassName());
        // The project card opens ProjectDetailActivity with projectId 1. The default of 0 fails
        // the check if the extra is missing.
        assertEquals(1, back.getIntExtra("projectId", 0));
    }

    @Test
    public void theAgreementLinkOpensItsPageUnderItsTitleAndBackCloses() {
        HomeActivity home = (HomeActivity) homeController.get();
        // Tab 5 is the Me tab, and tapping its user row while logged out opens the login screen.
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(500);
        HomeTest.fragment(home, MeFragment.class).getView().findViewById(R.id.ll_me_user).performClick();
        TextView agreement = next(nextStarted()).get().findViewById(R.id.tv_login_agree);
        Spanned text = (Spanned) agreement.getText();
        // The agreement link is a ClickableSpan in the text, so its onClick is called directly
        // with the first span found.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent pageIntent = nextStarted();
        assertEquals(AppBrowserActivity.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = next(pageIntent).get();
        WebView web = page.findViewById(R.id.wv_browser_view);
        assertEquals(H5Contant.agreeUrl, shadowOf(web).getLastLoadedUrl());
        // what the page itself reports: its title, then its end
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", page.getTitle().toString());
        shadowOf(web).getWebViewClient().onPageFinished(web, H5Contant.agreeUrl);
        // When the page finishes, the progress bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.pb_browser_progress).getVisibility());
        // Back on a page that has no history closes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theCirclePageCallsTheAppThroughItsBridge() throws Exception {
        HomeActivity home = (HomeActivity) homeController.get();
        // Tab 4 is the circle page, whose URL carries the status bar height as the topStatusHeight
        // query.
        home.getNavigationView().findViewHolderForAdapterPosition(4).itemView.performClick();
        settle(1000);
        WebView page = HomeTest.fragment(home, FactionBrowserFragment.class).getView().findViewById(R.id.wv_browser_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(H5Contant.circleUrl + "?topStatusHeight="));
        // The object the page's script reaches under the name "android".
        Object bridge = shadowOf(page).getJavascriptInterface("android");

        call(bridge, "hideBottomBar", true);
        settle(100);
        assertEquals(View.GONE, home.getNavigationView().getVisibility());
        // With no WeChat client installed, sharing to that scene ends in this toast.
        call(bridge, "share", "https://h5.example/circle/1", "圈子", "好铺分享", "WXSceneSession");
        settle(100);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        call(bridge, "login");
        settle(100);
        assertEquals(MeFragment.class, nextStarted().getSerializableExtra("fragmentClass"));
        // The project type picks the screen: SHOPPING_CENTER opens MallDetailActivity and GENERAL
        // opens ProjectDetailActivity with the id.
        call(bridge, "toProjectInfo", 2, "SHOPPING_CENTER");
        settle(100);
        assertEquals(MallDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        call(bridge, "toProjectInfo", 1, "GENERAL");
        settle(100);
        Intent project = nextStarted();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals(1, project.getIntExtra("projectId", 0));

        // the location picker's answer goes back to the page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        call(bridge, "goLocationVC");
        settle(100);
        Intent picker = nextStarted();
        assertEquals(NearbyActivity.class.getName(), picker.getComponent().getClassName());
        // The picked place goes back to the page as a sendLocation call built from the name,
        // latitude and longitude joined by commas.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("name", "五一广场").putExtra("latitude", 28.197).putExtra("longitude", 112.978));
        assertEquals("javascript:sendLocation('五一广场,28.197,112.978')", shadowOf(page).getLastLoadedUrl());

        // a document the page links to is downloaded from the backend, then shown
        call(bridge, "openPDF", server.url() + "files/land-plan.pdf");
        settle(1500);
        Intent pdf = nextStarted();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("land-plan.pdf", pdf.getStringExtra("title"));
        assertTrue(new File(pdf.getStringExtra("url")).length() > 0);

        // finish on the bridge closes the home activity itself.
        call(bridge, "finish");
        settle(100);
        assertTrue(home.isFinishing());
    }

    /** Calls the bridge's method as the page's script does. */
    private static void call(Object bridge, String name, Object... args) throws Exception {
        // Matches on the name and the number of arguments only, so the first public method that
        // fits is invoked. invoke unboxes the Boolean and Integer arguments. setAccessible lets
        // public methods of a class that is not public be invoked.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void aDetailsVrViewOpensItsPageAndItsPhotosOpenGroupedThenSwipe() {
        Activity detail = openShopForSale(1).get();
        Banner<?, ?> banner = detail.findViewById(R.id.detail_top_banner);
        // the VR view comes first in the banner
        bannerPage(banner).performClick();
        Intent vr = nextStarted();
        assertEquals(VrBrowserActivity.class.getName(), vr.getComponent().getClassName());
        WebView vrPage = next(vr).get().findViewById(R.id.wv_browser_view);
        assertEquals("https://vr.example/S002", shadowOf(vrPage).getLastLoadedUrl());

        // Moves the banner one page at once (false turns off smooth scrolling), so bannerPage
        // reads the photo page right away.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        bannerPage(banner).performClick();
        Activity photos = next(nextStarted()).get();
        settleDrawn(300);
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        // the "图片" header, then both photos
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("图片", text(grid, 0, R.id.title_tv));
        // The first photo opens the preview at 1/2, and moving the pager to item 1 reads 2/2.
        row(grid, 1).performClick();
        Activity preview = next(nextStarted()).get();
        settleDrawn(300);
        assertEquals("1/2", text(preview, R.id.tv_image_preview_indicator));
        ((ViewPager) preview.findViewById(R.id.vp_image_preview_pager)).setCurrentItem(1);
        assertEquals("2/2", text(preview, R.id.tv_image_preview_indicator));
    }

    /** The banner's page in view. */
    private static View bannerPage(Banner<?, ?> banner) {
        // The banner pages are rows of its first inner RecyclerView, taken at the banner's current
        // item.
        return row(first(banner, RecyclerView.class), banner.getCurrentItem());
    }

    /**
     * A logged-out tap sent the user to the Me tab, which offers the login (one-tap is not
     * available here, so the SMS login opens); the seed user logs in there by password.
     */
    private void logInFromTheMeTab() {
        Intent me = nextStarted();
        assertEquals(MeFragment.class, me.getSerializableExtra("fragmentClass"));
        // The Me intent goes to the existing home, whose Me tab then starts the SMS login.
        homeController.newIntent(me);
        settleDrawn(500);
        Activity phoneLogin = next(nextStarted()).get();
        // tv_use_type switches to the password login, which is opened as another activity so its
        // result comes back to the SMS login.
        phoneLogin.findViewById(R.id.tv_use_type).performClick();
        Intent passwordIntent = nextStarted();
        Activity password = next(passwordIntent).get();
        ((TextView) password.findViewById(R.id.et_login_phone)).setText("13900000000");
        ((TextView) password.findViewById(R.id.et_login_password)).setText("123456");
        // The agreement has to be ticked before the login button logs the user in.
        password.findViewById(R.id.tv_login_agree).performClick();
        password.findViewById(R.id.btn_verifyandLogin).performClick();
        settleDrawn(1000);
        // Passes the password screen's result code back to the SMS login, with no data, as the end
        // of the login.
        shadowOf(phoneLogin).receiveResult(passwordIntent, shadowOf(password).getResultCode(), null);
        settleDrawn(1500);
    }

    /** Taps a consult button: the conversation with the owner (user 2) opens; answers its message list. */
    private static RecyclerView consult(View button) {
        button.performClick();
        Intent chatIntent = nextStarted();
        assertEquals(MyConversationActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("2", chatIntent.getStringExtra("targetId"));
        Activity chat = next(chatIntent).get();
        settleDrawn(500);
        // The message list is the first RecyclerView under the chat's container.
        return first(chat.findViewById(R.id.container), RecyclerView.class);
    }

    /**
     * The recommend tab's shop for sale at that row (below the header), opened as its tap opens it.
     * The detail's reviews run as an endless marquee: from here on frames come only as the clock
     * is moved on (settleDrawn), else the looper would never be idle.
     */
    private ActivityController<Activity> openShopForSale(int row) {
        // From here until the end of the test frames run only when the clock moves, so every later
        // read of a row calls row, which lays the window out.
        ShadowChoreographer.setPaused(true);
        RecyclerView feed = HomeTest.fragment((HomeActivity) homeController.get(), RecommendBuyShopFragment.class).getView().findViewById(R.id.rv_list);
        // Offset by 1 for the header. Scrolling and waiting first makes the row's view holder
        // exist.
        feed.scrollToPosition(row + 1);
        wait(Duration.ofMillis(100));
        row(feed, row + 1).performClick();
        ActivityController<Activity> detail = next(nextStarted());
        awaitReviewCount(detail.get());
        return detail;
    }

    /** The detail's requests follow each other: waits for the last, the reviews' count. */
    private static void awaitReviewCount(Activity detail) {
        TextView count = detail.findViewById(R.id.detail_comment_title_tv);
        // Up to 50 rounds of 100 ms settle plus 100 ms wait, stopping as soon as the count text is
        // non-empty. If the text never fills, the caller's assertion is what fails.
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            settle(100);
            wait(Duration.ofMillis(100));
        }
    }

    /** Answers come in, then the clock moves on: what they started runs, frames lay out and draw. */
    private static void settleDrawn(long millis) {
        settle(millis);
        // The extra wait lets the work started by the answers run and the frames draw.
        wait(Duration.ofMillis(500));
    }

    /** The first view of that class in the tree, depth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // Checks the root itself before its children, and returns null if no view of the type is
        // found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The list's row at that position, once its window is laid out as a frame would lay it out. */
    private static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        // Measures the root at its current size with EXACTLY and then lays it out, because with
        // frames paused a view holder exists only after layout. Without this,
        // findViewHolderForAdapterPosition would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device's media store, holding one image file. */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Static, because Robolectric creates the provider itself and the test can only reach it
         * through this field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each query answers one row holding only the path. A projection of more than one
            // column would make addRow throw, because the row length must match.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same image type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not stored. Inserts return null, and deletes and updates report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
