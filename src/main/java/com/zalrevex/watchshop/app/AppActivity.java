package com.zalrevex.watchshop.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.zalrevex.base.BaseActivity;
import com.zalrevex.base.BaseDialog;
import com.zalrevex.watchshop.action.TitleBarAction;
import com.zalrevex.watchshop.action.ToastAction;

import okhttp3.Call;

/**
 *    desc   : Activity 业务基类; sets up the status bar and the title bar of the layout, and
 *             shows a loading dialog while its requests run
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object> {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private BaseDialog.Builder<?> mDialog;
    /** 加载对话框的提示文本 */
    private TextView mDialogMessageView;
    /** 对话框数量: showDialog calls not yet matched by hideDialog */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.getDialog() != null && mDialog.getDialog().isShowing();
    }

    /**
     * 显示加载对话框; each call needs its own hideDialog
     */
    public void showDialog() {
        showDialog(null);
    }

    /**
     * 显示加载对话框 with a message under the progress wheel (none when empty)
     */
    public void showDialog(CharSequence message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount++;
        if (mDialog == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(padding / 2f);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackground(background);
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(new ProgressBar(this));
            mDialogMessageView = new TextView(this);
            mDialogMessageView.setTextColor(Color.WHITE);
            layout.addView(mDialogMessageView);
            mDialog = new BaseDialog.Builder<>(this);
            mDialog.setContentView(layout);
            mDialog.setCancelable(false);
        }
        mDialogMessageView.setText(message);
        mDialogMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!isShowDialog()) {
            mDialog.show();
        }
    }

    /**
     * 隐藏加载对话框, once every showDialog has its hideDialog
     */
    public void hideDialog() {
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && isShowDialog() && !isFinishing() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象, made once by createStatusBarConfig
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * The TitleBar of the layout, looked up once it is found
     */
    @Override
    @Nullable
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * Sets the title of the Activity and of its title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 标题栏左边的 View 被点击了: the same as the back key
     */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /**
     * {@link OnHttpListener}: the loading dialog shows while the request runs
     */
    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
