/*
 * Robolectric UI tests for the shop requests: purchase and rent-wanted lists, request details with
 * their comments, and posting, editing and deleting requests and shops for sale or rent. The tests
 * drive the screens by taps and dialogs, then check the outcome in the UI and, through call,
 * query, total and rowOf, in the rows that the backend returns over plain OkHttp. State shared
 * across helpers lives in system properties (the upload endpoint and bucket, the location), in the
 * two copies of the Authorization header, and in the user kept by UserManager. logIn must run
 * before any step that needs a user, such as openPostChoice or a comment. The @After step undoes
 * all of it, so each test starts logged out.
 */
package com.zalrevex.watchshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zalrevex.base.FragmentPagerAdapter;
import com.zalrevex.watchshop.app.AliyunOss;
import com.zalrevex.watchshop.AppTestCase;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.adapter.InShopLatestAdapter;
import com.zalrevex.watchshop.ui.adapter.LookBuyShopListAdapter;
import com.zalrevex.watchshop.ui.adapter.LookOutShopListAdapter;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.watchshop.ui.fragment.MeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.widget.layout.WrapRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Purchase and rent-wanted requests: the lists, the detail with its comments, posting, editing and deleting. */
public class RequestTest extends AppTestCase {

    /**
     * The home activity that every test starts from; homeMap reads its HomeFragment.
     */
    private HomeActivity home;

    /**
     * The upload endpoint points at the test server's files path, so an uploaded photo can later
     * be fetched back by assertUploaded from files/uploads/.
     */
    @Before
    public void startHome() {
        // the OSS uploads go to the backend stand-in, which keeps the files
        System.setProperty(AliyunOss.ENDPOINT_PROPERTY, server.url() + "files");
        // uploads is the bucket that accepts files; the rent-shop test switches it to closed to
        // make an upload fail.
        System.setProperty(AliyunOss.BUCKET_PROPERTY, "uploads");
        home = openHome("28.1970,112.9775,长沙市,芙蓉区,五一大道,430102");
    }

    /**
     * Undoes everything startHome and logIn set: both upload properties, the location, the stored
     * user, and both copies of the bearer header.
     */
    @After
    public void logOut() {
        System.clearProperty("watchshop.location");
        System.clearProperty(AliyunOss.ENDPOINT_PROPERTY);
        System.clearProperty(AliyunOss.BUCKET_PROPERTY);
        UserManager.removeUserInfo();
        // logIn keeps the token in StaticDefine, which call reads, and in EasyConfig, which the
        // app's requests send; clearing only one would leave the next test partly logged in.
        StaticDefine.remove("Authorization");
        EasyConfig.getInstance().removeHeader("Authorization");
    }

