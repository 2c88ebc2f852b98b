// Stand-in for the AMap SDK: MultiPointOverlayOptions, the icon and anchor of a multi-point layer.
package com.amap.api.maps.model;

/** Settings of a {@link MultiPointOverlay}: one icon for all points, anchored at (u, v) of the icon. */
public final class MultiPointOverlayOptions {

    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MultiPointOverlayOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
