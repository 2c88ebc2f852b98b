// Stand-in for the AMap SDK: CameraUpdate, a camera change made by CameraUpdateFactory and applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera change: a new target, a new zoom, or a box to fit. */
public final class CameraUpdate {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * The camera after this change, for a map of width x height pixels. A box is fitted inside the
     * view less the padding on each side, centred on the box's middle; an empty box changes nothing.
     */
    CameraPosition applyTo(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            if (bounds.southwest == null) {
                return current;
            }
            double west = Projection.unitX(bounds.southwest.longitude);
            double east = Projection.unitX(bounds.northeast.longitude);
            double north = Projection.unitY(bounds.northeast.latitude);
            double south = Projection.unitY(bounds.southwest.latitude);
            LatLng middle = Projection.fromUnit((west + east) / 2, (north + south) / 2);
            double room = Math.max(1, Math.min(width - 2 * padding, height - 2 * padding));
            double span = Math.max(east - west, south - north) * Projection.worldSize(0f, density);
            float fitZoom = span <= 0 ? MAX_ZOOM : (float) (Math.log(room / span) / Math.log(2));
            return new CameraPosition(middle, clampZoom(fitZoom), current.tilt, current.bearing);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? clampZoom(zoom) : current.zoom;
        return new CameraPosition(newTarget, newZoom, current.tilt, current.bearing);
    }
}
