package com.zalrevex.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zalrevex.base.action.ClickAction;
import com.zalrevex.base.action.HandlerAction;
import com.zalrevex.base.action.ResourcesAction;

/**
 *    desc   : Dialog 技术基类; built and shown by {@link Builder}, with no title and a
 *             transparent window background, so the content layout draws its own
 */
public class BaseDialog extends AppCompatDialog {

    /** 缩放动画 */
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
    /** 渐变动画 */
    public static final int ANIM_IOS = android.R.style.Animation_Toast;

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Builds the dialog on the first show(); the settings made before then apply to it.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ClickAction, HandlerAction, ResourcesAction {

        /** 上下文对象 */
        private final Context mContext;
        /** Dialog 对象 */
        private BaseDialog mDialog;
        /** Dialog 布局 */
        private View mContentView;

        /** 主题样式; 0 takes the context's dialog theme */
        private int mThemeId;
        /** 动画样式; 0 keeps the theme's */
        private int mAnimStyle;
        /** 重心位置 */
        private int mGravity = Gravity.CENTER;
        /** 是否能够被取消 */
        private boolean mCancelable = true;
        /** 点击空白是否能够取消, only while cancelable */
        private boolean mCanceledOnTouchOutside = true;
        /** 背景遮盖层开关 */
        private boolean mBackgroundDimEnabled = true;
        /** 背景遮盖层透明度 */
        private float mBackgroundDimAmount = 0.5f;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置主题 id; used when the dialog is built
         */
        public B setThemeStyle(@StyleRes int id) {
            mThemeId = id;
            return (B) this;
        }

        /**
         * 设置布局; the layout's root width and height become the window's
         */
        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        /**
         * 设置重心位置, a {@link Gravity} value
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /**
         * 设置动画, such as {@link BaseDialog#ANIM_BOTTOM}
         */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        /**
         * 是否可以取消
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        /**
         * 是否可以通过点击空白区域取消
         */
        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        /**
         * 设置背景遮盖层开关
         */
        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        /**
         * 设置背景遮盖层的透明度, from 0 (none) to 1 (opaque)
         */
        public B setBackgroundDimAmount(float dimAmount) {
            mBackgroundDimAmount = dimAmount;
            return (B) this;
        }

        /**
         * Calls the listener with the dialog when the view of this id in the layout is clicked.
         */
        public B setOnClickListener(@IdRes int id, BaseDialog.OnClickListener<View> listener) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(mDialog, v));
            }
            return (B) this;
        }

        /**
         * 创建对话框对象; subclasses can change the dialog before it is set up
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        /**
         * 显示, building the dialog first when needed
         */
        public void show() {
            if (mDialog == null) {
                if (mContentView == null) {
                    throw new IllegalStateException("setContentView was not called");
                }
                mDialog = createDialog(mContext, mThemeId);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                if (mCancelable) {
                    mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                }
                Window window = mDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
                    params.width = layoutParams == null ? WindowManager.LayoutParams.WRAP_CONTENT : layoutParams.width;
                    params.height = layoutParams == null ? WindowManager.LayoutParams.WRAP_CONTENT : layoutParams.height;
                    params.gravity = mGravity;
                    if (mAnimStyle != 0) {
                        params.windowAnimations = mAnimStyle;
                    }
                    if (mBackgroundDimEnabled) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        params.dimAmount = mBackgroundDimAmount;
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    window.setAttributes(params);
                }
            }
            mDialog.show();
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * 获取 Dialog 对象, null until the first show()
         */
        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        /**
         * 根据 id 查找 View in the content layout
         */
        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            return mContentView.findViewById(id);
        }

        @Override
        public void onClick(View view) {}
    }

    /**
     * 点击监听器
     */
    public interface OnClickListener<V extends View> {

        void onClick(BaseDialog dialog, V view);
    }
}
