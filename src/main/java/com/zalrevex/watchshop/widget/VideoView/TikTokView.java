/*
 * Inflates one full-screen video page layout into a FrameLayout. It makes the page clickable and
 * long-clickable so the caller's tap and long-press listeners get events.
 */
package com.zalrevex.watchshop.widget.VideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevex.watchshop.R;

/**
 * desc   : 全屏视频流的一页：封面、标题、作者头像和昵称（布局 tiktok_view），
 *          叠在播放器上面，点击 / 长按由使用方设置；封面在画面出来后由使用方隐藏
 */
public class TikTokView extends FrameLayout {

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view puts the layout's views directly inside this frame, rather than
        // returning them for the caller to add.
        LayoutInflater.from(context).inflate(R.layout.tiktok_view, this, true);
        // 可点击，点击和长按事件才会交给它
        setClickable(true);
        setLongClickable(true);
    }
}
