// Stand-in for the AMap SDK: PoiSearch, the POI search service, searching the places of places.json (beside it).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Searches POIs for a {@link Query}, optionally within a {@link SearchBound}. The places are those
 * of {@code places.json} beside this class (a short list in Changsha). A place matches when one of
 * the query's keywords (split at "|") occurs in its name, address or type, the query's city is ""
 * or names its city (name or city code), and, with a bound, it lies within the bound's radius
 * (then nearest first when the bound sorts by distance). searchPOIAsyn posts to the main looper
 * onPoiSearched with code 1000 (AMapException.CODE_AMAP_SUCCESS) and the query's page of matches.
 */
public class PoiSearch {

    private static final double EARTH_RADIUS_M = 6371008.8;
    private static JsonArray places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    /** Limits the search to a circle; null searches the query's city. */
    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            LatLonPoint point = new LatLonPoint(place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
            if (matches(place) && (bound == null || distance(bound.getCenter(), point) <= bound.getRange())) {
                found.add(new PoiItem(place.get("id").getAsString(), point, place.get("name").getAsString(),
                        place.get("address").getAsString()));
            }
        }
        if (bound != null && bound.isDistanceSort()) {
            found.sort(Comparator.comparingDouble(item -> distance(bound.getCenter(), item.getLatLonPoint())));
        }
        int from = (Math.max(query.getPageNum(), 1) - 1) * query.getPageSize();
        PoiResult result = new PoiResult(query, bound,
                new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + query.getPageSize(), found.size()))));
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private boolean matches(JsonObject place) {
        String city = query.getCity() == null ? "" : query.getCity();
        if (!city.isEmpty() && !place.get("city").getAsString().startsWith(city) && !city.equals(place.get("cityCode").getAsString())) {
            return false;
        }
        for (String keyword : query.getQueryString().split("\\|")) {
            if (!keyword.isEmpty() && (place.get("name").getAsString().contains(keyword)
                    || place.get("address").getAsString().contains(keyword) || place.get("type").getAsString().contains(keyword))) {
                return true;
            }
        }
        return false;
    }

    private static synchronized JsonArray places() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(PoiSearch.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8)) {
                places = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (java.io.IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return places;
    }

    /** Great-circle distance in metres (haversine). */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The answers of a POI search. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        void onPoiItemSearched(PoiItem item, int resultCode);
    }

    /** What to search: keywords, a POI type and a city ("" for the whole country), paged. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category) {
            this(queryString, category, "");
        }

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** The first page is 1 (0 reads as 1). */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: a centre and a radius in metres, results optionally sorted by distance. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean distanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
