/*
 * Lists the current user's liked videos in a three-column staggered grid with pull-to-refresh and
 * load-more. getListData(type) takes 1 for a refresh (replace the data, page back to 1) or 2 for
 * load-more (request pageIndex + 1, append, and advance pageIndex only after success). The shared
 * pageIndex therefore stays put when a load-more fails, so the next attempt asks for the same
 * page. Loading is driven by fragment and activity resume, each of which refreshes the first page.
 * Tapping a video starts VideoPlayActivity in portrait with the video's description and URL.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.http.api.VideoUserLikeListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.MeVideoActivity;
import com.zalrevex.watchshop.ui.activity.VideoPlayActivity;
import com.zalrevex.watchshop.ui.adapter.LikeVideoAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public final class LikeVideoFragment extends AppFragment<MeVideoActivity> implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout rl_refresh;
    private RecyclerView rv_video_content;
    private LikeVideoAdapter videoAdapter;
    private Integer pageIndex = 1;
    private Integer pageSize = 10;


    public static LikeVideoFragment newInstance() {
        return new LikeVideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like_video;
    }


    @Override
    protected void initView() {
        rl_refresh = findViewById(R.id.rl_refresh);
        rv_video_content = findViewById(R.id.rv_video_content);
        rl_refresh.setOnRefreshLoadMoreListener(this);
        rv_video_content.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // 3 dp in pixels; at density 2.0 this is (int)(6.0 + 0.5) = 6, and the half gaps below are
        // 6 / 2 = 3.
        int divider = px2dp(3.0F);
        RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 设置 瀑布流第一行  间距 顶部间距
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Every item gets a full gap below; only adapter positions 0 to 2, the first row
                // of three, also get a gap on top.
                outRect.bottom = divider;
                if (childAdapterPosition == 0 || childAdapterPosition == 1 || childAdapterPosition == 2) {
                    outRect.top = divider;// 顶部间距
                } else {
                    outRect.top = 0;
                }

                // Span 0 gets a full left and half right gap, span 1 half on both sides, span 2
                // half left and full right; with divider 6 the columns read 6|3 3|3 3|6, so outer
                // edges get a full gap and neighbouring halves add up to one gap between columns.
                if (spanIndex % 3 == 0) {
                    // 设置左右间距
                    outRect.left = divider; // 左边距
                    outRect.right = divider / 2; // 右边距
                } else if (spanIndex == 1 || spanIndex % 3 == 1) {
                    // 设置左右间距
                    outRect.left = divider / 2; // 左边距
                    outRect.right = divider / 2; // 右边距
                } else {
                    // 设置左右间距
                    outRect.left = divider / 2; // 左边距
                    outRect.right = divider; // 右边距
                }
            }
        };
        rv_video_content.addItemDecoration(gridItemDecoration);
        videoAdapter = new LikeVideoAdapter(getAttachActivity());
        videoAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // position indexes the adapter's own data, which holds RowsDTO objects directly.
            VideoUserLikeListApi.Bean.RowsDTO item = videoAdapter.getItem(position);
            new VideoPlayActivity.Builder().setVideoTitle(item.getVideoDescribe()).setVideoSource(item.getVideoUrl())
                    .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).start(getActivity());
        });
        rv_video_content.setAdapter(videoAdapter);
    }

    // 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request because a type 1 load sends pageIndex as the page number.
        pageIndex = 1;
        getListData(1);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Type 2 asks for the page after pageIndex without changing it until the reply succeeds.
        getListData(2);
    }

    // Converts a dp value to pixels
    public static int px2dp(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 3 dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Empty: the first load comes from onFragmentResume.
     */
    @Override
    protected void initData() {

    }

    private void getListData(int type) {
        VideoUserLikeListApi api = new VideoUserLikeListApi();
        // With pageIndex 1, a load-more sends page 2; pageIndex becomes 2 only in onSucceed.
        api.setPageIndex(type == 2 ? pageIndex + 1 : pageIndex);
        api.setPageSize(pageSize);
        GetRequest getRequest = EasyHttp.get(this).api(api);
        getRequest.request(new HttpCallback<HttpData<VideoUserLikeListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<VideoUserLikeListApi.Bean> result) {
                VideoUserLikeListApi.Bean resultData = result.getData();
                List<VideoUserLikeListApi.Bean.RowsDTO> rows = resultData.getRows();

                if (type == 1) {
                    videoAdapter.clearData();
                    videoAdapter.setData(rows);
                    rl_refresh.finishRefresh();
                    // After a refresh the next load-more asks for page 2.
                    pageIndex = 1;
                }
                if (type == 2) {
                    videoAdapter.addData(rows);
                    rl_refresh.finishLoadMore();
                    // With total 25 and page size 10, the third page brings the count to 25 >= 25,
                    // so the adapter is marked last page and the footer reports no more data.
                    videoAdapter.setLastPage(videoAdapter.getCount() >= resultData.getTotal());
                    rl_refresh.setNoMoreData(videoAdapter.isLastPage());
                    pageIndex++;
                }
            }

            @Override
            public void onFail(Exception e) {
                // Finishing with false stops the header or footer animation as failed; pageIndex
                // is left unchanged.
                super.onFail(e);
                if (type == 1) {
                    rl_refresh.finishRefresh(false);
                }
                if (type == 2) {
                    rl_refresh.finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Every resume reloads page 1 and drops any pages appended by load-more.
        pageIndex = 1;
        getListData(1);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // The same first-page reload runs whenever the host activity resumes.
        pageIndex = 1;
        getListData(1);
    }
}
