/*
 * Shows one web page, passed by start as the url extra, in a WebView: the WebViewClient shows the
 * progress bar while a page loads, the WebChromeClient feeds it the load percentage, and back
 * presses walk the page history before closing the screen.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

/**
 * desc   : 浏览器界面（协议、隐私政策、H5 页面等网页）; the title bar shows the page's title
 */
public final class AppBrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";

    private ProgressBar mProgressBar;
    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, e.g. when called with the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mWebView = findViewById(R.id.wv_browser_view);
        // Scripts and DOM storage are turned on for the loaded H5 pages; the WebView default
        // leaves both off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 网页标题作为标题栏的标题
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_KEY_IN_URL));
    }

    @Override
    public void onBackPressed() {
        // Back first goes to the previous page in the WebView's history; the activity closes only
        // when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown and must not be touched after this
        // line.
        mWebView.destroy();
        super.onDestroy();
    }
}
