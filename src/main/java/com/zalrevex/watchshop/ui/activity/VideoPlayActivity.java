/*
 * Plays one video from a network address or a local path, using the platform VideoView with a
 * MediaController. Builder puts the title, source and screen orientation into extras, and initData
 * reads them back; it closes the screen when no source is given. A progress bar shows until the
 * player is prepared or fails. mPlayPosition and mPlayOnResume carry the position and the playing
 * state from onPause to onResume, and onCompletion resets the position so a finished video is not
 * sought on return.
 */
package com.zalrevex.watchshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.zalrevex.watchshop.R;
import com.zalrevex.watchshop.app.AppActivity;

import java.io.File;

/**
 * desc   : 视频播放界面; plays a video url or local path with the platform VideoView
 */
public final class VideoPlayActivity extends AppActivity
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * These keys are shared by Builder.start and initData.
     */
    private static final String INTENT_KEY_IN_VIDEO_TITLE = "videoTitle";
    private static final String INTENT_KEY_IN_VIDEO_SOURCE = "videoSource";
    private static final String INTENT_KEY_IN_ACTIVITY_ORIENTATION = "activityOrientation";

    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    /** 播放到的位置，回到前台时从这里继续 */
    private int mPlayPosition;
    /** 进入后台时是否正在播放，回到前台时据此决定是否继续播放 */
    private boolean mPlayOnResume;

    @Override
    protected int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    protected void initView() {
        mVideoView = findViewById(R.id.vv_video_play_view);
        mProgressBar = findViewById(R.id.pb_video_play_loading);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
    }

    @Override
    protected void initData() {
        // The orientation is set before playback starts. Without the extra it stays unspecified,
        // which leaves the choice to the system.
        setRequestedOrientation(getInt(INTENT_KEY_IN_ACTIVITY_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        String title = getString(INTENT_KEY_IN_VIDEO_TITLE);
        if (title != null) {
            setTitle(title);
        }
        String source = getString(INTENT_KEY_IN_VIDEO_SOURCE);
        if (TextUtils.isEmpty(source)) {
            toast("视频地址为空");
            finish();
            return;
        }
        // 本地文件路径和网络地址都可以播放
        Uri uri = source.startsWith("/") ? Uri.fromFile(new File(source)) : Uri.parse(source);
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(uri);
        mVideoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Zero tells onResume not to seek, so a finished video is neither sought nor replayed when
        // the screen returns.
        mPlayPosition = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mProgressBar.setVisibility(View.GONE);
        toast("视频播放失败");
        // 已处理，不再弹出系统的错误对话框
        return true;
    }

    @Override
    protected void onPause() {
        // Example: the video is playing at 12000 ms when the screen pauses. 12000 and true are
        // saved, so onResume seeks to 12000 and plays.
        mPlayOnResume = mVideoView.isPlaying();
        if (mPlayOnResume) {
            mPlayPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        } else if (mPlayPosition > 0) {
            mPlayPosition = mVideoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero position means a fresh start or a finished video, so there is nothing to restore.
        if (mPlayPosition > 0) {
            mVideoView.seekTo(mPlayPosition);
            if (mPlayOnResume) {
                mVideoView.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player's media when the screen is destroyed.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * 播放参数构建
     */
    public static final class Builder {

        /** 视频标题 */
        private String mVideoTitle;
        /** 视频源：网络地址或本地路径 */
        private String mVideoSource;
        /** 播放时的屏幕方向 */
        private int mActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Builder setVideoTitle(String title) {
            mVideoTitle = title;
            return this;
        }

        public Builder setVideoSource(String source) {
            mVideoSource = source;
            return this;
        }

        public Builder setActivityOrientation(int orientation) {
            mActivityOrientation = orientation;
            return this;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra(INTENT_KEY_IN_VIDEO_TITLE, mVideoTitle);
            intent.putExtra(INTENT_KEY_IN_VIDEO_SOURCE, mVideoSource);
            intent.putExtra(INTENT_KEY_IN_ACTIVITY_ORIENTATION, mActivityOrientation);
            // A context that is not an Activity has no task to start into, so the player needs its
            // own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
