/*
 * Exercises the video tab end to end against a BackendServer restarted on the port the app was
 * configured with. The @Before hook stores the agreement flag, runs the splash into HomeActivity
 * and selects navigation item 3. Tests then reach the feed through feed() and feedView(), open the
 * player with openPlayer and read its pages with page. Logged-in tests call logIn, which fetches a
 * token straight from the backend and sets it as the shared Authorization header. @After removes
 * that header and the stored user, so the logged-out test sees no leftover login.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.http.EasyConfig;
import com.zalrevex.backend.BackendServer;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.OneLoginBuilder;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.adapter.Tiktok3Adapter;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.fragment.ProductVideoFragment;
import com.zalrevex.watchshop.ui.fragment.VideoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The video tab: the feed, the full-screen player with likes, comments and report, posting, messages. */
public class VideoTest extends AppTestCase {

    /**
     * Kept so a test can pause and resume home, which makes the feed reload.
     */
    private ActivityController<Activity> homeController;
    private HomeActivity home;

    @Before
    public void openTheVideoTab() {
        // each test starts from the seed data, on the address the app was given
        int port = URI.create(server.url()).getPort();
        server.stop();
        server = BackendServer.start(port);
        // With the agreement flag stored, the splash goes straight to HomeActivity and never shows
        // the agreement screen.
        StaticDefine.putBoolean(AppConfig.getVersionName() + "_agress", true);
        launch();
        settle(300);
        wait(Duration.ofMillis(2500));
        homeController = next(nextStarted());
        home = (HomeActivity) homeController.get();
        settle(1000);
        // Position 3 of the bottom navigation is the video tab; feed() throws "no video tab" if
        // this click adds no VideoFragment.
        home.getNavigationView().findViewHolderForAdapterPosition(3).itemView.performClick();
        settle(1500);
    }

    @After
    public void logOut() {
        // Both removals are needed because logIn sets the header on the shared EasyConfig instance
        // and loads the user, and both would otherwise carry into the next test.
        UserManager.removeUserInfo();
        EasyConfig.getInstance().removeHeader("Authorization");
    }

    @Test
    public void feedPagesAndFiltersByTheKeyword() {
        RecyclerView feed = feedView().findViewById(R.id.rv_video_content);
        // The first page holds 10 videos, and loading more adds 3, for 13 in all.
        assertEquals(10, feed.getAdapter().getItemCount());
        feed().onLoadMore(feedView().findViewById(R.id.rl_video_refresh));
        settle(1500);
        assertEquals(13, feed.getAdapter().getItemCount());

        // The search replaces the list with its 3 matches; the player intent then carries index 2
        // and the keyword.
        search("旺铺");
        assertEquals(3, feed.getAdapter().getItemCount());
        feed.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent player = nextStarted();
        assertEquals(TikTok3VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("index", -1));
        assertEquals("旺铺", player.getStringExtra("search"));
    }

    @Test
    public void thePlayerPlaysTheTappedVideoAndLikesItOnce() throws Exception {
        logIn();
        Activity player = openPlayer(0);
        Tiktok3Adapter.ViewHolder page = page(player, 0);
        assertEquals("我的旺铺实拍", page.mTitle.getText().toString());
        VideoView video = (VideoView) page.mPlayerContainer.getChildAt(0);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/clip.mp4"));
        // as a device would: the player prepares (and loops), a tap on the page pauses it
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(mediaPlayer.isLooping());
        page.mTikTokView.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());

