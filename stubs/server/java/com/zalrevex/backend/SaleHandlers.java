package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * What a user keeps about the things they look at, for every business type (SALE, LEASE_OUT,
 * PURCHASE, LEASE_IN, PROJECT, LAND): favourites ("collects"), compare lists
 * ("compareHistories"), browse history ("histories"), satisfaction votes ("interactions"); and
 * the details that go with them: a project, a shop's property facilities, the facilities around
 * a project or a land plot ("peripherals").
 */
final class SaleHandlers {

    /** Kilometres within which a facility counts as "around". */
    static final double PERIPHERAL_KM = 3;

    /** The facility types the app reads, in the answer's order. */
    static final List<String> PERIPHERAL_TYPES = List.of("traffic", "school", "hospital", "park", "mall");

    private SaleHandlers() {
    }

    /**
     * The item a business type and id name, or null: shops and requests by their requirement id,
     * projects by projectId (with their shop counts), land plots by id.
     */
    static JsonObject lookup(Store store, String type, String id) {
        String collection = HomeHandlers.BY_TYPE.get(type);
        if (collection != null) {
            return findBy(store.list(collection), "requirement.requirementId", id);
        }
        if ("PROJECT".equals(type)) {
            return findBy(HomeHandlers.withShopCounts(store, store.list("projects")), "projectId", id);
        }
        if ("LAND".equals(type)) {
            return findBy(store.list("lands"), "id", id);
        }
        throw HttpError.badRequest("businessType must be one of SALE, LEASE_OUT, PURCHASE, LEASE_IN, PROJECT, LAND");
    }

