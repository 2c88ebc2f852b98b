// Stand-in for the AMap SDK: AMap, the map controller: overlays, camera, listeners, my-location layer, user hooks.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of one {@link MapView}. It keeps what the app adds (markers, polygons, multi-point
 * layers) and the camera, and MapView draws them on a plain background (no tiles).
 *
 * <p>Camera changes (moveCamera, animateCamera, userMoveCamera) apply at once and call the
 * OnCameraChangeListener's onCameraChange then onCameraChangeFinish with the new position, on the
 * calling thread. The map counts as loaded on the first main-looper turn after it is made;
 * onMapLoaded then runs, or is posted at once for a listener set later.
 *
 * <p>setMyLocationEnabled(true) activates the LocationSource the app set; with none, a built-in
 * source runs an {@link AMapLocationClient} (so the fix comes from the same
 * {@code watchshop.location} setting). Each fix the source hands over becomes getMyLocation, calls
 * the OnMyLocationChangeListener and, for location types 1 to 4, centres the camera.
 *
 * <p>Stand-in hooks, for the app's tests to act as a user: {@link #userClickMarker},
 * {@link #userClickMap}, {@link #userClickMultiPoint} and {@link #userMoveCamera}.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<MultiPointOverlay> multiPointOverlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private Point pointToCenter;
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private LocationSource activeSource;
    private LocationSource.OnLocationChangedListener activeListener;
    private boolean myLocationEnabled;
    private boolean centredOnce;
    private Location myLocation;
    private boolean loaded;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnPOIClickListener poiClickListener;
    private OnMultiPointClickListener multiPointClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
        handler.post(() -> {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** Same as moveCamera: the change is applied at once, without animation. */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** Puts the camera target at this view pixel instead of the view centre. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
        view.postInvalidate();
    }

    public Projection getProjection() {
        int width = view.mapWidth();
        int height = view.mapHeight();
        int cx = pointToCenter != null ? pointToCenter.x : width / 2;
        int cy = pointToCenter != null ? pointToCenter.y : height / 2;
        return new Projection(camera, width, height, cx, cy, view.density());
    }

    private void changeCamera(CameraUpdate update) {
        camera = update.applyTo(camera, view.mapWidth(), view.mapHeight(), view.density());
        view.postInvalidate();
        if (cameraChangeListener != null) {
            CameraPosition position = camera;
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinish(position);
        }
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker, view::postInvalidate,
                p -> getProjection().fromScreenLocation(p));
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    /**
     * Adds a marker per options, in order (null options are skipped). With moveToCenter the
     * camera then shows them all: centred on a single one, fitted around several.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (MarkerOptions option : options) {
            if (option != null) {
                Marker marker = addMarker(option);
                added.add(marker);
                bounds.include(marker.getPosition());
            }
        }
        if (moveToCenter && added.size() == 1 && added.get(0).getPosition() != null) {
            moveCamera(CameraUpdateFactory.newLatLng(added.get(0).getPosition()));
        } else if (moveToCenter && added.size() > 1) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, p -> {
            polygons.remove(p);
            view.postInvalidate();
        });
        polygons.add(polygon);
        view.postInvalidate();
        return polygon;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(options, view::postInvalidate);
        multiPointOverlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        view.postInvalidate();
    }

    /** The markers on the map (the stand-in draws them all, so all of them count as on screen). */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    List<Polygon> polygons() {
        return polygons;
    }

    List<MultiPointOverlay> multiPointOverlays() {
        return multiPointOverlays;
    }

    InfoWindowAdapter infoWindowAdapter() {
        return infoWindowAdapter;
    }

    // ---- map type, settings ----

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Draws the view as it is now and hands the bitmap to both of the listener's callbacks (posted). */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        handler.post(() -> {
            Bitmap bitmap = view.drawToBitmap();
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // ---- my location ----

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.postInvalidate();
    }

    public void setLocationSource(LocationSource source) {
        boolean wasEnabled = myLocationEnabled;
        if (wasEnabled) {
            setMyLocationEnabled(false);
        }
        this.locationSource = source;
        if (wasEnabled) {
            setMyLocationEnabled(true);
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Turning on activates the location source (the app's, or the built-in one); off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            centredOnce = false;
            activeSource = locationSource != null ? locationSource : new BuiltInSource();
            LocationSource.OnLocationChangedListener listener = new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (activeListener == this) {
                        takeLocation(location);
                    }
                }
            };
            activeListener = listener;
            activeSource.activate(listener);
        } else {
            LocationSource source = activeSource;
            activeSource = null;
            activeListener = null;
            source.deactivate();
        }
        view.postInvalidate();
    }

    /** The last fix the location source handed over, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    private void takeLocation(Location location) {
        if (location == null) {
            return;
        }
        myLocation = location;
        view.postInvalidate();
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
        int type = myLocationStyle.getMyLocationType();
        if ((type == 1 && !centredOnce) || (type >= 2 && type <= 4)) {
            centredOnce = true;
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    /** The map's own location source when the app sets none: one AMapLocationClient per activation. */
    private final class BuiltInSource implements LocationSource {
        private AMapLocationClient client;

        @Override
        public void activate(OnLocationChangedListener listener) {
            client = new AMapLocationClient(view.getContext());
            client.setLocationListener(location -> {
                if (location.getErrorCode() == 0) {
                    listener.onLocationChanged(location);
                }
            });
            client.startLocation();
        }

        @Override
        public void deactivate() {
            if (client != null) {
                client.stopLocation();
                client.onDestroy();
                client = null;
            }
        }
    }

    // ---- listeners ----

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /** Called once the map has loaded; when it already has, the call is posted to the main looper now. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        if (loaded && listener != null) {
            handler.post(() -> {
                if (mapLoadedListener == listener) {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** Kept only: the plain background has no base-map POIs to click. */
    public void setOnPOIClickListener(OnPOIClickListener listener) {
        this.poiClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        this.multiPointClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /** Supplies the views MapView draws for shown info windows. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
        view.postInvalidate();
    }

    // ---- stand-in hooks: act as the user ----

    /**
     * Stand-in hook: the user taps this marker. Calls the OnMarkerClickListener; when there is none
     * or it returns false, the marker's info window is shown (the SDK's default). Returns what the
     * listener returned (false without one).
     */
    public boolean userClickMarker(Marker marker) {
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed) {
            marker.showInfoWindow();
        }
        return consumed;
    }

    /** Stand-in hook: the user taps the map at this point. Shown info windows close, then OnMapClickListener runs. */
    public void userClickMap(LatLng point) {
        for (Marker marker : new ArrayList<>(markers)) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** Stand-in hook: the user taps a point of a multi-point layer. Returns the listener's answer (false without one). */
    public boolean userClickMultiPoint(MultiPointItem item) {
        return multiPointClickListener != null && multiPointClickListener.onPointClick(item);
    }

    /** Stand-in hook: the user pans/zooms the map to this camera; the camera listeners run as for moveCamera. */
    public void userMoveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /** MapView.onDestroy: the location layer is turned off and pending posts dropped. */
    void destroy() {
        if (myLocationEnabled) {
            setMyLocationEnabled(false);
        }
        handler.removeCallbacksAndMessages(null);
    }

    // ---- listener interfaces ----

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** @return true when the click is handled (no default info window) */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Views for a marker's info window: getInfoWindow for the whole window, else getInfoContents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /** @param status 1 when the map was fully drawn */
        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
