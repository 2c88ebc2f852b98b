/*
 * Shows a six-box code entry. A numeric EditText with transparent text and no cursor lies over a
 * row of equal-width boxes, so taps and typing go to it. Each text change calls afterTextChanged,
 * which redraws every box from the current text and tells the listener once the text reaches six
 * characters. clear empties the text, which goes through the same path.
 */
package com.zalrevex.watchshop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * desc   : 验证码输入框: a row of boxes, one digit each, over a hidden input field that takes the
 *          typing; {@link #getPhoneCode()} returns what has been typed so far
 */
public final class VerificationCodeView extends FrameLayout implements TextWatcher {

    /** 验证码位数 */
    private static final int CODE_LENGTH = 6;

    private final LinearLayout mBoxLayout;
    private final EditText mInputView;
    /**
     * One box per digit, filled in the constructor in order. updateBoxes indexes them by character
     * position.
     */
    private final TextView[] mBoxViews = new TextView[CODE_LENGTH];

    private OnInputListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBoxLayout = new LinearLayout(context);
        mBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        int boxSize = dp2px(45);
        int boxMargin = dp2px(5);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView boxView = new TextView(context);
            boxView.setGravity(Gravity.CENTER);
            boxView.setTextColor(Color.parseColor("#333333"));
            boxView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Width 0 with weight 1 splits the row evenly among the six boxes, and each box keeps
            // its side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, boxSize, 1);
            params.leftMargin = boxMargin;
            params.rightMargin = boxMargin;
            mBoxLayout.addView(boxView, params);
            mBoxViews[i] = boxView;
        }
        addView(mBoxLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 透明的输入框盖在格子上面，接收输入
        mInputView = new EditText(context);
        mInputView.setBackground(null);
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text to at most six characters, so updateBoxes never indexes
        // past the last box.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mInputView.addTextChangedListener(this);
        // Added after the box row, so the FrameLayout draws it on top and gives it touches first.
        // Its height matches a box, so it covers the row.
        addView(mInputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxSize));
        // Starts with all boxes empty and the first one highlighted.
        updateBoxes("");
    }

    /**
     * 获取输入的验证码, empty while nothing is typed
     */
    public String getPhoneCode() {
        return mInputView.getText().toString();
    }

    /**
     * 清空输入
     */
    public void clear() {
        mInputView.setText("");
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        updateBoxes(code);
        // Fires on every change that leaves six characters. The listener is called again if a
        // digit is deleted and then retyped.
        if (mListener != null && code.length() == CODE_LENGTH) {
            mListener.onInputComplete(code);
        }
    }

    /**
     * Fills each box with its digit; the next box to type into gets the highlighted border.
     */
    private void updateBoxes(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            mBoxViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F8F8F8"));
            background.setCornerRadius(dp2px(4));
            // The box at index code.length() is the next to be typed. With 2 digits, box 2 is
            // highlighted; with all six, no index matches and no box is.
            background.setStroke(dp2px(1), Color.parseColor(i == code.length() ? "#F42523" : "#E5E5E5"));
            mBoxViews[i].setBackground(background);
        }
    }

    private int dp2px(float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 输入完成监听
     */
    public interface OnInputListener {

        void onInputComplete(String code);
    }
}
