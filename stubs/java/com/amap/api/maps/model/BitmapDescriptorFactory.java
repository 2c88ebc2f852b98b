// Stand-in for the AMap SDK: BitmapDescriptorFactory, makes marker icons from resources, bitmaps and views.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Builds {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** An icon drawn from a drawable resource when the map first needs it. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    /**
     * Renders the view now (measured at its wanted size, laid out, drawn into a bitmap), so later
     * changes to the view do not reach the icon.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(renderView(view), 0);
    }

    static Bitmap renderView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
