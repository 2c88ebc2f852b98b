// Stand-in for SwipeDrawer (cn.leaqi.drawer): a row whose end drawer (e.g. a delete button) slides in on a swipe towards the start.
package cn.leaqi.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The first child is the content. The right drawer is the child laid out with layout_gravity end (or right),
 * else the last child: it stays gone until a swipe towards the start opens it beside the content, and a swipe
 * back closes it. Swiping it open works only while setRightDragOpen(true).
 */
public class SwipeDrawer extends FrameLayout {

    private final int mTouchSlop;
    private boolean mRightDragOpen = true;
    private boolean mRightOpen;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SwipeDrawer(Context context) {
        this(context, null);
    }

    public SwipeDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        syncDrawer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // children added in code rather than inflated
        syncDrawer();
    }

    /** Puts the drawer at the end edge unless its layout says where, shown only while open. */
    private void syncDrawer() {
        View drawer = getRightDrawer();
        if (drawer != null) {
            LayoutParams params = (LayoutParams) drawer.getLayoutParams();
            if (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                drawer.setLayoutParams(params);
            }
            drawer.setVisibility(mRightOpen ? VISIBLE : GONE);
        }
    }

    /** Whether a swipe may open the right drawer; turning it off closes an open drawer. */
    public void setRightDragOpen(boolean open) {
        mRightDragOpen = open;
        if (!open) {
            setRightOpen(false);
        }
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getRightDrawer() {
        int count = getChildCount();
        if (count < 2) {
            return null;
        }
        for (int i = 1; i < count; i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                return child;
            }
        }
        return getChildAt(count - 1);
    }

    private void setRightOpen(boolean open) {
        View drawer = getRightDrawer();
        if (drawer == null || mRightOpen == open) {
            return;
        }
        mRightOpen = open;
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (!open && getContent() != null) {
            getContent().setTranslationX(0);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContent();
        View drawer = getRightDrawer();
        if (content != null && drawer != null && mRightOpen) {
            // the content moves aside so that the drawer sits beside it
            int width = drawer.getMeasuredWidth();
            content.setTranslationX(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? width : -width);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(event)) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalSwipe(event)) {
                    mDragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    float dx = towardsEnd(event.getX() - mDownX);
                    setRightOpen(dx < 0 && mRightDragOpen);
                } else {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A horizontal move past the slop that would change the drawer: towards the start opens, towards the end closes. */
    private boolean isHorizontalSwipe(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy) || getRightDrawer() == null) {
            return false;
        }
        dx = towardsEnd(dx);
        return (dx < 0 && mRightDragOpen && !mRightOpen) || (dx > 0 && mRightOpen);
    }

    /** A move along x, positive towards the layout's end edge. */
    private float towardsEnd(float dx) {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -dx : dx;
    }
}
