/*
 * Draws the image view, background included, through a rounded-rectangle clip. The corner radius
 * is 5dp converted to pixels at construction, or whatever pixel value setRadius last gave.
 */
package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片: clips the image (and background) to a rounded rectangle, 5dp corners unless
 * setRadius is called.
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: on a screen with density 3 the default radius is 15 pixels.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
    }

    /**
     * @param radius corner radius in pixels
     */
    public void setRadius(float radius) {
        mRadius = radius;
        // Redraws so the new radius shows. No layout pass is needed because the size is unchanged.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        mClipPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving before the clip and restoring to that count keeps the clip from affecting
        // anything drawn after this view.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
