package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The home screen's computed answers: map markers, counts around a point, shop details, land statistics. */
final class HomeHandlers {

    /** The shop collections by the requirement type the app names. */
    static final Map<String, String> BY_TYPE = Map.of("SALE", "saleShops", "LEASE_OUT", "leaseOutShops",
            "PURCHASE", "purchases", "LEASE_IN", "leaseIns");

    /** Kilometres that count as "around you". */
    static final double AROUND_KM = 5;

    private HomeHandlers() {
    }

    /**
     * {sale, purchase, leaseOut, leaseIn}: shops for sale and for rent counted by project (with the
     * project's name, level, district and position), requests counted by district.
     */
    static Handler homeMap() {
        return (request, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("sale", byProject(store, "saleShops"));
            answer.add("purchase", byDistrict(store, "purchases"));
            answer.add("leaseOut", byProject(store, "leaseOutShops"));
            answer.add("leaseIn", byDistrict(store, "leaseIns"));
            return answer;
        };
    }

    private static JsonArray byProject(Store store, String collection) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject shop : store.list(collection)) {
            if (shop.get("projectId") instanceof JsonPrimitive) {
                counts.merge(shop.get("projectId").getAsString(), 1, Integer::sum);
            }
        }
        JsonArray markers = new JsonArray();
        for (JsonObject project : store.list("projects")) {
            Integer count = counts.get(project.get("projectId").getAsString());
            if (count == null) {
                continue;
            }
            JsonObject marker = new JsonObject();
            for (String name : new String[]{"projectId", "projectName", "level", "district", "plate", "latitude", "longitude"}) {
                if (project.has(name)) {
                    marker.add(name, project.get(name));
                }
            }
            marker.addProperty("count", count);
            markers.add(marker);
        }
        return markers;
    }

    private static JsonArray byDistrict(Store store, String collection) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject item : store.list(collection)) {
            for (Integer district : districts(item)) {
                counts.merge(district, 1, Integer::sum);
            }
        }
        JsonArray markers = new JsonArray();
        counts.forEach((district, count) -> {
            JsonObject marker = new JsonObject();
            marker.addProperty("district", district);
            marker.addProperty("count", count);
            markers.add(marker);
        });
        return markers;
    }

    private static List<Integer> districts(JsonObject item) {
        List<Integer> districts = new ArrayList<>();
        JsonElement field = Handlers.field(item, "requirement.districts");
        if (field instanceof JsonArray) {
            field.getAsJsonArray().forEach(d -> districts.add(d.getAsInt()));
        }
        return districts;
    }

    /** How many shops of the requirement type lie within {@link #AROUND_KM} of the point. */
    static Handler surroundingCount() {
        return (request, store) -> {
            double lat = number(request, "latitude");
            double lng = number(request, "longitude");
            int count = 0;
            for (JsonObject shop : store.list(collection(request))) {
                Double km = Handlers.distanceKm(shop, lat, lng);
                if (km != null && km <= AROUND_KM) {
                    count++;
                }
            }
            return new JsonPrimitive(count);
        };
    }

    /** How many requests of the requirement type name the district the point lies in (its nearest centre). */
    static Handler districtCount() {
        return (request, store) -> {
            Integer district = districtAt(store, number(request, "latitude"), number(request, "longitude"));
            int count = 0;
            for (JsonObject item : store.list(collection(request))) {
                if (districts(item).contains(district)) {
                    count++;
                }
            }
            return new JsonPrimitive(count);
        };
    }

    /**
     * A request list route: with a point (latitude and longitude), only the requests that name the
     * district it lies in, as {@link #districtCount} counts them.
     */
    static Handler inDistrictOfPoint(Supplier<Handlers.ListHandler> list) {
        return (request, store) -> {
            Integer district = request.value("latitude") == null || request.value("longitude") == null ? null
                    : districtAt(store, number(request, "latitude"), number(request, "longitude"));
            return list.get().where((item, r) -> district == null || districts(item).contains(district))
                    .handle(request, store);
        };
    }

    /** The code of the district whose centre lies nearest the point. */
    private static Integer districtAt(Store store, double lat, double lng) {
        Integer district = null;
        double best = Double.MAX_VALUE;
        for (JsonObject candidate : store.list("districts")) {
            double km = Handlers.distanceKm(candidate, lat, lng);
            if (km < best) {
                best = km;
                district = candidate.get("code").getAsInt();
            }
        }
        return district;
    }

    /** The shop or request whose requirement id is the "id" path variable, from any shop collection. */
    static Handler shopDetail() {
        return (request, store) -> {
            String id = request.value("id");
            for (String collection : BY_TYPE.values()) {
                for (JsonObject item : store.list(collection)) {
                    JsonElement itemId = Handlers.field(item, "requirement.requirementId");
                    if (itemId != null && itemId.getAsString().equals(id)) {
                        return item;
                    }
                }
            }
            throw HttpError.notFound("no shop with id " + id);
        };
    }

    /** Land counts: all plots, those sold (status 108), and the plots announced in each of the last three years. */
    static Handler landStatistics() {
        return (request, store) -> {
            List<JsonObject> lands = store.list("lands");
            int latest = 0;
            for (JsonObject land : lands) {
                latest = Math.max(latest, year(land));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", lands.size());
            answer.addProperty("totalInTransactions", lands.stream()
                    .filter(land -> "108".equals(string(land, "auctions.landStatus"))).count());
            String[] slots = {"currentYear", "lastYear", "twoYearsAgo"};
            for (int i = 0; i < slots.length; i++) {
                int year = latest - i;
                JsonObject slot = new JsonObject();
                slot.addProperty("year", year);
                slot.addProperty("count", lands.stream().filter(land -> year(land) == year).count());
                answer.add(slots[i], slot);
            }
            return answer;
        };
    }

    /** Projects with the numbers of their shops for sale and for rent, counted from the shop collections. */
    static List<JsonObject> withShopCounts(Store store, List<JsonObject> projects) {
        for (JsonObject project : projects) {
            String id = project.get("projectId").getAsString();
            project.addProperty("saleRequirementCount", store.list("saleShops").stream()
                    .filter(shop -> id.equals(string(shop, "projectId"))).count());
            project.addProperty("leaseOutRequirementCount", store.list("leaseOutShops").stream()
                    .filter(shop -> id.equals(string(shop, "projectId"))).count());
        }
        return projects;
    }

    /** requirementType 2 keeps the projects with shops for sale, 4 those with shops for rent. */
    static boolean hasShopsOfType(JsonObject project, Request request) {
        String type = request.value("requirementType");
        if ("2".equals(type)) {
            return project.get("saleRequirementCount").getAsInt() > 0;
        }
        if ("4".equals(type)) {
            return project.get("leaseOutRequirementCount").getAsInt() > 0;
        }
        return true;
    }

    private static int year(JsonObject land) {
        String notice = string(land, "auctions.noticeTime");
        return notice == null || notice.length() < 4 ? 0 : Integer.parseInt(notice.substring(0, 4));
    }

    static String string(JsonObject item, String path) {
        JsonElement value = Handlers.field(item, path);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    private static String collection(Request request) {
        String collection = BY_TYPE.get(request.value("requirementType"));
        if (collection == null) {
            throw HttpError.badRequest("requirementType must be one of " + BY_TYPE.keySet());
        }
        return collection;
    }

    static double number(Request request, String name) {
        try {
            return Double.parseDouble(request.value(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw HttpError.badRequest(name + " must be a number");
        }
    }
}
