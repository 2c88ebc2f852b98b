/*
 * Checks each edit of an amount field by building the text the edit would produce and testing it
 * against the rules in order. Returning null keeps the edit, an empty string drops the typed text,
 * and returning the replaced part of dest drops a replacement or deletion.
 */
package com.zalrevex.watchshop.other;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * desc   : 金额输入过滤: digits and one point, at most two decimals, no leading zeros ("05"),
 *          and never more than the maximum; an edit that breaks a rule is dropped.
 */
public class CashierInputFilter implements InputFilter {

    /** 小数位数 */
    private static final int POINT_LENGTH = 2;

    private final double mMaxValue;

    public CashierInputFilter(double maxValue) {
        mMaxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        int point = result.indexOf('.');
        if (point != -1 && result.length() - point - 1 > POINT_LENGTH) {
            return "";
        }
        String integerPart = point == -1 ? result : result.substring(0, point);
        if (integerPart.length() > 1 && integerPart.startsWith("0")) {
            // Typing 5 after "0" would give "05", so the replaced span (here empty) is returned
            // and the field keeps "0".
            return dest.subSequence(dstart, dend);
        }
        if (result.equals(".")) {
            // 以小数点开头时补 0
            return dstart == 0 && input.equals(".") ? "0." : dest.subSequence(dstart, dend);
        }
        try {
            // With a maximum of 100, typing 9 after "99" gives 999, so the edit is dropped.
            if (Double.parseDouble(result) > mMaxValue) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
