package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 *    desc   : 状态布局; shows a message over its content until hidden
 */
public final class StatusLayout extends FrameLayout {

    /** The message view, added on the first show */
    private TextView mMessageView;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the message over the content; a tap on it hides it and then calls the listener.
     */
    public void show(CharSequence message, @Nullable OnRetryListener listener) {
        if (mMessageView == null) {
            mMessageView = new TextView(getContext());
            mMessageView.setGravity(Gravity.CENTER);
            mMessageView.setBackgroundColor(Color.WHITE);
            addView(mMessageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mMessageView.setText(message);
        mMessageView.setOnClickListener(view -> {
            hide();
            if (listener != null) {
                listener.onRetry(this);
            }
        });
        mMessageView.setVisibility(VISIBLE);
        mMessageView.bringToFront();
    }

    /**
     * Hides the message, if shown.
     */
    public void hide() {
        if (mMessageView != null) {
            mMessageView.setVisibility(GONE);
        }
    }

    /**
     * 重试监听器
     */
    public interface OnRetryListener {

        void onRetry(StatusLayout layout);
    }
}
