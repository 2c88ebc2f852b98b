/*
 * Shows the video grid's list as full-screen pages swiped up and down, and plays only the page in
 * view. One VideoView is made once and moved from page to page. Each page change posts startPlay,
 * which finds that page's holder through findHolder, shows the cover on the previous page again
 * and attaches the player. Reaching the last page calls loadMore, which adds the new rows to the
 * local list and the adapter and moves the shared page cursor forward only when the request
 * succeeds. mCurrentPosition links these steps: the info listener, startPlay and onResume all read
 * it.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;
import com.zalrevex.watchshop.app.AppApplication;
import com.zalrevex.watchshop.http.api.VideoListApi;
import com.zalrevex.watchshop.http.model.HttpData;
import com.zalrevex.watchshop.ui.adapter.Tiktok3Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 全屏竖向滑动的视频列表; starts at the video tapped in the video grid, plays the video of the
 *          page shown, and loads the next page of the same search when the last video is reached.
 *          The grid's list and page cursor live on AppApplication; pages loaded here go back there.
 */
public final class TikTok3VideoActivity extends AppActivity {

    /**
     * These extras are written by start and read back in initData, so both sides must use the same
     * keys.
     */
    private static final String INTENT_KEY_IN_INDEX = "index";
    private static final String INTENT_KEY_IN_SEARCH = "search";

    /** 每页视频数量，与视频列表一致 */
    private static final int PAGE_SIZE = 10;

    public static void start(Context context, int index, String search) {
        Intent intent = new Intent(context, TikTok3VideoActivity.class);
        intent.putExtra(INTENT_KEY_IN_INDEX, index);
        intent.putExtra(INTENT_KEY_IN_SEARCH, search);
        // A context that is not an Activity has no task to start into, so the new activity needs
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager2 mViewPager;
    private VideoView mVideoView;
    private Tiktok3Adapter mAdapter;

    /**
     * This list is filled from the shared list in initData and added to by loadMore. Its size
     * decides when loadMore runs and limits which positions startPlay accepts.
     */
    private final List<VideoListApi.Bean.RowsDTO> mVideoList = new ArrayList<>();
    private String mSearch;
    /** 正在播放的位置 */
    private int mCurrentPosition = -1;
    /**
     * mLoading blocks a second request while one is still running. mLastPage blocks all further
     * requests once a page comes back empty or the list reaches the server's total.
     */
    private boolean mLoading;
    private boolean mLastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.tiktok3_video_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp2_tiktok_pager);
        findViewById(R.id.iv_tiktok_back).setOnClickListener(v -> finish());

