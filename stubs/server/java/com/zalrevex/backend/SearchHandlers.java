package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;

/**
 * The search's hot words (the keywords searched most often, counted in {@code trendingTopics}), and
 * the shops a list recommends when a search finds none of them (the most viewed).
 */
final class SearchHandlers {

    /** How many hot words the search screen is given. */
    static final int HOT_WORDS = 10;

    /** How many shops or requests a list recommends. */
    static final int RECOMMENDED = 5;

    private SearchHandlers() {
    }

    /** SearchHotApi: a plain array of the topics, the most searched first. */
    static Handler hotWords() {
        return (request, store) -> {
            JsonArray words = new JsonArray();
            store.list("trendingTopics").stream()
                    .sorted(Comparator.comparingInt((JsonObject topic) -> topic.get("searches").getAsInt()).reversed())
                    .limit(HOT_WORDS)
                    .forEach(topic -> words.add(topic.get("topic")));
            return words;
        };
    }

    /** Counts one search of the request's non-empty {@code keyword} in its topic. */
    static void countSearch(Request request, Store store) {
        String keyword = request.value("keyword");
        if (keyword == null || keyword.isBlank()) {
            return;
        }
        for (JsonObject topic : store.list("trendingTopics")) {
            if (keyword.equals(topic.get("topic").getAsString())) {
                topic.addProperty("searches", topic.get("searches").getAsInt() + 1);
                store.replace("trendingTopics", topic);
                return;
            }
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topic", keyword);
        topic.addProperty("searches", 1);
        store.add("trendingTopics", topic);
    }

    /** A plain array of the collection's most viewed rows ({@code interactiveData.pageView}). */
    static Handler recommended(String collection) {
        return (request, store) -> {
            JsonArray rows = new JsonArray();
            store.list(collection).stream()
                    .sorted(Comparator.comparingInt(SearchHandlers::pageViews).reversed())
                    .limit(RECOMMENDED)
                    .forEach(rows::add);
            return rows;
        };
    }

    private static int pageViews(JsonObject row) {
        JsonElement views = Handlers.field(row, "interactiveData.pageView");
        return views instanceof JsonPrimitive ? views.getAsInt() : 0;
    }
}
