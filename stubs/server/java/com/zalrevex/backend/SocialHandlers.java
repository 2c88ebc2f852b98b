package com.zalrevex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reviews ("userComments") of a shop (reviewType 1, uniqueId its requirementId), a project or mall
 * (0, the projectId) or a land plot (2, the landId): UserCommentListApi and UserCommentAddApi.
 */
final class SocialHandlers {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private SocialHandlers() {
    }

    /** Newest first, each with its writer's present nickname and avatar as "user". */
    static List<JsonObject> withWriters(Store store, List<JsonObject> reviews) {
        Map<String, JsonObject> users = new HashMap<>();
        store.list("users").forEach(user -> users.put(user.get("userId").getAsString(), user));
        for (JsonObject review : reviews) {
            JsonObject writer = users.getOrDefault(review.get("userId").getAsString(), new JsonObject());
            JsonObject user = new JsonObject();
            user.add("nickname", writer.get("nickname"));
            user.add("avatarUrl", writer.get("avatarUrl"));
            review.add("user", user);
        }
        reviews.sort(Comparator.comparingLong((JsonObject review) -> review.get("id").getAsLong()).reversed());
        return reviews;
    }

    /** Stores the signed-in user's review (content, images, isFieldTrip) of reviewType/uniqueId; answers its id. */
    static Handler addReview() {
        return (request, store) -> {
            JsonObject user = AccountHandlers.currentUser(request, store);
            String content = request.value("content");
            String uniqueId = request.value("uniqueId");
            if (content == null || content.isEmpty() || uniqueId == null || uniqueId.isEmpty()) {
                throw HttpError.badRequest("content and uniqueId are required");
            }
            JsonObject review = new JsonObject();
            review.addProperty("reviewType", request.intParam("reviewType"));
            review.addProperty("uniqueId", uniqueId);
            review.addProperty("content", content);
            JsonElement images = request.body.get("images");
            review.add("images", images instanceof JsonArray ? images : new JsonArray());
            review.addProperty("fieldTrip", Boolean.parseBoolean(request.value("isFieldTrip")));
            review.add("userId", user.get("userId"));
            review.addProperty("reviewTime", LocalDateTime.now().format(TIME));
            return store.add("userComments", review).get("id");
        };
    }
}