    /**
     * Choosing the sell tab first makes the horn show the purchase count for the current district;
     * the list it opens must match that count exactly.
     */
    @Test
    public void thePurchaseHornListsItsDistrictsRequestsWithTheirCallButtonAndOpensOne() throws Exception {
        Activity see = openFromHorn(R.id.home_tab_sell_tv, R.id.home_horn_content_tv21, SellShopSeeActivity.class);
        // 芙蓉区's requests, as many as the horn counts, and not the others
        assertEquals("芙蓉区", see.getTitle().toString());
        RecyclerView list = see.findViewById(R.id.rv_list);
        // The count read from the list is spliced into the expected horn text, so the horn and the
        // list must agree without a number fixed in the test.
        int count = list.getAdapter().getItemCount();
        assertEquals("你当前区域内有 " + count + " 人想买商铺", text(homeMap(), R.id.home_horn_content_tv21));
        // At least three rows yet fewer than the backend's total shows the list is limited to the
        // district; each title must also begin with the district name.
        assertTrue(count >= 3 && count < total("purchase"));
        for (int i = 0; i < count; i++) {
            assertTrue(text(holder(list, i), R.id.shop_title_tv).startsWith("芙蓉区"));
        }
        // rowTitled scrolls through the list until a title matches; the call button of that row
        // starts a dial intent with the request's contact number.
        View row = rowTitled(list, "芙蓉区 30-50㎡ 求购商铺");
        row.findViewById(R.id.shop_call_bt).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        // Tapping the row itself opens the request detail, with the request id as a string extra.
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(RequirementDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P001", detail.getStringExtra("id"));
    }

    /**
     * The district list and the "latest" list are compared with each other: the first holds only
     * this district's two requests, the second every lease-in request the backend has.
     */
    @Test
    public void rentWantedRequestsFromTheMapHomeAndTheRecommendMenu() throws Exception {
        RecyclerView list = openFromHorn(R.id.home_tab_in_tv, R.id.home_horn_content_tv41, InShopSeeActivity.class)
                .findViewById(R.id.rv_list);
        // 芙蓉区's two, newest first
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("芙蓉区 0-30㎡ 求租商铺", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.shop_title_tv));

        Activity latest = open(InShopLatestActivity.class, new Intent(home, InShopLatestActivity.class));
        // total asks the backend with an empty query, so the latest list must show every lease-in
        // row.
        assertEquals(total("lease-in"), ((RecyclerView) latest.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /**
     * The filter's choice list is driven through chooseInFilter; row 0 is the no-limit choice,
     * which must bring the full count back.
     */
    @Test
    public void theFloorFilterKeepsTheSecondFloorRequestsAndNoLimitKeepsAll() {
        Activity see = openFromHorn(R.id.home_tab_sell_tv, R.id.home_horn_content_tv21, SellShopSeeActivity.class);
        RecyclerView list = see.findViewById(R.id.rv_list);
        // The unfiltered count is kept so the no-limit choice at the end can be checked against
        // it.
        int all = list.getAdapter().getItemCount();
        // row 2 is 二层: of 芙蓉区's requests only P002 (一层 or 二层) takes it
        chooseInFilter(see, R.id.filter_bar_floor_tv, 2);
        // Only one of the district's requests accepts the second floor, so a single row remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("芙蓉区 50-100㎡ 求购商铺", text(holder(list, 0), R.id.shop_title_tv));
        chooseInFilter(see, R.id.filter_bar_floor_tv, 0);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    /**
     * The detail list holds the request itself as row 0 and then its comments; comments load in
     * pages of ten.
     */
    @Test
    public void detailPagesItsCommentsAndShowsTheRepliesUnderTheirComment() {
        Activity detail = openDetail("P001");
        RecyclerView list = detail.findViewById(R.id.rv_list);
        // the request above its first ten comments
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("芙蓉区 30-50㎡ 求购商铺", text(holder(list, 0), R.id.shop_title_tv));
        ((RequirementDetailActivity) detail).onLoadMore(detail.findViewById(R.id.rl_refresh));
        // onLoadMore is called directly with the refresh layout; after settle, the one remaining
        // comment makes twelve rows.
        settle(1500);
        assertEquals(12, list.getAdapter().getItemCount());

        // the oldest comment, last, has one reply
        View oldest = holder(list, 11);
        assertEquals("这个区域还有合适的铺子吗？", text(oldest, R.id.tv_content));
        // A comment with replies shows an expand button whose label counts them; the replies stay
        // collapsed until it is tapped.
        assertEquals("展开1条回复", text(oldest, R.id.tv_expand));
        oldest.findViewById(R.id.tv_expand).performClick();
        settle(1500);
        // The holder is looked up again after the expand tap, because the tap redraws the row and
        // its replies list.
        RecyclerView replies = holder(list, 11).findViewById(R.id.rv_comment_reply_content);
        assertEquals(1, replies.getAdapter().getItemCount());
        layOut(replies);
        assertEquals("一楼优先，二楼也可以", text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));

        // logged out, replying sends the user to the Me tab's login
        holder(list, 1).findViewById(R.id.tv_content_reply).performClick();
        // With no stored user the reply button does not open the input dialog; it starts the home
        // screen on the Me fragment and shows the login toast.
        Intent me = nextStarted();
        assertEquals(MeFragment.class, me.getSerializableExtra("fragmentClass"));
        assertEquals("请先登录～～", ShadowToast.getTextOfLatestToast());
    }

    /**
     * P002 starts with no comments, so its list begins with just the request row and each step's
     * change can be counted exactly.
     */
    @Test
    public void aCommentAndAReplyToItAreWrittenThroughTheInputDialog() throws Exception {
        // A logged-in user is needed, or the comment input would send the user to the login
        // instead of opening the dialog.
        logIn("13700007777");
        Activity detail = openDetail("P002");
        RecyclerView list = detail.findViewById(R.id.rv_list);
        // One row: only the request, no comments yet.
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping the input opens a dialog rather than typing in place; send fills that dialog and
        // confirms it.
        detail.findViewById(R.id.et_comment_input).performClick();
        send("有临街的吗？");
        // The new comment is added as row 1, with a display name built from the last four digits
        // of the user's phone.
        assertEquals(2, list.getAdapter().getItemCount());
        View comment = holder(list, 1);
        assertEquals("有临街的吗？", text(comment, R.id.tv_content));
        assertEquals("用户7777", text(comment, R.id.tv_name));

        // The reply button on that comment opens the same input dialog, now for a reply.
        comment.findViewById(R.id.tv_content_reply).performClick();
        send("有的，请联系我");
        // the reply shows under its comment, not as another comment
        assertEquals(2, list.getAdapter().getItemCount());
        // The reply list of that comment becomes visible and holds the reply; the list's own row
        // count stays at two.
        RecyclerView replies = holder(list, 1).findViewById(R.id.rv_comment_reply_content);
        assertEquals(View.VISIBLE, replies.getVisibility());
        layOut(replies);
        assertEquals("有的，请联系我", text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_content));
        // The backend's comment count covers the comment and its reply together, hence 2.
        assertEquals(2, field(query("purchase", "P002"), "interactiveData").get("commentCount").getAsInt());
    }

    /**
     * The first attempts must each be refused before any request reaches the backend; the total
     * before posting is the baseline.
     */
    @Test
    public void aWantToBuyRequestIsPostedFromTheMapHomeAndShowsInTheLatestList() throws Exception {
        // The add button of the map home opens the choice of posts only when a user is stored.
        logIn("13700008888");
        Activity post = openPostChoice(R.id.constraintLayout, BuyShopPostActivity.class);
        int before = total("purchase");
        // an empty form is refused with its first missing field, and nothing is sent
        post.findViewById(R.id.shop_post_bt).performClick();
        // The refusal is checked by its toast, which names the first empty field the form finds.
        settle(500);
        assertEquals("请选择意向区域", ShadowToast.getTextOfLatestToast());

        ((CheckBox) post.findViewById(R.id.post_district_fr_cb)).setChecked(true);
        // Row 2 of the area and budget pickers gives 30-50 m² and 100-150 万元; the title is filled
        // in by itself from the district and area chosen.
        choose(post, R.id.post_area_tv, 2);
        choose(post, R.id.post_budget_tv, 2);
        ((CheckBox) post.findViewById(R.id.post_floor_1_cb)).setChecked(true);
        type(post, R.id.post_name_et, "王先生");
        type(post, R.id.post_phone_et, "13700008888");
        // The auto title is read from the decor view because it lies inside the window layout that
        // text(View, int) searches.
        assertEquals("想看芙蓉区30-50m²商铺", text(post.getWindow().getDecorView(), R.id.post_title_et));
        post.findViewById(R.id.shop_post_bt).performClick();
        settle(500);
        // With everything but the needs text filled in, the form still stops, and the backend
        // total is unchanged.
        assertEquals("请输入具体需求", ShadowToast.getTextOfLatestToast());
        assertEquals(before, total("purchase"));

        type(post, R.id.post_want_et, "临街，可做零售");
        post.findViewById(R.id.shop_post_bt).performClick();
        settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful post starts the home activity and adds exactly one purchase row on the
        // backend.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before + 1, total("purchase"));

        // The latest list is sorted newest first, so the request just posted is row 0, showing the
        // budget chosen in row 2.
        RecyclerView latest = open(SellShopLatestActivity.class, new Intent(home, SellShopLatestActivity.class))
                .findViewById(R.id.rv_list);
        // the newest first
        assertEquals("想看芙蓉区30-50m²商铺", text(holder(latest, 0), R.id.shop_title_tv));
        assertEquals("总价预算：100-150万元", text(holder(latest, 0), R.id.shop_total_price_tv));
    }

    /**
     * One request goes through its whole life: posted, found in the owner's list, edited, then
     * deleted, and the backend total is checked after each step.
     */
    @Test
    public void aRentWantedRequestIsPostedThenEditedAndDeletedByItsOwner() throws Exception {
        logIn("13700009999");
        // The fourth entry of the post choice is the rent-wanted form.
        Activity post = openPostChoice(R.id.constraintLayout4, InShopPostActivity.class);
        int before = total("lease-in");
        ((CheckBox) post.findViewById(R.id.post_district_kf_cb)).setChecked(true);
        choose(post, R.id.post_area_tv, 3);
        choose(post, R.id.post_managementformat_tv, 1);
        ((CheckBox) post.findViewById(R.id.post_floor_2_cb)).setChecked(true);
        type(post, R.id.post_name_et, "赵女士");
        type(post, R.id.post_phone_et, "13700009999");
        type(post, R.id.post_want_et, "做餐饮");
        post.findViewById(R.id.shop_post_bt).performClick();
        settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the owner's list (the Me area's my posts) shows its edit button
        InShopLatestActivity latest = (InShopLatestActivity) open(InShopLatestActivity.class,
                new Intent(home, InShopLatestActivity.class));
        RecyclerView list = latest.findViewById(R.id.rv_list);
        ((InShopLatestAdapter) list.getAdapter()).setType(1);
        // setType(1) switches the adapter to the owner's view, which shows the edit button;
        // notifyDataSetChanged makes the rows bind again so that the button appears.
        list.getAdapter().notifyDataSetChanged();
        // The generated title combines the district and the area of row 3, which is how rowTitled
        // finds the new request.
        rowTitled(list, "求租开福区50-100m²商铺").findViewById(R.id.btn_edit).performClick();
        // The edit button reopens the post form with the request's id as an extra; the id is kept
        // to query the backend later.
        Activity edit = open(InShopPostActivity.class);
        String id = edit.getIntent().getStringExtra("id");
        assertEquals("50-100m²", text(edit.getWindow().getDecorView(), R.id.post_area_tv));
        assertEquals("餐饮美食", text(edit.getWindow().getDecorView(), R.id.post_managementformat_tv));
        assertTrue(((CheckBox) edit.findViewById(R.id.post_floor_2_cb)).isChecked());
        assertEquals("赵女士", text(edit.getWindow().getDecorView(), R.id.post_name_et));

        // Only the title is changed; the fields read back above stay as they were.
        type(edit, R.id.post_title_et, "开福区求租餐饮铺");
        edit.findViewById(R.id.shop_post_bt).performClick();
        settle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("开福区求租餐饮铺", field(query("lease-in", id), "requirement").get("title").getAsString());
        // An edit must replace the row, not add one, so the total stays at before + 1.
        assertEquals(before + 1, total("lease-in"));

        // delete, from the title bar of the post screen opened on the request
        Activity again = open(InShopPostActivity.class, edit.getIntent());
        // Deleting finishes the form and brings the backend total back to its value before the
        // post.
        click(again.getWindow().getDecorView(), "删除");
        settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(before, total("lease-in"));
    }

    /**
     * Posting a shop for rent takes two screens; the photo is uploaded before the first can go on,
     * and a failed upload must not leave the photo in the grid.
     */
    @Test
    public void aShopForRentIsPostedInTwoStepsWithAPhotoUploadedFirst() throws Exception {
        // the seed user, who has two shops for rent already
        logIn("13900000000");
        // Access to storage is granted before the picker opens; the path returned is where
        // pickPhoto writes its file.
        java.nio.file.Path storage = allowStorage();
        Activity post = openPostChoice(R.id.constraintLayout3, OutShopPostActivity.class);
        int before = total("lease-out");
        // Pressing next with no photo is refused with a toast.
        post.findViewById(R.id.post_next_bt).performClick();
        assertEquals("请上传图片/视频", ShadowToast.getTextOfLatestToast());

        // a photo that the storage refuses leaves the grid again, with a toast
        System.setProperty(AliyunOss.BUCKET_PROPERTY, "closed");
        // With the bucket switched to closed the upload fails: the grid falls back to one cell
        // (only the add cell) and a failure toast is shown.
        pickPhoto(post, storage, 1);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        System.setProperty(AliyunOss.BUCKET_PROPERTY, "uploads");
        // With the bucket restored, the same pick leaves two cells: the photo and the add cell.
        pickPhoto(post, storage, 2);
        // 芙蓉区
        chooseDistrict(post, 0);
        type(post, R.id.post_area_et, "40");
        // the rent is negotiable
        post.findViewById(R.id.post_unit_price_rb).performClick();
        post.findViewById(R.id.post_shop_tag_tv).performClick();
        pickMulti(0);
        // The first screen is done; next opens the second step, which must be
        // OutShopTwoPostActivity.
        post.findViewById(R.id.post_next_bt).performClick();

        // The second screen takes floor, facilities, type and contact through multiple-choice
        // dialogs; row 1 of the floor list and row 0 of the others are ticked.
        Activity two = open(OutShopTwoPostActivity.class);
        two.findViewById(R.id.post_floor_tv).performClick();
        pickMulti(1);
        two.findViewById(R.id.post_facil_tv).performClick();
        pickMulti(0);
        two.findViewById(R.id.post_type_tv).performClick();
        pickMulti(0);
        type(two, R.id.post_name_et, "钱先生");
        type(two, R.id.post_phone_et, "13900000000");
        two.findViewById(R.id.post_yes_free_rb).performClick();
        // The post starts the home activity and adds one lease-out row on the backend.
        two.findViewById(R.id.post_shop_bt).performClick();
        settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before + 1, total("lease-out"));
        // the photo went to the OSS stand-in first, and the shop names it
        JsonObject shop = rowOf("lease-out", "13900000000");
        // assertUploaded fetches the shop's first image from the files path and expects the four
        // bytes that pickPhoto wrote.
        assertUploaded(shop);

        // 我的发布 → 租铺 lists it beside the user's O007 and O008; its detail shows 免租期 有 as chosen
        home.getNavigationView().findViewHolderForAdapterPosition(5).itemView.performClick();
        // settle lets the Me fragment be attached before it is looked up among the home's
        // fragments.
        settle(500);
        // The Me fragment's view holds the menu; its item at position 2 opens the user's posts.
        View me = findFragment(home.getSupportFragmentManager().getFragments(), MeFragment.class).getView();
        ((RecyclerView) me.findViewById(R.id.rv_me_menu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Page 2 of the pager is the rent list; it is selected without animation, and settle lets
        // its list load.
        ViewPager pager = open(MePostActivity.class).findViewById(R.id.vp_post_pager);
        pager.setCurrentItem(2, false);
        settle(1500);
        // The page's view is taken from the fragment that the adapter holds at index 2, so the
        // page must have been created by the setCurrentItem step.
        RecyclerView mine = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(2).getView().findViewById(R.id.shop_list_rv);
        layOut(mine);
        // The list is a WrapRecyclerView, so its rows come from the real adapter underneath, which
        // holds the shop objects.
        LookOutShopListAdapter rows = (LookOutShopListAdapter) ((WrapRecyclerView) mine).getRealAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(rows.getItem(i).getRequirement().getRequirementId());
        }
        String id = field(shop, "requirement").get("requirementId").getAsString();
        // The ids are sorted before comparison, so the list's order does not matter; the expected
        // order assumes the new id sorts after O008.
        assertEquals(List.of("O007", "O008", id), ids.stream().sorted().toList());
        // The row is found by the new id's index in the list, and its detail must show the
        // rent-free period that was chosen.
        mine.findViewHolderForAdapterPosition(ids.indexOf(id)).itemView.performClick();
        Activity detail = open(OutShopDetailActivity.class);
        assertEquals("有", text(detail.getWindow().getDecorView(), R.id.detail_shop_rent_fee_tv));
    }

    /**
     * The shop is created straight through the backend with area 0 and rent 0, so no form step can
     * change those values.
     */
    @Test
    public void aShopForRentWithNoAreaAndNoRentShowsItsPriceAsNegotiable() throws Exception {
        logIn("13700004040");
        // call returns the envelope's data, which for a create is the new id as a string.
        String id = call("shop-server/shops/lease-out", "{\"requirement\":{\"title\":\"开福区商铺出租\",\"districts\":[430105],"
                + "\"requirementType\":4,\"contactName\":\"孙先生\",\"contactNumber\":\"13700004040\",\"hiddenContacts\":0},"
                + "\"leaseType\":0,\"area\":0,\"rent\":0,\"floor\":1,\"shopImages\":[\"{host}/files/banner-blue.png\"]}").getAsString();
        Activity detail = open(OutShopDetailActivity.class, new Intent(home, OutShopDetailActivity.class).putExtra("id", id));
        // With neither area nor rent given, the price label shows 面议.
        assertEquals("面议", text(detail.getWindow().getDecorView(), R.id.detail_price_tv));
    }

    /**
     * The link's intent carries no id, so the detail finishes as soon as it starts.
     */
    @Test
    public void aShopLinkWithoutAnIdClosesTheDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/shop")).setClass(home, OutShopDetailActivity.class);
        // next launches the intent and get gives the activity; isFinishing shows that it closed
        // itself.
        assertTrue(next(link).get().isFinishing());
    }

