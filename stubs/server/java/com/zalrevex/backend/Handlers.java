package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

/** The generic handlers routes are built from: list, detail, create and delete on a collection. */
final class Handlers {

    private Handlers() {
    }

    /**
     * Lists the collection, filtered by every non-empty parameter that names a field some item has
     * (items must hold an equal value, or an array containing it). Answers {"rows":[...],"total":N},
     * one page of rows when the request has both paging parameters; see {@link ListHandler}.
     */
    static ListHandler list(String collection) {
        return new ListHandler(collection);
    }

    /** The item whose id is the "id" path variable (or parameter); a 404 when there is none. */
    static Handler detail(String collection) {
        return (request, store) -> {
            String id = requireId(request);
            JsonObject item = store.find(collection, id);
            if (item == null) {
                throw HttpError.notFound("no " + collection + " item with id " + id);
            }
            return item;
        };
    }

    /** Stores the body (JSON or form) under a new id and answers the stored item. */
    static Handler create(String collection) {
        return (request, store) -> store.add(collection, request.body);
    }

    /** Like {@link #create} but answers only the new id. */
    static Handler createAnsweringId(String collection) {
        return (request, store) -> store.add(collection, request.body).get("id");
    }

    /** Deletes the item whose id is the "id" path variable (or parameter); answers null. */
    static Handler delete(String collection) {
        return (request, store) -> {
            String id = requireId(request);
            if (!store.remove(collection, id)) {
                throw HttpError.notFound("no " + collection + " item with id " + id);
            }
            return JsonNull.INSTANCE;
        };
    }

    /** The value at a dotted path ("requirement.title"), or null. */
    static JsonElement field(JsonObject item, String path) {
        JsonElement value = item;
        for (String name : path.split("\\.")) {
            if (!(value instanceof JsonObject)) {
                return null;
            }
            value = ((JsonObject) value).get(name);
        }
        return value;
    }