        TextView like = page.itemView.findViewById(R.id.tv_video_zan_num);
        // The seed count is 11. After the click and the server reply the page is fetched again
        // with page(), because the holder can be rebound and the earlier view would then be stale.
        assertEquals("11", like.getText().toString());
        like.performClick();
        settle(1000);
        like = page(player, 0).itemView.findViewById(R.id.tv_video_zan_num);
        assertEquals("12", like.getText().toString());
        assertTrue(like.isSelected());
        // a second read keeps the like
        search("");
        Activity again = openPlayer(0);
        like = page(again, 0).itemView.findViewById(R.id.tv_video_zan_num);
        assertEquals("12", like.getText().toString());
        assertTrue(like.isSelected());
        // a second tap takes it back: liking twice does not count twice
        like.performClick();
        settle(1000);
        like = page(again, 0).itemView.findViewById(R.id.tv_video_zan_num);
        assertEquals("11", like.getText().toString());
        assertFalse(like.isSelected());
    }

    @Test
    public void thePlayerTurnsToTheNextPageAndLoadsTheFeedsNextOne() {
        // Row 9 is the last of the first page of 10, so the player there loads the next page, and
        // its adapter then holds 13 pages.
        Activity player = openPlayer(9);
        ViewPager2 pager = player.findViewById(R.id.vp2_tiktok_pager);
        assertEquals(9, pager.getCurrentItem());
        // at the last video of the feed's first page the player loads the second
        settle(1000);
        assertEquals(13, pager.getAdapter().getItemCount());
        // Page 10 is the first video of the second page.
        pager.setCurrentItem(10);
        wait(Duration.ofSeconds(1));
        assertEquals("梅溪湖商铺探盘", page(player, 10).mTitle.getText().toString());
        VideoView video = (VideoView) page(player, 10).mPlayerContainer.getChildAt(0);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/files/clip.mp4"));
        // back on the feed, it shows the pages the player loaded
        homeController.pause().resume();
        settle(300);
        assertEquals(13, ((RecyclerView) feedView().findViewById(R.id.rv_video_content)).getAdapter().getItemCount());
    }

    @Test
    public void commentsPageAndTheUsersOwnCommentIsWrittenAndDeleted() throws Exception {
        Dialog comments = openComments("五一广场");
        // The title counts 13 comments while the list ends at 11 rows: the newest comment's 2
        // replies are counted in the title but sit in its nested list.
        assertEquals("13条评论", ((TextView) comments.findViewById(R.id.tv_comment_title)).getText().toString());
        RecyclerView list = comments.findViewById(R.id.rv_comment_content);
        assertEquals(10, list.getAdapter().getItemCount());
        // the next page: the oldest comment
        ((SmartRefreshLayout) comments.findViewById(R.id.rl_video_refresh)).autoLoadMore();
        refreshed();
        assertEquals(11, list.getAdapter().getItemCount());
        // the newest comment's replies, behind its expand bar
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("展开2条回复", ((TextView) first.findViewById(R.id.tv_expand)).getText().toString());
        first.findViewById(R.id.tv_expand).performClick();
        settle(1000);
        RecyclerView replies = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_comment_reply_content);
        assertEquals(2, replies.getAdapter().getItemCount());

        // Clicking the field opens the input dialog that send() fills. After sending, the list
        // reloads to its first page of 10 with the user's comment on top.
        comments.findViewById(R.id.et_comment_input).performClick();
        send("这个位置我也看过");
        settle(1000);
        refreshed();
        assertEquals(10, list.getAdapter().getItemCount());
        View mine = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("这个位置我也看过", ((TextView) mine.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_content_delete).getVisibility());
        // others' comments offer no delete
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content_delete).getVisibility());

        // After the delete the list reloads and the newest seed comment is on top again.
        mine.findViewById(R.id.tv_content_delete).performClick();
        settle(1000);
        assertEquals("第11条评论：位置不错", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aReplyShowsUnderItsComment() throws Exception {
        RecyclerView list = openComments("德思勤").findViewById(R.id.rv_comment_content);
        View comment = list.findViewHolderForAdapterPosition(0).itemView;
        // The expand area stays hidden while the comment has no replies. After one reply it shows
        // already expanded, with the collapse label, and lists the reply under the replier's name.
        assertEquals(View.GONE, comment.findViewById(R.id.comment_expand_layout).getVisibility());

        comment.findViewById(R.id.tv_content_reply).performClick();
        send("租金月付吗？");
        settle(1500);
        View expanded = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("收起1条回复", ((TextView) expanded.findViewById(R.id.tv_expand)).getText().toString());
        RecyclerView replies = expanded.findViewById(R.id.rv_comment_reply_content);
        assertEquals(1, replies.getAdapter().getItemCount());
        View reply = replies.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("租金月付吗？", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("铺小二", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aLongPressReportsTheVideoWithTheChosenReason() throws Exception {
        logIn();
        Activity player = openPlayer(0);
        // The long press opens a dialog whose iv_btn starts ReportActivity with the video's id,
        // here 13.
        page(player, 0).mTikTokView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_btn).performClick();
        Intent intent = nextStarted();
        assertEquals("13", intent.getStringExtra("id"));
        Activity report = next(intent).get();
        settle(300);
        RecyclerView reasons = report.findViewById(R.id.list_rv);
        assertEquals(10, reasons.getAdapter().getItemCount());
        // Row 1 is selected after a 100 ms wait; submitting then shows the success toast and
        // finishes the screen.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        wait(Duration.ofMillis(100));
        assertTrue(reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title).isSelected());
        report.findViewById(R.id.submit_btn).performClick();
        settle(1000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void loggedOutTheServerRefusesALikeOrAReportAndACommentOffersTheLogin() {
        // posting sends a logged-out user to the Me tab's login
        feedView().findViewById(R.id.iv_video_post).performClick();
        assertEquals(1, nextStarted().getIntExtra("type", 0));
        Activity player = openPlayer(0);
        TextView like = page(player, 0).itemView.findViewById(R.id.tv_video_zan_num);
        // Logged out, the like is refused by the server, so the count stays 11 and the view stays
        // unselected.
        like.performClick();
        settle(1000);
        like = page(player, 0).itemView.findViewById(R.id.tv_video_zan_num);
        assertEquals("11", like.getText().toString());
        assertFalse(like.isSelected());

        page(player, 0).mVideoMsgEt.performClick();
        assertEquals("请先登录～～", ShadowToast.getTextOfLatestToast());
        Intent me = nextStarted();
        assertEquals(HomeActivity.class.getName(), me.getComponent().getClassName());
        assertEquals(2, me.getIntExtra("type", 0));

        // The report screen is started directly with id 13; a refused submit leaves it open.
        Intent intent = new Intent(player, ReportActivity.class).putExtra("id", "13");
        Activity report = next(intent).get();
        report.findViewById(R.id.submit_btn).performClick();
        settle(1000);
        assertFalse(report.isFinishing());
    }

    @Test
    public void aPostedVideoShowsFirstInTheFeed() throws Exception {
        logIn();
        feedView().findViewById(R.id.iv_video_post).performClick();
        VideoPostActivity post = (VideoPostActivity) next(nextStarted()).get();
        post.findViewById(R.id.btn_post).performClick();
        // Checks run in order: the video first, then the cover, then the description. Each pick
        // below clears one check, so the next message shows.
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // the phone's media: one video and one photo
        MediaStoreProvider.video = file("shop.mp4");
        MediaStoreProvider.photo = file("cover.jpg");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The cache dir is added as external storage and the post screen's permissions are
        // granted, so tapping the file area goes straight to the picker.
        ShadowEnvironment.addExternalDir(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VideoPostActivity.permissions);
        post.findViewById(R.id.fl_post_file).performClick();
        pick(post);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.fl_post_image).performClick();
        pick(post);
        post.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入作品描述", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_post_content)).setText("新开的奶茶铺");
        post.findViewById(R.id.btn_post).performClick();
        settle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());

        ((SmartRefreshLayout) feedView().findViewById(R.id.rl_video_refresh)).autoRefresh();
        refreshed();
        RecyclerView feed = feedView().findViewById(R.id.rv_video_content);
        assertEquals("新开的奶茶铺", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_video_title)).getText().toString());
    }

    @Test
    public void messagesPageTheLikesAndCommentsOnTheUsersVideos() throws Exception {
        logIn();
        feedView().findViewById(R.id.btn_right_msg).performClick();
        Activity messages = next(nextStarted()).get();
        settle(1000);
        RecyclerView list = messages.findViewById(R.id.rv_list);
        // The first page shows 10 messages, newest first, a comment at row 0 and a like at row 1;
        // loading more brings the total to 12.
        assertEquals(10, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("铺小二2", ((TextView) newest.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("评论了你的视频", ((TextView) newest.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("赞了你的视频", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.desc_tv)).getText().toString());
        ((SmartRefreshLayout) messages.findViewById(R.id.rl_refresh)).autoLoadMore();
        refreshed();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void myReleasedVideosShowTheirReviewAndAreEditedAndDeletedFromTheMeTab() throws Exception {
        logIn();
        // Position 5 of the bottom navigation is the Me tab, and row 4 of its menu opens the
        // user's videos.
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        settle(500);
        RecyclerView menu = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get().getView().findViewById(R.id.rv_me_menu);
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        ActivityController<Activity> videosController = next(nextStarted());
        Activity videos = videosController.get();
        settle(1500);
        ((RecyclerView) videos.findViewById(R.id.rv_video_tab)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(1500);
        View page = ((FragmentActivity) videos).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProductVideoFragment).findFirst().get().getView();
        RecyclerView released = page.findViewById(R.id.rv_video_content);
        // The list is measured and laid out by hand at 320 by 2000, so that all 3 rows get
        // holders. findViewHolderForAdapterPosition returns null for rows that are not laid out.
        released.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        released.layout(0, 0, 320, 2000);
        assertEquals(3, released.getAdapter().getItemCount());
        // the newest was refused: its badge, its reason, its resubmit; the next waits for review
        View refused = released.findViewHolderForAdapterPosition(0).itemView;
        View waiting = released.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_video_resubmit).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.iv_video_audic).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_video_cause).getVisibility());
        waiting.performClick();
        assertEquals(VideoPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        refused.findViewById(R.id.tv_video_cause).performClick();
        assertEquals("封面不清晰", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());

        // resubmitted with a new description, it is approved and shows in the feed
        refused.findViewById(R.id.tv_video_resubmit).performClick();
        Intent edit = nextStarted();
        // The refused video has id 15. Resubmitting opens VideoPostActivity with that id, and only
        // the description is changed before posting.
        assertEquals("15", edit.getStringExtra("id"));
        VideoPostActivity post = (VideoPostActivity) next(edit).get();
        ((EditText) post.findViewById(R.id.et_post_content)).setText("换了封面的视频");
        post.findViewById(R.id.btn_post).performClick();
        settle(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // back on the list, which reloads: the approved video's row shows no badge, reason or resubmit
        videosController.pause().resume();
        settle(1000);
        layOut(released);
        View approved = released.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, approved.findViewById(R.id.iv_video_audic).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.tv_video_cause).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.tv_video_resubmit).getVisibility());
        home.getNavigationView().findViewHolderForAdapterPosition(3).itemView.performClick();
        settle(1000);
        search("换了封面");
        assertEquals(1, ((RecyclerView) feedView().findViewById(R.id.rv_video_content)).getAdapter().getItemCount());

        // the waiting one is deleted
        waiting.findViewById(R.id.iv_video_del).performClick();
        settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        refreshed();
        assertEquals(2, released.getAdapter().getItemCount());
    }

    // ---- helpers

    /** Logged in, opens the player of the video the keyword finds, then its comments. */
    private Dialog openComments(String keyword) throws Exception {
        // refreshed() is needed because the comment dialog loads its first page through a refresh
        // animation.
        logIn();
        search(keyword);
        Activity player = openPlayer(0);
        page(player, 0).itemView.findViewById(R.id.tv_video_msg_num).performClick();
        refreshed();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text into the comment input that is showing and sends it. */
    private static void send(String text) {
        // Takes the latest dialog, so this only works right after the comment input dialog has
        // opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.confrim_btn).performClick();
    }

    /**
     * Looks up the VideoFragment among home's fragments on every call; it throws AssertionError if
     * the video tab never added one.
     */
    private VideoFragment feed() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment) {
                return (VideoFragment) fragment;
            }
        }
        throw new AssertionError("no video tab");
    }

    private View feedView() {
        return feed().getView();
    }

    /** Types the keyword into the search bar and sends it, as the keyboard's search key does. */
    private void search(String keyword) {
        EditText bar = feedView().findViewById(R.id.search_bar_et);
        bar.setText(keyword);
        // The search action is passed to onEditorAction directly, so it reaches the same handler
        // the keyboard's search key would.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        refreshed();
    }

    /** Lets a pull-to-refresh's animation start its load, and the answer arrive. */
    private static void refreshed() {
        // The fixed waits on either side of settle give the animation time to start the request
        // and the reply time to be applied.
        wait(Duration.ofSeconds(1));
        settle(1500);
        wait(Duration.ofSeconds(1));
    }

    /** Taps the feed's row and opens the player it starts. */
    private Activity openPlayer(int row) {
        RecyclerView feed = feedView().findViewById(R.id.rv_video_content);
        // Scrolling first gives the row a holder, and the 100 ms wait lets the scroll lay out
        // before the click.
        feed.scrollToPosition(row);
        wait(Duration.ofMillis(100));
        feed.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity player = next(nextStarted()).get();
        settle(500);
        return player;
    }

    private static Tiktok3Adapter.ViewHolder page(Activity player, int position) {
        ViewPager2 pager = player.findViewById(R.id.vp2_tiktok_pager);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The holder is null for a
        // page that is not bound, so callers ask only for the current page or one just reached.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return (Tiktok3Adapter.ViewHolder) pages.findViewHolderForAdapterPosition(position);
    }

    /** Picks the first item of the picker that the post screen opened, as the user taps it. */
    private static void pick(Activity post) {
        // The picker was started for result, so its intent comes from that record. After the tap,
        // the picker's result code and intent are handed back to the post screen with
        // receiveResult.
        Intent intent = shadowOf(post).getNextStartedActivityForResult().intent;
        Activity picker = next(intent).get();
        settle(1000);
        RecyclerView media = picker.findViewById(R.id.rv_image_select_list);
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(post).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(1500);
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is just the bytes of the name; the provider only hands out the path.
            out.write(name.getBytes());
        }
        return file;
    }

    /** The device's media store, as on a phone holding one video and one photo. */
    public static final class MediaStoreProvider extends ContentProvider {

        /**
         * Set by the test before registration, since Robolectric creates the provider instance
         * itself.
         */
        static File video;
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row for any query. The DATA column gets the video's path when the URI
            // path contains "video", otherwise the photo's, and every other requested column gets
            // 15000L. For example, the projection [DATA, DURATION] on a video URI gives [path of
            // shop.mp4, 15000].
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.MediaColumns.DATA.equals(projection[i])
                        ? (uri.getPath().contains("video") ? video : photo).getPath() : 15000L;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs 13900000000 in as the password login does: the token in the header, then the user. */
    private void logIn() throws Exception {
        // Posts the password grant as JSON to organization-server/oauth/token and reads
        // data.access_token from the reply.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"grantType\":\"password\",\"username\":\"13900000000\",\"password\":\"123456\"}");
        String token;
        try (Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "organization-server/oauth/token").post(body).build()).execute()) {
            token = new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("access_token").getAsString();
        }
        // The token goes into EasyConfig's shared header for the app's requests and into
        // StaticDefine storage. userInfoHttp then loads the user, and settle waits for that reply.
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        StaticDefine.putString("Authorization", "Bearer " + token);
        OneLoginBuilder.getInstance().userInfoHttp(home);
        settle(1000);
    }
}
