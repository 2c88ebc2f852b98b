package com.zalrevex.watchshop.widget.gyroscope;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * desc   : 广告图的图片视图（banner 的图片项）
 */
public class GyroscopeImageView extends AppCompatImageView {

    public GyroscopeImageView(Context context) {
        super(context);
    }

    public GyroscopeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
