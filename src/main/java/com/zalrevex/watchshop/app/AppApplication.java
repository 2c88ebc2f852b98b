package com.zalrevex.watchshop.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalrevex.watchshop.http.api.VideoListApi;
import com.zalrevex.watchshop.http.model.RequestHandler;
import com.zalrevex.watchshop.manager.ActivityManager;
import com.zalrevex.watchshop.other.AppConfig;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.ui.msg.ProjectContentMessage;
import com.zalrevex.watchshop.ui.msg.ProjectMessageProvider;
import com.zalrevex.watchshop.ui.msg.ShopContentMessage;
import com.zalrevex.watchshop.ui.msg.ShopMessageProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imlib.RongIMClient;
import okhttp3.OkHttpClient;

/**
 * desc   : 应用入口：网络请求框架、Activity 管理；同意协议后再初始化第三方 SDK
 */
public final class AppApplication extends Application implements LifecycleOwner {

    /** The system property that points the app at another backend (a test's or a run's). */
    public static final String HOST_PROPERTY = "watchshop.host";

    private static AppApplication sInstance;

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    /** The video feed as loaded so far, and its next page: shared by the video tab and the player. */
    public List<VideoListApi.Bean.RowsDTO> videoList = new ArrayList<>();
    public int videoPageIndex = 1;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
        initSdk(this);
        // an agreement accepted on an earlier start lets the SDKs start at once
        if (StaticDefine.getBoolean(AppConfig.getVersionName() + "_agress", false)) {
            initSdkDelayed(this);
        }
    }

    /**
     * What the app needs before any screen: the Activity stack, the lists' pull-to-refresh
     * header and load-more footer, and the HTTP layer, with the Authorization header of a login
     * kept from an earlier start.
     */
    public static void initSdk(Application application) {
        ActivityManager.getInstance().init(application);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        EasyConfig config = EasyConfig.with(new OkHttpClient())
                .setServer(System.getProperty(HOST_PROPERTY, AppConfig.getHostUrl()))
                .setLogEnabled(AppConfig.isLogEnable())
                .setHandler(new RequestHandler());
        String authorization = StaticDefine.getString("Authorization");
        if (authorization != null) {
            config.addHeader("Authorization", authorization);
        }
        config.into();
    }

    /**
     * The third-party SDKs, started only once the user has accepted the agreement.
     */
    public void initSdkDelayed(Application application) {
        CrashReport.initCrashReport(application, AppConfig.getBuglyId(), AppConfig.isDebug());
        // 融云: the shop and project cards, drawn in a conversation by their providers
        RongIM.init(application, AppConfig.getRongAppKey(), true);
        RongIMClient.registerMessageType(Arrays.asList(ShopContentMessage.class, ProjectContentMessage.class));
        RongConfigCenter.conversationConfig().addMessageProvider(new ShopMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new ProjectMessageProvider());
    }

    /**
     * The application's own lifecycle owner, for requests made outside any screen.
     */
    public LifecycleOwner getApplicationLifecycle() {
        return this;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
