// Stand-in for the AMap SDK: AMapLocationListener, receives the fixes of an AMapLocationClient.
package com.amap.api.location;

/** Receives each fix (or failure) of an {@link AMapLocationClient}, on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
