/*
 * Turns a text view into a resend countdown: start() disables it, saves its text and posts the
 * view itself as a Runnable that shows the seconds left, once a second. When the count reaches
 * zero, run() calls stop(), which can also be called directly; it restores the saved text and
 * enables the view again. Because the view is its own timer task, removeCallbacks(this) on start,
 * on stop and on detach keeps at most one tick pending.
 */
package com.zalrevex.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc   : 验证码倒计时文本: after {@link #start()} it is disabled and shows the seconds left, then
 *          shows its original text again and can be tapped
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时秒数 */
    private int mTotalSecond = 60;
    /** 秒数单位文本 */
    private static final String TIME_UNIT = "S";

    /** 当前秒数 */
    private int mCurrentSecond;
    /** 记录原有的文本 */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置倒计时总秒数
     */
    public void setTotalTime(int totalTime) {
        mTotalSecond = totalTime;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Only the text from before the first start is kept, so calling start again mid-countdown
        // does not save "12 S" as the text to restore.
        if (mRecordText == null) {
            mRecordText = getText();
        }
        removeCallbacks(this);
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        post(this);
    }

    /**
     * 结束倒计时
     */
    public void stop() {
        removeCallbacks(this);
        mCurrentSecond = 0;
        if (mRecordText != null) {
            setText(mRecordText);
            // Cleared so the next start records the text shown at that time.
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 防止内存泄露
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        // With a total of 3 the view shows "3 S", "2 S", "1 S" a second apart, and the next tick
        // finds 0 and calls stop.
        if (mCurrentSecond == 0) {
            stop();
        } else {
            setText(mCurrentSecond + " " + TIME_UNIT);
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    }
}
