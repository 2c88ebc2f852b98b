// Stand-in for the AMap SDK: Polygon, an outlined filled area on the map.
package com.amap.api.maps.model;

import java.util.List;
import java.util.function.Consumer;

/** A polygon made by AMap.addPolygon; the remover is the stand-in's wiring back to the map. */
public final class Polygon {

    private final PolygonOptions options;
    private final Consumer<Polygon> remover;
    private boolean removed;

    public Polygon(PolygonOptions options, Consumer<Polygon> remover) {
        this.options = options;
        this.remover = remover;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    /** Takes the polygon off its map; later calls do nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            remover.accept(this);
        }
    }
}
