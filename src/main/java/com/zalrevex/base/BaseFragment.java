package com.zalrevex.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.zalrevex.base.action.BundleAction;
import com.zalrevex.base.action.HandlerAction;

/**
 *    desc   : Fragment 基类; onCreateView inflates getLayoutId() and runs initView, onViewCreated
 *             runs initData, and each onResume calls onFragmentResume or onActivityResume
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements HandlerAction, BundleAction {

    /** Activity 对象 */
    private A mActivity;
    /** 根布局 */
    private View mRootView;
    /** Whether the next onResume is the first one of the current view */
    private boolean mFirstResume = true;
    /** Whether the last onPause came with the Activity's own pause */
    private boolean mActivityPaused;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mFirstResume = true;
        mRootView = getLayoutId() > 0 ? inflater.inflate(getLayoutId(), container, false) : null;
        initView();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFirstResume) {
            mFirstResume = false;
            onFragmentResume(true);
        } else if (mActivityPaused) {
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
        mActivityPaused = false;
    }

    @Override
    public void onPause() {
        // The Activity's lifecycle leaves RESUMED before its fragments pause; a pager that only
        // hides this fragment leaves the Activity resumed.
        mActivityPaused = mActivity != null
                && !mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    @Override
    public void onDetach() {
        removeCallbacks();
        mActivity = null;
        super.onDetach();
    }

    /**
     * Fragment 可见时: first is true on the first resume after the view was created, false when
     * it shows again without its Activity having paused (for example a pager page coming back)
     */
    protected void onFragmentResume(boolean first) {}

    /**
     * The Activity resumed again (for example back from another Activity) with this fragment
     * shown
     */
    protected void onActivityResume() {}

    /** 获取布局 ID */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 获取绑定的 Activity, null while detached
     */
    public A getAttachActivity() {
        return mActivity;
    }

    /**
     * A view of the layout of getLayoutId(); usable from initView on
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    /** The arguments of this fragment */
    @Nullable
    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    /**
     * Starts an Activity from the attached Activity, for a result that goes to the callback.
     */
    public void startActivityForResult(Intent intent, @Nullable BaseActivity.OnActivityCallback callback) {
        mActivity.startActivityForResult(intent, callback);
    }

    /**
     * 销毁当前 Fragment 所在的 Activity
     */
    public void finish() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }

    /**
     * Key events reach resumed child BaseFragments first, then onKeyDown of this one.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment
                    && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ((BaseFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return event.getAction() == KeyEvent.ACTION_DOWN && onKeyDown(event.getKeyCode(), event);
    }

    /**
     * 按键按下事件; true consumes it before the Activity sees it
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
