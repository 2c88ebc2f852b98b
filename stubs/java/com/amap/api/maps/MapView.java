// Stand-in for the AMap SDK: MapView, a plain view (no tiles) drawing the AMap's polygons, points, markers and my-location dot.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one {@link AMap}: a light background (darker for the satellite type) with the map's
 * polygons, multi-point layers, markers (by zIndex, icon bottom-centre on the point), the
 * my-location dot and shown info windows. Nothing is fetched. The lifecycle calls keep the
 * camera across onSaveInstanceState/onCreate and turn the location layer off in onDestroy.
 */
public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The view's one map, made on first call. */
    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if the bundle has one. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null && saved.length == 3) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    /**
     * Only redraws in this stub, which has no map engine to restart; the AMap SDK's onResume
     * resumes the map's rendering.
     */
    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub; the AMap SDK's onPause pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && outState != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
        }
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** The width used for the projection: the view's, or the screen's before the first layout. */
    int mapWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getWidth() > 0 ? getWidth() : metrics.widthPixels;
    }

    int mapHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return getHeight() > 0 ? getHeight() : metrics.heightPixels;
    }

    Bitmap drawToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapWidth()), Math.max(1, mapHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            canvas.drawColor(Color.rgb(242, 239, 233));
            return;
        }
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(96, 110, 86) : Color.rgb(242, 239, 233));
        Projection projection = map.getProjection();
        for (Polygon polygon : map.polygons()) {
            drawPolygon(canvas, projection, polygon);
        }
        for (MultiPointOverlay overlay : map.multiPointOverlays()) {
            Bitmap icon = bitmapOf(overlay.getOptions().getIcon());
            for (MultiPointItem item : overlay.getItems()) {
                Point p = projection.toScreenLocation(item.getLatLng());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() * overlay.getOptions().getAnchorU(),
                            p.y - icon.getHeight() * overlay.getOptions().getAnchorV(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(255, 138, 53));
                    canvas.drawCircle(p.x, p.y, 4 * density(), paint);
                }
            }
        }
        List<Marker> markers = new ArrayList<>(map.getMapScreenMarkers());
        markers.sort(Comparator.comparingDouble(Marker::getZIndex));
        for (Marker marker : markers) {
            drawMarker(canvas, projection, marker);
        }
        drawMyLocation(canvas, projection);
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                drawInfoWindow(canvas, projection, marker);
            }
        }
    }

    private void drawPolygon(Canvas canvas, Projection projection, Polygon polygon) {
        List<LatLng> points = polygon.getPoints();
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(polygon.getFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygon.getStrokeWidth());
        paint.setColor(polygon.getStrokeColor());
        canvas.drawPath(path, paint);
    }

    private Point screenPoint(Projection projection, Marker marker) {
        Point pinned = marker.getPixelPosition();
        if (pinned != null) {
            return pinned;
        }
        return marker.getPosition() == null ? null : projection.toScreenLocation(marker.getPosition());
    }

    private void drawMarker(Canvas canvas, Projection projection, Marker marker) {
        Point p = screenPoint(projection, marker);
        if (p == null || marker.getAlpha() <= 0f) {
            return;
        }
        Bitmap icon = bitmapOf(marker.getIcon());
        paint.setAlpha(Math.round(255 * Math.min(1f, marker.getAlpha())));
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(paint.getAlpha(), 230, 60, 50));
            canvas.drawCircle(p.x, p.y - 10 * density(), 8 * density(), paint);
        }
        paint.setAlpha(255);
    }

    private void drawMyLocation(Canvas canvas, Projection projection) {
        Location location = map.getMyLocation();
        MyLocationStyle style = map.getMyLocationStyle();
        if (!map.isMyLocationEnabled() || location == null || style == null || !style.isMyLocationShowing()) {
            return;
        }
        Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        Bitmap icon = bitmapOf(style.getMyLocationIcon());
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(40, 120, 250));
            canvas.drawCircle(p.x, p.y, 6 * density(), paint);
        }
    }

    private void drawInfoWindow(Canvas canvas, Projection projection, Marker marker) {
        Point p = screenPoint(projection, marker);
        if (p == null) {
            return;
        }
        View window = null;
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter();
        if (adapter != null) {
            window = adapter.getInfoWindow(marker);
            if (window == null) {
                window = adapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.DKGRAY);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (window == null) {
            return;
        }
        Bitmap bitmap = BitmapDescriptorFactory.fromView(window).toBitmap(getContext());
        Bitmap icon = bitmapOf(marker.getIcon());
        int iconHeight = icon != null ? icon.getHeight() : Math.round(18 * density());
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f + marker.getInfoWindowOffsetX(),
                p.y - iconHeight - bitmap.getHeight() + marker.getInfoWindowOffsetY(), null);
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.toBitmap(getContext());
    }
}
