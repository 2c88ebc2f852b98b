// Stand-in for the AMap SDK: LocationSource, the app-supplied provider of the map's my-location fixes.
package com.amap.api.maps;

import android.location.Location;

/** Gives the map location fixes: the map activates it when its location layer is turned on. */
public interface LocationSource {

    /** Start delivering fixes to the listener. */
    void activate(OnLocationChangedListener listener);

    /** Stop delivering fixes. */
    void deactivate();

    /** The map's side: takes each fix. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
