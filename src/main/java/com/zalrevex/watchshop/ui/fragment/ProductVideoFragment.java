/*
 * Shows the user's released videos in a two-column staggered grid with pull-to-refresh and
 * load-more, plays a tapped video and deletes one on request. getListData is the single loader:
 * type 1 replaces the grid with page 1, and type 2 appends the page held in pageIndex. pageIndex
 * moves forward only after a successful response. A refresh, a fragment resume, an activity resume
 * and a successful delete all lead back to a page 1 reload; the delete does so through
 * autoRefresh, which drives onRefresh.
 */
package com.zalrevex.watchshop.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppFragment;
import com.zalrevex.watchshop.http.api.DelVideoApi;
import com.zalrevex.watchshop.http.api.VideoUserReleaseListApi;
import com.zalrevex.watchshop.http.api.VideoUserReleaseListApi.Bean.RowsDTO;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.activity.MeVideoActivity;
import com.zalrevex.watchshop.ui.activity.VideoPlayActivity;
import com.zalrevex.watchshop.ui.adapter.ProductVideoAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 产品视频
 */
public final class ProductVideoFragment extends AppFragment<MeVideoActivity> implements OnRefreshLoadMoreListener, ProductVideoAdapter.OnDelClickListener {

    /**
     * Next page to request. It is reset to 1 before each page 1 reload, set to 2 after that load
     * succeeds, and incremented after each successful load-more, so a failed request leaves it
     * unchanged and the same page is asked for again.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    private SmartRefreshLayout rl_refresh;

    private RecyclerView rv_video_content;

    private ProductVideoAdapter videoAdapter;

    public static ProductVideoFragment newInstance() {
        return new ProductVideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_video;
    }

    @Override
    protected void initView() {
        rl_refresh = findViewById(R.id.rl_refresh);
        rv_video_content = findViewById(R.id.rv_video_content);
        // The fragment itself answers both the pull-down refresh and the pull-up load-more
        // gestures.
        rl_refresh.setOnRefreshLoadMoreListener(this);

        rv_video_content.setLayoutManager(new StaggeredGridLayoutManager(2,LinearLayoutManager.VERTICAL));
        // px2dp scales by screen density, so on a density 3 screen the 3 here becomes (int)(3 * 3
        // + 0.5) = 9 pixels of spacing.
        int divider = px2dp(3);
        // Outer edges get the full divider and the shared inner edge gets half from each side, so
        // with 9 px the outside margin is 9 and the gap between the columns is 4 + 4 = 8 after
        // integer halving.
        RecyclerView.ItemDecoration mGridItemDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = layoutParams.getSpanIndex();
                int spanCount=2;
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom=divider;

                // Only the first pair of items gets a top inset; later items rely on the bottom
                // inset of the item above, so vertical gaps are not doubled.
                if (position == 0 || position == 1) {
                    outRect.top = divider;
                } else {
                    outRect.top = 0;
                }

                // Span 0 is the left column and span 1 is the right column.
                if (spanIndex % spanCount == 0) {
                    outRect.left = divider;
                    outRect.right = divider / 2;
                }
                else {
                    outRect.left = divider / 2;
                    outRect.right = divider;
                }
            }
        };
        rv_video_content.addItemDecoration(mGridItemDecoration);

        // The fragment is passed as the adapter's delete listener, so onDelClick below receives
        // the delete taps.
        videoAdapter = new ProductVideoAdapter(getAttachActivity(),this);
        // Tapping a cell opens the player in portrait, with that row's description as the title
        // and its URL as the source.
        videoAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            RowsDTO item = videoAdapter.getItem(position);

            new VideoPlayActivity.Builder()
                    .setVideoTitle(item.getVideoDescribe())
                    .setVideoSource(item.getVideoUrl())
                    .setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).start(getActivity());
        });
        rv_video_content.setAdapter(videoAdapter);

    }

    /**
     * Multiplies the value by the system display density and adds 0.5 before truncating to int,
     * which rounds to the nearest pixel for non-negative input.
     */
    public static int px2dp(float dpValue){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting before the request makes the page 1 load independent of how far load-more has
        // already gone.
        pageIndex = 1;
        getListData(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses pageIndex as left by the last success, so it asks for the page after those already
        // shown.
        getListData(2);
    }

    private void getListData(int type){
        VideoUserReleaseListApi api = new VideoUserReleaseListApi();
        api.setPageIndex(pageIndex);
        api.setPageSize(pageSize);

        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<VideoUserReleaseListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<VideoUserReleaseListApi.Bean> result) {
                        VideoUserReleaseListApi.Bean resultData = result.getData();
                        List<VideoUserReleaseListApi.Bean.RowsDTO> rows = resultData.getRows();

                        // A page 1 result replaces all rows, and the next load-more then starts
                        // from page 2.
                        if(type == 1){
                            videoAdapter.clearData();
                            videoAdapter.setData(rows);
                            rl_refresh.finishRefresh();
                            // 第一页已加载，下次加载更多取第二页
                            pageIndex=2;
                        }

                        if(type == 2){
                            videoAdapter.addData(rows);
                            rl_refresh.finishLoadMore();
                            // Loading stops once the shown rows reach the server total; for
                            // example, with a total of 25 the third page of 10 brings the count to
                            // 25 and ends paging.
                            videoAdapter.setLastPage(videoAdapter.getCount()>=resultData.getTotal());
                            rl_refresh.setNoMoreData(videoAdapter.isLastPage());
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Passing false reports the gesture as unsuccessful, and pageIndex stays
                        // where it was.
                        if(type == 1){
                            rl_refresh.finishRefresh(false);
                        }
                        if(type == 2){
                            rl_refresh.finishLoadMore(false);
                        }
                    }
                });
    }

    private void delVideo(String videoId){
        DelVideoApi delVideoApi = new DelVideoApi();
        delVideoApi.setVideoId(videoId);
        EasyHttp.post(this)
                .api(delVideoApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast("删除成功");
                        // autoRefresh triggers onRefresh, so the list reloads from page 1 without
                        // the deleted row.
                        rl_refresh.autoRefresh();
                    }
                });
    }

    @Override
    protected void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        // Every time the fragment resumes, the grid is rebuilt from page 1, so data changed on
        // other screens shows up.
        pageIndex=1;
        getListData(1);
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // The same page 1 reload runs when the host activity resumes.
        pageIndex=1;
        getListData(1);
    }

    @Override
    public void onDelClick(int position) {
        // The position comes from the adapter's delete control, and the row's id is what the
        // delete request sends.
        RowsDTO item = videoAdapter.getItem(position);
        delVideo(item.getId());
    }
}
