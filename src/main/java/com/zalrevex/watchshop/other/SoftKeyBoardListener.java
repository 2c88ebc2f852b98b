/*
 * Detects the soft keyboard from layout changes of the activity's decor view: each global layout
 * reads the window's visible frame height and compares it with a stored baseline. The first layout
 * only sets the baseline; after that, a drop or rise over the threshold calls the listener and
 * moves the baseline to the new height.
 */
package com.zalrevex.watchshop.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * desc   : 软键盘弹出、收起监听: watches the visible height of the activity's window; a drop of
 *          more than 200 px counts as the keyboard showing, a rise of more than 200 px as it
 *          hiding.
 */
public final class SoftKeyBoardListener {

    private static final int KEYBOARD_THRESHOLD = 200;

    private final View mRootView;
    private int mRootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // Zero means no height has been seen yet, so the first layout records it without
            // notifying.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
                return;
            }
            if (mRootViewVisibleHeight == visibleHeight) {
                return;
            }
            // Changes of 200 px or less leave the baseline as it was; e.g. baseline 1920 and
            // visible 1100 is a drop of 820, so keyBoardShow fires and 1100 becomes the baseline.
            if (mRootViewVisibleHeight - visibleHeight > KEYBOARD_THRESHOLD) {
                if (mListener != null) {
                    mListener.keyBoardShow();
                }
                mRootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - mRootViewVisibleHeight > KEYBOARD_THRESHOLD) {
                if (mListener != null) {
                    mListener.keyBoardHide();
                }
                mRootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow();

        void keyBoardHide();
    }
}
