/*
 * Draws the picture shifted by a tilt progress, so a picture larger than the view pans inside its
 * bounds. Attaching registers the view with GyroscopeManager, which sends the current progress at
 * once and again on each gyroscope sample through updateProgress. Detaching unregisters it. onDraw
 * turns the stored progress into a canvas translation before the normal image drawing.
 */
package com.zalrevex.watchshop.widget.gyroscope;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc   : 广告图的图片视图（banner 的图片项）; where the drawn picture is larger than the view
 *          (see {@link GyrBitmapFormation}) it pans with the tilt that {@link GyroscopeManager}
 *          reports
 */
public class GyroscopeImageView extends AppCompatImageView {

    /**
     * Reused on every draw so that onDraw does not allocate a rectangle.
     */
    private final RectF mDrawRect = new RectF();
    /** 倾斜进度, -1 to 1 on each axis */
    private float mProgressX;
    private float mProgressY;

    public GyroscopeImageView(Context context) {
        super(context);
    }

    public GyroscopeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        GyroscopeManager.getInstance().addView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        GyroscopeManager.getInstance().removeView(this);
        super.onDetachedFromWindow();
    }

    /**
     * Skips the redraw when both values are unchanged, as happens while the tilt stays clamped at
     * its limit.
     */
    void updateProgress(float progressX, float progressY) {
        if (progressX == mProgressX && progressY == mProgressY) {
            return;
        }
        mProgressX = progressX;
        mProgressY = progressY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // 图片超出控件的部分, split evenly on both sides while the image is centred
        mDrawRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(mDrawRect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half of the overflow is the furthest the picture may move each way. E.g. a picture drawn
        // 1200px wide in a 1000px content width gives extraX 100, so progress 0.5 shifts it 50px
        // right and -1 shifts it 100px left. A picture that fits gives 0 and does not move.
        float extraX = Math.max(0, mDrawRect.width() - viewWidth) / 2;
        float extraY = Math.max(0, mDrawRect.height() - viewHeight) / 2;
        canvas.save();
        canvas.translate(extraX * mProgressX, extraY * mProgressY);
        super.onDraw(canvas);
        canvas.restore();
    }
}
