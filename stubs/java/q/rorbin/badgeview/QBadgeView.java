// Stand-in for BadgeView (q.rorbin.badgeview): draws a red number badge in the top end corner of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * The badge is a drawable in the target's overlay, sized to the target, so the target's own layout stays as it is.
 * Unbound, the view draws the badge itself.
 */
public class QBadgeView extends View implements Badge {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final BadgeDrawable mDrawable = new BadgeDrawable();

    private View mTarget;
    private int mNumber;
    private float mPadding;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mShowShadow = true;

    public QBadgeView(Context context) {
        super(context);
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(11));
        mPadding = dp(5);
        mOffsetX = dp(1);
        mOffsetY = dp(1);
        setShadow();
    }

    @Override
    public Badge bindTarget(View target) {
        // Binding here draws the badge in the target's overlay and leaves the target in its
        // parent, while the library's QBadgeView moves the target into a new container that also
        // holds the badge.
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
            mTarget.removeOnLayoutChangeListener(mResize);
        }
        mTarget = target;
        if (target != null) {
            mDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(mDrawable);
            target.addOnLayoutChangeListener(mResize);
        }
        refresh();
        return this;
    }

    private final OnLayoutChangeListener mResize = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            mDrawable.setBounds(0, 0, right - left, bottom - top);

    @Override
    public Badge setBadgeNumber(int number) {
        // A negative number hides the badge in this stub, while the library's QBadgeView shows a
        // plain dot for it.
        mNumber = Math.max(number, 0);
        refresh();
        return this;
    }

    public int getBadgeNumber() {
        return mNumber;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        mTextPaint.setTextSize(isDpValue ? dp(size) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp(padding) : padding;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        setShadow();
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored here, so the badge simply vanishes, while the library plays
        // a hide animation when it is true.
        setBadgeNumber(0);
    }

    private void setShadow() {
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void refresh() {
        if (mTarget != null) {
            mDrawable.invalidateSelf();
            mTarget.invalidate();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTarget == null) {
            drawBadge(canvas, getWidth());
        }
    }

    /** A circle for one digit, a pill for more, its top end corner offset from the top end corner of the area. */
    private void drawBadge(Canvas canvas, int width) {
        if (mNumber <= 0) {
            return;
        }
        String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + mPadding;
        float badgeWidth = Math.max(height, mTextPaint.measureText(text) + mPadding * 2);
        boolean rtl = (mTarget != null ? mTarget : this).getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float left = rtl ? mOffsetX : width - mOffsetX - badgeWidth;
        mRect.set(left, mOffsetY, left + badgeWidth, mOffsetY + height);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mBackgroundPaint);
        float baseline = mRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, mRect.centerX(), baseline, mTextPaint);
    }

    private final class BadgeDrawable extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds().width());
        }

        @Override
        public void setAlpha(int alpha) {
            mBackgroundPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mTextPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