        mVideoView = new VideoView(this);
        // Looping starts the page's video again at its end instead of stopping on the last frame.
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(true));
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            // 画面出来后隐藏封面
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                Tiktok3Adapter.ViewHolder holder = findHolder(mCurrentPosition);
                if (holder != null) {
                    holder.mThumb.setVisibility(View.GONE);
                }
            }
            return false;
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            toast("视频播放失败");
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog on top of the toast.
            return true;
        });

        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // One page on each side stays laid out, which lets findHolder reach the neighbouring
        // page's holder to show its cover again.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // 等页面布局完成后再播放
                mViewPager.post(() -> startPlay(position));
                // Any selection of the last loaded page asks for more; loadMore ignores the call
                // while a request is running or after the last page. Example: with 10 videos
                // loaded, selecting position 9 loads the next page.
                if (position >= mVideoList.size() - 1) {
                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mSearch = getString(INTENT_KEY_IN_SEARCH);
        List<VideoListApi.Bean.RowsDTO> videoList = AppApplication.getInstance().videoList;
        if (videoList != null) {
            mVideoList.addAll(videoList);
        }
        // An empty shared list leaves nothing to show, so the screen closes before any adapter is
        // set.
        if (mVideoList.isEmpty()) {
            finish();
            return;
        }
        mAdapter = new Tiktok3Adapter(this, mVideoList);
        mViewPager.setAdapter(mAdapter);
        int index = getInt(INTENT_KEY_IN_INDEX);
        // An index outside the list falls back to the first page, and false skips the scroll
        // animation.
        mViewPager.setCurrentItem(index >= 0 && index < mVideoList.size() ? index : 0, false);
    }

    /**
     * Moves the one VideoView into the page at this position and plays that page's video.
     */
    private void startPlay(int position) {
        // Selecting the page that is already playing, or an index outside the list, does nothing.
        // The first check stops a repeated onPageSelected from restarting the video.
        if (position == mCurrentPosition || position < 0 || position >= mVideoList.size()) {
            return;
        }
        Tiktok3Adapter.ViewHolder holder = findHolder(position);
        // When the page is not laid out yet, nothing changes and mCurrentPosition still points at
        // the old page.
        if (holder == null) {
            return;
        }
        // 上一个页面重新显示封面
        Tiktok3Adapter.ViewHolder lastHolder = findHolder(mCurrentPosition);
        if (lastHolder != null) {
            lastHolder.mThumb.setVisibility(View.VISIBLE);
        }
        // The player is stopped and taken out of its old page before reuse. A view can have only
        // one parent, so the addView below would throw if it were still attached.
        mVideoView.stopPlayback();
        ViewGroup parent = (ViewGroup) mVideoView.getParent();
        if (parent != null) {
            parent.removeView(mVideoView);
        }
        // The position is recorded even when the URL below is empty. That page then counts as
        // current while the player stays detached.
        mCurrentPosition = position;

        String videoUrl = mVideoList.get(position).getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        holder.mPlayerContainer.addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
        // 点击暂停 / 继续; the page's TikTokView lies over the player and takes the touches
        holder.mTikTokView.setOnClickListener(v -> {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            } else {
                mVideoView.start();
            }
        });
    }

    /**
     * The holder of the page at this position while its view is attached, else null.
     */
    private Tiktok3Adapter.ViewHolder findHolder(int position) {
        if (position < 0) {
            return null;
        }
        // ViewPager2 holds its pages in a RecyclerView that is its first child, and this cast
        // depends on that.
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        // This gives null for a page whose view is not attached at the moment, so callers must
        // handle a missing holder.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof Tiktok3Adapter.ViewHolder ? (Tiktok3Adapter.ViewHolder) holder : null;
    }

    /**
     * 加载下一页: the page cursor is the grid's, so both stay on the same page
     */
    private void loadMore() {
        if (mLoading || mLastPage) {
            return;
        }
        mLoading = true;
        VideoListApi videoListApi = new VideoListApi();
        // The shared cursor is used as it stands and is raised only after a successful load, so a
        // failed request tries the same page again.
        videoListApi.setPageIndex(AppApplication.getInstance().videoPageIndex);
        videoListApi.setPageSize(PAGE_SIZE);
        videoListApi.setSearch(mSearch);
        EasyHttp.get(this)
                .api(videoListApi)
                .request(new OnHttpListener<HttpData<VideoListApi.Bean>>() {

                    @Override
                    public void onSucceed(HttpData<VideoListApi.Bean> result) {
                        mLoading = false;
                        VideoListApi.Bean data = result.getData();
                        List<VideoListApi.Bean.RowsDTO> rows = data != null ? data.getRows() : null;
                        // A page with missing or empty rows ends paging, and no further requests
                        // are made.
                        if (rows == null || rows.isEmpty()) {
                            mLastPage = true;
                            return;
                        }
                        int start = mVideoList.size();
                        mVideoList.addAll(rows);
                        // The new rows are inserted at the old size, so the existing pages and the
                        // playing page stay where they are.
                        mAdapter.notifyItemRangeInserted(start, rows.size());
                        // Example: total 25, 20 already shown, 5 rows arrive; the size becomes 25,
                        // 25 ≥ 25, so this is the last page.
                        mLastPage = mVideoList.size() >= data.getTotal();
                        AppApplication.getInstance().videoPageIndex++;
                        // 视频列表回到前台时按数量比较，所以交回一个新的列表
                        AppApplication.getInstance().videoList = new ArrayList<>(mVideoList);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Clearing the flag lets the next arrival at the last page try again.
                        mLoading = false;
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void onPause() {
        // Pausing keeps the player's position, so onResume can continue from there.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentPosition >= 0) {
            // Playback starts again on return whether or not the user had paused it with a tap,
            // because no play state is saved.
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player's media when the screen is destroyed.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