    private static JsonObject findBy(List<JsonObject> items, String field, String id) {
        for (JsonObject item : items) {
            JsonElement value = Handlers.field(item, field);
            if (value instanceof JsonPrimitive && value.getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** AddCollectApi: the signed-in user's favourite of favoriteId (of businessType); answers its id. */
    static Handler addFavorite() {
        return (request, store) -> {
            String userId = userId(request, store);
            String type = AccountHandlers.required(request, "businessType");
            String id = AccountHandlers.required(request, "favoriteId");
            existing(store, type, id);
            for (JsonObject kept : owned(store, "collects", userId)) {
                if (type.equals(AccountHandlers.string(kept, "favoriteType")) && id.equals(AccountHandlers.string(kept, "favoriteId"))) {
                    return kept.get("id");
                }
            }
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", userId);
            favorite.addProperty("favoriteId", id);
            favorite.addProperty("favoriteType", type);
            return store.add("collects", favorite).get("id");
        };
    }

    /**
     * DelCollectApi: removes the signed-in user's favourites of that id (the app sends no type, so
     * a project and a land plot of one id go together); answers null, a 404 when there is none.
     */
    static Handler deleteFavorite() {
        return (request, store) -> {
            String userId = userId(request, store);
            String id = AccountHandlers.required(request, "id");
            boolean removed = false;
            for (JsonObject kept : owned(store, "collects", userId)) {
                if (id.equals(AccountHandlers.string(kept, "favoriteId"))) {
                    removed |= store.remove("collects", kept.get("id").getAsString());
                }
            }
            if (!removed) {
                throw HttpError.notFound("no favourite " + id);
            }
            return JsonNull.INSTANCE;
        };
    }

    /** MeCollectApi: {rows: [{favoriteId, favoriteType, favorite}], total}, newest first, by businessType, paged. */
    static Handler favorites() {
        return (request, store) -> {
            String type = request.value("businessType");
            JsonArray rows = new JsonArray();
            for (JsonObject kept : newestFirst(owned(store, "collects", userId(request, store)))) {
                String favoriteType = AccountHandlers.string(kept, "favoriteType");
                JsonObject item = lookup(store, favoriteType, AccountHandlers.string(kept, "favoriteId"));
                if (item != null && (type == null || type.isEmpty() || type.equals(favoriteType))) {
                    JsonObject row = new JsonObject();
                    row.add("favoriteId", kept.get("favoriteId"));
                    row.addProperty("favoriteType", favoriteType);
                    row.add("favorite", item);
                    rows.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", rows.size());
            answer.add("rows", page(rows, request.intParam("pageIndex"), request.intParam("pageSize")));
            return answer;
        };
    }

    /** AddCompareHistoryApi: puts businessIds (of businessType) on the signed-in user's compare list; answers null. */
    static Handler addCompare() {
        return (request, store) -> {
            String userId = userId(request, store);
            String type = AccountHandlers.required(request, "businessType");
            List<String> ids = request.values("businessIds");
            if (ids.isEmpty()) {
                throw HttpError.badRequest("businessIds is required");
            }
            for (String id : ids) {
                existing(store, type, id);
                if (compareEntry(store, userId, type, id) == null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("userId", userId);
                    entry.addProperty("businessType", type);
                    entry.addProperty("businessId", id);
                    store.add("compareHistories", entry);
                }
            }
            return JsonNull.INSTANCE;
        };
    }

    /** CompareHistoryApi: the items on the signed-in user's compare list of businessType, newest first. */
    static Handler compares() {
        return (request, store) -> {
            String type = AccountHandlers.required(request, "businessType");
            JsonArray items = new JsonArray();
            for (JsonObject entry : newestFirst(owned(store, "compareHistories", userId(request, store)))) {
                JsonObject item = type.equals(AccountHandlers.string(entry, "businessType"))
                        ? lookup(store, type, AccountHandlers.string(entry, "businessId")) : null;
                if (item != null) {
                    items.add(item);
                }
            }
            return items;
        };
    }

    /** CompareHistoryDelApi: takes businessType/businessId off the signed-in user's compare list; answers null. */
    static Handler deleteCompare() {
        return (request, store) -> {
            JsonObject entry = compareEntry(store, userId(request, store),
                    AccountHandlers.required(request, "businessType"), AccountHandlers.required(request, "businessId"));
            if (entry == null) {
                throw HttpError.notFound("not on the compare list");
            }
            store.remove("compareHistories", entry.get("id").getAsString());
            return JsonNull.INSTANCE;
        };
    }

    private static JsonObject compareEntry(Store store, String userId, String type, String id) {
        for (JsonObject entry : owned(store, "compareHistories", userId)) {
            if (type.equals(AccountHandlers.string(entry, "businessType")) && id.equals(AccountHandlers.string(entry, "businessId"))) {
                return entry;
            }
        }
        return null;
    }

    /** MeHistoryApi: [{date, history}] of the signed-in user's views of businessType, newest first. */
    static Handler histories() {
        return (request, store) -> {
            String type = request.value("businessType");
            JsonArray rows = new JsonArray();
            for (JsonObject seen : newestFirst(owned(store, "histories", userId(request, store)))) {
                String seenType = AccountHandlers.string(seen, "businessType");
                JsonObject item = type == null || type.isEmpty() || type.equals(seenType)
                        ? lookup(store, seenType, AccountHandlers.string(seen, "businessId")) : null;
                if (item != null) {
                    JsonObject row = new JsonObject();
                    row.add("date", seen.get("date"));
                    row.add("history", item);
                    rows.add(row);
                }
            }
            return rows;
        };
    }

    /**
     * A detail read: for a signed-in reader, the item's favourite flag (field {@code flag}) comes
     * from their favourites and the view goes on their browse history (once, as the newest);
     * without a login the flag is false. Returns the item.
     */
    static JsonObject viewed(Request request, Store store, String type, String id, JsonObject item, String flag) {
        JsonObject user = signedIn(request, store);
        boolean favorite = false;
        if (user != null) {
            String userId = AccountHandlers.string(user, "userId");
            for (JsonObject kept : owned(store, "collects", userId)) {
                favorite |= type.equals(AccountHandlers.string(kept, "favoriteType")) && id.equals(AccountHandlers.string(kept, "favoriteId"));
            }
            for (JsonObject seen : owned(store, "histories", userId)) {
                if (type.equals(AccountHandlers.string(seen, "businessType")) && id.equals(AccountHandlers.string(seen, "businessId"))) {
                    store.remove("histories", seen.get("id").getAsString());
                }
            }
            JsonObject seen = new JsonObject();
            seen.addProperty("userId", userId);
            seen.addProperty("businessType", type);
            seen.addProperty("businessId", id);
            seen.addProperty("date", LocalDate.now().toString());
            store.add("histories", seen);
        }
        item.addProperty(flag, favorite);
        return item;
    }

    /** The shop detail route with the reader's favourite flag and browse history (see {@link #viewed}). */
    static Handler shopViewed(Handler detail) {
        return (request, store) -> {
            JsonObject shop = detail.handle(request, store).getAsJsonObject();
            String id = AccountHandlers.string(shop.getAsJsonObject("requirement"), "requirementId");
            for (Map.Entry<String, String> type : HomeHandlers.BY_TYPE.entrySet()) {
                if (findBy(store.list(type.getValue()), "requirement.requirementId", id) != null) {
                    return viewed(request, store, type.getKey(), id, shop, "favorite");
                }
            }
            return shop;
        };
    }

    /** ProjectSalesApi, ProjectLeasesApi (and ProjectDetailApi): the project with its shop counts, a 404 when unknown. */
    static Handler project() {
        return (request, store) -> {
            String id = AccountHandlers.required(request, "projectId");
            JsonObject project = lookup(store, "PROJECT", id);
            if (project == null) {
                throw HttpError.notFound("no project " + id);
            }
            return viewed(request, store, "PROJECT", id, project, "isFavorite");
        };
    }

    /** ShopPropertyApi (read): {supportingFacilities} from the shop's propertyManagement, empty when it has none. */
    static Handler shopProperty() {
        return (request, store) -> {
            String id = AccountHandlers.required(request, "shopId");
            for (String collection : HomeHandlers.BY_TYPE.values()) {
                JsonObject shop = findBy(store.list(collection), "requirement.requirementId", id);
                if (shop != null) {
                    JsonObject answer = new JsonObject();
                    JsonElement facilities = shop.get("propertyManagement");
                    answer.add("supportingFacilities", facilities instanceof JsonObject ? facilities : new JsonObject());
                    return answer;
                }
            }
            throw HttpError.notFound("no shop " + id);
        };
    }

    /**
     * InteractionListApi: the vote totals of uniqueId and its records ({clickType, the three
     * counts, createdBy: {id}}), oldest first.
     */
    static Handler votes() {
        return (request, store) -> {
            String id = AccountHandlers.required(request, "uniqueId");
            JsonObject answer = new JsonObject();
            int[] totals = new int[3];
            JsonArray records = new JsonArray();
            for (JsonObject vote : store.list("interactions")) {
                if (id.equals(AccountHandlers.string(vote, "uniqueId"))) {
                    for (int i = 0; i < VOTES.length; i++) {
                        totals[i] += vote.get(VOTES[i]).getAsInt();
                    }
                    records.add(vote);
                }
            }
            for (int i = 0; i < VOTES.length; i++) {
                answer.addProperty(VOTES[i], totals[i]);
            }
            answer.add("records", records);
            return answer;
        };
    }

    private static final String[] VOTES = {"satisfied", "dissatisfied", "notInterested"};
    private static final String[] CLICK_TYPES = {"like", "oppose", "not_interested"};

    /**
     * InteractionInsetApi: the signed-in user's taps on uniqueId, added to its totals (a count not
     * sent is 0; its clickType is that of the largest count); answers true.
     */
    static Handler vote() {
        return (request, store) -> {
            String userId = userId(request, store);
            JsonObject vote = new JsonObject();
            vote.addProperty("uniqueId", AccountHandlers.required(request, "uniqueId"));
            int most = 0;
            for (int i = 0; i < VOTES.length; i++) {
                Integer count = request.intParam(VOTES[i]);
                if (count != null && count < 0) {
                    throw HttpError.badRequest(VOTES[i] + " must not be negative");
                }
                vote.addProperty(VOTES[i], count == null ? 0 : count);
                most = vote.get(VOTES[i]).getAsInt() > vote.get(VOTES[most]).getAsInt() ? i : most;
            }
            vote.addProperty("clickType", CLICK_TYPES[most]);
            JsonObject createdBy = new JsonObject();
            createdBy.addProperty("id", userId);
            vote.add("createdBy", createdBy);
            store.add("interactions", vote);
            return new JsonPrimitive(true);
        };
    }

    /**
     * LandPeripheralDataApi: {traffic, school, hospital, park, mall}, each the facilities within
     * {@link #PERIPHERAL_KM} of the project of that id, else of the land plot of that id (the seed's
     * plot ids are not project ids), nearest first, with "lng,lat" locations and the distance in metres.
     */
    static Handler peripherals() {
        return (request, store) -> {
            String id = AccountHandlers.required(request, "landId");
            List<JsonObject> places = new ArrayList<>();
            for (String type : new String[]{"PROJECT", "LAND"}) {
                JsonObject place = lookup(store, type, id);
                if (places.isEmpty() && place != null && place.get("latitude") instanceof JsonPrimitive) {
                    places.add(place);
                }
            }
            if (places.isEmpty()) {
                throw HttpError.notFound("no project or land plot " + id);
            }
            JsonObject answer = new JsonObject();
            PERIPHERAL_TYPES.forEach(type -> answer.add(type, new JsonArray()));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject facility : store.list("peripherals")) {
                double km = Double.MAX_VALUE;
                for (JsonObject place : places) {
                    km = Math.min(km, Handlers.distanceKm(place, facility.get("latitude").getAsDouble(),
                            facility.get("longitude").getAsDouble()));
                }
                if (km <= PERIPHERAL_KM && answer.has(AccountHandlers.string(facility, "type"))) {
                    facility.addProperty("distance", String.valueOf(Math.round(km * 1000)));
                    facility.addProperty("location", facility.get("longitude").getAsString() + ","
                            + facility.get("latitude").getAsString());
                    near.add(facility);
                }
            }
            near.sort(Comparator.comparingLong(f -> Long.parseLong(AccountHandlers.string(f, "distance"))));
            near.forEach(f -> answer.getAsJsonArray(AccountHandlers.string(f, "type")).add(f));
            return answer;
        };
    }

    /** hasVirtualReality=true keeps the shops with a VR view (the VR cover that the detail's banner shows). */
    static boolean withVrWhenAsked(JsonObject shop, Request request) {
        String cover = HomeHandlers.string(shop, "virtualRealityCover");
        return !"true".equals(request.value("hasVirtualReality")) || cover != null && !cover.isEmpty();
    }

    /** SellRecommendShopListApi, OutRecommendShopListApi: the most viewed shops of the collection, at most ten. */
    static Handler recommended(String collection) {
        return (request, store) -> {
            List<JsonObject> shops = store.list(collection);
            shops.sort(Comparator.comparingInt((JsonObject shop) -> {
                JsonElement views = Handlers.field(shop, "interactiveData.pageView");
                return views instanceof JsonPrimitive ? views.getAsInt() : 0;
            }).reversed());
            JsonArray rows = new JsonArray();
            shops.stream().limit(10).forEach(rows::add);
            return rows;
        };
    }

    /**
     * ProjectShopSaleAroundListApi, ProjectShopLeaseAroundListApi: {rows, total}, the shops of the
     * collection within {@link HomeHandlers#AROUND_KM} of the project that belong to other projects, nearest first.
     */
    static Handler around(String collection) {
        return (request, store) -> {
            String id = AccountHandlers.required(request, "projectId");
            JsonObject project = lookup(store, "PROJECT", id);
            if (project == null) {
                throw HttpError.notFound("no project " + id);
            }
            double lat = project.get("latitude").getAsDouble();
            double lng = project.get("longitude").getAsDouble();
            List<JsonObject> shops = store.list(collection);
            shops.removeIf(shop -> id.equals(AccountHandlers.string(shop, "projectId")) || Handlers.distanceKm(shop, lat, lng) == null
                    || Handlers.distanceKm(shop, lat, lng) > HomeHandlers.AROUND_KM);
            shops.sort(Comparator.comparingDouble(shop -> Handlers.distanceKm(shop, lat, lng)));
            JsonArray rows = new JsonArray();
            shops.forEach(rows::add);
            JsonObject answer = new JsonObject();
            answer.add("rows", rows);
            answer.addProperty("total", rows.size());
            return answer;
        };
    }

    private static void existing(Store store, String type, String id) {
        if (lookup(store, type, id) == null) {
            throw HttpError.notFound("no " + type + " " + id);
        }
    }

    private static List<JsonObject> owned(Store store, String collection, String userId) {
        List<JsonObject> items = store.list(collection);
        items.removeIf(item -> !userId.equals(AccountHandlers.string(item, "userId")));
        return items;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        items.sort(Comparator.comparingLong((JsonObject item) -> item.get("id").getAsLong()).reversed());
        return items;
    }

    private static JsonArray page(JsonArray rows, Integer page, Integer size) {
        if (page == null || size == null) {
            return rows;
        }
        if (page < 1 || size < 1) {
            throw HttpError.badRequest("pageIndex and pageSize must be at least 1");
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, rows.size()); i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    private static String userId(Request request, Store store) {
        return AccountHandlers.string(AccountHandlers.currentUser(request, store), "userId");
    }

    private static JsonObject signedIn(Request request, Store store) {
        try {
            return AccountHandlers.currentUser(request, store);
        } catch (HttpError e) {
            return null;
        }
    }
}
