/*
 * Hosts a web view for a URL passed in through start(), showing load progress in a bar and
 * retrying one failed load automatically. start() stores the URL in the launching intent.
 * initView() binds the views and sets the title. initData() attaches both client callbacks before
 * loading the stored URL, so the clients are in place before any page event arrives. The back key
 * walks the page history before it leaves the screen.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.aop.CheckNet;
import com.zalrevex.watchshop.aop.Log;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.widget.BrowserView;

/**
 *    desc   : VR 浏览器界面实现
 */
public final class VrBrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";

    @CheckNet
    @Log
    public static void start(Context context, String url) {
        // An empty or null URL returns without launching anything.
        if(TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, VrBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    private ProgressBar mProgressBar;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.vr_browser_activity;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        setTitle("大狮看铺");
    }

    @Override
    protected void initData() {
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Reads back the URL under the same key that start() wrote into the intent.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's left button closes the screen at once, unlike the back key, which first
        // steps back through the page history.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists; only on the first page does it
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * Set on the first error and never cleared, so only one reload is tried for the lifetime
         * of this client; later errors leave the error page showing.
         */
        private boolean mReloaded;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 在 H5 页面出错的时候进行重新加载
            if (!mReloaded) {
                mReloaded = true;
                // The reload is queued with post instead of being run inside the error callback.
                post(() -> reload());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }
}
