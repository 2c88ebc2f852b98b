/*
 * Builds one horizontal row in code: a single-line label on the left and a single-line value
 * filling the rest of the width, aligned to the end, with an optional icon after the value. The
 * constructor creates both text views, then applies the XML attributes through the same setters
 * that code can call later. The setters return the bar, so calls can be chained.
 */
package com.zalrevex.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevex.watchshop.R;

/**
 * desc   : 设置条: a row with the left text (the label), the right text (the value) and an optional
 *          icon after it (such as an arrow); XML: bar_leftText, bar_rightText, bar_rightHint, bar_rightIcon
 */
public final class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least 52dp tall with 16dp side padding. dp2px rounds, e.g. 52dp at density
        // 2.75 gives 143px.
        mainLayout.setMinimumHeight(dp2px(52));
        mainLayout.setPadding(dp2px(16), 0, dp2px(16), 0);

        mLeftView = new TextView(context);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setSingleLine(true);
        mainLayout.addView(mLeftView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setCompoundDrawablePadding(dp2px(6));
        // Width 0 with weight 1 lets the value take all the width the label leaves, starting 12dp
        // after it. Its end gravity then puts the value and icon at the row's end.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = dp2px(12);
        mainLayout.addView(mRightView, rightParams);

        addView(mainLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each attribute is applied only when the XML sets it, so an unset one keeps the built-in
        // look. The TypedArray is recycled once all four are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        if (array.hasValue(R.styleable.SettingBar_bar_leftText)) {
            setLeftText(array.getString(R.styleable.SettingBar_bar_leftText));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightText)) {
            setRightText(array.getString(R.styleable.SettingBar_bar_rightText));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightHint)) {
            // The hint shows in the value's place while the right text is empty.
            mRightView.setHint(array.getString(R.styleable.SettingBar_bar_rightHint));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightIcon)) {
            setRightIcon(array.getDrawable(R.styleable.SettingBar_bar_rightIcon));
        }
        array.recycle();

        // 整行可点击
        setClickable(true);
    }

    /**
     * 设置左边的文本
     */
    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    /**
     * 设置右边的文本
     */
    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    /**
     * Returns the value text only, not the hint, so it is empty when only a hint was set.
     */
    public CharSequence getRightText() {
        return mRightView.getText();
    }

    /**
     * 设置右边的图标, after the right text; null removes it
     */
    public SettingBar setRightIcon(Drawable drawable) {
        // Uses the end slot and the drawable's intrinsic size, so the icon sits 6dp after the text
        // in both layout directions.
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    private int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }
}
