/*
 * Builds a rounded TextView chip for each TagInfo and lays the chips out left to right, wrapping
 * onto further lines. onMeasure decides which chips show: with multi-line on, every chip shows;
 * otherwise only the chips of the first line stay visible and the rest are set GONE. onLayout then
 * places the visible chips with the same margins and wrapping rule, against the laid-out width.
 * Padding and margins are kept in dp and converted when used.
 */
package com.zalrevex.watchshop.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * desc   : 标签流式布局: each {@link TagInfo} becomes a rounded text chip; chips wrap onto new lines
 *          when multi-line is on, otherwise the chips that do not fit on the first line are hidden
 */
public class TagView extends ViewGroup {

    /** 是否多行显示 */
    private boolean mMultiLine;
    /** 标签内边距 (dp) */
    private float mTextPaddingLeft = 5f;
    private float mTextPaddingRight = 5f;
    private float mTextPaddingTop = 2f;
    private float mTextPaddingBottom = 2f;
    /** 标签之间的间距 (dp) */
    private float mLineMargin = 5f;
    /**
     * Horizontal gap between chips on a line; mLineMargin is the vertical gap between lines.
     */
    private float mTagMargin = 5f;
    /** 标签点击监听 */
    private OnTagClickListener mOnTagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加标签, after the ones already shown
     */
    public void addTags(List<? extends TagInfo> tags) {
        if (tags == null) {
            return;
        }
        for (TagInfo tag : tags) {
            addTag(tag);
        }
    }

    public void addTag(TagInfo tag) {
        TextView textView = new TextView(getContext());
        textView.setText(tag.getText());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(tag.getTagTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.getTagTextSize());
        textView.setPadding(dp2px(mTextPaddingLeft), dp2px(mTextPaddingTop),
                dp2px(mTextPaddingRight), dp2px(mTextPaddingBottom));
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.getLayoutColor());
        background.setCornerRadius(getRadiusPx(tag.getRadius()));
        // Strokes only for a positive border size, and with at least 1px, so a thin border such as
        // 0.3dp at density 1 (which rounds to 0) still shows.
        if (tag.getLayoutBorderSize() > 0) {
            background.setStroke(Math.max(1, dp2px(tag.getLayoutBorderSize())), tag.getLayoutBorderColor());
        }
        textView.setBackground(background);
        // The click listener reads the TagInfo back from this view tag. The position it reports is
        // the chip's child index, which also counts hidden chips.
        textView.setTag(tag);
        textView.setOnClickListener(v -> {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagInfo) v.getTag(), indexOfChild(v));
            }
        });
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * 清空所有标签
     */
    public void removeAll() {
        removeAllViews();
    }

    /**
     * Re-measures so that chips hidden in single-line mode can show again.
     */
    public void setMultiLine(boolean multiLine) {
        mMultiLine = multiLine;
        requestLayout();
    }

    /**
     * Like the other padding setters, this changes only chips added later. addTag copies the
     * padding into each TextView, and nothing updates chips already added.
     */
    public void setTextPaddingLeft(float dp) {
        mTextPaddingLeft = dp;
    }

    public void setTextPaddingRight(float dp) {
        mTextPaddingRight = dp;
    }

    public void setTextPaddingTop(float dp) {
        mTextPaddingTop = dp;
    }

    public void settextPaddingBottom(float dp) {
        mTextPaddingBottom = dp;
    }

    /**
     * The chip's corner radius in pixels, from the tag's radius (dp here).
     */
    protected float getRadiusPx(float radius) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width lets every chip fit on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int tagMargin = dp2px(mTagMargin);
        int lineMargin = dp2px(mLineMargin);

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        boolean firstLineFull = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip may be as wide as the content width, where its single line ellipsizes.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Worked case in px, with margin 10 and maxWidth 300: widths 120, 100 and 90 give line
            // widths of 120, then 230, then 330, which overflows. Single-line mode hides the third
            // chip and every chip after it. Multi-line mode starts a second line with it and adds
            // the first line's height plus the line margin to totalHeight.
            int needed = lineWidth == 0 ? childWidth : lineWidth + tagMargin + childWidth;
            // The first chip on a line is always placed, even if it fills the whole width.
            if (lineWidth > 0 && needed > maxWidth) {
                if (!mMultiLine) {
                    firstLineFull = true;
                }
                if (firstLineFull) {
                    // 单行模式下放不下的标签不显示
                    child.setVisibility(GONE);
                    continue;
                }
                totalHeight += lineHeight + lineMargin;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                if (firstLineFull) {
                    child.setVisibility(GONE);
                    continue;
                }
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // Visibility is set again on each pass, so a chip hidden earlier shows once it fits.
            child.setVisibility(VISIBLE);
        }
        // Adds the last line, which the loop never closes. With no chips, both totals stay 0 and
        // the size is just the padding.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int tagMargin = dp2px(mTagMargin);
        int lineMargin = dp2px(mLineMargin);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wraps by the same rule as onMeasure, but against the laid-out width rather than the
            // measured spec.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + tagMargin;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    private int dp2px(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 5dp at
        // density 1.5 is 7.5 and gives 8.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 标签点击监听: the tag clicked and its position among the chips
     */
    public interface OnTagClickListener {
        void onTagClick(TagInfo tag, int position);
    }
}
