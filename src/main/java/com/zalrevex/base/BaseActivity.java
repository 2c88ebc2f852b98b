package com.zalrevex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.zalrevex.base.action.ActivityAction;
import com.zalrevex.base.action.BundleAction;
import com.zalrevex.base.action.ClickAction;
import com.zalrevex.base.action.HandlerAction;

/**
 *    desc   : Activity 基类; onCreate runs initActivity: initLayout (setContentView(getLayoutId())),
 *             then initView, then initData
 */
public abstract class BaseActivity extends AppCompatActivity
        implements ActivityAction, ClickAction, HandlerAction, BundleAction {

    /** Callbacks of startActivityForResult(Intent, OnActivityCallback), by request code */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>(1);
    private int mLastRequestCode = 0x7000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** 获取布局 ID; 0 sets no content view */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * The view of this id in the layout. Marked non-null because android-all marks
     * Activity.findViewById nullable, which Kotlin callers (written against the SDK, where the
     * result is a platform type) cannot use; an id missing from the layout still gives null.
     */
    @NonNull
    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    /**
     * 和 setContentView 对应的方法
     */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** The extras of the Intent that started this Activity */
    @Nullable
    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /**
     * Key events go first to the resumed {@link BaseFragment}s, whose onKeyDown can consume them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment
                    && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ((BaseFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the Activity for a result that goes to the callback instead of onActivityResult.
     */
    public void startActivityForResult(Intent intent, @Nullable OnActivityCallback callback) {
        // Request codes stay within the lower 16 bits, as FragmentActivity requires.
        do {
            mLastRequestCode = (mLastRequestCode + 1) & 0xFFFF;
        } while (mActivityCallbacks.get(mLastRequestCode) != null);
        if (callback != null) {
            mActivityCallbacks.put(mLastRequestCode, callback);
        }
        startActivityForResult(intent, mLastRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * Activity 回调接口
     */
    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode        结果码
         * @param data              数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
