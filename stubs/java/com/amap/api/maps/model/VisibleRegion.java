// Stand-in for the AMap SDK: VisibleRegion, the part of the map the view shows.
package com.amap.api.maps.model;

/** The box of the map currently on screen. */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
