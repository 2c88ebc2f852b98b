/*
 * Routes the HTTP lifecycle of a fragment's requests to the attached AppActivity. onStart shows
 * the activity's counted loading dialog and onEnd hides it, so requests from fragments and the
 * activity share one dialog that closes after the last one ends. A failure becomes a toast.
 */
package com.zalrevex.watchshop.app;

import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.base.BaseFragment;
import com.zalrevex.watchshop.action.ToastAction;

import okhttp3.Call;

/**
 *    desc   : Fragment 业务基类; its requests show the loading dialog of the attached Activity
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object> {

    /**
     * 显示加载对话框, when attached
     */
    public void showDialog() {
        // With no attached activity, nothing is shown here.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框, when attached
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    /**
     * {@link OnHttpListener}
     */
    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // getMessage() returns a String, so the CharSequence overload of toast runs, and it shows
        // nothing when the message is null or empty.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
}
