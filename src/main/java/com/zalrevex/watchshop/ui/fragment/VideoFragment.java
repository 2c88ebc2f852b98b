/*
 * A video feed tab: a searchable two-column grid of videos with pull-to-refresh and load-more,
 * plus buttons for messages and for posting. Paging state and the loaded rows live on
 * AppApplication (videoPageIndex and videoList) rather than in the fragment, so other screens can
 * read the same list. getListData requests the page in videoPageIndex and, after each success,
 * increments it and publishes the adapter data back to videoList. A search submit, a pull-down and
 * the first initView each reset the page to 1 and replace the grid, while load-more appends. On
 * activity resume the grid adopts videoList if its size differs.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppApplication;
import com.zalrevex.watchshop.app.TitleBarFragment;
import com.zalrevex.watchshop.http.api.VideoListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.manager.UserManager;
import com.zalrevex.watchshop.ui.activity.HomeActivity;
import com.zalrevex.watchshop.ui.activity.TikTok3VideoActivity;
import com.zalrevex.watchshop.ui.activity.VideoMsgActivity;
import com.zalrevex.watchshop.ui.activity.VideoPostActivity;
import com.zalrevex.watchshop.ui.adapter.VideoAdapter;
import com.zalrevex.watchshop.ui.adapter.VideoTabAdapter;
import com.zalrevex.watchshop.ui.model.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 视频Fragment
 */
public class VideoFragment extends TitleBarFragment<HomeActivity> implements VideoTabAdapter.OnTabListener, OnRefreshLoadMoreListener {

    /**
     * Its text is sent as the search term on every request and passed to the full-screen player.
     */
    EditText searchBarEt;
    private RecyclerView tabView;
    private SmartRefreshLayout rl_video_refresh;
    private RecyclerView rv_video_content;
    private VideoTabAdapter videoTabAdapter;
    private VideoAdapter videoAdapter;
    private Integer pageSize=10;


    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView() {
        searchBarEt = findViewById(R.id.search_bar_et);
        searchBarEt.setOnEditorActionListener((v, actionId, event) -> {
            // Submitting a search goes through autoRefresh, and so through onRefresh, which resets
            // the page to 1 and replaces the grid with matching results. Returning true consumes
            // the editor action.
            rl_video_refresh.autoRefresh();
            return true;
        });
        View rightMsgBtn = findViewById(R.id.btn_right_msg);
        rightMsgBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), VideoMsgActivity.class);
            startActivity(intent);
        });

        tabView = findViewById(R.id.rv_video_tab);
        videoTabAdapter = new VideoTabAdapter(getAttachActivity(), 1,false);
        tabView.setAdapter(videoTabAdapter);

        rl_video_refresh = findViewById(R.id.rl_video_refresh);
        rv_video_content = findViewById(R.id.rv_video_content);
        rl_video_refresh.setOnRefreshLoadMoreListener(this);

        rv_video_content.setLayoutManager(new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL));
        // About 5 times density in pixels; at density 3 that is 15, so the outer edges get 15 and
        // the middle gap is 7 + 7 = 14.
        int divider = px2dp(5);
        RecyclerView.ItemDecoration mGridItemDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                int spanCount=2;
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom=divider;

                // Only the first two positions, one at the top of each column, get a top inset.
                if (position == 0 || position == 1) {
                    outRect.top = divider;
                } else {
                    outRect.top = 0;
                }

                if (spanIndex % spanCount == 0) {
                    outRect.left = divider;
                    outRect.right = divider / 2;

                } else {
                    outRect.left = divider / 2;
                    outRect.right = divider;
                }
            }
        };
        rv_video_content.addItemDecoration(mGridItemDecoration);

        videoAdapter = new VideoAdapter(getAttachActivity());
        // The player is given the tapped position and the current search text rather than the row
        // object itself.
        videoAdapter.setOnItemClickListener((recyclerView, itemView, position) -> TikTok3VideoActivity.start(itemView.getContext(), position, searchBarEt.getText().toString()));
        rv_video_content.setAdapter(videoAdapter);

        findViewById(R.id.iv_video_post).setOnClickListener(v -> {
            // A null user means nobody is signed in, so the home screen opens on MeFragment
            // instead of the post screen.
            UserInfo userInfo = UserManager.getUser();
            // 未登录时先跳转到我的页面
            if (userInfo == null) {
                HomeActivity.start(getAttachActivity(), MeFragment.class, 1);
                return;
            }

            Intent intent = new Intent(getAttachActivity(), VideoPostActivity.class);
            startActivity(intent);
        });

        // Five tab labels; onTabSelected only logs and returns true, so picking a tab does not
        // change the request.
        videoTabAdapter.addItem("全部");
        videoTabAdapter.addItem("探盘");
        videoTabAdapter.addItem("好铺推荐");
        videoTabAdapter.addItem("商业信息");
        videoTabAdapter.addItem("百科");
        videoTabAdapter.setOnTabListener(this);

        // The shared page is reset before the first load, so the grid starts at page 1 even if an
        // earlier instance advanced it.
        AppApplication.getInstance().videoPageIndex=1;
        getListData(1);
    }

    /**
     * Multiplies the value by the display density, adds 0.5 and truncates; for example, 5 at
     * density 2 gives 10.
     */
    public static int px2dp(float dpValue){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();

        // A size mismatch means the shared list changed while this screen was away, so the grid
        // takes it over. Equal sizes leave the grid untouched even if the contents differ.
        if(AppApplication.getInstance().videoList.size() != videoAdapter.getCount()){
            videoAdapter.setData(AppApplication.getInstance().videoList);
        }
    }

    private void getListData(int type){
        VideoListApi videoListApi = new VideoListApi();
        // The page number comes from shared state, so a load-more continues from wherever
        // videoPageIndex was last left.
        videoListApi.setPageIndex(AppApplication.getInstance().videoPageIndex);
        videoListApi.setPageSize(pageSize);
        videoListApi.setSearch(searchBarEt.getText().toString());

        EasyHttp.get(this)
                .api(videoListApi)
                .request(new HttpCallback<HttpData<VideoListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VideoListApi.Bean> result) {
                        VideoListApi.Bean resultData = result.getData();
                        List<VideoListApi.Bean.RowsDTO> rows = resultData.getRows();

                        if(type == 1){
                            videoAdapter.clearData();
                            videoAdapter.setData(rows);
                            rl_video_refresh.finishRefresh();
                        }

                        if(type == 2){
                            videoAdapter.addData(rows);
                            rl_video_refresh.finishLoadMore();
                            // Load-more stops once the adapter's row count reaches the server
                            // total.
                            videoAdapter.setLastPage(videoAdapter.getCount()>=resultData.getTotal());
                            rl_video_refresh.setNoMoreData(videoAdapter.isLastPage());
                        }

                        // The increment happens for both types: after a page 1 load the index
                        // becomes 2, and after each append it moves to the following page.
                        AppApplication.getInstance().videoPageIndex++;
                        // Publishing the adapter data lets onActivityResume and other screens see
                        // the same rows.
                        AppApplication.getInstance().videoList = videoAdapter.getData();

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the gesture is finished without a failure flag, and
                        // videoPageIndex is left unchanged, so the next load-more asks for the
                        // same page again.
                        if (type == 1) {
                            rl_video_refresh.finishRefresh();
                        }
                        if (type == 2) {
                            rl_video_refresh.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's status bar choice for this tab.
        return !super.isStatusBarEnabled();
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        Log.d("afafafaa", "=============");
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getListData(2);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the request so getListData asks for page 1 and replaces the grid.
        AppApplication.getInstance().videoPageIndex=1;
        getListData(1);
    }
}
