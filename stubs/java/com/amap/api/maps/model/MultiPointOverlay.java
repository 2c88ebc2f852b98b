// Stand-in for the AMap SDK: MultiPointOverlay, a layer drawing many points with one icon.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A multi-point layer made by AMap.addMultiPointOverlay; redraw is the stand-in's wiring to the map. */
public final class MultiPointOverlay {

    private final MultiPointOverlayOptions options;
    private final Runnable redraw;
    private final List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(MultiPointOverlayOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    /** Replaces the layer's points with a copy of the given list. */
    public void setItems(List<MultiPointItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        redraw.run();
    }

    public List<MultiPointItem> getItems() {
        return new ArrayList<>(items);
    }

    public MultiPointOverlayOptions getOptions() {
        return options;
    }
}
