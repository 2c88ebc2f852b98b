package com.zalrevex.watchshop.other;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalrevex.watchshop.app.AppApplication;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 截图工具: draws a view into a bitmap, and saves a bitmap into the system gallery
 */
public final class ScreenShotUtil {

    private ScreenShotUtil() {}

    /**
     * 把 View 画成 Bitmap, on a white background; a view not laid out yet is measured at its
     * wrap-content size first
     */
    public static Bitmap loadBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册 (Pictures), as a JPEG named after the title and the time
     *
     * @return the new picture's uri, null when it could not be written
     */
    public static Uri saveBitmap2Gallery(String title, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String name = (title == null || title.isEmpty() ? "image" : title.replaceAll("[\\\\/:*?\"<>|]", "_"))
                + "_" + System.currentTimeMillis() + ".jpg";
        ContentResolver resolver = AppApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            if (outputStream == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                resolver.delete(uri, null, null);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        }
        return uri;
    }
}