    /**
     * The link names a shop that the backend no longer has; the detail must stay open even when
     * its vote button is tapped.
     */
    @Test
    public void aLinkToAShopSinceRemovedTakesInteractionTapsWithoutAProjectToCountThem() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/shop?id=S999")).setClass(home, BuyShopDetailActivity.class);
        Activity detail = next(link).get();
        settle(1000);
        // The tap is sent after a delay; the three-second wait gives it time, and the screen must
        // still not be finishing afterwards.
        detail.findViewById(R.id.project_zan_tv).performClick();
        wait(Duration.ofSeconds(3));
        assertFalse(detail.isFinishing());
    }

    /**
     * The shop is made through the backend with known fields, then edited through the app; the
     * rent and another shop are checked to be left as they were.
     */
    @Test
    public void anOwnShopForRentIsEditedAndDeletedFromItsPostScreen() throws Exception {
        logIn("13700004040");
        String id = call("shop-server/shops/lease-out", "{\"requirement\":{\"title\":\"开福区 60㎡ 商铺出租\","
                + "\"districts\":[430105],\"requirementType\":4,\"contactIdentity\":\"业主\",\"contactName\":\"孙先生\","
                + "\"contactGender\":0,\"contactNumber\":\"13700004040\",\"hiddenContacts\":0},\"leaseType\":0,"
                + "\"area\":60,\"rent\":9000,\"rentNegotiable\":false,\"transferFeeNegotiable\":false,\"floor\":1,"
                + "\"tags\":[\"临街\"],\"shopImages\":[\"{host}/files/banner-blue.png\"],\"propertyManagement\":{\"naturalGas\":1}}")
                .getAsString();
        // The total taken after creation is the baseline for the delete at the end.
        int before = total("lease-out");

        // the owner's "my posts" row opens the post screen on the shop
        Intent mine = new Intent(home, OutShopPostActivity.class).putExtra("id", id);
        // The same intent, with the id extra, is used both to edit and later to delete.
        Activity edit = open(OutShopPostActivity.class, mine);
        // The area comes back formatted as a decimal, so 60 shows as 60.0.
        assertEquals("60.0", text(edit.getWindow().getDecorView(), R.id.post_area_et));
        assertEquals("开福区 60㎡ 商铺出租", text(edit.getWindow().getDecorView(), R.id.post_title_et));
        type(edit, R.id.post_title_et, "开福区临街铺出租");
        edit.findViewById(R.id.post_next_bt).performClick();
        Activity two = open(OutShopTwoPostActivity.class);
        assertEquals("孙先生", text(two.getWindow().getDecorView(), R.id.post_name_et));
        // its facilities come back from the backend, so it saves without picking them again
        settle(1000);
        // Facilities load on the second screen from the backend after settle; without them the
        // save would require them to be picked again.
        assertEquals("天然气", text(two.getWindow().getDecorView(), R.id.post_facil_tv));
        two.findViewById(R.id.post_shop_bt).performClick();
        settle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful edit starts MePostActivity, not the home screen as a new post does.
        assertEquals(MePostActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("开福区临街铺出租", field(query("lease-out", id), "requirement").get("title").getAsString());
        // The rent was not touched in the form and must still be 9000 on the backend.
        assertEquals(9000, query("lease-out", id).get("rent").getAsInt());
        // another shop stays as it was
        assertEquals("五一广场商业中心 30㎡ 商铺出租", field(query("lease-out", "O001"), "requirement").get("title").getAsString());

        Activity again = open(OutShopPostActivity.class, mine);
        click(again.getWindow().getDecorView(), "删除");
        settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
        assertEquals(before - 1, total("lease-out"));
    }

    /**
     * The longest flow: photo, preview, place from the map picker, price from the keypad, tags,
     * highlights on a third screen, submit; then the backend row and the map home's list are
     * checked.
     */
    @Test
    public void aShopForSaleIsPostedWithItsKeypadPricePlaceAndHighlightsAndListsAroundThePlace() throws Exception {
        logIn("13700003030");
        java.nio.file.Path storage = allowStorage();
        Activity post = openPostChoice(R.id.constraintLayout2, SellShopPostActivity.class);
        int before = total("sale");
        // Two cells: the uploaded photo and the add cell.
        pickPhoto(post, storage, 2);
        // a tapped photo opens the preview
        holder(post.findViewById(R.id.post_image_rv), 0).performClick();
        // The preview's indicator counts one of one photo.
        Activity preview = open(ImagePreviewActivity.class);
        assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.tv_image_preview_indicator));
        // the place, found by its name on the map picker; its district comes from the backend
        post.findViewById(R.id.post_loc_tv).performClick();
        // The picker's intent is kept so that its result can be handed back to the post form.
        Intent pick = nextStarted();
        Activity picker = open(NearbyMapActivity.class, pick);
        search(picker, "梅溪湖壹号");
        assertEquals(1, ((RecyclerView) picker.findViewById(R.id.project_list_rv)).getAdapter().getItemCount());
        picker.findViewById(R.id.project_confir_tv).performClick();
        // The picker's result is given to the post form by hand; settle lets the form ask the
        // backend for the place's district.
        shadowOf(post).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(1000);
        // The place field shows the picked address.
        assertEquals("岳麓区梅溪湖路1号", text(post.getWindow().getDecorView(), R.id.post_loc_tv));
        type(post, R.id.post_area_et, "25");
        // the total on the keypad: 80 万元, so 32000 元/m², also where the decimal mark is a comma
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        post.findViewById(R.id.post_unit_price_et).performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        RecyclerView keys = keypad.findViewById(R.id.rv_pay_list);
        // The two key taps enter the total named in the comment above; with 25 m² that gives
        // 800000 / 25 = 32000 元/m².
        holder(keys, 7).performClick();
        holder(keys, 10).performClick();
        keypad.findViewById(R.id.ib_keyword_confir).performClick();
        // The locale is restored straight after the confirm so that nothing later in the test runs
        // with a comma decimal mark.
        Locale.setDefault(saved);
        wait(Duration.ofMillis(300));
        // The wait lets the unit price, worked out from the total, reach the field before it is
        // read.
        assertEquals("32000.00", text(post.getWindow().getDecorView(), R.id.post_unit_price_et));
        post.findViewById(R.id.shop_post_next_bt).performClick();
        // next is refused until a tag is chosen.
        assertEquals("请选择商铺标签", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.post_tags_tv).performClick();
        pickMulti(0);
        post.findViewById(R.id.shop_post_next_bt).performClick();

        // The third screen opens the highlights editor for a result; its saved text is passed back
        // by hand through receiveResult.
        SellShopThreeActivity three = (SellShopThreeActivity) open(SellShopThreeActivity.class);
        three.findViewById(R.id.post_hight_tv).performClick();
        Intent highIntent = nextStarted();
        Activity high = open(ShopHighActivity.class, highIntent);
        type(high, R.id.et_shop_high_content, "地铁口，人流大");
        click(high.getWindow().getDecorView(), "保存");
        // Without handing the result back, the highlight would never reach the third screen and
        // the shopFeature check below would fail.
        shadowOf(three).receiveResult(highIntent, shadowOf(high).getResultCode(), shadowOf(high).getResultIntent());
        three.findViewById(R.id.post_floor_tv).performClick();
        pickMulti(1);
        three.findViewById(R.id.post_type_tv).performClick();
        pickMulti(0);
        type(three, R.id.post_name_et, "周先生");
        type(three, R.id.post_phone_et, "13700003030");
        three.findViewById(R.id.post_shop_bt).performClick();
        settle(1500);
        // This screen reports success with 提交成功 and closes itself.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(three.isFinishing());
        assertEquals(before + 1, total("sale"));
        // The row is found by the contact number, and its fields show the values entered: area 25,
        // total 800000, and the picked place's coordinates.
        JsonObject shop = rowOf("sale", "13700003030");
        assertEquals("地铁口，人流大", shop.get("shopFeature").getAsString());
        assertEquals(25, shop.get("area").getAsInt());
        // The total is compared as a double with a small tolerance, since it is stored as a number
        // that may have a fractional part.
        assertEquals(800000, shop.get("totalSalesPrice").getAsDouble(), 1e-6);
        assertEquals(28.1990, shop.get("latitude").getAsDouble(), 1e-9);
        assertEquals(112.8860, shop.get("longitude").getAsDouble(), 1e-9);
        // 湘江新区, the district centre nearest to the place
        assertEquals(430104, field(shop, "requirement").getAsJsonArray("districts").get(0).getAsInt());
        assertUploaded(shop);

        // the map home, moved to the place, counts and lists the new shop among those around it
        View map = homeMap();
        ((MapView) map.findViewById(R.id.map)).getMap().userMoveCamera(CameraUpdateFactory.newLatLng(new LatLng(28.1995, 112.8865)));
        // userMoveCamera moves the map near the place; settle lets the horn recount the shops
        // around the new centre.
        settle(1500);
        // The horn opens the list of shops for sale around the map centre.
        map.findViewById(R.id.home_horn_content_tv11).performClick();
        Activity around = open(BuyShopSeeActivity.class);
        LookBuyShopListAdapter rows = (LookBuyShopListAdapter) ((RecyclerView) around.findViewById(R.id.rv_list)).getAdapter();
        // The horn's number must equal the row count of the list it opens.
        assertEquals("你身边有 " + rows.getCount() + " 个商铺在卖", text(map, R.id.home_horn_content_tv11));
        // The new shop must be among those rows, matched by its requirement id.
        assertTrue(rows.getData().stream().anyMatch(row -> row.getRequirement().getRequirementId()
                .equals(field(shop, "requirement").get("requirementId").getAsString())));
    }

    /**
     * A keyword that finds nothing must empty the list, and confirm must then keep the picker
     * open, since there is no place to return.
     */
    @Test
    public void aKeywordThatMatchesNoPlaceLeavesThePickerEmptyAndItsConfirmDoesNothing() throws Exception {
        logIn("13700003030");
        Activity post = openPostChoice(R.id.constraintLayout2, SellShopPostActivity.class);
        post.findViewById(R.id.post_loc_tv).performClick();
        Activity picker = open(NearbyMapActivity.class);
        RecyclerView places = picker.findViewById(R.id.project_list_rv);
        // The wait and settle let the first search, on the picker's default keyword, fill the
        // list.
        wait(Duration.ofSeconds(1));
        settle(500);
        // the places of the default keyword (小区) within 100 km of the position
        assertEquals(10, places.getAdapter().getItemCount());
        // search types the keyword, waits one second for the bar to search again, then settles.
        search(picker, "火星基地");
        assertEquals(0, places.getAdapter().getItemCount());
        // With no place chosen, confirm leaves the picker open.
        picker.findViewById(R.id.project_confir_tv).performClick();
        assertTrue(!picker.isFinishing());
    }

    /**
     * A sale shop is created through the backend with two facilities set, then edited through the
     * app's two screens; another shop is checked to be left as it was.
     */
    @Test
    public void anOwnShopForSaleOpensWithItsFacilitiesAndSavesTheEdit() throws Exception {
        logIn("13700002020");
        // Area and prices are sent as strings here; the create still answers with the new id.
        String id = call("shop-server/shops/sale", "{\"requirement\":{\"title\":\"芙蓉区 25㎡ 旺铺出售\","
                + "\"districts\":[430102],\"requirementType\":2,\"contactIdentity\":\"业主\",\"contactName\":\"吴女士\","
                + "\"contactGender\":1,\"contactNumber\":\"13700002020\",\"hiddenContacts\":0},\"area\":\"25\","
                + "\"unitPrice\":\"32000\",\"totalSalesPrice\":\"800000\",\"floor\":1,\"shopType\":1,\"tags\":[\"临街\"],"
                + "\"shopImages\":[\"{host}/files/banner-blue.png\"],\"propertyManagement\":{\"waterSupply\":1,\"network\":1}}")
                .getAsString();

        // the owner's "my posts" row opens the post screen on the shop
        Activity edit = open(SellShopPostActivity.class, new Intent(home, SellShopPostActivity.class).putExtra("id", id));
        // The form reads the shop by its id and shows its stored title before the edit.
        assertEquals("芙蓉区 25㎡ 旺铺出售", text(edit.getWindow().getDecorView(), R.id.post_title_et));
        type(edit, R.id.post_title_et, "芙蓉区临街旺铺出售");
        edit.findViewById(R.id.shop_post_next_bt).performClick();
        Activity three = open(SellShopThreeActivity.class);
        // the shop's facilities, read through ShopPropertyApi
        assertEquals("上下水,网络", text(three.getWindow().getDecorView(), R.id.post_facil_tv));
        // The facilities show in a fixed order, joined by commas, next to the contact read back
        // from the shop.
        assertEquals("吴女士", text(three.getWindow().getDecorView(), R.id.post_name_et));
        three.findViewById(R.id.post_shop_bt).performClick();
        settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only the edited shop's title changes; S001 keeps its title.
        assertEquals("芙蓉区临街旺铺出售", field(query("sale", id), "requirement").get("title").getAsString());
        assertEquals("五一广场商业中心 25㎡ 商铺出售", field(query("sale", "S001"), "requirement").get("title").getAsString());
    }

    /**
     * Scrolls each row into layout in turn and returns the first whose title matches exactly.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i);
            if (title.equals(text(row, R.id.shop_title_tv))) {
                return row;
            }
        }
        // Fails the test with the missing title when no row matches.
        throw new AssertionError("no row " + title);
    }

    /** The map home's tab, then its horn; the request list that opens. */
    private Activity openFromHorn(int tab, int horn, Class<? extends Activity> type) {
        // The tab tap changes which horn counts are shown; settle lets them load before the horn
        // is tapped.
        homeMap().findViewById(tab).performClick();
        settle(1500);
        homeMap().findViewById(horn).performClick();
        return open(type);
    }

    /**
     * Returns the view of the first HomeFragment among the home's fragments; the stream's get
     * throws when there is none.
     */
    private View homeMap() {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
    }

    /** The map home's add button (logged in) opens the choice of posts; the chosen entry opens its form. */
    private Activity openPostChoice(int entry, Class<? extends Activity> form) {
        // The choice screen opens only when a user is stored, so logIn must have run first.
        homeMap().findViewById(R.id.ib_add).performClick();
        Activity choice = open(PostWantActivity.class);
        // By the time the choice screen is open, a value must have been stored under audioToken.
        assertNotNull(StaticDefine.getString("audioToken"));
        choice.findViewById(entry).performClick();
        return open(form);
    }

    /**
     * Reaches the detail only through the sell list: taps each row in turn and keeps the first
     * intent whose id matches.
     */
    private Activity openDetail(String id) {
        Activity see = open(SellShopSeeActivity.class, new Intent(home, SellShopSeeActivity.class));
        RecyclerView list = see.findViewById(R.id.rv_list);
        // Each tap records an intent; the intents of rows that do not match are taken by
        // nextStarted and never launched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            row.performClick();
            // Each row's intent is read straight after its tap, so it cannot be confused with
            // another row's.
            Intent intent = nextStarted();
            if (id.equals(intent.getStringExtra("id"))) {
                return open(RequirementDetailActivity.class, intent);
            }
        }
        // Fails when no row of the list carries the id.
        throw new AssertionError("no row " + id);
    }

    /** The next activity the app started, checked to be of that class, shown and settled. */
    private static Activity open(Class<? extends Activity> type) {
        // Takes the most recent intent the app started; open then fails if it is missing or aimed
        // at another class.
        return open(type, nextStarted());
    }

    /**
     * Checks the intent, then launches it and settles; the overload is also used to open a screen
     * directly with a built intent.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        // A missing intent usually means the app showed a toast instead of navigating, so the
        // latest toast is put in the failure message.
        assertNotNull("nothing opened; the last toast: " + ShadowToast.getTextOfLatestToast(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = next(intent).get();
        settle(1500);
        return activity;
    }

    /** Picks a row of the single-choice dialog that a field opens, and confirms it. */
    private static void choose(Activity activity, int field, int row) {
        // The field opens a single-choice dialog; the row is scrolled into view and laid out
        // before the dialog's height is checked.
        activity.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_single_list);
        // The row is scrolled to and laid out so that the picker shows it before the confirm.
        rows.scrollToPosition(row);
        layOut(rows);
        // the picker is three of its rows high, the picked one in the middle
        View probe = rows.getAdapter().createViewHolder(rows, 0).itemView;
        probe.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The picker list must be exactly three row heights high.
        assertEquals(3 * probe.getMeasuredHeight(), rows.getHeight());
        dialog.findViewById(R.id.btn_single_confir).performClick();
        settle(100);
    }

    /** The user allows all-files access (the picker's permission) in the settings; answers the device's storage. */
    private static java.nio.file.Path allowStorage() {
        // The package is first tied to the app's uid, which the app-ops mode below is set against.
        android.app.Application app = RuntimeEnvironment.getApplication();
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        // Grants the all-files access op to this app, so the picker does not stop to ask for
        // permission.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Adds an external directory named sdcard and returns it as the root where pickPhoto
        // writes its file.
        return ShadowEnvironment.addExternalDir("sdcard").toPath();
    }

    /**
     * Taps the photo grid's add cell: the picker opens, and the user picks a photo of the device's DCIM folder;
     * the grid then has that many cells.
     */
    private static void pickPhoto(Activity post, java.nio.file.Path storage, int cells) throws Exception {
        // The grid's first cell is the add cell; tapping it opens the picker.
        RecyclerView photos = post.findViewById(R.id.post_image_rv);
        // the picker takes one tap in 600 ms of the device's clock, which each test starts again:
        // forget a tap of an earlier test
        java.lang.reflect.Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // A time far in the past makes the next tap count as a new tap, not as a repeat.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        holder(photos, 0).performClick();
        settle(500);
        assertTrue(nextStarted().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // The picker would read from the device's DCIM folder, so the file is made there; it holds
        // four bytes, which assertUploaded checks later.
        File photo = new File(Files.createDirectories(storage.resolve("DCIM")).toFile(), "shop.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia picked = LocalMedia.generateLocalMedia(post, photo.getPath());
        picked.setMimeType("image/png");
        picked.setCompressPath(photo.getPath());
        // The picker's screen is not driven; its result listener is called directly with the one
        // picked item, as if the user had confirmed.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));
        // the uploads start 150 ms later
        wait(Duration.ofMillis(200));
        settle(2000);
        // the photos, then the add cell
        assertEquals(cells, photos.getAdapter().getItemCount());
    }

    /** Picks a district in the dialog that the district field opens, and confirms it. */
    private static void chooseDistrict(Activity post, int row) {
        // The district dialog loads its rows after the tap, hence the settle before the rows are
        // laid out.
        post.findViewById(R.id.post_district_tv).performClick();
        settle(1000);
        Dialog districts = ShadowDialog.getLatestDialog();
        RecyclerView rows = districts.findViewById(R.id.district_rv);
        layOut(rows);
        // The row is tapped by adapter position, then the dialog's confirm button closes it.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        districts.findViewById(R.id.confir_bt).performClick();
    }

    /** The shop's first picture was uploaded to the OSS stand-in, which serves it back. */
    private static void assertUploaded(JsonObject shop) throws Exception {
        // Only the file name after the last slash is kept, and it is looked up under the uploads
        // bucket on the test server.
        String image = shop.getAsJsonArray("shopImages").get(0).getAsString();
        // The response is closed by try-with-resources once its body has been read.
        try (Response file = HTTP.newCall(new Request.Builder()
                .url(server.url() + "files/uploads/" + image.substring(image.lastIndexOf('/') + 1)).build()).execute()) {
            assertEquals(4, file.body().bytes().length);
        }
    }

    /** The row of the list route (sale, lease-out...) posted with that contact number. */
    private static JsonObject rowOf(String type, String phone) throws Exception {
        // Runs the list route with an empty query and returns the first row whose requirement has
        // that contact number; posted rows are found this way because the app chooses their ids.
        for (var row : call("shop-server/shops/" + type + "/query", "{}").getAsJsonObject().getAsJsonArray("rows")) {
            if (phone.equals(field(row.getAsJsonObject(), "requirement").get("contactNumber").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        // Fails naming the route and the number when no row matches.
        throw new AssertionError("no " + type + " row of " + phone);
    }

    /** Ticks a row of the multiple-choice dialog that is open, and confirms it. */
    private static void pickMulti(int row) {
        // Works on the most recent dialog, so it must be called right after the tap that opened
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_multi_list);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        dialog.findViewById(R.id.btn_multi_confir).performClick();
        settle(100);
    }

    /** Types into the input dialog that is open and sends it. */
    private static void send(String message) {
        // Types into the latest dialog's input and confirms; settle lets the new comment or reply
        // come back from the backend.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_message)).setText(message);
        dialog.findViewById(R.id.confrim_btn).performClick();
        settle(2000);
    }

    /**
     * Scrolls to the position and lays out so the holder exists before its view is returned.
     */
    private static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types a keyword into a list's search bar, which searches again. */
    private static void search(Activity activity, String keyword) {
        // The one-second wait lets the search bar start its search; settle then lets the answer
        // fill the list.
        type(activity, R.id.search_bar_et, keyword);
        wait(Duration.ofSeconds(1));
        settle(1000);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a TextView found anywhere under the given root, such as a row or an activity's decor
     * view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // ---- the backend, as the app's own login and lists reach it ----

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Logs in by SMS code and keeps the token and the user as the verify-code screen does. */
    private static void logIn(String phone) throws Exception {
        // Asks for a login code first; the server records the code it sent, and server.sentCode
        // reads it back.
        call("organization-server/sms/verification-code", "{\"phoneNumber\":\"" + phone + "\",\"type\":\"LOGIN\"}");
        // Exchanges the phone and code for a token, taken from the data field's access_token.
        String token = call("organization-server/oauth/token", "{\"grantType\":\"sms\",\"phoneNumber\":\"" + phone
                + "\",\"verificationCode\":\"" + server.sentCode(phone) + "\"}").getAsJsonObject().get("access_token").getAsString();
        // The token is kept both where the app's requests read it and where call reads it; logOut
        // removes both.
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + token);
        StaticDefine.putString("Authorization", "Bearer " + token);
        // Only the mobile is set on the stored user, which is enough for the screens that check
        // for a login.
        UserInfo user = new UserInfo();
        user.setMobile(phone);
        UserManager.saveUserInfo(user);
    }

    /** The number of requests the list route answers (purchase or lease-in). */
    private static int total(String type) throws Exception {
        // Reads the total field of the list route's answer to an empty query, the number of rows
        // the backend holds for that type.
        return call("shop-server/shops/" + type + "/query", "{}").getAsJsonObject().get("total").getAsInt();
    }

    /**
     * Returns the row whose requirement id matches, or fails naming the id.
     */
    private static JsonObject query(String type, String id) throws Exception {
        for (var row : call("shop-server/shops/" + type + "/query", "{}").getAsJsonObject().getAsJsonArray("rows")) {
            if (id.equals(field(row.getAsJsonObject(), "requirement").get("requirementId").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + id);
    }

    /**
     * Returns the nested object with that name, or null when the item has none.
     */
    private static JsonObject field(JsonObject item, String name) {
        return item.getAsJsonObject(name);
    }

    /**
     * Posts the JSON to a path on the test server and returns the envelope's data element.
     */
    private static com.google.gson.JsonElement call(String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // The header is added only when logIn has stored a token, so calls made before a login go
        // out unauthenticated.
        if (StaticDefine.getString("Authorization") != null) {
            request.header("Authorization", StaticDefine.getString("Authorization"));
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // The body is read as a JSON object envelope holding code and data.
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any answer whose envelope code is not 200 fails the test here, before its data is
            // used.
            assertEquals(200, envelope.get("code").getAsInt());
            return envelope.get("data");
        }
    }
}
