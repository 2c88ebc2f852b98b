// Stand-in for the AMap SDK: AMapLocationClient, reports the mock position of the watchshop.location setting.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Locates like an emulator's mock location: the position comes from the Java system property
 * {@code watchshop.location} = "lat,lng" (optionally ",city,district,address" after, used by
 * GeocodeSearch). Each startLocation posts one AMapLocation to the listener on the main looper
 * (one fix per start; no repeats at an interval): error code 0 and that position when the setting
 * is there, else error code 1 with error info "no location setting" (or "bad location setting: ..."
 * when lat/lng do not parse). stopLocation and onDestroy drop a fix not yet delivered.
 */
public class AMapLocationClient {

    /** The system property holding the mock position. */
    public static final String SETTING = "watchshop.location";

    private static final int ERROR_NO_POSITION = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String setting = System.getProperty(SETTING);
        if (setting == null || setting.trim().isEmpty()) {
            location.setErrorCode(ERROR_NO_POSITION);
            location.setErrorInfo("no location setting");
            return location;
        }
        String[] parts = setting.split(",", 5);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            location.setErrorCode(ERROR_NO_POSITION);
            location.setErrorInfo("bad location setting: " + setting);
            return location;
        }
        location.setErrorCode(0);
        location.setErrorInfo("success");
        return location;
    }
}
