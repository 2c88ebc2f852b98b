package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The short videos: the feed with the caller's likes, the user's own videos (post, edit, delete),
 * likes, comments and replies, the likes and comments received, reports. Videos keep their owner
 * as "userId" (also "createdBy", which the app reads), their "videoLikes" and "commentCountNum"
 * counts, and a review "state" (0 waiting, 1 approved, 2 refused with a "reason"); the stand-in
 * reviews nothing, so what a user posts or edits is approved at once.
 */
final class VideoHandlers {

    private static final int APPROVED = 1;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private VideoHandlers() {
    }

    /** Newest first (by createdTime, then id): the order of every video list. */
    static List<JsonObject> newestFirst(Store store, List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject item) -> text(item, "createdTime"), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(item -> number(item, "id")).reversed());
        return items;
    }

    /** The feed's rule: approved videos only. */
    static boolean approved(JsonObject video, Request request) {
        return number(video, "state") == APPROVED;
    }

    /** The list's answer with each row's isLike: 1 where the signed-in caller liked the video. */
    static Handler withIsLike(Handler list) {
        return (request, store) -> {
            JsonElement answer = list.handle(request, store);
            String me = callerId(request, store);
            for (JsonElement row : answer.getAsJsonObject().getAsJsonArray("rows")) {
                JsonObject video = row.getAsJsonObject();
                video.addProperty("isLike", me != null && like(store, text(video, "id"), me) != null ? 1 : 0);
            }
            return answer;
        };
    }

    /** The signed-in user's own videos, in every review state, newest first, paged. */
    static Handler released() {
        return (request, store) -> {
            String me = userId(request, store);
            return page(newestFirst(store, select(store, "videos", video -> me.equals(text(video, "userId")))), request);
        };
    }

    /** AddVideoApi: stores the video as the signed-in user's; answers its id. */
    static Handler add() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject video = new JsonObject();
            copy(request, video, "videoUrl", "videoImageUrl", "videoDescribe");
            video.addProperty("videoLongTime", request.value("videoLongTime"));
            signed(video, user);
            video.addProperty("videoLikes", 0);
            video.addProperty("commentCountNum", 0);
            video.addProperty("videoViews", 0);
            video.addProperty("state", APPROVED);
            return store.add("videos", video).get("id");
        };
    }

    /** UpdateVideoApi: changes the owner's video (videoId) and approves it again; answers its id. */
    static Handler update() {
        return (request, store) -> {
            JsonObject video = ownVideo(request, store);
            copy(request, video, "videoUrl", "videoImageUrl", "videoDescribe");
            if (request.value("videoLongTime") != null) {
                video.addProperty("videoLongTime", request.value("videoLongTime"));
            }
            video.addProperty("state", APPROVED);
            video.remove("reason");
            store.replace("videos", video);
            return video.get("id");
        };
    }

    /** DelVideoApi: removes the owner's video (videoId) with its likes and comments. */
    static Handler delete() {
        return (request, store) -> {
            String id = text(ownVideo(request, store), "id");
            store.remove("videos", id);
            for (String collection : new String[]{"videoLikes", "videoComments"}) {
                select(store, collection, item -> id.equals(text(item, "videoId")))
                        .forEach(item -> store.remove(collection, text(item, "id")));
            }
            return JsonNull.INSTANCE;
        };
    }

    /** AddVideoLikeApi: the signed-in user likes the video (videoId) once; the video's count goes up. */
    static Handler like() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject video = video(store, required(request, "videoId"));
            if (like(store, text(video, "id"), text(user, "userId")) == null) {
                JsonObject like = new JsonObject();
                like.addProperty("videoId", text(video, "id"));
                like.addProperty("authorId", text(video, "userId"));
                signed(like, user);
                store.add("videoLikes", like);
                count(store, video, "videoLikes", 1);
            }
            return JsonNull.INSTANCE;
        };
    }

    /** DelVideoLikeApi: takes the signed-in user's like of the video (videoId) back, if any. */
    static Handler unlike() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject video = video(store, required(request, "videoId"));
            JsonObject like = like(store, text(video, "id"), text(user, "userId"));
            if (like != null) {
                store.remove("videoLikes", text(like, "id"));
                count(store, video, "videoLikes", -1);
            }
            return JsonNull.INSTANCE;
        };
    }

    /** VideoCommentFirstListApi: the video's first-level comments, newest first, each with its reply count. */
    static Handler comments() {
        return (request, store) -> {
            String videoId = required(request, "videoId");
            List<JsonObject> rows = newestFirst(store, select(store, "videoComments",
                    comment -> videoId.equals(text(comment, "videoId")) && isBlank(text(comment, "parentId"))));
            rows.forEach(comment -> comment.addProperty("commentCountNum", replies(store, text(comment, "id")).size()));
            return page(rows, request);
        };
    }

    /** VideoCommentLatstListApi: the replies under a comment (commentId), oldest first. */
    static Handler replies() {
        return (request, store) -> {
            List<JsonObject> rows = replies(store, required(request, "commentId"));
            rows.sort(Comparator.comparing(reply -> number(reply, "id")));
            return page(rows, request);
        };
    }

    /**
     * AddVideoCommentApi: the signed-in user's comment on the video, or with a parentId a reply
     * under that comment (to repliedUserId when given); the video's count goes up. Answers its id.
     */
    static Handler addComment() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            JsonObject video = video(store, required(request, "videoId"));
            JsonObject comment = new JsonObject();
            comment.addProperty("videoId", text(video, "id"));
            copy(request, comment, "content");
            String parentId = request.value("parentId");
            if (!isBlank(parentId)) {
                JsonObject parent = store.find("videoComments", parentId);
                if (parent == null || !text(video, "id").equals(text(parent, "videoId"))) {
                    throw HttpError.notFound("no comment " + parentId + " on this video");
                }
                comment.addProperty("parentId", parentId);
                String replied = request.value("repliedUserId");
                if (!isBlank(replied)) {
                    comment.addProperty("repliedUserId", replied);
                    comment.addProperty("repliedUserName", nameOf(store, replied));
                }
            }
            signed(comment, user);
            JsonElement id = store.add("videoComments", comment).get("id");
            count(store, video, "commentCountNum", 1);
            return id;
        };
    }

    /** DelVideoCommentApi: removes the signed-in user's own comment (commentId) and the replies under it. */
    static Handler deleteComment() {
        return (request, store) -> {
            String me = userId(request, store);
            String id = required(request, "commentId");
            JsonObject comment = store.find("videoComments", id);
            if (comment == null) {
                throw HttpError.notFound("no comment " + id);
            }
            if (!me.equals(text(comment, "userId"))) {
                throw HttpError.badRequest("not your comment");
            }
            List<JsonObject> removed = replies(store, id);
            removed.add(comment);
            removed.forEach(item -> store.remove("videoComments", text(item, "id")));
            JsonObject video = store.find("videos", text(comment, "videoId"));
            if (video != null) {
                count(store, video, "commentCountNum", -removed.size());
            }
            return JsonNull.INSTANCE;
        };
    }

    /**
     * VideoMsgListApi: the likes (type 1) and comments (type 2) others left on the signed-in
     * user's videos, newest first, paged.
     */
    static Handler messages() {
        return (request, store) -> {
            String me = userId(request, store);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject video : select(store, "videos", video -> me.equals(text(video, "userId")))) {
                Predicate<JsonObject> received = item -> text(video, "id").equals(text(item, "videoId")) && !me.equals(text(item, "userId"));
                select(store, "videoLikes", received).forEach(like -> rows.add(message(1, like, video)));
                select(store, "videoComments", received).forEach(comment -> rows.add(message(2, comment, video)));
            }
            rows.sort(Comparator.comparing((JsonObject row) -> text(row, "createdTime")).reversed());
            return page(rows, request);
        };
    }

    /** ReportApi: keeps the signed-in user's report of a business item (businessId, reportType); answers its id. */
    static Handler report() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            Integer businessId = request.intParam("businessId");
            Integer reportType = request.intParam("reportType");
            if (businessId == null || businessId < 1 || reportType == null || reportType < 1) {
                throw HttpError.badRequest("businessId and reportType are required");
            }
            JsonObject report = request.body.deepCopy();
            report.remove("id");
            report.addProperty("userId", text(user, "userId"));
            report.addProperty("createdTime", LocalDateTime.now().format(TIME));
            return store.add("reports", report).get("id");
        };
    }

    private static JsonObject message(int type, JsonObject from, JsonObject video) {
        JsonObject row = new JsonObject();
        row.addProperty("id", (type == 1 ? "like-" : "comment-") + text(from, "id"));
        row.addProperty("type", type);
        row.addProperty("videoId", text(video, "id"));
        row.add("content", from.has("content") ? from.get("content") : JsonNull.INSTANCE);
        row.add("videoImageUrl", video.get("videoImageUrl"));
        for (String name : new String[]{"nickname", "userAvatar", "createdTime"}) {
            row.add(name, from.has(name) ? from.get(name) : JsonNull.INSTANCE);
        }
        return row;
    }

    /** {rows, total}: the page that pageIndex (from 1) and pageSize ask for, or every row. */
    private static JsonObject page(List<JsonObject> rows, Request request) {
        Integer index = request.intParam("pageIndex");
        Integer size = request.intParam("pageSize");
        int total = rows.size();
        if (index != null && size != null) {
            if (index < 1 || size < 1) {
                throw HttpError.badRequest("pageIndex and pageSize must be at least 1");
            }
            int from = (int) Math.min((long) (index - 1) * size, total);
            rows = rows.subList(from, Math.min(from + size, total));
        }
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        JsonObject answer = new JsonObject();
        answer.add("rows", array);
        answer.addProperty("total", total);
        return answer;
    }

    private static List<JsonObject> select(Store store, String collection, Predicate<JsonObject> rule) {
        List<JsonObject> items = store.list(collection);
        items.removeIf(rule.negate());
        return items;
    }

    private static List<JsonObject> replies(Store store, String commentId) {
        return select(store, "videoComments", comment -> commentId.equals(text(comment, "parentId")));
    }

    private static JsonObject like(Store store, String videoId, String userId) {
        List<JsonObject> likes = select(store, "videoLikes",
                like -> videoId.equals(text(like, "videoId")) && userId.equals(text(like, "userId")));
        return likes.isEmpty() ? null : likes.get(0);
    }

    private static JsonObject video(Store store, String id) {
        JsonObject video = store.find("videos", id);
        if (video == null) {
            throw HttpError.notFound("no video " + id);
        }
        return video;
    }

    /** The video that videoId names, when the signed-in user owns it. */
    private static JsonObject ownVideo(Request request, Store store) {
        String me = userId(request, store);
        JsonObject video = video(store, required(request, "videoId"));
        if (!me.equals(text(video, "userId"))) {
            throw HttpError.badRequest("not your video");
        }
        return video;
    }

    private static void count(Store store, JsonObject video, String field, int change) {
        video.addProperty(field, Math.max(0, (int) number(video, field) + change));
        store.replace("videos", video);
    }

    /** Marks the item as the user's: owner, name and avatar as the app shows them, and the time. */
    private static void signed(JsonObject item, JsonObject user) {
        item.addProperty("userId", text(user, "userId"));
        item.addProperty("createdBy", text(user, "userId"));
        String nickname = text(user, "nickname");
        item.addProperty("nickname", isBlank(nickname) ? text(user, "mobile") : nickname);
        item.add("userAvatar", user.has("avatarUrl") ? user.get("avatarUrl") : JsonNull.INSTANCE);
        item.addProperty("createdTime", LocalDateTime.now().format(TIME));
    }

    /** A user's name: the account's, else the one their comments or videos show. */
    private static String nameOf(Store store, String userId) {
        for (String collection : new String[]{"users", "videoComments", "videos"}) {
            for (JsonObject item : select(store, collection, item -> userId.equals(text(item, "userId")))) {
                String name = text(item, "nickname");
                if (!isBlank(name)) {
                    return name;
                }
            }
        }
        return null;
    }

    private static void copy(Request request, JsonObject item, String... names) {
        for (String name : names) {
            item.addProperty(name, required(request, name));
        }
    }

    private static String required(Request request, String name) {
        String value = request.value(name);
        if (isBlank(value)) {
            throw HttpError.badRequest(name + " is required");
        }
        return value;
    }

    private static String userId(Request request, Store store) {
        return text(AccountHandlers.currentUser(request, store), "userId");
    }

    /** The signed-in caller's user id, or null without a login. */
    private static String callerId(Request request, Store store) {
        try {
            return userId(request, store);
        } catch (HttpError e) {
            return null;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value instanceof JsonPrimitive ? value.getAsString() : null;
    }

    private static double number(JsonObject item, String name) {
        try {
            return item.get(name).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
