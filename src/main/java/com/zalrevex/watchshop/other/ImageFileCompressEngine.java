/*
 * Compresses the pictures PictureSelector hands over, one after another on the calling thread.
 * sizeOf skips small files, a bounds-only decode picks a power-of-two sample size, and a second
 * decode reads the reduced bitmap, which is then written as JPEG. open reads content URIs through
 * the ContentResolver and all other URIs as files.
 */
package com.zalrevex.watchshop.other;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * desc   : PictureSelector 的图片压缩引擎: pictures larger than {@link #IGNORE_SIZE} are decoded at
 *          most {@link #MAX_SIDE} pixels on their long side and saved as JPEG in the cache
 *          directory; the callback gets (source, compressed path), or (source, null) to keep the
 *          original
 */
public final class ImageFileCompressEngine implements CompressFileEngine {

    /** 小于该大小的图片不压缩 (bytes) */
    private static final long IGNORE_SIZE = 100 * 1024;
    /** 压缩后的最长边 (px) */
    private static final int MAX_SIDE = 1920;
    /** JPEG 压缩质量 */
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            // The key is the source URI's string, so the caller can match each result to its
            // input.
            String key = uri.toString();
            String compressed = null;
            try {
                compressed = compress(context, uri);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            if (call != null) {
                call.onCallback(key, compressed);
            }
        }
    }

    /**
     * @return the compressed file's path, null when the picture is small or not a picture
     */
    private static String compress(Context context, Uri uri) throws IOException {
        // A file of exactly 100 KiB or less stays uncompressed.
        if (sizeOf(context, uri) <= IGNORE_SIZE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream input = open(context, uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }
        // A stream that BitmapFactory cannot read as a picture yields no positive size, so it is
        // skipped.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles until the long side, rounded up, fits. For 4000 px, 4000 and
        // 2000 exceed 1920 but 1000 does not, so the sample size is 4.
        while ((longSide + sampleSize - 1) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream input = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(input, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_CMP_" + System.nanoTime() + ".jpg");
        try (FileOutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, output);
        } finally {
            // The bitmap is recycled even when writing fails; the path is returned only after
            // writing succeeds.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new IOException("cannot open " + uri);
            }
            return input;
        }
        // A URI without a scheme is taken whole as a plain path; for one with a scheme such as
        // file, only its path part is used.
        return new FileInputStream(uri.getScheme() == null ? uri.toString() : uri.getPath());
    }

    private static long sizeOf(Context context, Uri uri) throws IOException {
        long size = 0;
        byte[] buffer = new byte[8192];
        try (InputStream input = open(context, uri)) {
            int read;
            while ((read = input.read(buffer)) != -1) {
                size += read;
                // Reading stops once the count passes the limit, so a large file is read only
                // about 100 KiB deep, and the returned size is then a lower bound.
                if (size > IGNORE_SIZE) {
                    break;
                }
            }
        }
        return size;
    }
}
