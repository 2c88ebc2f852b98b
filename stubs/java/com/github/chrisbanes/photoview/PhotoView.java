// Stand-in for PhotoView (com.github.chrisbanes.photoview): an image view that fits its picture and zooms by pinch or double tap, and pans.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** The picture is fitted to the view at scale 1; the zoom goes from 1 to the maximum scale (3 unless set). */
public class PhotoView extends AppCompatImageView {

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mMaximumScale = 3f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Fling is not handled here, so a zoomed picture stops as soon as the finger lifts, unlike
        // PhotoView, which keeps it moving.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) {
                    return false;
                }
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            // Double tap only switches between 1 and the halfway scale in this stub (2 at the
            // default maximum of 3), unlike PhotoView, which steps from minimum to medium (1.75)
            // to maximum and back to minimum.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // fitted -> halfway to the maximum -> fitted
                float target = getScale() > 1.01f ? 1f : Math.max(1f, Math.min(mMaximumScale, (1f + mMaximumScale) / 2f));
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Upper bound of the zoom, as a multiple of the fitted size. */
    public void setMaximumScale(float maximumScale) {
        // A maximum below 1 becomes 1 in this stub, with no check against a medium scale;
        // PhotoView throws when the maximum is not above its medium zoom level.
        mMaximumScale = Math.max(1f, maximumScale);
        if (getScale() > mMaximumScale) {
            zoomBy(mMaximumScale / getScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** The zoom, 1 when the picture is fitted to the view. */
    public float getScale() {
        mZoomMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Any scale type is ignored in this stub, which always fits the picture centred; PhotoView
     * applies the given type to its fitted layout.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // the zoom owns the image matrix
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mZoomMatrix == null) {
            // android:src, set while ImageView is still being built
            return;
        }
        mZoomMatrix.reset();
        fit();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            fit();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // a zoomed picture keeps the gesture from a pager around it
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The base matrix fits the picture into the view, centred, keeping its aspect ratio. */
    private void fit() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && width > 0 && height > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(mMaximumScale, scale * factor));
        mZoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        apply();
    }

    /** Keeps the zoomed picture over the view (no gaps at the edges it covers), then shows it. */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mZoomMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            mZoomMatrix.postTranslate(correction(mRect.left, mRect.right, width), correction(mRect.top, mRect.bottom, height));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
