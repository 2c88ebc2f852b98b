/*
 * Draws a filled diagonal band across the top-right corner of the view and writes a short text
 * along it, rotated 45 degrees. The band's width and position scale with the smaller side of the
 * view, and setText triggers a redraw with the new text.
 */
package com.zalrevex.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * desc   : 角标文本：在右上角画一条斜带，带上写字（如构建类型）
 */
public final class SlantedTextView extends View {

    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(Color.parseColor("#FF5722"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity turns 12sp into pixels, so the text size follows the user's font scale.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // For a 90 by 90 view, band is 30 and the path runs through (30,0), (60,0), (90,30) and
        // (90,60): a strip between two parallel 45-degree lines.
        float band = Math.min(w, h) / 3;
        // a band across the top-right corner, from the top edge to the right edge
        mPath.reset();
        mPath.moveTo(w - 2 * band, 0);
        mPath.lineTo(w - band, 0);
        mPath.lineTo(w, band);
        mPath.lineTo(w, 2 * band);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        canvas.save();
        canvas.rotate(45, w - band, band);
        // The canvas is turned 45 degrees about (w - band, band). Since ascent is negative,
        // subtracting (descent + ascent) / 2 moves the baseline so the middle of the glyphs sits
        // band / 2 above that point along the turned axis, which is 15 px in the 90 by 90 case.
        canvas.drawText(mText, w - band, band - (mTextPaint.descent() + mTextPaint.ascent()) / 2 - band / 2, mTextPaint);
        canvas.restore();
    }
}
