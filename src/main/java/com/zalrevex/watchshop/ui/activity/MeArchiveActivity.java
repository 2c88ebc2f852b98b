/*
 * Shows the user's archive files as a paged list, filtered by one of three category tabs, with
 * pull-to-refresh and load-more driven by SmartRefreshLayout. Picking a tab sets dataType and
 * calls autoRefresh. That reaches onRefresh, which resets pageIndex and calls getListData, and
 * getListData posts MeFileListApi and fills contentAdapter. Tapping a row asks for storage
 * permission, then opens a PDF from a local cache or downloads it first. The delete button posts
 * MeFileDelApi and refreshes. The add button opens a dialog that either calls
 * WxLoginUtil.shareWxApp or starts ArchiveOtherPostActivity.
 */
package com.zalrevex.watchshop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.http.api.MeFileDelApi;
import com.zalrevex.watchshop.http.api.MeFileListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.other.StaticDefine;
import com.zalrevex.watchshop.other.Util;
import com.zalrevex.watchshop.other.WxLoginUtil;
import com.zalrevex.watchshop.ui.adapter.MeArchiveContentAdapter;
import com.zalrevex.watchshop.ui.adapter.MeArchiveTabAdapter;
import com.zalrevex.watchshop.ui.dialog.ArchiveDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own tab listener, which switches the category, and its own refresh/load-more
 * listener, which pages the list.
 */
