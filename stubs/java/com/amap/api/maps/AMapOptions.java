// Stand-in for the AMap SDK: AMapOptions, constants for map view settings (logo placement).
package com.amap.api.maps;

/** Map view setting constants. */
public final class AMapOptions {

    /** Logo in the bottom-left corner. */
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
