/*
 * Hosts a web page in a BrowserView and lets that page drive the native app through a JavaScript
 * bridge. initView builds the start URL from the "url" argument plus the status bar height, then
 * loads it once with a Referer header. MJavaScriptInterface gets page calls off the UI thread and
 * wraps each UI action in post(...): it opens native screens, shares links, hands back the access
 * token, and downloads or converts documents. The view client sends every clicked link to a new
 * AppBrowserActivity or out as an intent, so the embedded page never moves by itself. The
 * accessToken field is shared by onFragmentResume and the bridge's getToken, and it decides when
 * the page is reloaded.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.base.BaseActivity;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.action.StatusAction;
import com.zalrevex.watchshop.aop.CheckNet;
import com.zalrevex.watchshop.aop.Log;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.other.GlobalLayoutUtil;
import com.zalrevex.watchshop.other.PermissionCallback;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.other.WxLoginUtil;
import com.zalrevex.watchshop.ui.activity.AppBrowserActivity;
import com.zalrevex.watchshop.ui.Interceptor.PermissionDescriptionConvert;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.ImagePreviewActivity;
import com.zalrevex.watchshop.ui.activity.LandCentralizedActivity;
import com.zalrevex.watchshop.ui.activity.LandCjDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandListActivity;
import com.zalrevex.watchshop.ui.activity.LandLpDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandNgyDetailActivity;
import com.zalrevex.watchshop.ui.activity.LandRecordActivity;
import com.zalrevex.watchshop.ui.activity.MallDetailActivity;
import com.zalrevex.watchshop.ui.activity.NearbyActivity;
import com.zalrevex.watchshop.ui.activity.PdfActivity;
import com.zalrevex.watchshop.ui.activity.ProjectDetailActivity;
import com.zalrevex.watchshop.ui.dialog.MessageDialog;
import com.zalrevex.watchshop.widget.BrowserView;
import com.zalrevex.watchshop.widget.StatusLayout;
import com.shy.poi.word2html.BasicSet;
import com.shy.poi.word2html.WordUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class FactionBrowserFragment extends TitleBarFragment<AppActivity> implements StatusAction {
    /**
     * Used both by the granted check in goLocationVC and by the request in startPermissions, so
     * the two always cover the same location permissions.
     */
    public static final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private StatusLayout mStatusLayout;
    private ProgressBar mHorProBar;
    private BrowserView mBrowserView;
    /**
     * Sent as the Referer header only with the first load in initView; reload() and later
     * navigations do not pass it explicitly.
     */
    private String referer ="https://shop.example";
    private String net_url;
    /**
     * Last token this fragment has seen. onFragmentResume compares it with the stored value to
     * decide whether the page must reload, and getToken also refreshes it.
     */
    private String accessToken;

    /**
     * newInstance always sets the "url" argument, which initView reads without a null check, so
     * the fragment should be created through this method.
     */
    @Log
    public static FactionBrowserFragment newInstance(String url) {
        FactionBrowserFragment fragment = new FactionBrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.faction_browser_fragment;
    }


    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mHorProBar = findViewById(R.id.hor_pro_bar);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        // Registered under the name "android", so page scripts call these methods as
        // window.android.method(...).
        mBrowserView.addJavascriptInterface(new MJavaScriptInterface(getActivity()),
                "android");
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));

        new GlobalLayoutUtil(getActivity());

        this.accessToken = StaticDefine.getString("accessToken");
        getStatusBarConfig();
        // Raw pixel height; the page gets it in dp after conversion through px2dip.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);//手机状态栏高度（px）
        net_url = getString("url");
        if(net_url.contains("?")){//原有参数
            net_url = net_url + "&topStatusHeight=" + px2dip(getActivity(), statusBarHeight);//加到最后
        }else{
            net_url = net_url + "?topStatusHeight=" + px2dip(getActivity(), statusBarHeight);//加到最后
        }
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        mBrowserView.loadUrl(net_url, extraHeaders);
    }


    @Override
    protected void initData() {
    }

    /**
     * Converts pixels to dp, rounding to the nearest whole dp by adding 0.5 before truncating. For
     * example, 66 px at density 2.75 gives 24 + 0.5 = 24.5, which truncates to 24. 80 px at
     * density 3 gives 26.67 + 0.5, which truncates to 27.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onFragmentResume(boolean first) {
        String tempAccessToken = StaticDefine.getString("accessToken");
        if(!first && !Objects.equals(tempAccessToken, this.accessToken)) {
            this.accessToken = tempAccessToken;
            reload();
        }
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        //默认黑字
        return true;
    }


    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    /**
     * Back first walks the WebView's own history. The key passes to the default handling only when
     * there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MJavaScriptInterface {
        /**
         * Holds the activity passed in initView. hideBottomBar acts only when this is a
         * HomeActivity.
         */
        private Context mContext;

        MJavaScriptInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void hideBottomBar(final boolean isHidden) {
            post(() -> {
                if(mContext instanceof HomeActivity){
                    RecyclerView navigationView = ((HomeActivity) mContext).getNavigationView();
                    // Only the HomeActivity bottom navigation list is toggled. Under any other
                    // host activity the call does nothing.
                    if(isHidden){navigationView.setVisibility(View.GONE);}else{navigationView.setVisibility(View.VISIBLE);}
                }
            });
        }


        @JavascriptInterface
        public void share(String url,String title,String description,String scene) {
            post(() -> WxLoginUtil.shareWeb(url,title,description,scene));
        }
        @JavascriptInterface
        public String getToken() {
            accessToken = StaticDefine.getString("accessToken");
            return accessToken;
        }

        @JavascriptInterface
        public void finish() {
            post(() -> FactionBrowserFragment.this.finish());
        }

        /**
         * Mirrors the hardware back key: it steps back in the WebView history if possible,
         * otherwise it closes this screen.
         */
        @JavascriptInterface
        public void goBack() {
            post(() -> {
                if (mBrowserView.canGoBack()) {
                    mBrowserView.goBack();
                }else {
                    FactionBrowserFragment.this.finish();
                }
            });
        }

        @JavascriptInterface
        public void login() {
            post(() -> {
                HomeActivity.start(getContext(),MeFragment.class,2);
            });
        }
        @JavascriptInterface
        public void goLocationVC() {
            post(() -> {
                // Without both location permissions it only starts the request and returns.
                // onGranted is empty, so the page must call this again after the user grants them.
                if (!XXPermissions.isGranted(FactionBrowserFragment.this.requireContext(), permissions)) {
                    startPermissions();
                    return;
                }
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), NearbyActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent, new BaseActivity.OnActivityCallback() {
                    @Override
                    public void onActivityResult(
                            int resultCode, Intent data) {
                        // Runs only when the picker returns RESULT_OK. A missing latitude or
                        // longitude falls back to 0.0.
                        if (resultCode == Activity.RESULT_OK) {
                            String landmark = data.getStringExtra("name");
                            Double latitude = data.getDoubleExtra("latitude",0.0);
                            Double longitude = data.getDoubleExtra("longitude",0.0);
                            // 转义后放入 JS 字符串字面量
                            String safeLandmark = String.valueOf(landmark).replace("\\", "\\\\").replace("'", "\\'");
                            // Passes one comma-joined string to the page function, for example
                            // sendLocation('Park,31.2,121.4'). The page has to split the values
                            // back out.
                            mBrowserView.loadUrl("javascript:sendLocation('" + safeLandmark + "," + latitude + "," + longitude + "')");
                        }
                    }
                });

            });
        }
        @JavascriptInterface
        public void toLandCentralized() {
            post(() -> {
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandCentralizedActivity.class);
                startActivity(intent);
            });
        }
        @JavascriptInterface
        public void toLandNew() {
            post(() -> {
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandRecordActivity.class);
                // Fixed type 3, while toLandRecord lets the page choose the type. Both open
                // LandRecordActivity.
                intent.putExtra("type",3);
                startActivity(intent);
            });
        }
        @JavascriptInterface
        public void toLandRecord(int type) {
            post(() -> {
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandRecordActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            });
        }
        @JavascriptInterface
        public void toLandList(String enterpriseBrand,String year,String landStatusList,String types) {
            post(() -> {
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandRecordActivity.class);
                // Type 101 tells LandRecordActivity to read the filter extras set below.
                // toLandIndex uses 102 with its own set of extras.
                intent.putExtra("type",101);
                intent.putExtra("enterpriseBrand",enterpriseBrand);
                intent.putExtra("year",year);
                intent.putExtra("landStatusList",landStatusList);
                intent.putExtra("types",types);
                startActivity(intent);
            });
        }
        @JavascriptInterface
        public void toLandIndex(String typeStr,String year,String month,String types) {
            post(() -> {
                Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandRecordActivity.class);
                intent.putExtra("type",102);
                intent.putExtra("typeStr",typeStr);
                intent.putExtra("year",year);
                intent.putExtra("month",month);
                intent.putExtra("types",types);
                startActivity(intent);
            });
        }
        @JavascriptInterface
        public void toProjectInfo(int projectId,String projectType) {
            post(() -> {
                // The match is exact and case-sensitive. Every other projectType, including
                // different casing, opens ProjectDetailActivity.
                if (projectType.equals("SHOPPING_CENTER")) {
                    Intent intent = new Intent(getContext(), MallDetailActivity.class);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getContext(), ProjectDetailActivity.class);
                    intent.putExtra("projectId",projectId);
                    startActivity(intent);
                }
            });
        }
        /**
         * This overload takes an id array and opens LandListActivity. A null array does nothing.
         * The array is copied into an ArrayList because the intent extra needs that type.
         */
        @JavascriptInterface
        public void toLandList(String[] ids) {
            post(() -> {
                if (ids != null) {
                    Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandListActivity.class);
                    ArrayList<String> list2 = new ArrayList<>(Arrays.asList(ids));
                    intent.putStringArrayListExtra("landIds", list2);
                    startActivity(intent);
                }
            });
        }
        @JavascriptInterface
        public void openLandInfo(int landStatus,int landId) {
            post(() -> {
                // 108 and 106 each pick a dedicated detail screen, and every other status opens
                // LandLpDetailActivity. All three receive the same "id" extra.
                if (landStatus == 108) {
                    Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandCjDetailActivity.class);
                    intent.putExtra("id",landId);
                    startActivity(intent);
                }else if (landStatus == 106){
                    Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandNgyDetailActivity.class);
                    intent.putExtra("id",landId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(FactionBrowserFragment.this.getActivity(), LandLpDetailActivity.class);
                    intent.putExtra("id",landId);
                    startActivity(intent);
                }
            });
        }
        @JavascriptInterface
        public void openPDF(String url) {
            // The one-argument form exists for pages that pass only the URL; it forwards with a
            // null second argument.
            openPDF( url, null);
        }
        @JavascriptInterface
        public void openPDF(String url,String fileType) {
            post(() -> {
                // pdf   word
                String tempUrl = url;
                if (url.contains("?")) {
                    tempUrl = url.substring(0, url.indexOf("?"));
                }
                String fileName = tempUrl.substring(tempUrl.lastIndexOf('/') + 1);

                // Files are cached by name in the app's external "docs" directory. Two URLs that
                // end in the same file name share one cache entry.
                File tempFile = new File(requireActivity().getExternalFilesDir("docs"), fileName);

                // A cached file is opened straight away and no download starts, so a changed
                // remote file is not fetched again while the old copy exists.
                if (tempFile.exists()) {
                    // The check is case-sensitive, so ".PDF" and every other extension go through
                    // the Word-to-HTML path.
                    if (fileName.endsWith(".pdf")) {
                        showFile(fileName,tempFile);
                    }else{
                        showWordFile(fileName, tempFile);
                    }
                    return;
                }
                EasyHttp.download(requireActivity())
                        .method(HttpMethod.GET)
                        .file(tempFile)
                        .url(url)
                        .listener(new OnDownloadListener() {

                            @Override
                            public void onStart(File file) {
                                // onStart shows the loading dialog and onEnd hides it. Because
                                // they come in this pair, the dialog is dismissed after both
                                // success and error.
                                showDialog();
                            }

                            @Override
                            public void onProgress(File file, int progress) {
                                // 更新进度
                                android.util.Log.d("MeArchiveActivity 下载进度", String.valueOf(progress));
                            }

                            @Override
                            public void onComplete(File file) {
                                if (fileName.endsWith(".pdf")) {
                                    showFile(fileName,file);
                                }else{
                                    showWordFile(fileName, file);
                                }
                            }

                            @Override
                            public void onError(File file, Exception e) {
                                toast("下载出错：" + e.getMessage());
                            }

                            @Override
                            public void onEnd(File file) {
                                hideDialog();
                            }
                        })
                        .start();

            });
        }

        @JavascriptInterface
        public void previewImage(String[] images,int index) {
            post(() -> {
                ImagePreviewActivity.start(FactionBrowserFragment.this.getActivity(), Arrays.asList(images), index);
            });
        }

        @JavascriptInterface
        public void goUrl(String url) {
            post(() -> {
                AppBrowserActivity.start(FactionBrowserFragment.this.getAttachActivity(), url);
            });
        }

    }


    /**
     * Hands the local file path to PdfActivity in the "url" extra, with the file name as its
     * title.
     */
    private void showFile(String fileName,File file) {
        Intent intent = new Intent(requireActivity(), PdfActivity.class);
        intent.putExtra("title",fileName);
        intent.putExtra("url",file.getPath());
        startActivity(intent);
    }

    private void showWordFile(String fileName,File file) {
        File docFiles =  requireActivity().getExternalFilesDir("docs");
        if (docFiles != null) {
            BasicSet basicSet = new BasicSet(requireActivity(),
                    file.getPath(),
                    docFiles.getPath(),
                    fileName.lastIndexOf('.') < 0 ? fileName : fileName.substring(0,fileName.lastIndexOf('.')));
            //转换word为HTML格式
            try {
                String htmlSavePath = WordUtils.getInstance(basicSet).word2html();
                AppBrowserActivity.start(requireActivity(), "file://" + htmlSavePath);
            } catch (Exception e) {
                e.printStackTrace();
                toast("文件打开失败：" + e.getMessage());
            }
        }
    }


    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {
        Boolean isWeixin = false;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            post(() -> {
                // Shows the status layout's error view, and its retry action reloads the current
                // page.
                showError(listener -> reload());
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Together with onPageFinished and the chrome client's onProgressChanged, this keeps
            // the bar visible and updating only while a page is loading.
            mHorProBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mHorProBar.setVisibility(View.GONE);
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. Loads started with
         * loadUrl, such as the first page in initView, do not come through here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // A URL with no scheme is swallowed and nothing opens.
            if (scheme == null) {
                return true;
            }

            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    // Each web link opens in its own AppBrowserActivity, so this tab stays on its
                    // start page.
                    AppBrowserActivity.start(getAttachActivity(), url);
                    break;
                case "weixin":
                    // Hands the link to whatever app handles the weixin scheme and closes this
                    // screen. Schemes not listed here are dropped silently.
                    FactionBrowserFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    FactionBrowserFragment.this.finish();
                    isWeixin = true;
                    break;
            }
            return true;
        }

    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        public AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Drives the horizontal bar with WebView's 0 to 100 progress after the base client has
            // handled the event.
            mHorProBar.setProgress(newProgress);
        }
    }

    /**
     * =========
     * 申请权限
     * =========
     */
    private void startPermissions() {
        // 申请定位权限
        XXPermissions.with(this)
                .permission(permissions)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Only a permanent denial gets the explanation dialog. It cannot be
                        // dismissed and leads to the system permission settings. A plain denial
                        // does nothing, and the page can ask again.
                        if (never) {
                            new MessageDialog.Builder(requireContext())
                                    .setTitle(R.string.common_permission_alert)
                                    .setMessage(PermissionDescriptionConvert.getPermissionDescription(requireContext(), permissions))
                                    .setConfirm(R.string.common_permission_goto)
                                    .setCancel("取消")
                                    .setCancelable(false)
                                    .setListener((dialog) -> XXPermissions.startPermissionActivity(requireContext(), permissions))
                                    .show();
                        }
                    }
                });
    }
}
