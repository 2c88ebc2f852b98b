package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

        private ListHandler(String collection) {
            this.collection = collection;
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
            List<JsonObject> items = store.list(collection);
            Set<String> fields = new HashSet<>();
            items.forEach(item -> fields.addAll(item.keySet()));
            Map<String, String> filters = new HashMap<>(request.params);
            filters.putAll(request.vars);
            filters.keySet().removeIf(name -> name.equals(pageParam) || name.equals(sizeParam)
                    || !fields.contains(name) || filters.get(name).isEmpty());
            List<JsonObject> rows = items.stream()
                    .filter(item -> filters.entrySet().stream()
                            .allMatch(f -> holds(item.get(f.getKey()), f.getValue())))
                    .collect(Collectors.toList());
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

        private static boolean holds(JsonElement field, String value) {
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