    /** Kilometres from the item's latitude/longitude to the point (haversine); null without a position. */
    static Double distanceKm(JsonObject item, double lat, double lng) {
        JsonElement itemLat = item.get("latitude");
        JsonElement itemLng = item.get("longitude");
        if (!(itemLat instanceof JsonPrimitive) || !(itemLng instanceof JsonPrimitive)) {
            return null;
        }
        double dLat = Math.toRadians(itemLat.getAsDouble() - lat);
        double dLng = Math.toRadians(itemLng.getAsDouble() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(itemLat.getAsDouble())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String requireId(Request request) {
        String id = request.value("id");
        if (id == null || id.isEmpty()) {
            throw HttpError.badRequest("id is required");
        }
        return id;
    }

    /** A list route; paging names default to pageNum/pageSize. */
    static final class ListHandler implements Handler {

        private final String collection;
        private String pageParam = "pageNum";
        private String sizeParam = "pageSize";
        private boolean plainArray;
        /** parameter name to item field, for the rules below */
        private final Map<String, String> oneOf = new LinkedHashMap<>();
        private final Map<String, String> ranges = new LinkedHashMap<>();
        private final Map<String, String[]> keywords = new LinkedHashMap<>();
        private String orderParam;
        private String ascParam;
        private double nearKm;
        private BiFunction<Store, List<JsonObject>, List<JsonObject>> derive = (store, items) -> items;
        private final List<BiPredicate<JsonObject, Request>> wheres = new ArrayList<>();
        private BiConsumer<List<JsonObject>, Request> order = (rows, request) -> { };

        private ListHandler(String collection) {
            this.collection = collection;
        }

        /** Keeps the items whose field holds one of the parameter's values (a list parameter). */
        ListHandler oneOf(String param, String field) {
            oneOf.put(param, field);
            return this;
        }

        /**
         * Keeps the items whose numeric field lies in one of the parameter's intervals: each value
         * a JSON object of two numbers, the lower bound (inclusive) then the upper (exclusive).
         */
        ListHandler range(String param, String field) {
            ranges.put(param, field);
            return this;
        }

        /** Keeps the items where one of the fields contains the parameter's text. */
        ListHandler keyword(String param, String... fields) {
            keywords.put(param, fields);
            return this;
        }

        /** Computes fields of the items from the store before the rules run. */
        ListHandler derive(BiFunction<Store, List<JsonObject>, List<JsonObject>> derive) {
            this.derive = derive;
            return this;
        }

        /** A rule of the route's own: keeps the items it holds true for. */
        ListHandler where(BiPredicate<JsonObject, Request> rule) {
            wheres.add(rule);
            return this;
        }

        /**
         * Keeps the items within {@code km} of the point that the latitude and longitude
         * parameters give (items hold latitude and longitude fields); no point, no rule.
         */
        ListHandler near(double km) {
            this.nearKm = km;
            return this;
        }

        /**
         * Sorts by the fields the order parameter names (snake_case names match camelCase fields,
         * at the top of the item or else under its "requirement"), descending unless the asc
         * parameter is "true".
         */
        ListHandler sort(String orderParam, String ascParam) {
            this.orderParam = orderParam;
            this.ascParam = ascParam;
            return this;
        }

        /** Orders the matching rows by a rule of the route's own, before they are paged. */
        ListHandler order(BiConsumer<List<JsonObject>, Request> order) {
            this.order = order;
            return this;
        }

        /** Names the page number (from 1) and page size parameters, e.g. pageIndex/pageSize. */
        ListHandler paging(String pageParam, String sizeParam) {
            this.pageParam = pageParam;
            this.sizeParam = sizeParam;
            return this;
        }

        /** Answers a plain JSON array of the (paged, if asked) rows instead of rows/total. */
        ListHandler array() {
            plainArray = true;
            return this;
        }

        @Override
        public JsonElement handle(Request request, Store store) {
            List<JsonObject> items = derive.apply(store, store.list(collection));
            Set<String> fields = new HashSet<>();
            items.forEach(item -> fields.addAll(item.keySet()));
            Map<String, String> filters = new HashMap<>(request.params);
            filters.putAll(request.vars);
            filters.keySet().removeIf(name -> name.equals(pageParam) || name.equals(sizeParam)
                    || nearKm > 0 && (name.equals("latitude") || name.equals("longitude"))
                    || oneOf.containsKey(name) || ranges.containsKey(name) || keywords.containsKey(name)
                    || !fields.contains(name) || filters.get(name).isEmpty());
            List<JsonObject> rows = items.stream()
                    .filter(item -> filters.entrySet().stream()
                            .allMatch(f -> holds(item.get(f.getKey()), f.getValue())))
                    .filter(item -> oneOf.entrySet().stream().allMatch(rule -> {
                        List<String> wanted = request.values(rule.getKey());
                        return wanted.isEmpty() || wanted.stream().anyMatch(v -> holds(field(item, rule.getValue()), v));
                    }))
                    .filter(item -> ranges.entrySet().stream().allMatch(rule -> {
                        List<String> intervals = request.values(rule.getKey());
                        return intervals.isEmpty() || intervals.stream().anyMatch(v -> inInterval(field(item, rule.getValue()), v));
                    }))
                    .filter(item -> keywords.entrySet().stream().allMatch(rule -> {
                        String text = request.value(rule.getKey());
                        return text == null || text.isEmpty() || Arrays.stream(rule.getValue())
                                .anyMatch(f -> field(item, f) instanceof JsonPrimitive && field(item, f).getAsString().contains(text));
                    }))
                    .filter(item -> nearKm <= 0 || withinKm(item, request, nearKm))
                    .filter(item -> wheres.stream().allMatch(rule -> rule.test(item, request)))
                    .collect(Collectors.toList());
            sort(rows, request);
            order.accept(rows, request);
            int total = rows.size();
            Integer page = request.intParam(pageParam);
            Integer size = request.intParam(sizeParam);
            if (page != null && size != null) {
                if (page < 1 || size < 1) {
                    throw HttpError.badRequest(pageParam + " and " + sizeParam + " must be at least 1");
                }
                int from = (int) Math.min((long) (page - 1) * size, total);
                rows = rows.subList(from, Math.min(from + size, total));
            }
            JsonArray array = new JsonArray();
            rows.forEach(array::add);
            if (plainArray) {
                return array;
            }
            JsonObject answer = new JsonObject();
            answer.add("rows", array);
            answer.addProperty("total", total);
            return answer;
        }

        private void sort(List<JsonObject> rows, Request request) {
            if (orderParam == null || request.values(orderParam).isEmpty()) {
                return;
            }
            boolean asc = "true".equalsIgnoreCase(request.value(ascParam));
            Comparator<JsonObject> order = null;
            for (String name : request.values(orderParam)) {
                String field = camel(name);
                Comparator<JsonObject> by = Comparator.comparing(item -> item.has(field) ? field(item, field) : field(item, "requirement." + field),
                        Comparator.nullsLast(ListHandler::compareValues));
                order = order == null ? by : order.thenComparing(by);
            }
            rows.sort(asc ? order : order.reversed());
        }

        private static int compareValues(JsonElement a, JsonElement b) {
            if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                    && b.getAsJsonPrimitive().isNumber()) {
                return Double.compare(a.getAsDouble(), b.getAsDouble());
            }
            return a.toString().compareTo(b.toString());
        }

        /** "created_time" is the field "createdTime" */
        private static String camel(String name) {
            StringBuilder out = new StringBuilder();
            boolean up = false;
            for (char c : name.toCharArray()) {
                if (c == '_') {
                    up = true;
                } else {
                    out.append(up ? Character.toUpperCase(c) : c);
                    up = false;
                }
            }
            return out.toString();
        }

        private static boolean inInterval(JsonElement field, String interval) {
            if (!(field instanceof JsonPrimitive) || !field.getAsJsonPrimitive().isNumber()) {
                return false;
            }
            List<Double> bounds = new ArrayList<>();
            try {
                JsonParser.parseString(interval).getAsJsonObject().entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                        bounds.add(e.getValue().getAsDouble());
                    }
                });
            } catch (RuntimeException e) {
                throw HttpError.badRequest("an interval must be a JSON object of two numbers: " + interval);
            }
            if (bounds.size() != 2) {
                throw HttpError.badRequest("an interval must be a JSON object of two numbers: " + interval);
            }
            double value = field.getAsDouble();
            return value >= bounds.get(0) && value < bounds.get(1);
        }

        private static boolean withinKm(JsonObject item, Request request, double km) {
            String lat = request.value("latitude");
            String lng = request.value("longitude");
            if (lat == null || lat.isEmpty() || lng == null || lng.isEmpty()) {
                return true;
            }
            Double distance = distanceKm(item, Double.parseDouble(lat), Double.parseDouble(lng));
            return distance != null && distance <= km;
        }

        private static boolean holds(JsonElement field, String value) {
            if (field instanceof JsonPrimitive && field.getAsJsonPrimitive().isBoolean()) {
                // a flag matches true/false and 1/0
                return field.getAsBoolean() ? value.equals("true") || value.equals("1")
                        : value.equals("false") || value.equals("0");
            }
            if (field instanceof JsonPrimitive) {
                return field.getAsString().equals(value);
            }
            if (field instanceof JsonArray) {
                for (JsonElement element : field.getAsJsonArray()) {
                    if (element instanceof JsonPrimitive && element.getAsString().equals(value)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
