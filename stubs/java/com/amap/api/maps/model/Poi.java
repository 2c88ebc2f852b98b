// Stand-in for the AMap SDK: Poi, a point of interest on the base map (this stand-in has no base-map POIs).
package com.amap.api.maps.model;

/** A named point of the base map. */
public final class Poi {

    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }
}
