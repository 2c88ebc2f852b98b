package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.UserUpdateApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.model.UserInfo;

/**
 * desc   : 修改昵称: the current nickname comes in under "name"; 保存 sends the new one to the server
 *          (PersonalDataActivity only changes its label), stores it in the saved user and returns it
 *          under "nickName"
 */
public final class UpdateNickNameActivity extends AppActivity {

    private EditText mNickNameView;

    @Override
    protected int getLayoutId() {
        return R.layout.update_nick_name_activity;
    }

    @Override
    protected void initView() {
        mNickNameView = findViewById(R.id.et_nick_name);
        setTitle(R.string.nick_name_title);
        setRightTitle(getText(R.string.nick_name_save));
    }

    @Override
    protected void initData() {
        // The caller puts the label's text, which is a CharSequence
        CharSequence name = getIntent().getCharSequenceExtra("name");
        if (name != null) {
            mNickNameView.setText(name);
            mNickNameView.setSelection(mNickNameView.length());
        }
    }

    /**
     * 保存
     */
    @Override
    public void onRightClick(View view) {
        String nickName = mNickNameView.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            toast(R.string.nick_name_hint);
            return;
        }
        UserUpdateApi api = new UserUpdateApi();
        api.setNickname(nickName);
        EasyHttp.put(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                toast("修改成功");
                // The Me tab shows the saved user
                UserInfo user = UserManager.getUser();
                if (user != null) {
                    user.setNickname(nickName);
                    UserManager.saveUserInfo(user);
                }
                Intent intent = new Intent();
                intent.putExtra("nickName", nickName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
