// Stand-in for the AMap SDK: GeocodeSearch, point-to-address search answered from the watchshop.location setting.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

/**
 * Turns points into addresses. The only address known is the one of the mock position, the Java
 * system property {@code watchshop.location} = "lat,lng,city,district,address[,adcode]":
 * getFromLocationAsyn posts to the main looper onRegeocodeSearched with code 1000 and a
 * RegeocodeAddress whose format address, city, district and ad code are that setting's when the
 * queried point lies within the query's radius of its position (the ad code null when the setting
 * has none); otherwise (or without the setting) every part is "". Province and township are always
 * "" (the setting has none).
 */
public class GeocodeSearch {

    /** Coordinates in AMap's own (GCJ-02) system. */
    public static final String AMAP = "autonavi";

    private static final String SETTING = "watchshop.location";
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(query, addressAt(query));
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress addressAt(RegeocodeQuery query) {
        String setting = System.getProperty(SETTING);
        LatLonPoint point = query.getPoint();
        if (setting != null && point != null) {
            String[] parts = setting.split(",", 6);
            try {
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                if (distance(latitude, longitude, point.getLatitude(), point.getLongitude()) <= query.getRadius()) {
                    String city = parts.length > 2 ? parts[2].trim() : "";
                    String district = parts.length > 3 ? parts[3].trim() : "";
                    String address = parts.length > 4 ? parts[4].trim() : "";
                    String adCode = parts.length > 5 ? parts[5].trim() : null;
                    return new RegeocodeAddress(address, "", city, district, "", adCode);
                }
            } catch (RuntimeException e) {
                // A setting whose lat/lng do not parse names no place.
            }
        }
        return new RegeocodeAddress("", "", "", "", "", "");
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The answers of a GeocodeSearch. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultCode);

        void onGeocodeSearched(GeocodeResult result, int resultCode);
    }
}
