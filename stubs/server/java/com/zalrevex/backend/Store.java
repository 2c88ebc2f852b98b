package com.zalrevex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named collections of JSON objects, seeded from {@code {"collections": {"name": [ {...} ]}}} and
 * changed by what clients post. Items are keyed by their "id" member; readers get copies.
 * Uploaded files are kept beside them, as bytes by name.
 */
final class Store {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** Reads a seed document; anything not in the expected shape is an IllegalArgumentException. */
    static Store load(Reader seed) {
        Store store = new Store();
        JsonElement root = JsonParser.parseReader(seed);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("collections")) {
            throw new IllegalArgumentException("seed must be {\"collections\": {...}}");
        }
        JsonObject all = root.getAsJsonObject().getAsJsonObject("collections");
        for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                items.add(item.getAsJsonObject());
            }
            store.collections.put(entry.getKey(), items);
        }
        return store;
    }

    /** Copies of the collection's items in stored order; empty for an unknown collection. */
    synchronized List<JsonObject> list(String collection) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject item : items(collection)) {
            copies.add(item.deepCopy());
        }
        return copies;
    }

    /** A copy of the item whose id reads as {@code id}, or null. */
    synchronized JsonObject find(String collection, String id) {
        for (JsonObject item : items(collection)) {
            if (idOf(item).equals(id)) {
                return item.deepCopy();
            }
        }
        return null;
    }

    /** Stores a copy of the item under a new numeric id (replacing any it had); returns the copy. */
    synchronized JsonObject add(String collection, JsonObject item) {
        long id = lastIds.computeIfAbsent(collection, name -> maxId(items(name))) + 1;
        lastIds.put(collection, id);
        JsonObject stored = item.deepCopy();
        stored.addProperty("id", id);
        collections.computeIfAbsent(collection, name -> new ArrayList<>()).add(stored);
        return stored.deepCopy();
    }

    /** Puts a copy of the item in the place of the stored item with its id; false when there is none. */
    synchronized boolean replace(String collection, JsonObject item) {
        List<JsonObject> items = items(collection);
        for (int i = 0; i < items.size(); i++) {
            if (idOf(items.get(i)).equals(idOf(item))) {
                items.set(i, item.deepCopy());
                return true;
            }
        }
        return false;
    }

    /** Keeps the bytes of an uploaded file under the name. */
    synchronized void putUpload(String name, byte[] bytes) {
        uploads.put(name, bytes.clone());
    }

    /** The bytes of the uploaded file of that name, or null. */
    synchronized byte[] upload(String name) {
        byte[] bytes = uploads.get(name);
        return bytes == null ? null : bytes.clone();
    }

    /** Removes the item whose id reads as {@code id}; false when there is none. */
    synchronized boolean remove(String collection, String id) {
        return items(collection).removeIf(item -> idOf(item).equals(id));
    }

    /** Puts a copy of the item in the place of the stored item that holds the same value at the dotted path; false when none. */
    synchronized boolean replaceBy(String collection, String path, JsonObject item) {
        List<JsonObject> items = items(collection);
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(Handlers.field(items.get(i), path)).equals(String.valueOf(Handlers.field(item, path)))) {
                items.set(i, item.deepCopy());
                return true;
            }
        }
        return false;
    }

    /** Removes the items whose value at the dotted path reads as {@code value}; false when there is none. */
    synchronized boolean removeBy(String collection, String path, String value) {
        return items(collection).removeIf(item -> Handlers.field(item, path) instanceof JsonPrimitive
                && Handlers.field(item, path).getAsString().equals(value));
    }

    private List<JsonObject> items(String collection) {
        return collections.getOrDefault(collection, new ArrayList<>());
    }

    private static String idOf(JsonObject item) {
        JsonElement id = item.get("id");
        return id != null && id.isJsonPrimitive() ? id.getAsString() : "";
    }

    private static long maxId(List<JsonObject> items) {
        long max = 0;
        for (JsonObject item : items) {
            try {
                max = Math.max(max, Long.parseLong(idOf(item)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id takes no part in numbering
            }
        }
        return max;
    }
}
