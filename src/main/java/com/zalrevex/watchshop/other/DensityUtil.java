/*
 * Converts dp values to pixels with the display metrics of the given context's resources.
 */
package com.zalrevex.watchshop.other;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸工具类
 */

public class DensityUtil {

    public static int dip2px(Context context, int dpValue) {
        float densityPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        // The cast truncates: at density 1.5, 3dp is 4.5px and becomes 4.
        return (int) densityPix;
    }

    public static float dip2px(Context context, float dpValue) {
        float densityPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return densityPix;
    }
}
