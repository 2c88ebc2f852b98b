/*
 * Splash screen that shows a cached welcome picture, asks the server for the current splash
 * advert, and after 2.5 seconds opens the home screen or the lead screen. The advert fetch and the
 * delayed hand-off run independently: the fetch only swaps the picture and stores its URL under
 * "welImageUrl" for the next launch. The choice of next screen rests on an agreement flag stored
 * per version name. initActivity finishes a duplicate instance started from the launcher, Back is
 * ignored, and the status and navigation bars are hidden.
 */
package com.zalrevex.watchshop.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.AdvertPageApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.widget.view.SlantedTextView;

import java.util.List;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends AppActivity {

    /**
     * Welcome picture target, loaded first from the URL cached on an earlier launch and then again
     * from the freshly fetched advert.
     */
    private AppCompatImageView iv_wel;
    private SlantedTextView mDebugView;
    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        iv_wel = findViewById(R.id.iv_wel);
        mDebugView = findViewById(R.id.iv_splash_debug);
        // Null on a first launch or before any advert fetch has succeeded, in which case the
        // layout's own image stays in place.
        String welImageUrl = StaticDefine.getString("welImageUrl");
        if(welImageUrl!=null) {
            // DATA caching keeps the downloaded original on disk, so the same URL loads locally on
            // later launches; a failed load falls back to welcome_bg0.
            Glide.with(this).load(welImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.color.transparent)
                    .error(R.drawable.welcome_bg0).into(iv_wel);
        }
        this.getAdvertPage("app_splash_page");
    }

    /**
     * Fetches the advert list for the given slot number and uses only its first entry; an empty
     * list or a failed request leaves the current picture untouched.
     */
    private void getAdvertPage(String number){
        AdvertPageApi advertPageApi = new AdvertPageApi();
        advertPageApi.setNumber(number);
        GetRequest get = EasyHttp.get(this);
        get.api(advertPageApi);
        get.request(new OnHttpListener<HttpData<List<AdvertPageApi.Bean>>>(){

            @Override
            public void onSucceed(HttpData<List<AdvertPageApi.Bean>> result) {
                List<AdvertPageApi.Bean> data = result.getData();
                if(data!=null&&!data.isEmpty()){
                    AdvertPageApi.Bean bean = data.get(0);
                    String imageUrl = bean.getPic();
                    // Stored before loading so the next launch can show this picture immediately
                    // from initView, without waiting for the network.
                    StaticDefine.putString("welImageUrl",imageUrl);
                    Glide.with(getActivity()).load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.color.transparent)
                            .error(R.drawable.welcome_bg0).into(iv_wel);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * The flag key is the version name plus "_agress", for example "1.2.0_agress"; because it
     * defaults to false, each new version name sends the user through LeadActivity once more until
     * that key is stored.
     */
    public void nextHandle() {
        String versionName = AppConfig.getVersionName();
        Boolean isAgress = StaticDefine.getBoolean(versionName + "_agress",false);
        if(isAgress) {
            startActivity(new Intent(this, HomeActivity.class));
        }else{
            startActivity(new Intent(this, LeadActivity.class));
        }
    }

    @Override
    protected void initData() {
        // 显示调试模式
        mDebugView.setText(AppConfig.getBuildType().toUpperCase());
        // INVISIBLE rather than GONE keeps the label's space in the layout, so release builds lay
        // out the same as debug builds.
        if (AppConfig.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }

        // 延迟 2.5s 进入下一页
        postDelayed(this::nextHandle, 2500);
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onBackPressed() {
        // 回退按键被按下时, 不做任何处理
    }

    /**
     * When the app is already running and the launcher icon is tapped again, a second splash may
     * start on top of the existing task; finishing it and skipping super.initActivity returns the
     * user to the running task without another splash.
     */
    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务的根 Activity
        if (!isTaskRoot()) {

            // 获取启动 Activity 的意图
            Intent intent = getIntent();

            // 如果当前 Activity 是通过桌面图标方式加载进来的
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initActivity();
    }

    @Deprecated
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
