package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The Me tab's routes for the signed-in user (401 without a login): their own posts, their files
 * ("userFiles") and the videos they liked ("videoLikes" of {userId, videoId}). Items keep their
 * owner as "userId".
 */
final class MeHandlers {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private MeHandlers() {
    }

    /** MePostApi: the user's own items of the requirementType's collection, paged by pageIndex/pageSize. */
    static Handler posts() {
        return (request, store) -> {
            String collection = HomeHandlers.BY_TYPE.get(request.value("requirementType"));
            if (collection == null) {
                throw HttpError.badRequest("requirementType must be one of " + HomeHandlers.BY_TYPE.keySet());
            }
            return owned(collection, request, store);
        };
    }

    /** MeFileListApi: the user's files, filtered by dataType when given, sorted by orderBy/asc, paged. */
    static Handler files() {
        return (request, store) -> owned("userFiles", request, store);
    }

    /**
     * MeFileSaveApi: type 1 keeps a new file of the user (dataName, dataType, dataBodyUrl: its
     * comma-separated URLs, the first its cover); type 2 changes the user's file of that id.
     * Answers the file's id.
     */
    static Handler saveFile() {
        return (request, store) -> {
            String userId = userId(request, store);
            String now = LocalDateTime.now().format(TIME);
            JsonObject file;
            if ("2".equals(request.value("type"))) {
                file = ownFile(request, store, userId);
            } else {
                file = new JsonObject();
                file.addProperty("userId", userId);
                file.addProperty("createdTime", now);
            }
            for (String name : new String[]{"dataName", "dataType", "dataBodyUrl"}) {
                String value = request.value(name);
                if (value == null || value.isEmpty()) {
                    throw HttpError.badRequest(name + " is required");
                }
                file.add(name, request.body.has(name) ? request.body.get(name) : new JsonPrimitive(value));
            }
            file.addProperty("dataImageCover", request.value("dataBodyUrl").split(",")[0]);
            file.addProperty("updatedTime", now);
            if (file.has("id")) {
                store.replace("userFiles", file);
                return file.get("id");
            }
            return store.add("userFiles", file).get("id");
        };
    }

    /** MeFileDelApi: removes the user's file of that id; answers null, a 404 when the user has none. */
    static Handler deleteFile() {
        return (request, store) -> {
            JsonObject file = ownFile(request, store, userId(request, store));
            store.remove("userFiles", file.get("id").getAsString());
            return JsonNull.INSTANCE;
        };
    }

    /** VideoUserLikeListApi: the videos the user liked, in the order liked, paged. */
    static Handler likedVideos() {
        return (request, store) -> {
            JsonObject likes = owned("videoLikes", request, store).getAsJsonObject();
            JsonArray videos = new JsonArray();
            for (JsonElement like : likes.getAsJsonArray("rows")) {
                JsonObject video = store.find("videos", string(like.getAsJsonObject(), "videoId"));
                if (video != null) {
                    videos.add(video);
                }
            }
            likes.add("rows", videos);
            return likes;
        };
    }

    /** The collection's items that the user owns, through the generic list's filters, sort and paging. */
    private static JsonElement owned(String collection, Request request, Store store) {
        String userId = userId(request, store);
        return Handlers.list(collection).paging("pageIndex", "pageSize").sort("orderBy", "asc")
                .where((item, r) -> userId.equals(string(item, "userId"))).handle(request, store);
    }

    private static JsonObject ownFile(Request request, Store store, String userId) {
        String id = request.value("id");
        JsonObject file = id == null ? null : store.find("userFiles", id);
        if (file == null || !userId.equals(string(file, "userId"))) {
            throw HttpError.notFound("no file " + id + " of this user");
        }
        return file;
    }

    private static String userId(Request request, Store store) {
        return string(AccountHandlers.currentUser(request, store), "userId");
    }

    private static String string(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }
}
