package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.OneLoginBuilder;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.PersonalDataActivity;
import com.zalrevex.watchshop.ui.model.UserInfo;

/**
 * desc   : 我的：未登录时提供登录，登录后显示用户
 */
public final class MeFragment extends TitleBarFragment<HomeActivity> implements OneLoginBuilder.OnLoginListener {

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mHintView;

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
    }

    @Override
    protected void initData() {
        OneLoginBuilder.getInstance().setLoginListener(this);
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /** Offers the login to a logged-out user: on a tap, or at once when a screen that needs one sent the user here. */
    public void login() {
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
        mNameView.setText(TextUtils.isEmpty(user.getNickname()) ? user.getMobile() : user.getNickname());
        mHintView.setText(user.getMobile());
        GlideApp.with(getContext())
                .load(user.getAvatarUrl())
                .placeholder(R.drawable.me_head_ic)
                .circleCrop()
                .into(mAvatarView);
    }
}
