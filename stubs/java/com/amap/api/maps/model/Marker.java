// Stand-in for the AMap SDK: Marker, a point drawn on the map holding its MarkerOptions data.
package com.amap.api.maps.model;

import android.graphics.Point;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A marker on the map. It is made by AMap.addMarker; the constructor arguments are the stand-in's
 * wiring back to its map (take it off, repaint, turn screen pixels into a position).
 */
public final class Marker {

    private final Consumer<Marker> remover;
    private final Runnable redraw;
    private final Function<Point, LatLng> fromScreen;
    private LatLng position;
    private Point pixelPosition;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object object;
    private float zIndex;
    private float alpha = 1.0f;
    private boolean infoWindowShown;
    private boolean removed;
    private final int infoWindowOffsetX;
    private final int infoWindowOffsetY;

    public Marker(MarkerOptions options, Consumer<Marker> remover, Runnable redraw, Function<Point, LatLng> fromScreen) {
        this.remover = remover;
        this.redraw = redraw;
        this.fromScreen = fromScreen;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        zIndex = options.getZIndex();
        infoWindowOffsetX = options.getInfoWindowOffsetX();
        infoWindowOffsetY = options.getInfoWindowOffsetY();
    }

    /** The map position; for a marker pinned with setPositionByPixels, the point under its pixel now. */
    public LatLng getPosition() {
        if (pixelPosition != null) {
            return fromScreen.apply(new Point(pixelPosition));
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixelPosition = null;
        redraw.run();
    }

    /** Pins the marker to this screen pixel: it stays there while the map moves under it. */
    public void setPositionByPixels(int x, int y) {
        pixelPosition = new Point(x, y);
        redraw.run();
    }

    /** The pinned screen pixel, or null when the marker follows its map position. */
    public Point getPixelPosition() {
        return pixelPosition == null ? null : new Point(pixelPosition);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        redraw.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        redraw.run();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        redraw.run();
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
            redraw.run();
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }

    /** Takes the marker off its map; later calls do nothing. */
    public void remove() {
        if (!removed) {
            removed = true;
            infoWindowShown = false;
            remover.accept(this);
        }
    }
}
