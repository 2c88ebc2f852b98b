// Stand-in for the AMap SDK: Projection, converts map points to view pixels (Web Mercator around the camera).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * A snapshot of the map's pixel mapping: Web Mercator with 256 dp tiles (the world is 256 * 2^zoom
 * dp wide), the camera target sitting at the map's centre point (the view centre, or the point
 * given to AMap.setPointToCenter). Tilt and bearing are not drawn.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int centerX;
    private final int centerY;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, int centerX, int centerY, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.centerX = centerX;
        this.centerY = centerY;
        this.worldSize = worldSize(camera.zoom, density);
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** Mercator x of a longitude, 0..1 across the world. */
    static double unitX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Mercator y of a latitude, 0 (north) .. 1 (south). */
    static double unitY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(clamped));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromUnit(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude, false);
    }

    public Point toScreenLocation(LatLng point) {
        double x = centerX + (unitX(point.longitude) - unitX(camera.target.longitude)) * worldSize;
        double y = centerY + (unitY(point.latitude) - unitY(camera.target.latitude)) * worldSize;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = unitX(camera.target.longitude) + (point.x - centerX) / worldSize;
        double y = unitY(camera.target.latitude) + (point.y - centerY) / worldSize;
        return fromUnit(x, y);
    }

    /** The box between the view's top-left and bottom-right corners. */
    public VisibleRegion getVisibleRegion() {
        LatLng northWest = fromScreenLocation(new Point(0, 0));
        LatLng southEast = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(LatLngBounds.builder().include(northWest).include(southEast).build());
    }
}
