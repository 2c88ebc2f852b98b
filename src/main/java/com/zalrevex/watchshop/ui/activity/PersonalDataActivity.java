/*
 * Shows the signed-in user's avatar and nickname and turns taps on each row into a picker, another
 * screen or a network call. The avatar path runs from a storage permission check to the image
 * picker, then a POST upload of the first chosen file. On success it shows the returned URL and
 * sends it in a PUT as the new avatar. Account deletion and sign-out both end in exitLogin, which
 * clears stored tokens, the auth header, the cached user and the IM session, then returns home.
 * mAvatarUrl is the only state shared across calls: the upload sets it and the avatar tap reads
 * it.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.http.request.PutRequest;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.base.BaseActivity;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.SingleClick;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.UploadVideoApi;
import com.zalrevex.watchshop.http.api.UserDeleteApi;
import com.zalrevex.watchshop.http.api.UserUpdateApi;
import com.zalrevex.watchshop.http.glide.GlideApp;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.other.PermissionCallback;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.fragment.HomeFragment;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.zalrevex.widget.layout.SettingBar;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public final class PersonalDataActivity extends AppActivity {
    /**
     * Checked before the picker opens and requested by startPermissions when it is not yet
     * granted.
     */
    public static final String[] permissions = {"android.permission.MANAGE_EXTERNAL_STORAGE"};
    private ViewGroup mAvatarLayout;
    private ImageView mAvatarView;
    /**
     * Stays null until an upload succeeds during this screen's life; initData displays the stored
     * avatar without setting it, so an avatar tap before any upload opens the picker instead of
     * the preview.
     */
    private Uri mAvatarUrl;
    private SettingBar mPhoneView;
    private SettingBar mNameView;
    private SettingBar mPwdView;
    private SettingBar mLogoutView;
    private SettingBar mWeChatView;
    private AppCompatButton mExitLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        mAvatarLayout = findViewById(R.id.fl_person_data_avatar);
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mPhoneView = findViewById(R.id.sb_person_data_phone);
        mNameView = findViewById(R.id.sb_person_data_name);
        mPwdView = findViewById(R.id.sb_person_data_pwd);
        mLogoutView = findViewById(R.id.sb_person_data_logout);
        mWeChatView = findViewById(R.id.sb_person_data_wechat);
        mExitLogin = findViewById(R.id.btn_exit_login);
        // All eight views share the single onClick below, which tells them apart by identity.
        setOnClickListener(mAvatarLayout, mAvatarView, mPhoneView, mNameView, mPwdView, mLogoutView, mWeChatView, mExitLogin);
    }

    @Override
    protected void initData() {
        UserInfo userInfo = UserManager.getUser();

        // CenterCrop fills the view's box first, then CircleCrop clips that to a circle; the
        // default head drawable shows while loading and if the load fails.
        GlideApp.with(getActivity())
                .load(userInfo.getAvatarUrl())
                .placeholder(R.drawable.me_head_ic)
                .error(R.drawable.me_head_ic)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(mAvatarView);

        mNameView.setRightText(userInfo.getNickname());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mAvatarLayout) {
            // Reached both from a tap on the avatar frame and, through the recursive call below,
            // from an avatar tap when no upload has happened yet.
            boolean hasPermission = XXPermissions.isGranted(this, permissions);
            if (hasPermission) {
                ImageSelectActivity.start(this, data -> {
                    // Only the first selected path is uploaded; any further selections are
                    // ignored.
                    updateCropImage(new File(data.get(0)));
                });
            } else {
                startPermissions();
            }

        } else if (view == mAvatarView) {
            // 还没有上传过头像时，转到头像选择
            if (mAvatarUrl != null) {
                ImagePreviewActivity.start(getActivity(), mAvatarUrl.toString());
            } else {
                // Reusing the frame's branch keeps the permission check in one place.
                onClick(mAvatarLayout);
            }
        } else if (view == mNameView) {
            Intent intent = new Intent(this, UpdateNickNameActivity.class);
            intent.putExtra("name", mNameView.getRightText());
            // The returned nickname only updates the row text here; this screen sends no request
            // for it.
            startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (resultCode == RESULT_OK) {
                        String nickName = data.getStringExtra("nickName");
                        mNameView.setRightText(nickName);
                    }
                }
            });

        } else if (view == mPhoneView) {
            Intent intent = new Intent(this, BindPhoneFirstActivity.class);
            startActivity(intent);

        } else if (view == mPwdView) {
            Intent intent = new Intent(this, UpdatePasswordActivity.class);
            startActivity(intent);

        } else if (view == mLogoutView) {
            userDelete();
        } else if (view == mWeChatView) {

        } else if (view == mExitLogin) {
            exitLogin();
        }
    }

    private void startPermissions() {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns without opening the picker, so the user has to
                        // tap the avatar again.
                        if (!all) {
                            return;
                        }
                        ImageSelectActivity.start(PersonalDataActivity.this, data -> {
                            updateCropImage(new File(data.get(0)));
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * When file is null the request is still sent, just without a file set on it.
     */
    private void updateCropImage(File file) {
        UploadVideoApi uploadVideoApi = new UploadVideoApi();
        uploadVideoApi.setUploadType("LION_USER_AVATAR");
        if (file != null) {
            uploadVideoApi.setFile(file);
        }
        uploadVideoApi.setIsMark("false");
        // The request id is the current epoch time in milliseconds as a decimal string.
        uploadVideoApi.setRequestId(String.valueOf(System.currentTimeMillis()));
        EasyHttp.post(this).api(uploadVideoApi).request(new HttpCallback<HttpData<UploadVideoApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {
                showDialog("上传中...");
            }

            @Override
            public void onEnd(Call call) {
                // super.onEnd runs the callback's default end handling before the progress dialog
                // opened in onStart is hidden.
                super.onEnd(call);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<UploadVideoApi.Bean> result) {
                toast("上传成功");
                String data = result.getData().getUrl();

                // Kept so that later avatar taps open the preview of this image.
                mAvatarUrl = Uri.parse(data);
                GlideApp.with(getActivity())
                        .load(mAvatarUrl)
                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                        .into(mAvatarView);

                // Passing null for the nickname leaves that field unset, so only the avatar is
                // sent.
                userUpdate(mAvatarUrl.toString(), null);
            }
        });

    }

    /**
     * 修改用户信息
     */
    private void userUpdate(String avatarUrl, String nickName) {
        // Each argument is copied onto the request only when it is non-null, so a caller can
        // update one field without touching the other.
        UserUpdateApi updateApi = new UserUpdateApi();
        if (avatarUrl != null) {
            updateApi.setAvatarUrl(avatarUrl);
        }
        if (nickName != null) {
            updateApi.setNickname(nickName);
        }
        EasyHttp.put(this).api(updateApi).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                toast("修改成功");
            }
        });
    }

    // 注销
    private void userDelete() {
        EasyHttp.delete(this)
                .api(new UserDeleteApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast("注销成功");
                        // After a successful deletion the same local sign-out as the exit button
                        // runs.
                        exitLogin();
                    }
                });
    }

    // 退出登录
    private void exitLogin() {
        // Both stored token keys and the global EasyHttp header are removed, so requests made
        // after this carry no Authorization header.
        StaticDefine.remove("accessToken");
        StaticDefine.remove("Authorization");
        EasyConfig config = EasyConfig.getInstance();
        config.removeHeader("Authorization");

        // 清除用户信息
        UserManager.removeUserInfo();
        //断开融云链接，并且不再接收 Push 消息
        RongIM.getInstance().logout();
        // 回到主页面
        HomeActivity.start(getActivity(), HomeFragment.class);
        // Closes this screen after home is launched.
        finish();
    }
}
