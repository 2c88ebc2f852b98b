/* Stand-in for TitleBar (com.hjq.bar), which no registry serves here; see README, "Stand-ins". */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A title bar: a left view showing a back arrow, a centred title and a right view, each
 * clickable; set in code (in XML only the title, {@code app:title}, and the right view's word,
 * {@code app:rightTitle}).
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mLeftView = newView(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context,
                androidx.appcompat.R.drawable.abc_ic_ab_back_material), null, null, null);
        mTitleView = newView(Gravity.CENTER, padding);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // between the left and the right view, so that a long title leaves them uncovered
        ((LayoutParams) mTitleView.getLayoutParams()).setMarginsRelative(dp(56), 0, dp(56), 0);
        mRightView = newView(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        // Only the title and rightTitle attributes are read from XML in this stub; TitleBar also
        // takes attributes such as leftTitle, leftIcon, rightIcon and titleColor.
        TypedArray array = context.obtainStyledAttributes(attrs, com.zalrevex.watchshop.R.styleable.TitleBar);
        mTitleView.setText(array.getString(com.zalrevex.watchshop.R.styleable.TitleBar_title));
        mRightView.setText(array.getString(com.zalrevex.watchshop.R.styleable.TitleBar_rightTitle));
        array.recycle();
    }

    private TextView newView(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }
}
