// Stand-in for the AMap SDK: MyLocationStyle, how the map shows (and follows) the user's location.
package com.amap.api.maps.model;

/** Chainable settings of the my-location dot. */
public final class MyLocationStyle {

    /** Show the location only; the camera stays. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Show the location without moving the camera to it. */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private BitmapDescriptor myLocationIcon;
    private long interval = 1000;
    private int myLocationType = 4;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    /** Wanted time between fixes in milliseconds (used by location sources that read it). */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 0 (show), 5, 6, 7 (no centring) leave the camera; 1 centres it on the first fix, 2, 3 and 4
     * on every fix.
     */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}