public class MeArchiveActivity extends AppActivity implements MeArchiveTabAdapter.OnTabListener, OnRefreshLoadMoreListener {
    private SmartRefreshLayout rl_refresh;
    private androidx.recyclerview.widget.RecyclerView rv_archive_content;
    private androidx.recyclerview.widget.RecyclerView rv_archive_tab;
    /**
     * Requested on every row tap; the file only opens when all of these are granted.
     */
    String[] permissions = new String[]{
            Manifest.permission.MANAGE_EXTERNAL_STORAGE};
    private MeArchiveTabAdapter tabAdapter;
    private MeArchiveContentAdapter contentAdapter;
    /**
     * Page number sent with the next list request. onRefresh resets it to 1, and each successful
     * response advances it by one.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Category filter sent to the server, set to the tab position plus one. It stays null until
     * onTabSelected runs.
     */
    private Integer dataType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_archive;
    }

    @Override
    protected void initView() {
        //Tab
        rv_archive_tab = (RecyclerView)findViewById(R.id.rv_archive_tab) ;
        // Three columns, so the three category tabs sit side by side in one row.
        rv_archive_tab.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        tabAdapter = new MeArchiveTabAdapter(this);
        rv_archive_tab.setAdapter(tabAdapter);
        // Spaces the three tab cells: the left cell gets right padding, the middle one gets
        // padding on both sides, and the right cell gets left padding. Any position beyond 2 gets
        // no offset.
        RecyclerView.ItemDecoration gridItemDecoration1 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position==0) {
                    outRect.right=px2dp(10);
                }
                if (position==1) {
                    outRect.left=px2dp(5);
                    outRect.right=px2dp(5);
                }
                if (position==2) {
                    outRect.left=px2dp(10);
                }
            }
        };
        rv_archive_tab.addItemDecoration(gridItemDecoration1);
        //Content
        rl_refresh = (SmartRefreshLayout)findViewById(R.id.rl_refresh) ;
        rv_archive_content = (RecyclerView)findViewById(R.id.rv_archive_content) ;
        rl_refresh.setOnRefreshLoadMoreListener(this);
        // px2dp(1) scales 1 by the screen density, so the gap between rows is one density-scaled
        // unit, for example 3 px at density 3.0.
        int divider = px2dp(1);
        RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first row gets a top gap. Every row gets a bottom gap, so adjacent rows
                // are separated by one divider, not two.
                if (position==0) {
                    outRect.top=divider;
                }
                outRect.bottom=divider;
            }
        };
        rv_archive_content.addItemDecoration(gridItemDecoration);
        contentAdapter = new MeArchiveContentAdapter(this);
        contentAdapter.setDelClickListener(new MeArchiveContentAdapter.OnDelClickListener() {
            @Override
            public void onItemClick(int position) {
                XXPermissions.with(MeArchiveActivity.this)
                        .permission(permissions)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // When only some permissions are granted, nothing happens, because
                                // the else case is empty.
                                if (all) {
                                    MeFileListApi.Bean.RowsDTO item = contentAdapter.getItem(position);
                                    String str = item.getDataBodyUrl();
                                    // Uses the text after the last '/' as the local file name, for
                                    // example ".../files/report.pdf" becomes "report.pdf". A URL
                                    // with no '/' keeps the whole string.
                                    String fileName = str.substring(str.lastIndexOf('/') + 1);
                                    // Files are cached under the app's external "docs" directory,
                                    // so a later tap on the same name reuses the saved copy.
                                    File downloadFile = new File(getExternalFilesDir("docs"), fileName);
                                    // The extension check runs before the cache lookup, so non-PDF
                                    // files are never downloaded.
                                    if (!fileName.endsWith(".pdf")){
                                        Toast.makeText(MeArchiveActivity.this, "暂不支持打开此格式的文件", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // A file already on disk is opened directly, with no network
                                    // request.
                                    if (downloadFile.exists()){
                                        showFile(fileName, downloadFile);
                                        return;
                                    }
                                    EasyHttp.download(MeArchiveActivity.this)
                                            .method(HttpMethod.GET)
                                            .file(downloadFile)
                                            .url(str)
                                            .listener(new OnDownloadListener() {
                                                @Override
                                                public void onStart(File file) {
                                                    // The progress dialog shown here is hidden in onEnd,
                                                    // which is called on both success and error.
                                                    showDialog();
                                                }

                                                @Override
                                                public void onProgress(File file, int progress) {
                                                    Log.d("MeArchiveActivity 下载进度", String.valueOf(progress));
                                                }

                                                @Override
                                                public void onComplete(File file) {
                                                    // Opens the file the library wrote to, which is the
                                                    // downloadFile target set above.
                                                    showFile(fileName, file);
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
                                }
                            }
                        });
            }

            @Override
            public void onItemDelClick(int position) {
                // The row's id is the only field sent to the delete API.
                MeFileListApi.Bean.RowsDTO item = contentAdapter.getItem(position);
                MeFileDelApi api = new MeFileDelApi();
                api.setId(item.getId());
                EasyHttp.delete(MeArchiveActivity.this)
                        .api(api)
                        .request(new HttpCallback<HttpData<String>>(MeArchiveActivity.this){
                            @Override
                            public void onSucceed(HttpData<String> result) {
                                toast("成功了");
                                // autoRefresh ends up calling onRefresh, which reloads from page 1
                                // so the deleted row disappears.
                                rl_refresh.autoRefresh();
                            }
                        });
            }
        });
        //绑定adapter
        rv_archive_content.setAdapter(contentAdapter);
        ImageView ivArchivePost = findViewById(R.id.iv_archive_post);
        ivArchivePost.setOnClickListener(v -> {
            new ArchiveDialog.Builder(this)
                    .setTitle("添加资料")
                    .setList("1", "2", "3")
                    .setListener(new ArchiveDialog.OnListener() {
                        @Override
                        public void onItemClick(BaseDialog dialog, int position) {
                            // The first two dialog entries both call shareWxApp with the stored
                            // accessToken and the launcher icon as bytes. Any other entry opens
                            // ArchiveOtherPostActivity.
                            if (position==0||position==1){
                                String accessToken = StaticDefine.getString("accessToken");
                                Bitmap bmp= BitmapFactory.decodeResource(getResources(),R.mipmap.launcher_ic);
                                WxLoginUtil.shareWxApp(accessToken,"","",Util.bmpToByteArray(bmp,true));
                            }else {
                                startActivity(ArchiveOtherPostActivity.class);
                            }
                        }
                    })
                    .show();
        });
    }

    /**
     * Hands PdfActivity the display name under "title" and the local path, not the remote URL,
     * under "url".
     */
    private void showFile(String fileName, File file) {
        Intent intent = new Intent(MeArchiveActivity.this, PdfActivity.class);
        intent.putExtra("title",fileName);
        intent.putExtra("url",file.getPath());
        startActivity(intent);
    }

    /**
     * Multiplies the argument by the system display density and rounds half up, for example 10 at
     * density 2.75 gives (int)(27.5 + 0.5) = 28. Because it reads Resources.getSystem(), it uses
     * the device density, not a per-context value.
     */
    public static int px2dp(float dpValue) {
        float scale= Resources.getSystem().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }

    @Override
    protected void initData() {
        // Tab order fixes the category numbers: index 0 maps to dataType 1, index 1 to 2, and
        // index 2 to 3.
        tabAdapter.addItem("买卖合同");
        tabAdapter.addItem("租赁合同");
        tabAdapter.addItem("我的资料");
        tabAdapter.setOnTabListener(this);
        pageIndex = 1;
        // Initial load as a refresh (type 1), sent with whatever dataType currently holds.
        getListData(1);
    }

    /**
     * 分类被点击的事件
     */
    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // For example, tapping the third tab (position 2) requests dataType 3, and autoRefresh
        // then reloads from page 1.
        dataType = position +1;
        rl_refresh.autoRefresh();
        return true;
    }

    /**
     * 获取档案数据
     * @param type 1 刷新，2 加载更多
     */
    private void getListData(int type) {
        // Builds one page request from the shared pageIndex, pageSize and dataType fields, so
        // callers must set pageIndex before calling. Type 1 replaces the list and type 2 appends
        // to it.
        MeFileListApi api = new MeFileListApi();
        api.setPageIndex(pageIndex);
        api.setPageSize(pageSize);
        api.setDataType(dataType);
        // Sorted by created_time in descending order, so the newest files come first.
        api.setAsc(false);
        api.setOrderBy(Arrays.asList("created_time"));
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<MeFileListApi.Bean>>(this){

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The type decides which indicator is closed as failed. pageIndex is left
                        // unchanged, so a retry asks for the same page.
                        if (type==1){
                            rl_refresh.finishRefresh(false);
                        }
                        if (type==2){
                            rl_refresh.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<MeFileListApi.Bean> result) {
                        MeFileListApi.Bean resultData = result.getData();
                        List<MeFileListApi.Bean.RowsDTO> rows = resultData.getRows();
                        if (type==1){
                            // A refresh drops the old rows before showing page 1.
                            contentAdapter.clearData();
                            contentAdapter.setData(rows);
                            rl_refresh.finishRefresh();
                        }
                        if (type==2){
                            contentAdapter.addData(rows);
                            rl_refresh.finishLoadMore();
                            // Marks the last page once the loaded count reaches the server total.
                            // With pageSize 10 and total 25, loads give 10, then 20, then 25, and
                            // at 25 >= 25 load-more stops.
                            contentAdapter.setLastPage(contentAdapter.getCount() >= resultData.getTotal());
                            rl_refresh.setNoMoreData(contentAdapter.isLastPage());
                        }
                        // Advances for both types, so after a refresh the next load-more asks for
                        // page 2.
                        pageIndex++;
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts paging so getListData fetches page 1 and replaces the list.
        pageIndex = 1;
        getListData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the current pageIndex, which the last successful response advanced.
        getListData(2);
    }
}
