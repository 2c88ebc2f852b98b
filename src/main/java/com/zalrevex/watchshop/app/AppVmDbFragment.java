/*
 * Abstract fragment base that adds loading-dialog control and HTTP callback defaults on top of
 * BaseVmDbFragment, which already carries a view model and data binding. The three dialog methods
 * hand the work to the attached activity of type A and quietly give up when there is none. Of the
 * OnHttpListener callbacks, only onSucceed does anything: it toasts the message of an HttpData
 * result.
 */
package com.zalrevex.watchshop.app;

import androidx.databinding.ViewDataBinding;

import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.base.fragment.BaseVmDbFragment;
import com.zalrevex.watchshop.action.ToastAction;
import com.zalrevex.watchshop.http.model.HttpData;

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel;

import okhttp3.Call;

/**
 *    desc   : 业务fragment 基类 含 mvvm+databing
 */
public abstract class AppVmDbFragment<A extends AppActivity, VM extends BaseViewModel, DB extends ViewDataBinding> extends
    BaseVmDbFragment<A, VM, DB>
    implements ToastAction, OnHttpListener<Object> {

    /**
     * 是否显示加载对话框
     */
    public boolean isShowDialog() {
        // With no attached activity this reports false, so callers get a plain answer instead of a
        // null dereference.
        A activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        // Showing and hiding use the same null guard, so calling them while detached does nothing.
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    /**
     * onStart, onFail and onEnd are empty and not final, so subclasses override them to react to
     * each stage.
     */
    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(Object result) {
            // Only an HttpData result has a message to show; any other result, such as a plain
            // string, returns here with no toast.
            if (!(result instanceof HttpData)) {
                return;
            }
            toast(((HttpData<?>) result).getMessage());
    }

    @Override
    public void onFail(Exception e) {
    }

    @Override
    public void onEnd(Call call) {
    }

}
