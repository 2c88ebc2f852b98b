/*
 * Shows the 我的 page: a header with the stored user or a login prompt, and a list of menu entries
 * built from a string array and matching icons. Each tap checks UserManager at that moment. A
 * logged-out user is sent into OneLoginBuilder's login, while a logged-in one reaches the profile,
 * an entry screen or a web page. The fragment registers itself as the login listener in initData,
 * and showUser redraws the header after a login and on every resume.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.OneLoginBuilder;
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.MeArchiveActivity;
import com.zalrevex.watchshop.ui.activity.MeCollectActivity;
import com.zalrevex.watchshop.ui.activity.MeHistoryActivity;
import com.zalrevex.watchshop.ui.activity.MePostActivity;
import com.zalrevex.watchshop.ui.activity.MeVideoActivity;
import com.zalrevex.watchshop.ui.activity.PersonalDataActivity;
import com.zalrevex.watchshop.ui.adapter.MeFunAdapter;
import com.zalrevex.watchshop.ui.contant.H5Contant;
import com.zalrevex.watchshop.ui.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 我的：未登录时提供登录，登录后显示用户；its entries (favourites, history, posts,
 *          documents, videos, clients, buy library) offer the login to a logged-out user
 */
public final class MeFragment extends TitleBarFragment<HomeActivity> implements OneLoginBuilder.OnLoginListener {

    /**
     * These are filled in initView and showUser writes to them, so showUser must not run before
     * initView.
     */
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mHintView;

    /** The entries' screens, in the order of R.array.me_menu_titles; a null opens a web page. */
    private static final Class<?>[] MENU_SCREENS = {MeCollectActivity.class, MeHistoryActivity.class,
            MePostActivity.class, MeArchiveActivity.class, MeVideoActivity.class, null, null};
    /**
     * Index i here belongs to the same entry as title i and MENU_SCREENS[i], so the three arrays
     * must stay in step.
     */
    private static final int[] MENU_ICONS = {R.drawable.me_menu_collect_ic, R.drawable.me_menu_history_ic,
            R.drawable.me_menu_post_ic, R.drawable.me_menu_archive_ic, R.drawable.me_menu_video_ic,
            R.drawable.me_menu_client_ic, R.drawable.me_menu_buy_ic};

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_fragment;
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.iv_me_avatar);
        mNameView = findViewById(R.id.tv_me_name);
        mHintView = findViewById(R.id.tv_me_hint);
        // Logged out: the login; logged in: the profile
        findViewById(R.id.ll_me_user).setOnClickListener(v -> {
            if (UserManager.getUser() == null) {
                login();
            } else {
                startActivity(new Intent(getAttachActivity(), PersonalDataActivity.class));
            }
        });
        // Each entry becomes a map with the keys "title" and "ic", which is what the adapter is
        // given.
        String[] titles = getResources().getStringArray(R.array.me_menu_titles);
        List<Map<String, Object>> menu = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("title", titles[i]);
            item.put("ic", MENU_ICONS[i]);
            menu.add(item);
        }
        MeFunAdapter menuAdapter = new MeFunAdapter(getContext());
        menuAdapter.setData(menu);
        menuAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // A logged-out tap on any entry starts the login instead of opening the entry.
            if (UserManager.getUser() == null) {
                login();
            } else if (MENU_SCREENS[position] != null) {
                startActivity(new Intent(getAttachActivity(), MENU_SCREENS[position]));
            } else {
                // Only positions 5 and 6 have no screen: 5 opens tuijianUrl and 6 opens meBuyUrl.
                AppBrowserActivity.start(getAttachActivity(), position == 5 ? H5Contant.tuijianUrl : H5Contant.meBuyUrl);
            }
        });
        RecyclerView menuView = findViewById(R.id.rv_me_menu);
        menuView.setAdapter(menuAdapter);
    }

    @Override
    protected void initData() {
        // Registering here lets loginUserInfo redraw the header once a login completes.
        OneLoginBuilder.getInstance().setLoginListener(this);
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user can change while another screen is on top, so the header is redrawn
        // every time the fragment comes back.
        showUser();
    }

    /** Offers the login to a logged-out user: on a tap, or at once when a screen that needs one sent the user here. */
    public void login() {
        // This check keeps a logged-in user from being sent into the login again.
        if (UserManager.getUser() == null) {
            OneLoginBuilder.getInstance().loginAuth(getAttachActivity());
        }
    }

    @Override
    public void loginUserInfo(UserInfo userInfo) {
        showUser();
    }

    private void showUser() {
        UserInfo user = UserManager.getUser();
        if (user == null) {
            mNameView.setText(R.string.me_login);
            mHintView.setText(R.string.me_login_hint);
            mAvatarView.setImageResource(R.drawable.me_head_ic);
            return;
        }
        // An empty or null nickname falls back to the mobile number, which is also shown as the
        // hint.
        mNameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getMobile() : user.getNickname());
        mHintView.setText(user.getMobile());
        // The default head icon shows while the avatar loads, and the image is cropped to a
        // circle.
        GlideApp.with(getContext())
                .load(user.getAvatarUrl())
                .placeholder(R.drawable.me_head_ic)
                .circleCrop()
                .into(mAvatarView);
    }
}
