package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * desc   : 支持监听渐变的 CollapsingToolbarLayout: tells the listener when the scrims show or hide,
 *          and passes on every vertical offset of the AppBarLayout it sits in
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout
        implements AppBarLayout.OnOffsetChangedListener {

    /** 渐变监听 */
    private OnScrimsListener mListener;
    /** 当前渐变状态 */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the parent class whenever the offset crosses the scrim trigger; the listener only
     * hears about real changes.
     */
    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        if (mScrimsShown != shown) {
            mScrimsShown = shown;
            if (mListener != null) {
                mListener.onScrimsStateChange(this, shown);
            }
        }
        super.setScrimsShown(shown, animate);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * verticalOffset is 0 when fully expanded and negative while collapsing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mListener != null) {
            mListener.onGetScrimsSize(this, verticalOffset);
        }
    }

    /**
     * 设置渐变监听
     */
    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    /**
     * 获取当前的渐变状态
     */
    public boolean isScrimsShown() {
        return mScrimsShown;
    }

    /**
     * CollapsingToolbarLayout 渐变回调
     */
    public interface OnScrimsListener {

        /**
         * 渐变状态变化
         *
         * @param shown         渐变开关
         */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);

        /**
         * 折叠偏移量变化, the AppBarLayout's vertical offset (0 or negative)
         */
        default void onGetScrimsSize(XCollapsingToolbarLayout layout, int scrimsSize) {}
    }
}
