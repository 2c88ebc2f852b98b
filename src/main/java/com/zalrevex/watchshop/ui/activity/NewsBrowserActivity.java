/*
 * Displays an HTML string passed through the intent inside a BrowserView, under a title from the
 * intent. The static start method is the entry point and builds the intent; initView binds the
 * views, and initData attaches the two client classes and loads the HTML. The view client shows
 * the progress bar while a page loads and reloads once after the first load error; the chrome
 * client feeds load progress to the bar and shows the page icon on the right of the title bar. The
 * back key walks web history before closing the screen.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public final class NewsBrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_TITLE  = "title";
    private static final String INTENT_KEY_IN_DATA  = "data";

    @CheckNet
    @Log
    public static void start(Context context, String title, String data) {
        // Empty or null HTML starts nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Intent intent = new Intent(context, NewsBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_TITLE, title);
        intent.putExtra(INTENT_KEY_IN_DATA, data);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ProgressBar mProgressBar;
    private BrowserView mBrowserView;

    @Override
    protected int getLayoutId() {
        return R.layout.news_browser_activity;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        // 设置生命周期持有者
        mBrowserView.setLifecycleOwner(this);
        // Placeholder title; initData replaces it with the title passed to start.
        setTitle("大狮看铺");
    }


    @Override
    protected void initData() {
        setTitle(getString(INTENT_KEY_IN_TITLE));
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // 加载 data
        String data = getString(INTENT_KEY_IN_DATA);
         // With a null base URL and history URL, the string is rendered as UTF-8 HTML without a
         // page address.
         mBrowserView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    @Override
    public void onLeftClick(View view) {
        // The left title-bar button closes the screen at once, unlike the back key, which first
        // steps back through web history.
        finish();
    }

    /**
     * 返回键被按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; only when there is none left does the default
        // handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            // 后退网页
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        /**
         * Set once and never reset, so a client instance triggers at most one automatic reload.
         */
        private boolean mRetried;

        /**
         * The first load error schedules a reload through post, so the reload runs after this callback
         * has returned.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 接收 Web 请求错误，视情况使用
            if (mRetried) {
                return;
            }
            mRetried = true;
            post(() -> reload());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at each page start and hidden in onPageFinished, so it is visible only while a
            // load is running.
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
        public void onReceivedTitle(WebView view, String title) {
            // 网页标题回调，视情况使用
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 网页图标回调
            if (icon == null){
                return;
            }
            // The favicon bitmap is wrapped as a drawable for the title bar's right icon.
            setRightIcon(new BitmapDrawable(getResources(), icon));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress as a value from 0 to 100, passed straight to the bar.
            mProgressBar.setProgress(newProgress);
        }
    }
}
