package com.zalrevex.watchshop.widget.gyroscope;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * desc   : 陀螺仪图片变换: scales the picture to the view's height (and at least
 *          {@link #MIN_WIDTH_RATIO} times its width), keeping the aspect ratio and cropping
 *          nothing, so a {@link GyroscopeImageView} has picture left to pan across
 */
public class GyrBitmapFormation extends BitmapTransformation {

    private static final String ID = "com.zalrevex.watchshop.widget.gyroscope.GyrBitmapFormation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);
    /** 图片宽度至少是控件宽度的倍数 */
    private static final float MIN_WIDTH_RATIO = 1.2f;

    private final int mWidth;
    private final int mHeight;

    /**
     * @param width     控件宽度 (px); 0 or less takes Glide's target size
     * @param height    控件高度 (px); 0 or less takes Glide's target size
     */
    public GyrBitmapFormation(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = mWidth > 0 ? mWidth : outWidth;
        int height = mHeight > 0 ? mHeight : outHeight;
        if (width <= 0 || height <= 0 || toTransform.getWidth() <= 0 || toTransform.getHeight() <= 0) {
            return toTransform;
        }
        float scale = Math.max((float) height / toTransform.getHeight(),
                width * MIN_WIDTH_RATIO / toTransform.getWidth());
        int targetWidth = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int targetHeight = Math.max(1, Math.round(toTransform.getHeight() * scale));
        if (targetWidth == toTransform.getWidth() && targetHeight == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, true);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GyrBitmapFormation)) {
            return false;
        }
        GyrBitmapFormation other = (GyrBitmapFormation) o;
        return other.mWidth == mWidth && other.mHeight == mHeight;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + mWidth * 31 + mHeight;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putInt(mWidth).putInt(mHeight).array());
    }
}
